package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;

import com.vivo.upgradelibrary.UpgradeModleBuilder;

/**
 * Theme util for freestyle.
 */

public class ThemeUtilForFreeStyle extends BaseThemeUtil {

    /**
     * Constructor.
     * @param context provide for context.
     */
    ThemeUtilForFreeStyle(Context context) {
        super(context);
    }

    /**
     * getAlertDialogStyle
     * @return alert dialog style
     */
    @Override
    public int getAlertDialogStyle() {
        // Resolves sCustomDialogStyle in the app's own package on each call; an unknown name
        // yields 0, the Builder's default theme.
        return context.getResources().getIdentifier(UpgradeModleBuilder.sCustomDialogStyle, "style", context.getPackageName());
    }

}
