/*
 * Declares seekbar operations that callers can invoke on any implementation, covering ticks,
 * progress, listeners, toast styling and feedback switches. Every member has a default that does
 * nothing or returns a fixed value. So an implementation overrides only what it supports, and
 * calls to anything else are silently ignored.
 */
package com.torviria.widget.vgearseekbar;

import androidx.annotation.ColorInt;

import java.util.List;

public interface IBaseSeekbar {
    /**
     * Until overridden, the getters report level 0, key increment 0 and tick count 0.
     */
    default int getCurrentTickLevel() {
        return 0;
    }

    default int getKeyProgressIncrement() {
        return 0;
    }

    default int getTickCount() {
        return 0;
    }

    /**
     * Both progress setters default to returning true without changing anything.
     */
    default boolean setProgressFull(int progress, boolean fromUser, boolean animate, boolean forceNotify) {
        return true;
    }

    default boolean setProgressWithFlags(int progress, boolean fromUser, boolean animate) {
        return true;
    }

    default void setAllowRefreshColorWhenAttach(boolean allow) {
    }

    default void setAnimDistance(int distance) {
    }

    default void setCalculateMode(int mode) {
    }

    default void setCurrentTickLevel(int level) {
    }

    default void setCustomLogicListener(CustomLogicListener customLogicListener) {
    }

    default void setEnableHighlightProgress(boolean enable) {
    }

    default void setEnableStick(boolean enable) {
    }

    default void setFollowSystemTalkback(boolean follow) {
    }

    default void setKeyProgressIncrement(int increment) {
    }

    default void setMinSlidingValue(int value) {
    }

    default void setNeedMinSlidingValue(boolean need) {
    }

    default void setOnSeekBarChangeListener(OnInternalSeekbarChangeListener onInternalSeekbarChangeListener) {
    }

    default void setProgressChangeImmediately(boolean immediately) {
    }

    default void setShowTickMark(boolean show) {
    }

    default void setTickContentDes(List<String> list) {
    }

    default void setTickCount(int count) {
    }

    default void setTickHaptic(boolean enable) {
    }

    default void setTickMarkColor(int color) {
    }

    default void setTickMarkColorAt(int color, int tickIndex) {
    }

    default void setTickProgress(int[] tickProgress) {
    }

    default void setToastColor(@ColorInt int color) {
    }

    default void setToastListener(OnCommonToastListener onCommonToastListener) {
    }

    default void setToastTextColor(@ColorInt int color) {
    }

    /**
     * setToastListener is overloaded for three listener types, and each default ignores its
     * argument.
     */
    default void setToastListener(OnInternalToastListener onInternalToastListener) {
    }

    default void setToastListener(VProgressSeekbarCompat.OnToastListener onToastListener) {
    }
}
