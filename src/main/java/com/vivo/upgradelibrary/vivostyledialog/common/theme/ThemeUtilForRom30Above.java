package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;

/**
 * Theme util for rom3.0.
 */

public class ThemeUtilForRom30Above extends BaseThemeUtil {

    /**
     * constructor.
     * @param context provide for context.
     */
    ThemeUtilForRom30Above(Context context) {
        super(context);
    }

    @Override
    public int getAlertDialogStyle() {
        // The result is 0 on devices lacking this vivo style; VivoThemeUtil also probes this name
        // to detect 2.5.1.
        return context.getResources().getIdentifier("vivo:style/Theme.Vigour.Light.Dialog.Alert", null, null);
    }
}
