package com.torviria.widget.vclickdrawable;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

/** Background of a list row: a light grey while pressed, clear otherwise. */
public class VListItemSelectorDrawable extends StateListDrawable {
    public VListItemSelectorDrawable(Context context) {
        addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x14000000));
        addState(new int[0], new ColorDrawable(0x00000000));
        setExitFadeDuration(context.getResources().getInteger(android.R.integer.config_shortAnimTime));
    }
}
