/*
 * Drives the screen for one Mifare card-creation run, either starting the run or showing a state
 * the caller passes in, until it ends in a success or failure view. onCreate reads the APDU
 * parameters and a service status from the intent, registers a local broadcast receiver, and then
 * starts MifareApduService or renders the given state. The service reports back through success
 * and failure broadcasts, which set mServiceStatus and swap the process and failed fragments in
 * the same container. On success a handler message opens the edit screen after two seconds, and
 * each outcome sends a trace report.
 */
package com.vivo.pay.mifare.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.vivo.pay.base.VivoPayApplication;
import com.vivo.pay.base.ble.manager.SendRequestManager;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.helper.MifareServiceNotificationHelper;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.fragment.CreateMifareFailedFragment;
import com.vivo.pay.mifare.fragment.CreateMifareProcessFragment;
import com.vivo.pay.mifare.service.MifareApduService;
import com.vivo.pay.mifare.utils.ArouteUtils;
import com.vivo.pay.mifare.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class CreateMifareActivity extends MifareBaseActivity implements CreateMifareFailedFragment.OnFragmentInteractionListener {

    private View mToolbarContainer;
    private Toolbar mToolbar;
    private FragmentManager mFragmentManager;
    private static final String TAG = "CreateMifareActivity";
    private CreateMifareProcessFragment mProcessFragment;
    private CreateMifareFailedFragment mFailedFragment;
    /**
     * Needed for the whole lifetime: onCreate finishes without it, later steps read its aid,
     * cardSource and cardTechList, and failures write failedCount into it.
     */
    private MifareApduParams mApduParams;
    // 0: init, 1: creation in process, 2: creation success, 3: creation failed
    private int mServiceStatus = 0;
    /**
     * Created in onCreate and released in onDestroy; both stay null when onCreate finishes early
     * for missing params, which is why onDestroy checks them.
     */
    private MifareApduReceiver mApduReceiver;
    private CreateMifareHandler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.mifare_image_bg));
        Intent intent = getIntent();
        if (intent != null) {
            // Finishing here happens before any view, receiver or handler is set up.
            mApduParams = intent.getParcelableExtra("extra.mifareParams");
            if (mApduParams == null) {
                Logger.e(TAG, "CreateMifareActivity show be call with Mifare Params, finish & return");
                finish();
                return;
            }
            // A missing extra gives 0, which makes onCreate start a fresh run.
            mServiceStatus = intent.getIntExtra("extra.service.status", 0);
        }
        Logger.d(TAG, "onCreate");
        initViews();
        // Clears the stored repeat-update flag and this card's sync status before a run starts or
        // its result is shown.
        VivoSharedPreferencesHelper.getInstance(VivoPayApplication.getInstance()).remove("forbid_mifare_send_update_repeat");
        SendRequestManager.getInstance().clearSyncStatus(mApduParams.aid);
        mFragmentManager = getSupportFragmentManager();
        mApduReceiver = new MifareApduReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.apdu.success");
        filter.addAction("action.adpu.fail");
        // Registration comes before the service is started in the switch below.
        LocalBroadcastManager.getInstance(this).registerReceiver(mApduReceiver, filter);
        mHandler = new CreateMifareHandler();
        // Status 0 starts the service and shows progress; 1 means a run is already going, so only
        // the progress view is shown; 2 shows success; any other value, e.g. 3, is treated as a
        // failure using the tips and count carried in the intent.
        switch (mServiceStatus) {
            case 0:
            case 1:
                Logger.d(TAG, "onCreate: STATUS_INIT");
                if (mServiceStatus != 1) {
                    Logger.d(TAG, "onCreate: STATUS_CREATION_PROCESS");
                    MifareApduService.startServiceCreateMifare(this, mApduParams);
                }
                showProcessing();
                break;
            case 2:
                Logger.d(TAG, "onCreate: STATUS_CREATION_SUCCESS");
                showSuccess();
                break;
            default:
                String tips = null;
                int failedCount = 0;
                if (intent != null) {
                    tips = intent.getStringExtra("extra.tips");
                    failedCount = intent.getIntExtra("extra.count", 0);
                    // Stored in the params so a retry passes the same count along to the service.
                    mApduParams.failedCount = failedCount;
                }
                Logger.d(TAG, "onCreate: STATUS_CREATION_FAILED, failedCount = " + failedCount);
                showFailed(tips, failedCount);
                break;
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_create_mifare);
        mToolbarContainer = findViewById(R.id.toolbar_container);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mApduReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mApduReceiver);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen while a run is in progress only shows a hint; the run itself is not
        // stopped here.
        if (mServiceStatus == 1) {
            Utils.showToast(this, R.string.hint_notification_create_mifare_background);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d(TAG, "onNewIntent: ");
    }

    @Override
    public void onBackPressed() {
        if (mServiceStatus == 3) {
            MifareServiceNotificationHelper.cancelNotification(this);
            finish();
        }
    }

    /**
     * Hides the toolbar and shows the process fragment in its progress look; used both on start
     * and on retry.
     */
    private void showProcessing() {
        mServiceStatus = 1;
        mToolbarContainer.setVisibility(View.GONE);
        int bgColor = ContextCompat.getColor(this, R.color.mifare_image_bg);
        getWindow().setStatusBarColor(bgColor);
        showProcessFragment();
        mProcessFragment.showProcessing();
    }

    /**
     * Shows a white toolbar so the user can leave, and switches any existing process fragment to
     * its failed look before it is hidden behind the failed fragment.
     */
    private void showFailed(String tips, int failedCount) {
        mServiceStatus = 3;
        mToolbarContainer.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);
        int bgColor = ContextCompat.getColor(this, R.color.normal_white_FFFFFF);
        mToolbarContainer.setBackgroundColor(bgColor);
        getWindow().setStatusBarColor(bgColor);
        if (mProcessFragment != null) {
            mProcessFragment.showFailed();
        }
        showFailedFragment(tips, failedCount);
        reportFailureTrace();
    }

    /**
     * The edit screen opens after a 2000 ms delay so the success view stays visible first.
     */
    private void showSuccess() {
        mServiceStatus = 2;
        mToolbarContainer.setVisibility(View.GONE);
        int bgColor = ContextCompat.getColor(this, R.color.mifare_image_bg);
        getWindow().setStatusBarColor(bgColor);
        showProcessFragment();
        mProcessFragment.showSuccess();
        mHandler.sendEmptyMessageDelayed(MSG_TO_EDIT_PAGE, 2000);
        reportSuccessTrace();
    }

    @Override
    public void onRetryClicked() {
        Logger.d(TAG, "onClickRetry, start service again");
        if (Utils.checkAndShowWatchDisconnectDialog()) {
            return;
        }
        showProcessing();
        MifareApduService.startServiceCreateMifare(this, mApduParams);
    }

    @Override
    public void onContactServiceClicked() {
        if (Utils.checkAndShowWatchDisconnectDialog()) {
            return;
        }
        ArouteUtils.helpAndFeedback(this);
    }

    /**
     * Removes the failed fragment and drops its reference, so the next failure builds a new one
     * with fresh tips and count. The process fragment is created once and only shown again
     * afterwards. commitAllowingStateLoss lets a broadcast-driven switch run even after state has
     * been saved.
     */
    private void showProcessFragment() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mFailedFragment != null) {
            transaction.remove(mFailedFragment);
            mFailedFragment = null;
        }
        if (mProcessFragment == null) {
            mProcessFragment = new CreateMifareProcessFragment();
            Bundle args = new Bundle();
            args.putString("extra.mifareParams", mApduParams.cardSource);
            mProcessFragment.setArguments(args);
            transaction.add(R.id.container, mProcessFragment);
        } else {
            transaction.show(mProcessFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The process fragment is hidden, not removed, so it can be shown again on retry. An existing
     * failed fragment is only shown again and keeps the arguments it was created with.
     */
    private void showFailedFragment(String tips, int failedCount) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mProcessFragment != null) {
            transaction.hide(mProcessFragment);
        }
        if (mFailedFragment == null) {
            mFailedFragment = new CreateMifareFailedFragment();
            Bundle args = new Bundle();
            args.putString("mifare.jump.source", "4");
            args.putString("args.tips", tips);
            args.putString("extra.mifareParams", mApduParams.cardSource);
            args.putInt("args.failedCount", failedCount);
            mFailedFragment.setArguments(args);
            transaction.add(R.id.container, mFailedFragment);
        } else {
            transaction.show(mFailedFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private static final int MSG_TO_EDIT_PAGE = 1;
    /**
     * Built with no looper in onCreate, so its messages run on that thread's looper.
     */
    class CreateMifareHandler extends Handler {
        private CreateMifareHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TO_EDIT_PAGE:
                    // Opens the edit screen for the created card's aid, then cancels the service
                    // notification and closes this screen.
                    Intent intent = new Intent(CreateMifareActivity.this, EditActivity.class);
                    intent.putExtra("extra.aid", mApduParams.aid);
                    intent.putExtra("extra.cardSource", mApduParams.cardSource);
                    intent.putExtra("extra.edit.card", true);
                    startActivity(intent);
                    MifareServiceNotificationHelper.cancelNotification(CreateMifareActivity.this);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The service broadcasts these actions for several business types; events whose bizType is not
     * "6" are ignored, so only creation results change this screen.
     */
    class MifareApduReceiver extends BroadcastReceiver {
        private MifareApduReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String bizType = intent.getStringExtra("extra.bizType");
            if (!"6".equals(bizType)) {
                Logger.d(TAG, "onReceive not create mifare event, return");
                return;
            }
            String action = intent.getAction();
            Logger.d(TAG, "onReceive: " + action);
            if ("action.apdu.success".equals(action)) {
                showSuccess();
            } else if ("action.adpu.fail".equals(action)) {
                String tips = intent.getStringExtra("extra.tips");
                // A missing count is read as 0.
                int failedCount = intent.getIntExtra("extra.count", 0);
                mApduParams.failedCount = failedCount;
                showFailed(tips, failedCount);
            }
        }
    }

    private void reportSuccessTrace() {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("nfc_write_result", "1");
        valueMap.put("error_code", "");
        valueMap.put("error_msg", "");
        reportTrace(valueMap);
    }

    private void reportFailureTrace() {
        Map<String, String> valueMap = new HashMap<>();
        valueMap.put("nfc_write_result", "0");
        // Error code and message are read from static getters on MifareApduService, not from the
        // failure broadcast.
        valueMap.put("error_code", MifareApduService.getErrorCode());
        valueMap.put("error_msg", MifareApduService.getErrorMsg());
        reportTrace(valueMap);
    }

    /**
     * Adds the card fields common to both outcomes before sending the event.
     */
    private void reportTrace(Map<String, String> valueMap) {
        valueMap.put("card_tech_list", mApduParams.cardTechList);
        valueMap.put("mk_card_type", mApduParams.cardSource);
        VivoDataReportUtil.traceReport("A89|29|1|223", valueMap, 1);
    }
}
