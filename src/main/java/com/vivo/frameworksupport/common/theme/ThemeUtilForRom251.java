/*
 * Reuses every ThemeUtilForRom30Above resource lookup unchanged for ROM 2.5.1 devices.
 */
package com.vivo.frameworksupport.common.theme;

import android.content.Context;

public class ThemeUtilForRom251 extends ThemeUtilForRom30Above {
    ThemeUtilForRom251(Context context) {
        super(context);
    }
}
