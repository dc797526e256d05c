package com.vivo.frameworksupport.widget.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.frameworksupport.common.theme.VivoThemeUtil;

/**
 * One row of a bottom list menu, built in code where the ROM has no row layout: centred text in
 * the theme's dialog text size and normal text colour.
 */
public class BottomListMenuItemTextView extends TextView {

    public BottomListMenuItemTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, VivoThemeUtil.getInstance(context).getTextSize());
        setTextColor(VivoThemeUtil.getInstance(context).getTextColorNormal());
    }
}
