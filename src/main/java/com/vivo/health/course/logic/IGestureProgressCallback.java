/*
 * Callback for gesture events: seek and progress positions, volume and brightness changes, single
 * and double taps, and gesture start, end or cancel.
 */
package com.vivo.health.course.logic;

/**
 * 手势回调接口
 */
public interface IGestureProgressCallback {
    void setProgress(int position);
    void onSeekProgress(int position);
    int onVolumeChange(float v);
    int onBrightnessChange(float v);
    void onGestureStart();
    void onGestureEnd();
    void onGestureCancel();
    void onGestureSingleClick();

    void onGestureDoubleClick();

}
