package com.vivo.upgradelibrary.download;

/**
 * callback interface when download task has executed
 */
public interface OnDownloadTaskListener {
    /**
     * call when ready to download
     */
    public void onDownloadTaskPrepare();
    /**
     * call when cancel downloading
     */
    public void onDownloadTaskCanceled();

    /**
     * call when the downloading progress update
     * @param percent the download progress:0-1
     */
    public void onDownloadTaskProgressUpdate(float percent);

    /**
     * call after download failed
     *
     * @param errorCode  NetWorkError
     */
    public void onDownloadTaskNetWorkFailed(int errorCode);

    /**
     * call after download server error
     *
     * @param errorCode
     */
    public void onDownLoadServerError(String errorCode);

    /**
     * call after download failed
     * @param requiredSize required size on your sd card to download your file
     */
    public void onDownloadTaskLowDisk(long requiredSize);

    /**
     * call after download completed
     * @param filePath file you downloaded path
     */
    public void onDownloadTaskDone(String filePath);

}
