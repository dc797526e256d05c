/*
 * Tracks per device whether the user agreed to the protocol dialog, as a Boolean in SPUtil under a
 * fixed prefix plus the lower-cased device key. The button handler stores agreement and reports it
 * to the listener, shouldShowDialog reads the flag, and cancelProtocol clears it.
 */
package com.vivo.health.devices.watch.bind.scandevice;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.vivo.framework.utils.SPUtil;

public class BindAppleWatchProtocolDialog {
    public interface BindWatchDialogProtocol {
        void dialogDismiss(boolean agreed);
    }

    private static void onProtocolDialogButtonClick(String deviceKey, BindWatchDialogProtocol bindWatchDialogProtocol, DialogInterface dialogInterface, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE; any other button dismisses without storing
        // anything and reports false.
        if (which == -1) {
            SPUtil.put("dynamic_apple_watch_three_qr_protocol_" + deviceKey.toLowerCase(), Boolean.TRUE);
        }
        dialogInterface.dismiss();
        if (bindWatchDialogProtocol != null) {
            bindWatchDialogProtocol.dialogDismiss(which == -1);
        }
    }

    public static boolean shouldShowDialog(String deviceKey) {
        // A null or empty key never shows the dialog; otherwise it shows until the stored flag is
        // TRUE.
        return !TextUtils.isEmpty(deviceKey)
                && !Boolean.TRUE.equals(SPUtil.get("dynamic_apple_watch_three_qr_protocol_" + deviceKey.toLowerCase(), Boolean.FALSE));
    }

    public static void cancelProtocol(String deviceKey) {
        SPUtil.put("dynamic_apple_watch_three_qr_protocol_" + deviceKey.toLowerCase(), Boolean.FALSE);
    }
}
