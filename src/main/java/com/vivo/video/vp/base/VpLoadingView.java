/*
 * Subclasses VProgressBar without adding behaviour: the three constructors only pass their
 * arguments through, and the nested VpLoadingStyle interface declares no members.
 */
package com.vivo.video.vp.base;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.components.progress.VProgressBar;

/**
 * 视频播放视图LoadingView
 */
public class VpLoadingView extends VProgressBar {

    public VpLoadingView(Context context) {
        super(context);
    }

    public VpLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpLoadingView(Context context, AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface VpLoadingStyle {

    }
}
