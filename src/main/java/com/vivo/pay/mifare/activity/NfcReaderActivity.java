/*
 * Drives a card-reading screen that asks a connected device to read an NFC Mifare card and then
 * hands the result to a card-creation screen. Lifecycle methods start and stop reads: onResume
 * re-arms a read and a detection timeout, and onStop sends an exit request unless a read is marked
 * busy. Results arrive through the BaseCard.ProcessListener callbacks, which post messages to a
 * worker-thread handler (read requests and resets) and a main-thread handler (UI state, dialogs,
 * navigation). readSuccessBean carries a finished read across pauses so that onResume can replay
 * it, and cardTechList, filled on each read request, feeds both reports and creation parameters.
 */
package com.vivo.pay.mifare.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.ble.bean.ReadMifareExitRequest;
import com.vivo.pay.base.ble.bean.ReadMifareRequest;
import com.vivo.pay.base.blebiz.NfcDeviceModule;
import com.vivo.pay.base.common.dialog.HintNetWorkDialogFragment;
import com.vivo.pay.base.common.dialog.HintNotConnectNetWorkDialogFragment;
import com.vivo.pay.base.common.dialog.SetCommonTwoOptionsDialogFragment;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.NetworkUtils;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.base.mifare.engine.MifareBleEngine;
import com.vivo.pay.base.mifare.http.entities.MifareCardSource;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.bean.CreationInitParams;
import com.vivo.pay.mifare.card.BaseCard;
import com.vivo.pay.mifare.helper.MifareBleProcessHelper;
import com.vivo.pay.mifare.utils.CardSourceConfigFetcher;
import com.vivo.pay.mifare.utils.SyncGlideLoader;
import com.vivo.pay.mifare.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class NfcReaderActivity extends BaseLoadingActivity implements BaseCard.ProcessListener, CardSourceConfigFetcher.FetchResultListener {
    /**
     * Values of msg.what: 100, 101 and 106 are handled by MainHandler, and 103 and 107 by
     * WorkerHandler. Each handler switches on arg1 in its own value space, so arg1 values only
     * need to be distinct within one message type.
     */
    private static final int MSG_MAIN_UPDATE_REQUEST_ID = 100;
    private static final int MSG_WORKER_QUERY_DETECT_TIME = 103;
    private static final int MSG_MAIN_READ_FAILED = 101;
    private static final int MSG_WORKER_RESET_READ_STATUS = 107;
    private static final int MSG_MAIN_DETECT_CARD_TIMEOUT = 106;

    // arg1 of MSG_WORKER_RESET_READ_STATUS
    private static final int RESET_REASON_TIMEOUT = 108;

    /**
     * With this reason, arg2 of the reset message carries the error code, which is forwarded as
     * arg1 of MSG_MAIN_READ_FAILED.
     */
    private static final int RESET_REASON_FAILED = 109;

    /**
     * Armed in onResume and cleared there, in pauseReadTimeout and by the handler cleanup in
     * onDestroy; when it fires, MainHandler shows the timeout state.
     */
    private static final long DETECT_CARD_TIMEOUT_MS = 10000L;

    /**
     * Codes 1 to 6 reach MainHandler as arg1 of MSG_MAIN_READ_FAILED, where each selects a status
     * text and icon; they are also reported as error_code.
     */
    private static final int ERROR_CODE_ENCRYPTION_CARD = 1;

    private static final int ERROR_CODE_UNSUPPORTED_TYPE = 2;

    private static final int ERROR_CODE_TAG_LOST = 3;

    private static final int ERROR_CODE_DATA_INCOMPLETE = 4;

    private static final int ERROR_CODE_IO_EXCEPTION = 5;

    private static final int ERROR_CODE_UNKNOWN_ERROR = 6;

    /**
     * Together with 7, 8 and 102, this is an arg1 value of MSG_MAIN_UPDATE_REQUEST_ID and selects
     * the branch in MainHandler.
     */
    private static final int PROCESS_READ_CARD_SUCCESS = 104;

    private static final int USER_ACCEPT_CREATE_MIFARE = 102;

    /**
     * onError codes 7 and 8 come with a readable card, so they lead to the continue-or-cancel
     * dialog instead of a failure state.
     */
    private static final int PROCESS_READ_CARD_SUCCESS_TO_CREATE = 7;

    private static final int PROCESS_READ_CARD_FAILED_TO_CREATE = 8;

    /**
     * Sent through the failure path by isUidUsed; MainHandler shows the reading state with a toast
     * instead of an error icon.
     */
    private static final int PROCESS_CARD_UID_USED = 105;

    /**
     * Values 9 to 12 are the progress codes that onProgress acts on; any other percent is ignored.
     */
    private static final int PROGRESS_DETECT_TIMEOUT = 9;

    private static final int PROGRESS_PAUSE_TIMEOUT = 10;

    private static final int PROGRESS_UNKNOWN_ERROR = 11;

    private static final int PROGRESS_CARD_FOUND = 12;
    public static final String TAG = "NfcReaderActivity";

    private MifareApduReceiver apduReceiver;
    private MainHandler mainHandler;
    private WorkerHandler workerHandler;
    private MifareBleProcessHelper bleProcessHelper;
    private HintNotConnectNetWorkDialogFragment networkDialog;
    private String cardTechList;
    private String mCardSource;
    private ImageView mainTipIcon;
    private TextView mainTipText;
    private TextView subTipText;
    private SyncGlideLoader glideLoader;
    /**
     * Set only by onSuccess and cleared only in onDestroy, so every onResume after a good read
     * replays the success branch instead of starting a new read.
     */
    private MifareBean readSuccessBean;
    /**
     * Written in initHandlers and read in onDestroy to stop the worker thread.
     */
    private volatile Looper workerLooper;

    private MifareCardSource mifareCardSource = null;
    /**
     * Set by pauseReadTimeout to keep onResume from re-arming the timeout; onStop clears it again.
     */
    private boolean isTimeoutPaused = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getColor(R.color.white));
        Logger.d(TAG, "onCreate");

        // Handlers are created before the card-source check because onDestroy dereferences both
        // handlers without null checks, and it still runs after the early finish below.
        registerBleListener();
        checkPendingExit();
        bleProcessHelper = new MifareBleProcessHelper(this);
        initHandlers();

        if (getIntent() != null) {
            mCardSource = getIntent().getStringExtra("extra.cardSource");
            Logger.d(TAG, "mCardSource from app " + mCardSource);
        }
        // A missing or empty "extra.cardSource" ends the screen before any layout is set or a read
        // is started.
        if (TextUtils.isEmpty(mCardSource)) {
            Utils.showToast(this, R.string.params_error);
            Logger.e(TAG, "card source is null, finish activity");
            finish();
            return;
        }

        setContentView(R.layout.activity_nfc_reader);
        initViews();
        setupSupportLink();

        // Either of the two local broadcasts closes the reader; the receiver does not look at the
        // action.
        apduReceiver = new MifareApduReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.apdu.success");
        filter.addAction("action.adpu.fail");
        LocalBroadcastManager.getInstance(this).registerReceiver(apduReceiver, filter);

    }


    /**
     * Loads the reader illustration with a built-in drawable as fallback, binds the three tip
     * views, and starts in the reading state.
     */
    private void initViews() {
        ImageView imageView = findViewById(R.id.nfc_reader_image_iv);
        glideLoader = new SyncGlideLoader(this);
        glideLoader.loadImage(imageView, "mifare_read_card", R.drawable.mifare_read_card_watch, null);
        mainTipIcon = findViewById(R.id.nfc_reader_main_tip_icon);
        mainTipText = findViewById(R.id.nfc_reader_main_tip_text);
        subTipText = findViewById(R.id.nfc_reader_sub_tip);
        Utils.initToolbar(this, getString(R.string.activity_title_nfc_reader));
        showReadingState();
        setupSupportLink();
    }

    /**
     * Source "4" uses link text from preferences, with a string resource as default; every other
     * source uses a fixed string. The link text also becomes the title of the web page opened on
     * click.
     */
    private void setupSupportLink() {
        String linkText;
        final String linkUrl, title, url;
        switch (mCardSource) {
            case "4":
                title = linkText = getConfigText("linlilinwai_h5_desc", R.string.go_to_support_community_link);
                url = linkUrl = "https://topic.example/finance/TP7g00e1xmu7k0/index.html";
                break;
            default:
                title = linkText = getString(R.string.check_support_mifare);
                url = linkUrl = "https://topic.example/finance/TP1qcw9ibik8jk/index.html";
        }
        TextView view = findViewById(R.id.web_link);
        view.setText(linkText);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.e(TAG, "go to support page link");
                reportSupportClick();
                ARouter.getInstance().build("/nfccommon/web_activity")
                        .withString("title", title).withString("web_url", url).navigation();
            }
        });
    }

    /**
     * Reads key from shared preferences, using the resource string as default, or an empty string
     * when defResId is 0 or less. For example, an empty key with a valid resource returns that
     * resource text, with no preference lookup.
     */
    private String getConfigText(String key, int defResId) {
        return !TextUtils.isEmpty(key)
                ? (String) VivoSharedPreferencesHelper.getInstance(this).get(key, defResId > 0 ? getString(defResId) : "")
                : defResId > 0 ? getString(defResId) : "";
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy: ");
        super.onDestroy();
        if (apduReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(apduReceiver);
        }
        // Pending messages are dropped before the looper quits, so no queued read or UI update
        // runs on a finished screen.
        workerHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);

        try {
            workerLooper.quit();
        }catch (Exception e){
            Logger.e(TAG, "Exception:" + e.getMessage());
        }

        if (glideLoader != null) {
            glideLoader.dismissLoading();
        }
        bleProcessHelper = null;
        readSuccessBean = null;
        // The BLE listener was registered under TAG, so it is removed by the same key.
        NfcDeviceModule.getInstance().removeListener(TAG);
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: mReadSuccessBean = " + readSuccessBean);
        reportPageResume();
        checkPendingExit();
        // Clears any earlier timeout so repeated resumes never leave two timeouts queued.
        mainHandler.removeMessages(MSG_MAIN_DETECT_CARD_TIMEOUT);
        if (readSuccessBean != null) {
            mainHandler.sendMessage(Message.obtain(mainHandler, MSG_MAIN_UPDATE_REQUEST_ID, PROCESS_READ_CARD_SUCCESS, 0, readSuccessBean));
        } else {
            // 65535 travels as arg1 of MSG_WORKER_QUERY_DETECT_TIME and becomes the request id
            // passed to readCard on the worker thread.
            resetReadSwitch(65535);
        }
        if (!isTimeoutPaused) {
            mainHandler.sendEmptyMessageDelayed(MSG_MAIN_DETECT_CARD_TIMEOUT, DETECT_CARD_TIMEOUT_MS);
        }
    }

    /**
     * Clears the busy flag, sets state -1 and queues a read request carrying resetReadStatus as
     * its id. It is called from onResume with 65535 and from the worker reset path with 0.
     */
    private void resetReadSwitch(int resetReadStatus) {
        Logger.d(TAG, "resetReadSwitch: Reset the status of reading the card");
        bleProcessHelper.setBusy(false);
        bleProcessHelper.setState((short) -1);
        workerHandler.sendMessage(Message.obtain(workerHandler, MSG_WORKER_QUERY_DETECT_TIME, resetReadStatus, 0));
    }

    /**
     * Cancels only an exit request still held in the engine's shared request slot whose id is 0;
     * any other pending request is left alone.
     */
    private void checkPendingExit() {
        if (MifareBleEngine.nfcRequest instanceof ReadMifareExitRequest) {
            ReadMifareExitRequest readMifareExitRequest = (ReadMifareExitRequest) MifareBleEngine.nfcRequest;
            Logger.d(TAG, "onCreate: readMifareExitRequest = " + readMifareExitRequest);
            if (readMifareExitRequest != null && readMifareExitRequest.getMifareId() == 0) {
                MifareBleEngine.mifareCancelSendMessage(readMifareExitRequest);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the pause flag lets the next onResume arm the detection timeout again.
        isTimeoutPaused = false;
        bleProcessHelper.setState((short) 0);
        Logger.d(TAG, "onStop: mIsReadExit = " + (int) bleProcessHelper.getState()
                + ", mIsReadSucceed = " + bleProcessHelper.isBusy() + ", exiting...");
        // A busy helper skips the exit request, so an ongoing read is not cancelled when the page
        // is left.
        if (!bleProcessHelper.isBusy()) {
            launchReadExit();
        }
    }

    /**
     * Cancels the read request held in MifareBleEngine.nfcRequest, then puts a new exit request
     * with id 0 in that slot and sends it. checkPendingExit later looks for that id-0 exit
     * request.
     */
    private void launchReadExit() {
        ReadMifareRequest cancelReadMifareRequest = (ReadMifareRequest) MifareBleEngine.nfcRequest;
        Logger.d(TAG, "launch request of read exiting, last message = " + cancelReadMifareRequest.getMifareId());
        MifareBleEngine.mifareCancelSendMessage(cancelReadMifareRequest);
        ReadMifareExitRequest readMifareExitRequest = new ReadMifareExitRequest((short) 0);
        MifareBleEngine.nfcRequest = readMifareExitRequest;
        Logger.d(TAG, "onExitReaderRequest: NfcRequest = " + readMifareExitRequest);
        MifareBleEngine.readMifareExit(readMifareExitRequest);
    }

    /**
     * Runs on the worker thread and caches the helper's card type after each read request for
     * reports and CreationInitParams.
     */
    private void updateRequestId(int requestId) {
        bleProcessHelper.readCard(requestId);
        cardTechList = bleProcessHelper.getCardType();
    }

    /**
     * Stops the pending detection timeout and keeps onResume from re-arming it until onStop clears
     * the flag.
     */
    public void pauseReadTimeout() {
        mainHandler.removeMessages(MSG_MAIN_DETECT_CARD_TIMEOUT);
        isTimeoutPaused = true;
    }

    /**
     * A UID that is already installed ends here, because isUidUsed has queued the failure path
     * itself. Otherwise the bean is stored for replay in onResume and sent to the success branch.
     */
    @Override
    public void onSuccess(BaseCard card) {
        String uid = Utils.bytesToHexString(card.getUid());
        if (isUidUsed(uid)) {
            Logger.d(TAG, "onProcessSuccess, uid used " + uid);
            return;
        }
        Logger.d(TAG, "onProcessSuccess, uid is " + uid);
        readSuccessBean = getMifareBean(uid, card);
        mainHandler.sendMessage(Message.obtain(mainHandler, MSG_MAIN_UPDATE_REQUEST_ID, PROCESS_READ_CARD_SUCCESS, 0, readSuccessBean));
        reportReadSuccess();
    }

    @Override
    public void onError(BaseCard card, int errorCode) {
        // Codes 7 and 8 with a card still build a bean and open the creation dialog, after the
        // same installed-UID check. Any other code, or a null card, goes to the worker reset with
        // the code in arg2.
        if ((errorCode == PROCESS_READ_CARD_FAILED_TO_CREATE || errorCode == PROCESS_READ_CARD_SUCCESS_TO_CREATE) && card != null) {
            // 能获取到卡片，处理uid更新& 数据
            String uid = Utils.bytesToHexString(card.getUid());
            if (isUidUsed(uid)) {
                Logger.d(TAG, "onProcessFailed but should create card, uid used " + uid);
                return;
            }
            Logger.d(TAG, "onProcessFailed but should create card, uid is " + uid);
            MifareBean bean = getMifareBean(uid, card);
            mainHandler.sendMessage(Message.obtain(mainHandler, MSG_MAIN_UPDATE_REQUEST_ID, errorCode, 0, bean));
        } else {
            //读卡失败
            workerHandler.sendMessage(Message.obtain(workerHandler
                    , MSG_WORKER_RESET_READ_STATUS, RESET_REASON_FAILED, errorCode));
        }
    }

    @Override
    public void onProgress(int percent) {
        // Code 9 resets the read as a timeout, 10 pauses the timeout, 11 resets with
        // ERROR_CODE_UNKNOWN_ERROR, and 12 shows a loading message while the card is read.
        switch (percent) {
            case PROGRESS_DETECT_TIMEOUT:
                workerHandler.sendMessage(Message.obtain(workerHandler
                        , MSG_WORKER_RESET_READ_STATUS, RESET_REASON_TIMEOUT, 0));
                break;
            case PROGRESS_PAUSE_TIMEOUT:
                pauseReadTimeout();
                break;
            case PROGRESS_UNKNOWN_ERROR:
                workerHandler.sendMessage(Message.obtain(workerHandler
                        , MSG_WORKER_RESET_READ_STATUS, RESET_REASON_FAILED, ERROR_CODE_UNKNOWN_ERROR));
                break;
            case PROGRESS_CARD_FOUND:
                showLoading("读卡中，请勿拿开卡片");
                break;
            default:
                break;
        }
    }

    @Override
    public void onLog(String msg) {
        Logger.d(TAG, "onMessage: message = " + msg);
    }

    /**
     * Looks up the UID among installed cards. On a match it queues a failed reset with
     * PROCESS_CARD_UID_USED and sends the same read-result report as onSuccess before returning
     * true.
     */
    private boolean isUidUsed(String uid) {
        if (NfcMifareDbHelper.getInstance().queryInstallMifareCardFromUid(uid) != null) {
            workerHandler.sendMessage(Message.obtain(workerHandler
                    , MSG_WORKER_RESET_READ_STATUS, RESET_REASON_FAILED, PROCESS_CARD_UID_USED));
            reportReadSuccess();
            return true;
        }
        return false;
    }

    /**
     * The bean always gets the phone number and UID; md5 and data are filled only when the card
     * returned at least one byte.
     */
    private MifareBean getMifareBean(String uid, BaseCard card) {
        MifareBean bean = new MifareBean();
        bean.mob_num = Utils.getPhoneNum(this);
        bean.uid = uid;
        byte[] data = card.getData();
        Logger.d(TAG, "NfcReaderActivity getMifareBean: data length = " + (data == null ? 0 : data.length));
        if (data != null && data.length > 0) {
            try {
                // The MD5 digest is 16 bytes, and the payload is URL-safe Base64 on one line with
                // no padding. For example, 1 byte encodes to 2 characters and 3 bytes to 4.
                bean.md5 = Utils.bytesToHexString(MessageDigest.getInstance("MD5").digest(data));
                bean.data = Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            } catch (NoSuchAlgorithmException e) {
                Logger.d(TAG, "exception occur when process data and md5 " + e.toString());
            }
        }
        return bean;
    }

    //区分多场景的显示

    private void showReadingState() {
        // Used for the initial screen, when a good read waits for a network connection, and after
        // an installed-UID rejection.
        mainTipIcon.setVisibility(View.GONE);
        mainTipText.setText(R.string.prepare_read_card);
        mainTipText.setTextColor(getColor(R.color.mifare_common_main_black));
        subTipText.setVisibility(View.VISIBLE);
        subTipText.setText(R.string.read_card_sub_tip_watch);
    }

    private void showReadSuccess() {
        mainTipIcon.setVisibility(View.VISIBLE);
        mainTipIcon.setImageResource(R.drawable.mifare_checkbox_press_watch);
        mainTipText.setText(R.string.read_card_success);
        mainTipText.setTextColor(getColor(R.color.mifare_common_main_black));
        subTipText.setVisibility(View.GONE);
    }

    /**
     * Shared failure layout: icon, main and sub text from resources, with the main text in the
     * error color.
     */
    private void showStatus(int mainTextRes, int subTextRes, int imgRes) {
        mainTipIcon.setVisibility(View.VISIBLE);
        mainTipIcon.setImageResource(imgRes);
        mainTipText.setText(mainTextRes);
        mainTipText.setTextColor(getColor(R.color.mifare_common_main_read));
        subTipText.setVisibility(View.VISIBLE);
        subTipText.setText(subTextRes);
    }

    /**
     * Same layout as showStatus, with fixed timeout resources; reached from the local timer and
     * from a watch timeout.
     */
    private void showTimeoutState() {
        mainTipIcon.setVisibility(View.VISIBLE);
        mainTipIcon.setImageResource(R.drawable.status_interrupt);
        mainTipText.setText(R.string.read_card_failed_timeout_main);
        mainTipText.setTextColor(getColor(R.color.mifare_common_main_read));
        subTipText.setVisibility(View.VISIBLE);
        subTipText.setText(R.string.read_card_failed_timeout_sub);
    }

    /**
     * Any return from the creation screen, whatever the result code, also closes the reader.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult: " + resultCode);
        finish();
    }

    /**
     * Receives the APDU success and failure broadcasts registered in onCreate and finishes the
     * activity.
     */
    class MifareApduReceiver extends BroadcastReceiver {
        private MifareApduReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "onReceive: " + intent.getAction());
            finish();
        }
    }

    /**
     * Runs on the main looper. It turns read outcomes into UI states, reports, dialogs and
     * navigation.
     */
    class MainHandler extends Handler {

        private MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MAIN_UPDATE_REQUEST_ID:
                    int errorCode = msg.arg1;
                    MifareBean bean = (MifareBean) msg.obj;
                    // Clears the loading message shown for PROGRESS_CARD_FOUND before any outcome
                    // is drawn.
                    dismissLoading();
                    switch (errorCode) {
                        case PROCESS_READ_CARD_SUCCESS:
                            Logger.d(TAG, "handleMessage succeed: PROCESS_READ_CARD_SUCCESS 读卡成功");
                            if (checkNetwork()) {
                                showReadSuccess();
                                // After one second the handler posts USER_ACCEPT_CREATE_MIFARE
                                // with the same bean to itself, which leads to startCreation.
                                mainHandler.sendMessageDelayed(Message.obtain(mainHandler, MSG_MAIN_UPDATE_REQUEST_ID, USER_ACCEPT_CREATE_MIFARE, 0, bean), 1000);
                            } else {
                                // Without a network only the dialog appears. readSuccessBean is
                                // still set, so the next onResume replays this branch.
                                showReadingState();
                            }
                            break;
                        case PROCESS_READ_CARD_SUCCESS_TO_CREATE:
                        case PROCESS_READ_CARD_FAILED_TO_CREATE:
                            Logger.d(TAG, "handleMessage succeed: PROCESS_READ_CARD_SUCCESS 加密卡开卡");
                            tipsToCreateMifare(errorCode, bean);
                            break;
                        case USER_ACCEPT_CREATE_MIFARE:
                            startCreation(bean);
                            break;
                    }
                    break;
                case MSG_MAIN_READ_FAILED:
                    errorCode = msg.arg1;
                    // The failure is reported before the UI changes, including the
                    // PROCESS_CARD_UID_USED case.
                    reportReadError(errorCode);
                    dismissLoading();
                    switch (errorCode) {
                        case ERROR_CODE_ENCRYPTION_CARD:
                            Logger.d(TAG, "handleMessage failed: ERROR_CODE_ENCRYPTION_CARD");
                            showStatus(R.string.read_card_failed_encrption_main, R.string.read_card_failed_encrption_sub, R.drawable.status_failed);
                            break;
                        case ERROR_CODE_UNSUPPORTED_TYPE:
                            Logger.d(TAG, "handleMessage failed: ERROR_CODE_UNSUPPORTED_TYPE");
                            showStatus(R.string.read_card_failed_unsupport_main, R.string.read_card_failed_unsupport_sub, R.drawable.status_failed);
                            break;
                        case ERROR_CODE_TAG_LOST:
                        case ERROR_CODE_IO_EXCEPTION:
                            Logger.d(TAG, "handleMessage failed: ERROR_CODE_TAG_LOST | ERROR_CODE_IO_EXCEPTION");
                            showStatus(R.string.read_card_failed_move_main, R.string.read_card_failed_move_sub_watch, R.drawable.status_interrupt);
                            break;
                        case ERROR_CODE_DATA_INCOMPLETE:
                            Logger.d(TAG, "handleMessage failed: ERROR_CODE_DATA_INCOMPLETE");
                            showStatus(R.string.read_card_failed_data_incomplete, R.string.read_card_failed_move_sub, R.drawable.status_interrupt);
                            break;
                        case ERROR_CODE_UNKNOWN_ERROR:
                            Logger.d(TAG, "handleMessage failed: ERROR_CODE_UNKNOWN_ERROR");
                            showStatus(R.string.read_card_failed_unknown, R.string.read_card_failed_unknown, R.drawable.status_failed);
                            break;
                        case PROCESS_CARD_UID_USED:
                            Logger.d(TAG, "handleMessage failed: PROCESS_CARD_UID_USED");
                            showReadingState();
                            Utils.showLongToast(NfcReaderActivity.this, R.string.tips_uid_used);
                            break;
                    }

                    break;
                case MSG_MAIN_DETECT_CARD_TIMEOUT:
                    Logger.d(TAG, "handleMessage failed: detect NFC card time out");
                    reportTimeout();
                    showTimeoutState();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the background HandlerThread. It issues read requests and resets read status before
     * passing outcomes to MainHandler.
     */
    class WorkerHandler extends Handler {

        private WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WORKER_QUERY_DETECT_TIME:
                    Logger.d(TAG, "handleMessage: request id = " + msg.arg1);
                    updateRequestId(msg.arg1);
                    break;
                case MSG_WORKER_RESET_READ_STATUS:
                    Logger.d(TAG, "handleMessage: error code is " + msg.arg2);
                    // Restarts reading with request id 0 before the main thread shows why the
                    // previous read ended.
                    resetReadSwitch(0);
                    switch (msg.arg1) {
                        case RESET_REASON_TIMEOUT:
                            Logger.d(TAG, "handleMessage: time out from watch");
                            mainHandler.sendEmptyMessage(MSG_MAIN_DETECT_CARD_TIMEOUT);
                            break;
                        case RESET_REASON_FAILED:
                            mainHandler.sendMessage(Message.obtain(mainHandler, MSG_MAIN_READ_FAILED, msg.arg2, 0));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * mainHandler uses the main looper; the worker gets its own started HandlerThread named TAG,
     * whose looper onDestroy quits.
     */
    private void initHandlers() {
        mainHandler = new MainHandler(Looper.getMainLooper());
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        workerLooper = thread.getLooper();
        workerHandler = new WorkerHandler(workerLooper);
    }

    /**
     * Only logs; a fetched card source does not change this screen.
     */
    @Override
    public void onCardSourceFetched(MifareCardSource cardSource) {
        Logger.d(TAG, "onFetchSuccess: ");

    }

    /**
     * Shows the failure message and closes the reader.
     */
    @Override
    public void onFetchFailed(String msg) {
        Utils.showLongToast(this, msg);
        finish();
    }

    /**
     * Any code other than 7 or 8 only logs. Continue goes to the creation screen with the bean,
     * and Cancel closes the reader.
     */
    private void tipsToCreateMifare(int errorCode, MifareBean bean) {
        if (errorCode != PROCESS_READ_CARD_SUCCESS_TO_CREATE && errorCode != PROCESS_READ_CARD_FAILED_TO_CREATE) {
            Logger.e(TAG, "tipsToCreateMifare unknown case");
            return;
        }
        String contentText = getString(R.string.read_card_unsupport_tips);
        String positiveBtn = getString(R.string.btn_continue), negativeBtn = getString(R.string.btn_cancel);
        new SetCommonTwoOptionsDialogFragment().setActivity(this)
                .setContentText(contentText).setNegativeButtonText(negativeBtn).setPositiveButtonText(positiveBtn)
                .setListener(new SetCommonTwoOptionsDialogFragment.OnFragmentInteractionListener() {
                    @Override
                    public void onNegative() {
                        Logger.d(TAG, "tipsToCreateMifare, end user cancel");
                        finish();
                    }

                    @Override
                    public void onPositive() {
                        Logger.d(TAG, "tipsToCreateMifare, end user go to create mifare");
                        startCreation(bean);
                    }
                }).build().show();
    }

    /**
     * Packs the card source, bean and cached cardTechList into CreationInitParams; the result
     * returns to onActivityResult, which finishes this screen.
     */
    private void startCreation(MifareBean bean) {
        Intent intent = new Intent(this, CreationInitializeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        CreationInitParams cip = new CreationInitParams();
        cip.cardSource = mCardSource;
        cip.bean = bean;
        cip.cardTechList = cardTechList;
        intent.putExtra("extra.CreationInitParams", cip);
        startActivityForResult(intent, 0);
    }

    /**
     * Returns false and shows the network dialog when offline. Until a button clears
     * networkDialog, later offline checks return false without opening a second dialog.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isConnected()) {
            if (networkDialog == null) {
                HintNetWorkDialogFragment.OnButtonClickListener onButtonClickListener = new HintNetWorkDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        networkDialog = null;
                    }

                    @Override
                    public void onNegativeClick() {
                        networkDialog = null;
                    }
                };
                networkDialog = new HintNetWorkDialogFragment()
                        .setButtonClickListener(onButtonClickListener)
                        .setActivity(this)
                        .setTitle(CommonNfcUtils.getString(R.string.unconnected_network))
                        .setContentText(CommonNfcUtils.getString(R.string.hint_need_connect_network))
                        .setNegativeButtonText(CommonNfcUtils.getString(R.string.cancel))
                        .setPositiveButtonText(CommonNfcUtils.getString(R.string.set_up_network))
                        .build()
                        .show();
            }
            return false;
        }
        return true;
    }

    /**
     * A BLE disconnect sets the helper state to 0; the read status is not reset until the next
     * onResume or worker reset. Reconnect needs no action.
     */
    private void registerBleListener() {
        NfcDeviceModule.getInstance().addListener(new NfcDeviceModule.BleStatusListener() {
            @Override
            public void onDisconnected() {
                Logger.d(TAG, "disConnected: stop send read request");
                bleProcessHelper.setState((short) 0);
            }

            @Override
            public void onConnected() {
            }
        }, TAG);
    }

    /**
     * The card_read_result values are "1" for success, "2" for timeout and "0" for error; only
     * errors fill error_code.
     */
    private void reportReadSuccess() {
        Map<String, String> params = new HashMap<>();
        params.put("card_read_result", "1");
        params.put("error_code", "");
        reportWithCardInfo(params);
    }

    private void reportTimeout() {
        Map<String, String> params = new HashMap<>();
        params.put("card_read_result", "2");
        params.put("error_code", "");
        reportWithCardInfo(params);
    }

    private void reportReadError(int errorCode) {
        Map<String, String> params = new HashMap<>();
        params.put("card_read_result", "0");
        params.put("error_code", Integer.toString(errorCode));
        reportWithCardInfo(params);
    }

    /**
     * Adds the cached card type and card source to every read report. card_tech_list stays null
     * until the first read request has run on the worker thread.
     */
    private void reportWithCardInfo(Map<String, String> params) {
        params.put("card_tech_list", cardTechList);
        params.put("mk_card_type", mCardSource);
        VivoDataReportUtil.traceReport("A89|26|3|7", params, 1);
    }

    private void reportPageResume() {
        VivoDataReportUtil.traceReport("A89|26|1|7", null, 1);
    }

    private void reportSupportClick() {
        VivoDataReportUtil.traceReport("A89|26|2|10", null, 2);
    }
}
