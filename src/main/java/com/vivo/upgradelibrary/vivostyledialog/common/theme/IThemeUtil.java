package com.vivo.upgradelibrary.vivostyledialog.common.theme;

/**
 * Theme util interface
 */

public interface IThemeUtil {


    /**
     * GetAlertDialogStyle
     * @return alert dialog style
     */
    int getAlertDialogStyle();
}
