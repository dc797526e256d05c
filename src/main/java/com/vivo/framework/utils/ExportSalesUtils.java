package com.vivo.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.vivo.health.framework.R;

/**
 * Phones sold outside the country of their firmware ("export sales"): their region differs from
 * the region the firmware was built for, and watch functions that depend on local services are
 * not available there.
 */
public class ExportSalesUtils {
    private static final String KEY_DIALOG_SHOWN = "watch_function_not_available_dialog_shown";

    private ExportSalesUtils() {
    }

    /** True when the firmware is a domestic one but the phone is set to another region. */
    public static boolean isExportSales() {
        String firmwareRegion = SystemUtils.getSystemProperties("ro.product.customize.bbk", "");
        String currentRegion = SystemUtils.getSystemProperties("ro.product.country.region", "");
        if (TextUtils.isEmpty(firmwareRegion) || TextUtils.isEmpty(currentRegion)) {
            return false;
        }
        return "CN".equalsIgnoreCase(firmwareRegion) && !"CN".equalsIgnoreCase(currentRegion);
    }

    public static boolean isWatchFunctionNotAvailableDialogShown() {
        return MMKV.defaultMMKV().decodeBool(KEY_DIALOG_SHOWN, false);
    }

    public static void setWatchFunctionNotAvailableDialogShown() {
        MMKV.defaultMMKV().encode(KEY_DIALOG_SHOWN, true);
    }

    /** Tells the user that some watch functions are not available in this region. */
    public static void showWatchFunctionNotAvailableDialog(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_dialog_title)
                .setMessage(R.string.framework_watch_function_not_available)
                .setPositiveButton(R.string.know_it, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
