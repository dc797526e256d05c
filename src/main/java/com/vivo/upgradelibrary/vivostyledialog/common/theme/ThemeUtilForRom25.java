package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;

/**
 * Theme util for rom25.
 */

public class ThemeUtilForRom25 extends BaseThemeUtil {

    /**
     * Constructor.
     * @param context provide for context.
     */
    ThemeUtilForRom25(Context context) {
        super(context);
    }

    /**
     * getAlertDialogStyle
     * @return dialog style
     */
    @Override
    public int getAlertDialogStyle() {
        // The name is fully qualified, so the type and package arguments are null; the result is 0
        // when this vivo style is absent.
        return context.getResources().getIdentifier("vivo:style/Theme.bbk.AlertDialog", null, null);
    }

}
