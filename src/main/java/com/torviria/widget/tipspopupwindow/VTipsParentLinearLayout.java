/*
 * A LinearLayout that always builds itself on a themed context. The shorter constructors chain to
 * the three-argument one, which wraps the given context before calling super.
 */
package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.torviria.core.utils.VReflectionUtils;

public class VTipsParentLinearLayout extends LinearLayout {

    public VTipsParentLinearLayout(Context context) {
        this(context, null);
    }

    public VTipsParentLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTipsParentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The wrapping must be a static call, because no instance code may run before super.
        super(getThemedContext(context), attrs, defStyleAttr);
    }

    /**
     * get the themed context
     *
     * @param context the context to parse the theme style from
     * @return the themed ContextThemeWrapper
     */
    public static Context getThemedContext(Context context) {
        // The domestic style is the default and the overseas style replaces it. The wrapper makes
        // style attributes resolve against the chosen theme.
        int themeId = R.style.VTipsPopupWindow_Domestic_Rom15_0;
        if (VReflectionUtils.isOverSeas()) {
            themeId = R.style.VTipsPopupWindow_Overseas_Vos7_0;
        }
        return new ContextThemeWrapper(context, themeId);
    }
}
