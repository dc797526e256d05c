/*
 * Picks dialog theme resource ids, preferring the id VivoWidgetUtil reports and falling back to
 * the bundled light alert dialog style when that lookup gives zero or a negative value.
 */
package com.vivo.healthview.util;

import com.vivo.healthview.R;

public class HealthThemeUtils {
    public static int getVivoOrOtherDialogThemeId() {
        int dialogThemeId = VivoWidgetUtil.getVigourDialogThemeId();
        return dialogThemeId > 0 ? dialogThemeId : R.style.Theme_Vigour_Light_Dialog_Alert;
    }

    public static int getVivoOrOtherDialogThemeIdSlide() {
        int dialogThemeIdSlide = VivoWidgetUtil.getVigourSlideDialogThemeId();
        return dialogThemeIdSlide > 0 ? dialogThemeIdSlide : R.style.Theme_Vigour_Light_Dialog_Alert;
    }
}
