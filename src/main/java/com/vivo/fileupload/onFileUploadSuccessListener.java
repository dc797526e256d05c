/*
 * Callbacks for a finished upload, with or without a result string.
 */
package com.vivo.fileupload;

public interface onFileUploadSuccessListener {
    void onUploadSuccessPath(String result);
    void onUploadSuccess();
}
