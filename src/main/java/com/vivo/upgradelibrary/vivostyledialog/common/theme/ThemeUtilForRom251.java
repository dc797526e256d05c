package com.vivo.upgradelibrary.vivostyledialog.common.theme;

import android.content.Context;

/**
 * Theme util for rom25.1.
 */

public class ThemeUtilForRom251 extends ThemeUtilForRom30Above {

    /**
     * Constructor.
     * @param context provide for context.
     */
    ThemeUtilForRom251(Context context) {
        // Adds nothing: ROM 2.5.1 uses the same Vigour alert style as ROM 3.0 and above.
        super(context);
    }
}
