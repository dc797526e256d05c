/*
 * Reacts to a broadcast that cloud car keys were deleted by starting a resync of the cloud car key
 * list. The resync is handed to ThreadUtils only after the action matches and the export-sales,
 * privacy consent and device connection checks all pass.
 */
package com.vivo.pay.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.utils.ExportSalesUtils;
import com.vivo.pay.base.carkey.viewmodel.CarKeyViewModel;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.utils.ThreadUtils;

public class CloudCayKeyChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("CloudCayKeyChangeReceiver", "new intent");
        // Only a non-null intent with a different action is rejected here; a null intent continues
        // to the checks below.
        if (intent != null && !TextUtils.equals(intent.getAction(),"com.vivo.carkey.action.CLOUD_CARKEY_DELETE")) {
            Logger.d("CloudCayKeyChangeReceiver", "action not match");
            return;
        }
        // Any one of these ends handling without a log: an export-sales build, privacy terms not
        // agreed, or no connected device.
        if (ExportSalesUtils.isExportSales() || !PermissionsHelper.isPrivacyAndSensitiveAgree()
                || !OnlineDeviceManager.isConnected()) {
            return;
        }
        // The sync is submitted to ThreadUtils.execute rather than run inline in onReceive.
        ThreadUtils.execute(() -> CarKeyViewModel.syncCloudKeyList());
    }

}
