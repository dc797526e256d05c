package com.vivo.video.vp.base;

/**
 * Hears the start and end of a view's show or hide animation.
 */
public interface VpViewAnimationListener {
    void onAnimationStart();

    void onAnimationEnd();
}
