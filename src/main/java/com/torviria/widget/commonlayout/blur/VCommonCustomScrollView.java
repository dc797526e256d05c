package com.torviria.widget.commonlayout.blur;

import com.torviria.core.blur.VCalculator;

/** A custom scroll view that brings the calculator of its own bar blur. */
public interface VCommonCustomScrollView {
    <T extends android.view.View> VCalculator<T> a();
}
