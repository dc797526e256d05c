/*
 * A SeekBar whose touches move progress relative to the down point instead of jumping to the
 * finger. Each MOVE takes the progress at the down, adds the horizontal distance scaled from view
 * width to max, and clamps the result to 0..max. Unless onlyDrag is set, a drag must first pass
 * the touch slop, and an UP near the down X counts as a tap that jumps to the tapped position.
 * Results go to the change listener captured by setOnSeekBarChangeListener and to the optional
 * UserTouchListener.
 */
package com.vivo.video.vp.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 支持拖动(相对按下位置)和单击跳转的进度条，onlyDrag为true时只响应拖动
 */
public class VpDragSeekBar extends AppCompatSeekBar {
    public VpDragSeekBar(Context context) {
        super(context);
    }

    public VpDragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpDragSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Recorded at ACTION_DOWN; every MOVE measures from these, not from the previous event, so
     * truncation does not accumulate.
     */
    public float touchDownX;
    public int touchDownProgress;
    /**
     * True from the first drag MOVE until UP or CANCEL; decides whether release reports a stop and
     * whether an UP may count as a tap.
     */
    public boolean dragging;
    public boolean onlyDrag;
    /**
     * Cleared when onStartTrackingTouch fires and restored on release, so each drag reports its
     * start once although MOVE events repeat.
     */
    public boolean trackingStartPending=true;

    /**
     * The same listener the superclass holds. It must be set before any drag or tap because it is
     * called without a null check.
     */
    public OnSeekBarChangeListener seekBarListener;
    public UserTouchListener userTouchListener;

    /**
     * onDraggingChanged(true) is sent on every drag MOVE and false once on release;
     * onSeekRequested comes only from taps, before the progress is applied.
     */
    public interface UserTouchListener {
        void onDraggingChanged(boolean dragging);

        void onSeekRequested(int progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false and consumes none of the gesture.
        if (!isEnabled()) {
            return false;
        }
        if (onlyDrag) {
            // In onlyDrag mode the first MOVE starts a drag with no slop, and an UP without a drag
            // does nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownProgress = getProgress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(userTouchListener!=null){
                        userTouchListener.onDraggingChanged(true);
                    }
                    if (trackingStartPending) {
                        Log.d("VpDragSeekBar", "onStartTrackingTouch");
                        seekBarListener.onStartTrackingTouch(this);
                        trackingStartPending = false;
                    }
                    dragging = true;
                    float movedDis = event.getX() - touchDownX;
                    // Example: width 1000 px, max 100, down progress 40. A move of +250 px gives
                    // 25 and progress 65. A move of -600 px gives -60, so -20, which is clamped to
                    // 0.
                    int movedProgress = (int) (movedDis / getWidth() * getMax());
                    int tempProgress = touchDownProgress + movedProgress;
                    if (tempProgress > getMax()) {
                        tempProgress = getMax();
                    }
                    if (tempProgress < 0) {
                        tempProgress = 0;
                    }
                    // The listener is also registered with the superclass, so setProgress may
                    // already report this change with fromUser false; the next line reports it
                    // again as a user change.
                    setProgress(tempProgress);
                    Log.d("VpDragSeekBar", "onProgressChanged:" + tempProgress);
                    seekBarListener.onProgressChanged(this, tempProgress, true);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        Log.d("VpDragSeekBar", "onStopTrackingTouch");
                        seekBarListener.onStopTrackingTouch(this);
                        if(userTouchListener!=null){
                            userTouchListener.onDraggingChanged(false);
                        }
                        dragging = false;
                        trackingStartPending = true;
                    }
                    break;
                default:
                    break;
            }
        } else {
            // While this static flag is set, every event is consumed without recording state or
            // calling any listener.
            if(VpProgressView.sFullToMediumRunning){
                Log.d("VpDragSeekBar", "[click]touch block");
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    touchDownProgress = getProgress();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The slop applies only before a drag starts; once dragging, each MOVE updates
                    // progress even near the down X.
                    if (!dragging && Math.abs(event.getX() - touchDownX)
                            < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        break;
                    }
                    if(userTouchListener!=null){
                        userTouchListener.onDraggingChanged(true);
                    }
                    if (trackingStartPending) {
                        Log.d("VpDragSeekBar", "onStartTrackingTouch");
                        seekBarListener.onStartTrackingTouch(this);
                        trackingStartPending = false;
                    }
                    dragging = true;
                    float movedDis = event.getX() - touchDownX;
                    int movedProgress = (int) (movedDis / getWidth() * getMax());
                    int tempProgress = touchDownProgress + movedProgress;
                    if (tempProgress > getMax()) {
                        tempProgress = getMax();
                    }
                    if (tempProgress < 0) {
                        tempProgress = 0;
                    }
                    setProgress(tempProgress);
                    Log.d("VpDragSeekBar", "onProgressChanged:" + tempProgress);
                    seekBarListener.onProgressChanged(this, tempProgress, true);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // CANCEL takes the same path as UP, but never counts as a tap.
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // It is a tap only if the event is UP, no drag began and the finger ends
                    // within touch slop of the down X.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && !dragging && Math.abs(touchDownX - event.getX()) < touchSlop) {
                        Log.d("VpDragSeekBar", "[click]single click");
                        seekBarListener.onStartTrackingTouch(this);
                        // This is an absolute position: with width 1000 px and max 100, a tap at X
                        // 300 gives 30. The start and stop calls around it let the listener see a
                        // complete seek.
                        int progress = (int) (event.getX() / getWidth() * getMax());
                        if(userTouchListener!=null){
                            userTouchListener.onSeekRequested(progress);
                        }
                        setProgress(progress, false);
                        seekBarListener.onStopTrackingTouch(this);
                    } else {
                        if (dragging) {
                            Log.d("VpDragSeekBar", "[click]onStopTrackingTouch");
                            seekBarListener.onStopTrackingTouch(this);
                            if(userTouchListener!=null){
                                userTouchListener.onDraggingChanged(false);
                            }
                            dragging = false;
                            trackingStartPending = true;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // Consuming every event keeps MOVE and UP coming here after the DOWN.
        return true;
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);
        seekBarListener = l;
    }

    public void setOnlyDrag(boolean onlyDrag) {
        this.onlyDrag = onlyDrag;
    }

    public void setUserTouchListener(UserTouchListener userTouchListener){
        this.userTouchListener = userTouchListener;
    }
}
