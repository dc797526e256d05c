/*
 * Callback for window-inset changes that reports whether gesture navigation is active.
 */
package com.vivo.util;

import android.view.View;
import android.view.WindowInsets;

public interface NavigationListener{
    void onInsetsChanged(boolean gestureNavigation, View view, WindowInsets windowInsets);
}
