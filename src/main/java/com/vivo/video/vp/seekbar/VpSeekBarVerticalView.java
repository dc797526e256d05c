/*
 * Draws a vertical rounded track that fills from the bottom by progress over maxProgress, with the
 * style's icon below it, and turns vertical drags into progress changes. Layout is not cached:
 * computeTrack rebuilds trackRect from the current size on every draw and every touch, and both
 * the fill and the touch mapping read that same rect. Progress set from code only triggers a
 * redraw; the listener hears of a change only when it comes from a drag.
 */
package com.vivo.video.vp.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpResource;

/**
 * 竖向调节条（亮度、音量）：圆角轨道自下而上填充进度，底部显示样式对应的图标，上下拖动改变进度。
 */
public class VpSeekBarVerticalView extends View {
    public static final int STYLE_LIGHT = 0;
    public static final int STYLE_VOLUME = 1;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private final RectF progressRect = new RectF();

    /**
     * Kept at least 1 by setMaxProgress, because onDraw and seekTo divide by it.
     */
    private int maxProgress = 100;
    private int progress;
    private int style = STYLE_LIGHT;
    private boolean smallMode;
    private boolean mute;
    /**
     * Set on ACTION_DOWN so that onSeekStop fires once per gesture, and only after a matching
     * onSeekStart.
     */
    private boolean seeking;
    private Drawable icon;
    private VpSeekBarListener seekbarListener;

    public VpSeekBarVerticalView(Context context) {
        this(context, null);
    }

    public VpSeekBarVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VpSeekBarVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.WHITE);
        updateIcon();
    }

    public void setSeekbarListener(VpSeekBarListener listener) {
        seekbarListener = listener;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(1, maxProgress);
        // Pulls the current progress into the new range, so 80 becomes 50 when the maximum drops
        // to 50.
        setProgress(progress);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(progress, maxProgress));
        // Redraws only when the clamped value differs from the current one.
        if (value != this.progress) {
            this.progress = value;
            invalidate();
        }
    }

    /**
     * 按比例设置进度
     *
     * @param percent 0..1，超出范围按边界处理
     */
    public void setPercent(float percent) {
        float ratio = Math.max(0f, Math.min(percent, 1f));
        // Example: 0.456 with maxProgress 100 rounds to 46.
        setProgress(Math.round(ratio * maxProgress));
    }

    /**
     * @param style {@link #STYLE_LIGHT} 亮度，{@link #STYLE_VOLUME} 音量
     */
    public void setStyle(int style) {
        this.style = style;
        updateIcon();
    }

    /**
     * 小模式下轨道变窄
     */
    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
        invalidate();
    }

    /**
     * 音量样式下切换静音图标
     */
    public void setMuteIcon(boolean mute) {
        this.mute = mute;
        updateIcon();
    }

    private void updateIcon() {
        int res;
        if (style == STYLE_VOLUME) {
            res = mute ? R.drawable.common_vp_silent : R.drawable.common_vp_volume;
        } else {
            res = R.drawable.common_vp_light;
        }
        // The drawable is fetched again on every style or mute change.
        icon = VpResource.getDrawable(getContext(), res);
        invalidate();
    }

    private float iconArea() {
        // Side of the square icon: the smaller of the width and 24dp, or 0 before the view has
        // been measured.
        return getWidth() > 0 ? Math.min(getWidth(), VpResource.dp2px(getContext(), 24f)) : 0f;
    }

    private void computeTrack() {
        float width = getWidth();
        float trackWidth = smallMode ? Math.min(width, VpResource.dp2px(getContext(), 4f))
                : Math.min(width, VpResource.dp2px(getContext(), 8f));
        float left = (width - trackWidth) / 2f;
        // The track ends above the icon with a 6dp gap. The max keeps the bottom at or below the
        // top padding, so the track height is never negative on a short view.
        float bottom = getHeight() - iconArea() - VpResource.dp2px(getContext(), 6f);
        trackRect.set(left, getPaddingTop(), left + trackWidth, Math.max(getPaddingTop(), bottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        computeTrack();
        float radius = trackRect.width() / 2f;
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);
        float ratio = (float) progress / maxProgress;
        // Example: on a track from y=10 to y=210 at progress 30 of 100, the fill runs from y=150
        // down to 210.
        float top = trackRect.bottom - trackRect.height() * ratio;
        progressRect.set(trackRect.left, top, trackRect.right, trackRect.bottom);
        canvas.drawRoundRect(progressRect, radius, radius, progressPaint);
        if (icon != null) {
            int size = (int) iconArea();
            int left = (getWidth() - size) / 2;
            // The icon sits flush with the view's bottom edge, in the space computeTrack left
            // under the track.
            int iconTop = getHeight() - size;
            icon.setBounds(left, iconTop, left + size, iconTop + size);
            icon.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar claims no events, so they pass to other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                seeking = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (seekbarListener != null) {
                    seekbarListener.onSeekStart();
                }
                seekTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (seeking) {
                    seeking = false;
                    if (seekbarListener != null) {
                        seekbarListener.onSeekStop();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void seekTo(float y) {
        computeTrack();
        if (trackRect.height() <= 0) {
            return;
        }
        // A touch above the track gives a ratio above 1 and a touch below it gives a negative
        // ratio, and setPercent clamps both: y=260 on a track from 10 to 210 gives -0.25 and so
        // progress 0.
        float ratio = (trackRect.bottom - y) / trackRect.height();
        int before = progress;
        setPercent(ratio);
        // The value is compared with the one before the call, so movement within one step sends no
        // notification.
        if (progress != before && seekbarListener != null) {
            seekbarListener.onSeekChanged(progress, (float) progress / maxProgress);
        }
    }
}
