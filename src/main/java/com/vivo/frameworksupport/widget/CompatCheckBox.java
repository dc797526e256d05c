/*
 * A CheckBox whose three constructors each apply a button drawable and a text color supplied by
 * VivoThemeUtil. A resource id of 0 from the theme leaves the framework's default in place.
 */
package com.vivo.frameworksupport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.vivo.frameworksupport.common.theme.VivoThemeUtil;

public class CompatCheckBox extends CheckBox {

    public CompatCheckBox(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context);
    }

    public CompatCheckBox(Context context,
                          AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        applyTheme(context);
    }

    public CompatCheckBox(Context context) {
        super(context);
        applyTheme(context);
    }

    /**
     * Runs after the super constructor, so any theme value that is found replaces what the XML
     * attributes or style set. The check drawable and the text color are skipped independently
     * when their id is 0.
     */
    private void applyTheme(Context context) {
        int drawableId = VivoThemeUtil.getInstance(context).getCheckDrawable();
        if (drawableId != 0) {
            setButtonDrawable(drawableId);
        }
        int colorId = VivoThemeUtil.getInstance(context).getTextColorPrimary();
        if (colorId != 0) {
            setTextColor(context.getResources().getColor(colorId));
        }
    }
}
