/*
 * Opens a network settings screen, preferring a vendor network panel in the system settings
 * package. Both public entry points check their argument and hand off to realStartNetworkPanel,
 * which asks validatePanelAction whether any activity resolves the panel intent. If none does, a
 * supplied listener takes over. Only when there is no listener does the generic wireless settings
 * screen open.
 */
package com.vivo.wallet.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import androidx.annotation.Nullable;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.util.NfcCommContextUtils;

import java.util.List;

public class NetworkSettingsUtils {
    private static final String TAG = "NetworkSettingsUtils";

    /**
     * Created once and reused by every launch, so any change to these intents would affect all
     * later calls.
     */
    private static final Intent INTENT_SETTINGS_WIRELESS = new Intent(Settings.ACTION_WIRELESS_SETTINGS);

    private static final String ACTION_PANEL_NETWORK = "com.vivo.settings.panel.action.NETWORK";
    private static final String PACKAGE_NAME_SETTINGS = "com.android.settings";

    /**
     * Restricting the panel intent to the settings package means validatePanelAction only finds
     * the panel if that package provides it.
     */
    private static final Intent INTENT_PANEL_NETWORK = new Intent(ACTION_PANEL_NETWORK).setPackage(PACKAGE_NAME_SETTINGS);

    public interface OnCustomActionListener {
        /**
         * 网络面板不可用时的自定义操作
         */
        void onCustomAction();
    }

    /**
     * 打开无线局域网
     *
     * @param fragment  当前页面
     * @param listener  网络面板不可用时的自定义操作，可为空
     */
    public static void startNetworkPanel(Fragment fragment, @Nullable OnCustomActionListener listener) {
        if (!ContextUtils.isContextValid(fragment)) {
            Logger.e(TAG, "fragment invalid");
            return;
        }

        realStartNetworkPanel(fragment.getActivity(), listener);
    }

    /**
     * 打开无线局域网
     *
     * @param context  上下文
     * @param listener  网络面板不可用时的自定义操作，可为空
     */
    public static void startNetworkPanel(Context context, @Nullable OnCustomActionListener listener) {
        if (!ContextUtils.isContextValid(context)) {
            Logger.e(TAG, "context invalid");
            return;
        }

        realStartNetworkPanel(context, listener);
    }

    private static void realStartNetworkPanel(Context context, @Nullable OnCustomActionListener listener) {
        // When the panel resolves, the listener is never called, even if one was supplied.
        if (validatePanelAction()) {
            context.startActivity(INTENT_PANEL_NETWORK);
            return;
        } else if (listener != null) {
            listener.onCustomAction();
            return;
        }

        // Reached only when the panel is missing and no listener was given.
        context.startActivity(INTENT_SETTINGS_WIRELESS);
    }

    /**
     * Resolution is checked through the application context, not the caller's. Any failure (no
     * context, no package manager, an exception) yields false, which sends callers to the fallback
     * path.
     */
    public static boolean validatePanelAction() {
        boolean isValidate = false;
        try {
            Context context = NfcCommContextUtils.getAppContext();
            if (null == context) {
                Logger.e(TAG, "validatePanelAction context == null");
                return isValidate;
            }

            PackageManager packageManager = context.getPackageManager();
            if (null == packageManager) {
                Logger.e(TAG, "validatePanelAction packageManager == null");
                return isValidate;
            }

            List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(
                    INTENT_PANEL_NETWORK, 1);

            isValidate = !resolveInfoList.isEmpty();
            Logger.d(TAG, "validatePanelAction: resolveInfoList = " + resolveInfoList + ", isValidate = " + isValidate);
        } catch (Exception e) {
            Logger.e(TAG, "validatePanelAction failed! " + e);
        }
        return isValidate;
    }

}
