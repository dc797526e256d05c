/*
 * Declares scroll calculations whose results are delivered through an OnScrollCalculatedListener
 * rather than a return value. Every method has a default: the calculate and enable methods are
 * empty, and getCalculateMode returns 0. An implementation therefore overrides only what it
 * supports, and a call to any calculation it does not override never invokes the listener.
 */
package com.torviria.core.blur;

import android.view.View;

/**
 * 滑动计算器接口，计算结果通过 OnScrollCalculatedListener 返回
 */
public interface VCalculator<T extends View> {

    /**
     * 配置是否启用计算器
     * @param enabled true: 启用计算，false: 禁用计算
     */
    default void setCalculatorEnabled(boolean enabled) {

    }

    /**
     * 计算滚动状态，额外传入 Toolbar 最大高度
     *
     * @param listener 计算完成的回调
     */
    default void calculateScrollWithRatio(
            T view,
            int stickyTopDp,
            int toolbarBottomDp,
            View topView,
            View bottomView,
            float toolbarMaxHeight,
            OnScrollCalculatedListener listener) {
    }

    @Deprecated
    default void calculateScrollLegacy(
            T scrollView,
            View toolbarBottomDp,
            View stickyTopDp,
            OnScrollCalculatedListener listener) {
    }

    /**
     * The int order here is toolbarBottomDp then stickyTopDp, the reverse of
     * calculateScrollWithRatio.
     */
    default void calculateScrollOffset(
            T scrollView,
            int toolbarBottomDp,
            int stickyTopDp,
            View statusBarDetectorRvId,
            View toolbarDetectorRvId,
            OnScrollCalculatedListener listener) {
    }

    /**
     * 获取当前计算模式（具体实现类可返回不同模式）
     * @return 模式常量，默认为 0
     */
    default int getCalculateMode() {
        return 0;
    }

}
