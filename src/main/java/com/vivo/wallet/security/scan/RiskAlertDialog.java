/*
 * Shows a warning dialog for one security scan result and acts on the user's choice. The
 * constructor picks the message and positive-button text from the result's type and error code;
 * show() reports the error code, builds the BottomDialog and displays it. The positive button then
 * opens Wi-Fi or app settings, the dialer, or an SMS protection switch before dismissing, while
 * the negative button and Back only dismiss. A null result leaves the generic texts and makes the
 * positive button do nothing.
 */
package com.vivo.wallet.security.scan;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.BottomDialog;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.common.utils.PermissionManager;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.scanner.MmsDefaultAppScanner;
import com.vivo.wallet.security.scan.scanner.MmsScanner;
import com.vivo.wallet.security.scan.utils.VivoVirusEntity;

import java.util.HashMap;

/**
 *  Risk Alert dialog.
 */
public class RiskAlertDialog {

    /**
     * Created on the first show() and reused by later show() calls.
     */
    private BottomDialog dialog;
    private Context context;
    private String messageText;
    private String detailText;
    private PaymentResult paymentResult;
    private VivoVirusEntity virusEntity;
    /**
     * Used to check and request READ_SMS for the SMS-risk action.
     */
    private PermissionManager permissionManager;
    private Resources resources;


    public RiskAlertDialog(Context context, PaymentResult paymentResult, VivoVirusEntity virusEntity) {
        WLog.i("RiskAlertDialog","RiskAlertDialog Constructor");
        this.context = context;
        this.paymentResult = paymentResult;
        this.virusEntity = virusEntity;
        permissionManager = new PermissionManager(this.context);
        initTexts();
    }

    private void initTexts() {
        WLog.d("RiskAlertDialog","init() PaymentResult:" + paymentResult);
        // The generic texts are set before the null check so a dialog without a result still has a
        // message and a button label.
        resources = context.getResources();
        messageText = resources.getString(R.string.common_security_risk_tip);
        detailText = resources.getString(R.string.common_security_check_details);
        if (paymentResult == null) {
            return;
        }
        // Types outside 1 to 4 keep the generic texts. Within a type, an unmatched error code
        // keeps the generic message; types 3 and 4 still replace the button text, type 2 does not.
        switch (paymentResult.getType()) {
            case 1: // WLAN risk
                messageText = resources.getString(R.string.common_security_wlan_risk);
                detailText = resources.getString(R.string.common_security_wlan_disconnect);
                break;
            case 2: // root risk
                if (paymentResult.getErrorCode() == 11) {
                    messageText = resources.getString(R.string.common_security_root_risk);
                    detailText = resources.getString(R.string.common_security_ok);
                }
                break;
            case 3: // SMS risk
                if (paymentResult.getErrorCode() == 21) {
                    messageText = resources.getString(R.string.common_security_sms_default_risk);
                } else if (paymentResult.getErrorCode() == 23) {
                    messageText = resources.getString(R.string.common_security_sms_verification_risk);
                } else if (paymentResult.getErrorCode() == 22) {
                    messageText = resources.getString(R.string.common_security_sms_risk);
                }
                detailText = resources.getString(R.string.common_security_sms_protect_open);
                break;
            case 4: // app risk
                if (paymentResult.getErrorCode() == 31) {
                    messageText = resources.getString(R.string.common_security_fake_app_risk);
                } else if (paymentResult.getErrorCode() == 32) {
                    messageText = resources.getString(R.string.common_security_virus_risk);
                    // The virus string is formatted with the entity's softName only when an entity
                    // exists; otherwise it is shown unformatted.
                    if (virusEntity != null) {
                        messageText = String.format(resources.getString(R.string.common_security_virus_risk), virusEntity.softName);
                    }
                }
                detailText = resources.getString(R.string.common_security_app_uninstall);
                break;
        }
    }

    public void show() {
        WLog.d("RiskAlertDialog","showDialog");
        // Reported on every show() call, before the dialog is built.
        reportRisk(paymentResult);

        if (dialog == null) {
            dialog = new BottomDialog(context);
        }

        dialog.setTitleLabel(R.string.common_security_risk_tip)
                .setMessageLabel(messageText)
                .setLeadState(2)
                .setPositiveButton(detailText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPositiveClick();
                    }
                })
                .setNegativeButton(R.string.common_security_ignore, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onNegativeClick();
                    }
                });
        // buildDialog() runs after all labels and listeners are set, and show() is skipped when
        // the dialog is already visible, so a repeated call does not show a visible dialog again.
        dialog.buildDialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Back is consumed and treated like Ignore, so it dismisses through the same path; other
        // keys fall through to default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    onNegativeClick();
                    return true;
                }
                return false;
            }
        });
    }

    public void dismiss() {
        // Errors while closing are logged and swallowed, so a failure here does not propagate to
        // the click handler.
        try {
            if (dialog != null) {
                WLog.d("RiskAlertDialog","dismissDialog");
                dialog.dismiss();
            }
        } catch (Exception e) {
            WLog.e("RiskAlertDialog","Exception:" + e);
        }
    }

    private void onPositiveClick() {
        // Without a result there is no action and the dialog stays open.
        if (paymentResult == null) {
            return;
        }
        WLog.d("RiskAlertDialog","onPositiveClick() mResult:" + paymentResult);

        switch (paymentResult.getType()) {
            case 1:
                // Only error codes 3 to 6 open Wi-Fi settings; the dialog closes for any type-1
                // code.
                if (paymentResult.getErrorCode() == 3
                        || paymentResult.getErrorCode() == 4
                        || paymentResult.getErrorCode() == 5
                        || paymentResult.getErrorCode() == 6
                        ) {
                    openWifiSettings();
                }
                dismiss();
                break;
            case 2:
                if (paymentResult.getErrorCode() == 11) {
                    dialPhone();
                }
                dismiss();
                break;
            case 3:
                // With READ_SMS granted, the switch matching the error code is turned on and the
                // dialog closes; otherwise the permission is requested with code 7 and the dialog
                // stays open, so the user can tap again once it is granted.
                if (permissionManager.checkHadPermission(Manifest.permission.READ_SMS)) {
                    WLog.d("RiskAlertDialog","onPositiveClick() checkHadPermission true");
                    if (paymentResult.getErrorCode() == 21) {
                        WLog.d("RiskAlertDialog","onPositiveClick() setSafeMessageEnabled");
                        MmsDefaultAppScanner.setSafeMessageEnabled(context.getApplicationContext());
                    } else if (paymentResult.getErrorCode() == 23) {
                        WLog.d("RiskAlertDialog","onPositiveClick() setIdentifyMessageEnabled");
                        MmsScanner.setIdentifyMessageEnabled(context.getApplicationContext());
                    } else if (paymentResult.getErrorCode() == 22) {
                        WLog.d("RiskAlertDialog","onPositiveClick() setSafeMessageEnabled");
                        MmsScanner.setSafeMessageEnabled(context.getApplicationContext());
                    }
                    dismiss();
                } else {
                    WLog.d("RiskAlertDialog","onPositiveClick() checkHadPermission false");
                    permissionManager.requestPermission(Manifest.permission.READ_SMS, 7);
                }

                break;
            case 4:
                if (paymentResult.getErrorCode() == 31) {
                    openAppSettings();
                } else if (paymentResult.getErrorCode() == 32) {
                    // Without a virus entity there is no package to open, so error 32 only closes
                    // the dialog.
                    if (virusEntity != null) {
                        openAppDetails(virusEntity.packageName);
                    }
                }
                dismiss();
                break;
        }
    }

    private void onNegativeClick() {
        dismiss();
    }

    private void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK lets the settings screen start even when context is not an Activity;
        // EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Opens the settings page of this app's own package for the fake-app case.
     */
    private void openAppSettings() {
        openAppDetails(context.getPackageName());
    }

    private void openAppDetails(String packageName) {
        // An empty or null package name opens nothing.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    private void dialPhone() {
        Intent intent = new Intent();
        // ACTION_DIAL only fills the number into the dialer; the user still has to place the call,
        // so no call permission is needed.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:4005550100"));
        context.startActivity(intent);
    }

    private void reportRisk(PaymentResult result) {
        // Checks the field rather than the parameter; show() passes the field, so both are the
        // same object there.
        if (paymentResult == null) {
            WLog.d("RiskAlertDialog","riskDialogReport PaymentResult is null");
            return;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("errorcode", String.valueOf(result.getErrorCode()));
        DataReportUtils.singleReport("00010|033", AppUtils.getInstance().currentTimeMillis(), "0", hashMap);
    }
}
