/*
 * Shows a speed badge: a Lottie animation and a text label, inflated from a layout and added to
 * this view on construction. Every constructor runs initView, which starts the animation at once,
 * and detaching from the window cancels it. Callers then set the label through setSpeed or setText
 * and may recolor the badge with setBackground.
 */
package com.vivo.video.vp.speed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;
import com.vivo.video.vp.base.VpG2RoundRectUtils;

public class VpSpeedView extends RelativeLayout {
    public RelativeLayout container;
    public LottieAnimationView lottieView;
    public TextView descView;

    public VpSpeedView(Context context) {
        super(context);
        initView(context);
    }

    public VpSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this as root but attachToRoot false builds layout params from this view
        // without attaching, so the addView call at the end is the one attach step.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_speed_layout, this, false);
        lottieView = container.findViewById(R.id.vp_speed_lottie);
        // Playback starts during construction, before the view is attached; in this class only
        // stopAnimation halts it.
        lottieView.playAnimation();
        descView = container.findViewById(R.id.vp_speed_desc);
        VpFontTypeFaceUtils.setFontSizeNew(getContext(), descView, VpFontTypeFaceUtils.FontWeight.REGULAR_400);
        VpG2RoundRectUtils.setG2RoundRect(container, 100);
        addView(container);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void stopAnimation() {
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
    }

    public void setBackground(int color) {
        if (container != null) {
            // mutate() gives this drawable its own state, so setColor does not recolor other users
            // of the same drawable resource.
            Drawable bg = getResources().getDrawable(R.drawable.common_vp_speed_bg);
            if (bg != null) {
                // The cast requires the resource to be a GradientDrawable; any other drawable type
                // throws ClassCastException here.
                GradientDrawable drawable = (GradientDrawable) bg.mutate();
                drawable.setColor(color);
                container.setBackground(drawable);
            }
        }
    }

    public void setSpeed(float speedValue) {
        // For 2.0f the label starts with "2.0", because appending a float always writes at least
        // one decimal digit, followed by the fixed suffix.
        StringBuffer stringBuffer = new StringBuffer().append(speedValue).append("倍快进中");
        descView.setText(stringBuffer.toString());
    }

    public void setSpeed(String speedValue) {
        StringBuffer stringBuffer = new StringBuffer().append(speedValue).append("倍快进中");
        descView.setText(stringBuffer.toString());
    }

    /**
     * Replaces the whole label, so no suffix is added.
     */
    public void setText(String speedText) {
        descView.setText(speedText);
    }
}
