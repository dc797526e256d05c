/*
 * Touch callbacks from the seek-bar wrapper: down, move past slop, and release with a moved flag.
 */
package com.vivo.video.vp.progress;

import android.view.MotionEvent;

public interface VpSmallProgressLayoutTouchListener{
    void onProgressTouch(MotionEvent event);
    void onProgressCancel(MotionEvent event,boolean moved);
    void onProgressDown(MotionEvent event);
}
