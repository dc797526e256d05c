/*
 * Filters security scan results down to fixed type and error-code pairs, shows a RiskAlertDialog
 * for each match, then removes the shown result from SecurityScan. For virus results it shows one
 * dialog per entry in the virus list.
 */
package com.vivo.wallet.security.scan;

import android.content.Context;

import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.scanner.AppVirusScanner;
import com.vivo.wallet.security.scan.utils.VivoVirusEntity;

/**
 *  Shows risk alert dialogs for security scan results.
 */
public class RiskAlertDialogUtil {

    private Context context;

    public RiskAlertDialogUtil(Context context) {
        WLog.i("RiskAlertDialogUtil","RiskAlertDialogUtil Constructor");
        this.context = context;
    }

    public void showRiskDialog(PaymentResult result) {
        WLog.i("RiskAlertDialogUtil","showRiskDialog() PaymentResult="+result);

        // A null result or an unlisted type or error code shows nothing.
        if (result == null) {
            return;
        }

        switch (result.getType()) {
            case 1: // WLAN risk
                if (result.getErrorCode() == 3
                        || result.getErrorCode() == 4
                        || result.getErrorCode() == 5
                        || result.getErrorCode() == 6) {
                    realShowRiskDialog(result, null);
                }
                break;
            case 2: // root risk
                if (result.getErrorCode() == 11) {
                    realShowRiskDialog(result, null);
                }
                break;
            case 3: // SMS risk
                if (result.getErrorCode() == 21
                        || result.getErrorCode() == 23
                        || result.getErrorCode() == 22) {
                    realShowRiskDialog(result, null);
                }
                break;
            case 4: // app risk
                if (result.getErrorCode() == 31) {
                    realShowRiskDialog(result, null);
                } else if (result.getErrorCode() == 32) {
                    // With three viruses found, three dialogs are created and shown one after
                    // another, and removeResult is called three times with the same code; an empty
                    // list shows nothing.
                    for (VivoVirusEntity entity : AppVirusScanner.getVirusList(context.getApplicationContext())) {
                        realShowRiskDialog(result, entity);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void realShowRiskDialog(PaymentResult result, VivoVirusEntity entity) {
        // Results with risk level 0 or below are neither shown nor removed, so they stay in
        // SecurityScan.
        if (result.getRiskLevel() > 0) {
            WLog.i("RiskAlertDialogUtil","realShowRiskDialog() PaymentResult="+result);
            final RiskAlertDialog dialog = new RiskAlertDialog(context, result, entity);
            dialog.show();
            // Removed only after the dialog has been shown.
            SecurityScan.getInstance().removeResult(result.code);
        }
    }
}
