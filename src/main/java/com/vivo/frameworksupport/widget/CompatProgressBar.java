package com.vivo.frameworksupport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.vivo.frameworksupport.common.theme.VivoThemeUtil;

/**
 * A ProgressBar that spins with the system theme's progress drawable when the ROM has one; on
 * other systems the platform's own drawable stays.
 */
public class CompatProgressBar extends ProgressBar {

    public CompatProgressBar(Context context) {
        super(context);
        applyTheme(context);
    }

    public CompatProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context);
    }

    public CompatProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTheme(context);
    }

    private void applyTheme(Context context) {
        int drawableId = VivoThemeUtil.getInstance(context).getProgressDrawable();
        if (drawableId != 0) {
            setIndeterminateDrawable(context.getDrawable(drawableId));
        }
    }
}
