/*
 * Routes the wrapper layout's touch callbacks into the progress view. DOWN stamps lastSeekTime and
 * cancels the pending small-mode task. A MOVE past slop goes to the seek bar that matches
 * viewMode. Release clears the touching flag and, in mode 0, re-arms the small-mode task after
 * 2000 ms. Unless the release comes within 100 ms of the down, it also reports onSeekRelease.
 */
package com.vivo.video.vp.progress;

import android.util.Log;
import android.view.MotionEvent;

class VpProgressView$30 implements VpSmallProgressLayoutTouchListener{
    public VpProgressView progressView;
    @Override
    public void onProgressTouch(MotionEvent event) {
        progressView.setProgressTouching(true);
        Log.d("Vp_VpProgressView", "outside onProgressTouch");
        // This null check tests only the vertical seek bar but guards all three branches: mode 0
        // uses it, mode 1 the vertical full bar, and any other value the horizontal full bar.
        if (progressView.getVerticalSeekBar() != null) {
            if (progressView.viewMode == 0) {
                progressView.getVerticalSeekBar().onTouchEvent(event);
            } else if(progressView.viewMode == 1){
                progressView.getVerticalFullSeekBar().onTouchEvent(event);
            } else {
                progressView.getHorizontalFullSeekBar().onTouchEvent(event);
            }
        }
    }

    @Override
    public void onProgressCancel(MotionEvent event,boolean moved) {
        Log.d("Vp_VpProgressView", "outside onProgressCancel");
        // An UP or CANCEL within 100 ms of the down returns early. Release is not reported, but the
        // touching flag is cleared and the hide timer is re-armed.
        if(System.currentTimeMillis() - progressView.lastSeekTime < 100){
            progressView.setProgressTouching(false);
            if (progressView.viewMode == 0) {
                progressView.getMainHandler().removeCallbacks(progressView.getSmallModeTask());
                progressView.getMainHandler().postDelayed(progressView.getSmallModeTask(), 2000);
            }
            return;
        }
        progressView.seekbarStatus = 2;
        Log.d("Vp_VpProgressView", "outside RELEASE");
        progressView.setTopTimeLineVisibleOf(false);
        // Only mode 0 re-arms the task; in other modes it stays removed, as onProgressDown left
        // it.
        if (progressView.viewMode == 0) {
            progressView.getMainHandler().removeCallbacks(progressView.getSmallModeTask());
            progressView.getMainHandler().postDelayed(progressView.getSmallModeTask(), 2000);
        }
        progressView.setProgressTouching(false);
        if (progressView.getSeekListenerOf() != null) {
            progressView.getSeekListenerOf().onSeekRelease();
        }

    }

    @Override
    public void onProgressDown(MotionEvent event) {
        progressView.lastSeekTime = System.currentTimeMillis();
        Log.d("Vp_VpProgressView", "outside onProgressDown");
        progressView.setProgressTouching(true);
        progressView.getMainHandler().removeCallbacks(progressView.getSmallModeTask());
    }
}
