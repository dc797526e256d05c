/*
 * Callback for one unpack: onFinish on success, onError with the failure's message.
 */
package cn.jalvovio.course.utils;

public interface OnUnzipFinishListener {
    void onFinish();

    void onError(String error);
}
