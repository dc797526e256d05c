/*
 * Callback contract that returns the View found at a given index.
 */
package com.torviria.widget.vcoordinatorlayout.viewpager;

import android.view.View;

public interface IVCommonLayoutViewpagerSwitchBlurBaseCallback {
    View getViewAt(int index);
}
