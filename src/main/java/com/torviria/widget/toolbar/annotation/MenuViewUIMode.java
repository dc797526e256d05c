package com.torviria.widget.toolbar.annotation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** How a toolbar button sits in its slot: plain, as an icon, or as text, the last two padded like the menu. */
@IntDef({MenuViewUIMode.NORMAL, MenuViewUIMode.ICON, MenuViewUIMode.TEXT})
@Retention(RetentionPolicy.SOURCE)
public @interface MenuViewUIMode {
    int NORMAL = 0;
    int ICON = 1;
    int TEXT = 2;
}
