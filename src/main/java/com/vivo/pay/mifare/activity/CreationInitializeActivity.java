/*
 * Prepares a Mifare card creation behind a loading view and hands the resulting APDU parameters to
 * CreateMifareActivity. onCreate checks that no APDU service run is going, that the intent carries
 * init params with cardSource and bean, and that there is no channel conflict, then starts
 * CreationInitializeEngine with this activity as its listener. Each engine callback either ends
 * with a toast or dialog and finishes, or asks the user for more input. Real-name and password
 * screens are started for a result, and onActivityResult feeds their outcome back into the engine.
 * The password steps send trace reports.
 */
package com.vivo.pay.mifare.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.ble.manager.SendRequestManager;
import com.vivo.pay.base.common.dialog.CommonSingleOptionsDialogFragment;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.bean.CreationInitParams;
import com.vivo.pay.mifare.engine.CreationInitializeEngine;
import com.vivo.pay.mifare.service.MifareApduService;
import com.vivo.pay.mifare.utils.ErrorUtils;
import com.vivo.pay.mifare.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *     Init card creation
 * </p>
 */
public class CreationInitializeActivity extends BaseLoadingActivity implements CreationInitializeEngine.InitEventListener {
    private static final String TAG = "CreationInitializeActivity";
    private CreationInitializeEngine mInitEngine;
    private CreationInitParams mInitParams;
    /**
     * Stays 0 unless the engine asks for a password, when it becomes 2; each of the three verify
     * trace reports includes it.
     */
    private int mVerifyType = 0;
    /**
     * Set once a password comes back, so onInitSuccess also sends the verify-done trace.
     */
    private boolean mPasswordVerified = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MifareApduService.isServiceStarted()) {
            Logger.d(TAG, "Mifare Apdu Service is running, return");
            Utils.showToast(this, R.string.mifare_apdu_service_going);
            finish();
            return;
        }
        Intent intent = getIntent();
        if (intent == null) {
            Logger.e(TAG, "intent null");
            finish();
            return;
        }
        mInitParams = intent.getParcelableExtra("extra.CreationInitParams");
        if (mInitParams == null || mInitParams.cardSource == null || mInitParams.bean == null) {
            Logger.e(TAG, "init params error, " + (mInitParams == null ? "mInitParams is null" : "mInitParams is " + mInitParams.toString()));
            finish();
            return;
        }
        Logger.d(TAG, "onCreate");
        // On a conflict the activity finishes before any loading view or engine exists.
        if (SendRequestManager.getInstance().checkChannelConflict()) {
            finish();
            return;
        }
        showLoading(getString(R.string.creation_initializing));
        // The engine reports back only through the InitEventListener callbacks below.
        mInitEngine = new CreationInitializeEngine(this, mInitParams.cardSource, mInitParams.bean, mInitParams.cardTechList, this);
        mInitEngine.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(String code, String message) {
        // The tip is built from the engine's code and message before the screen closes.
        Utils.showLongToast(this, ErrorUtils.getErrorTips(this, code, message));
        dismissLoading();
        finish();
    }

    @Override
    public void onInitSuccess(MifareApduParams apduParams) {
        if (mPasswordVerified) {
            reportVerifyDone();
        }
        // No service status extra is set, so CreateMifareActivity reads 0 and starts the service
        // itself.
        Intent intent = new Intent(this, CreateMifareActivity.class);
        intent.putExtra("extra.mifareParams", apduParams);
        startActivity(intent);
        dismissLoading();
        finish();
    }

    @Override
    public void onAllAidUsed() {
        // The number of stored Mifare cards fills the format argument, e.g. 5 stored cards gives
        // "5".
        int count = NfcMifareDbHelper.getInstance().queryAllMifareCards().size();
        String tip = getString(R.string.long_tips_max_opencard);
        tip = String.format(tip, Integer.toString(count));
        Utils.showLongToast(this, tip);
        dismissLoading();
        finish();
    }

    @Override
    public void onUidAlreadyHasCard() {
        Logger.d(TAG, "CreationInitializeActivity onUidUsed: uid is used");
        Utils.showLongToast(this, R.string.tips_uid_used);
        dismissLoading();
        finish();
    }

    @Override
    public void onRealNameRequired() {
        // Request code 1 is matched in onActivityResult; the loading view stays up while the
        // real-name screen is open.
        Intent intent = new Intent(this, RealNameActivity.class);
        intent.putExtra("extra.cardSource", mInitParams.cardSource);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onPasswordError(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            Utils.showToast(this, tips);
        }
        Logger.d(TAG, "requestPasswordVerify");
        // Set before reportVerifyRequest so that trace carries type 2.
        mVerifyType = 2;
        reportVerifyRequest();
        // Request code 2 is matched in onActivityResult, which accepts the result only when its
        // code is 38, the same page type requested here.
        ARouter.getInstance().build("/nfcbankcard/common/pwdinput_activity")
                .withInt("com.vivo.wallet.password.pwd_input_page_type", 38)
                .withInt("com.vivo.health.ikey.activity_request_code", 2)
                .greenChannel().navigation(this, 2);
    }

    @Override
    public void onRiskControlFailed(String tip) {
        // An empty or null tip falls back to the default risk-control text.
        if(TextUtils.isEmpty(tip)){
            tip = getString(R.string.tip_risk_control_failed);
        }
        // The loading view is dismissed before the dialog so that only the dialog stays on screen.
        dismissLoading();
        CommonSingleOptionsDialogFragment dialog = new CommonSingleOptionsDialogFragment();
        Bundle args = new Bundle();
        args.putString("titleText", tip);
        args.putString("confirmButtonText", getString(R.string.know));
        dialog.setArguments(args);
        dialog.setListener(new CommonSingleOptionsDialogFragment.OnFragmentInteractionListener(){
            @Override
            public void onConfirmClick() {
                finish();
            }
        });
        // DialogFragment.show can throw once state is saved. Then the tip is shown as a toast and
        // the activity finishes. Otherwise it finishes when the user confirms the dialog.
        try {
            dialog.show(getSupportFragmentManager(), "CommonSingleOptionsDialogFragment");
        } catch (Exception e) {
            Logger.e(TAG,"Exception:"+e.getMessage());
            Utils.showLongToast(this, tip);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Logger.d(TAG, "user finish real name");
                    // Creation continues from where the engine stopped for real-name verification.
                    mInitEngine.proceedWithCreation();
                } else {
                    Logger.d(TAG, "user real name failed");
                    finish();
                }
                break;
            case 2:
                // Both a data intent and result code 38 are needed; a cancel or any other result
                // closes the screen.
                if (data != null && resultCode == 38) {
                    Logger.d(TAG, "requestPasswordVerify return, get a password");
                    String password = data.getStringExtra("com.vivo.wallet.password.pwd_input_page_result_pwd");
                    mInitEngine.createOrder(password);
                    mPasswordVerified = true;
                } else {
                    Logger.e(TAG, "requestPasswordVerify return, no password get, just return");
                    dismissLoading();
                    finish();
                }
                // Sent for both branches, so the result is reported whether or not a password came
                // back.
                reportVerifyResult();
                break;
            default:
                Logger.e(TAG, "onActivityResult unknown request code: " + requestCode);
                // Unknown request codes are passed to the base class.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * All three verify traces send the same two fields and differ only in event id and the last
     * argument.
     */
    private void reportVerifyRequest() {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("nfc_verify_type", Integer.toString(mVerifyType));
        valueMap.put("mk_card_type", mInitParams.cardSource);
        VivoDataReportUtil.traceReport("A89|27|1|7", valueMap, 1);
    }

    private void reportVerifyResult() {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("nfc_verify_type", Integer.toString(mVerifyType));
        valueMap.put("mk_card_type", mInitParams.cardSource);
        VivoDataReportUtil.traceReport("A89|27|2|10", valueMap, 2);
    }

    private void reportVerifyDone(){
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("nfc_verify_type", Integer.toString(mVerifyType));
        valueMap.put("mk_card_type", mInitParams.cardSource);
        VivoDataReportUtil.traceReport("A89|27|3|7", valueMap, 2);
    }
}
