/*
 * Callback that receives a single int, noticeSize.
 */
package com.vivo.upgradelibrary.download;

public interface OnDownloadTaskWorkingBackListener {
    public void onDownloadTaskWorkingBack(int noticeSize);
}
