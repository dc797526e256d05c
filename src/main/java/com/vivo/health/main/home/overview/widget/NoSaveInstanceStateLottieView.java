package com.vivo.health.main.home.overview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A Lottie view that keeps no state across a re-creation of its page: the page sets its animation
 * again (for example after a skin change), so a restored animation would only show the old one
 * first.
 */
public class NoSaveInstanceStateLottieView extends LottieAnimationView {
    public NoSaveInstanceStateLottieView(Context context) {
        super(context);
        setSaveEnabled(false);
    }

    public NoSaveInstanceStateLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSaveEnabled(false);
    }

    public NoSaveInstanceStateLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSaveEnabled(false);
    }
}
