/*
 * Reads the night-mode bits from a Context's current configuration and uses them to set how a
 * WebView renders in dark mode. On API 33 and above, algorithmic darkening is always allowed and
 * the system mode is ignored. On API 29–32, force-dark is switched on or off to match the system
 * mode. Below API 29 only an error is logged.
 */
package com.vivo.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vivo.pay.base.common.util.Logger;

public class NfcWebViewDayNightModeUtils {

    private static final String TAG = "NfcWebViewDayNightModeUtils";

    /**
     * 判断系统是否开启了深色模式
     */
    public static boolean isSystemDarkModeEnabled(Context context) {
        if (null == context) {
            Logger.e(TAG, "isSystemDarkModeEnabled context is null");
            return false;
        }
        // uiMode packs several flags, so masking keeps only the night bits; UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED both give false.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 应用webview的日夜间模式
     */
    public static void applyWebViewDarkMode(WebView webView, Context context) {
        if (null == webView) {
            Logger.e(TAG, "applyWebViewDarkMode mWebView is null");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WebSettings settings = webView.getSettings();
            // Read for every API 29+ call but used only on the pre-33 branch below.
            boolean isDarkMode = isSystemDarkModeEnabled(context);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33+, setForceDark no longer has any effect, so darkening is enabled
                // unconditionally here.
                settings.setAlgorithmicDarkeningAllowed(true);
            } else {
                settings.setForceDark(isDarkMode ?
                        WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
            }
        } else {
            Logger.e(TAG, "applyWebViewDarkMode Build.VERSION.SDK_INT < Build.VERSION_CODES.Q");
        }
    }
}
