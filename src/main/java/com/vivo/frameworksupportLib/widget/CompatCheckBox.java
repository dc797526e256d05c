/*
 * CheckBox that restyles itself from the theme utility in each of its three constructors.
 */
package com.vivo.frameworksupportLib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.vivo.frameworksupportLib.common.theme.VivoThemeUtil;

public class CompatCheckBox extends CheckBox {

    public CompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme(context);
    }

    public CompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme(context);
    }

    public CompatCheckBox(Context context) {
        super(context);
        applyTheme(context);
    }

    /**
     * Runs after the superclass constructor, so any nonzero value overrides the drawable and text
     * color set from XML. A zero leaves the default in place.
     */
    private void applyTheme(Context context) {
        int buttonDrawablex = VivoThemeUtil.getInstance(context).h();
        if (buttonDrawablex != 0) {
            setButtonDrawable(buttonDrawablex);
        }
        int textColor = VivoThemeUtil.getInstance(context).i();
        if (textColor != 0) {
            // The value is resolved as a color resource id through the context's resources.
            setTextColor(context.getResources().getColor(textColor));
        }
    }

}
