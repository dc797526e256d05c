/*
 * A FrameLayout around a seek bar that turns its own touch events into three listener callbacks:
 * down, a move past touch slop, and UP or CANCEL with whether the slop was ever passed. Its
 * onTouchEvent sees only events that no child consumed. touchDownX and moved carry state from DOWN
 * to release.
 */
package com.vivo.video.vp.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * seekbar的一层包装，用于进度条的touch事件处理
 */
public class VpSeekBarFrameLayout extends FrameLayout {
    public VpSmallProgressLayoutTouchListener progressTouchListener;
    public VpSeekBarFrameLayout(@NonNull Context context) {
        super(context);
    }
    public float touchDownX;
    public boolean moved;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Requested on every event, so the grandparent and its ancestors stop intercepting the
        // gesture.
        if(getParent()!=null&&getParent().getParent()!=null){
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Exceptions of these two types thrown during dispatch are logged, and the event is
        // reported as unhandled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Log.d("VpSeekBarFrameLayout", e.getMessage() + "");
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                if(progressTouchListener!=null){
                    progressTouchListener.onProgressDown(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Within slop the event is consumed and nothing is reported. Once past it, moved
                // stays true until release, even if the finger comes back.
                if (Math.abs(touchDownX - event.getX()) < touchSlop) {
                    return true;
                }
                moved = true;

                if(progressTouchListener!=null){
                    progressTouchListener.onProgressTouch(event);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(progressTouchListener!=null){
                    progressTouchListener.onProgressCancel(event,moved);
                }
                // Reset after reporting so the next gesture starts unmoved.
                moved = false;
                break;
            default:
                break;
        }
        // Returning true, including for DOWN, keeps the rest of the gesture coming to this view.
        return true;
    }

    public void setOnProgressTouchListener(VpSmallProgressLayoutTouchListener listener){
        progressTouchListener = listener;
    }

    public VpSeekBarFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VpSeekBarFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
