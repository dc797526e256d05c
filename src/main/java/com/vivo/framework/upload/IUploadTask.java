/*
 * Upload callback that receives its UploadTaskState, on which it can call finish or ignore.
 */
package com.vivo.framework.upload;

public interface IUploadTask {
    void upload(UploadDataHelper.UploadTaskState state);
}
