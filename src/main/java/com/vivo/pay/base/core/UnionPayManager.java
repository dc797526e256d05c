/*
 * Wraps the UnionPay TSM addon in a process-wide singleton that binds to the TSM service,
 * initializes it, and then runs encryption, TSM commands, pre-download, card-list queries,
 * transaction and message queries, and a secure PIN keyboard. Each public method stores the
 * caller's LiveData or callback in a field. If the service is ready, it posts a request to
 * UPTsmHandler on a background HandlerThread; otherwise it stores the request as pending and
 * triggers binding. The addon's binder callbacks post results to MainHandler on the main looper,
 * whose handle methods deliver them to the stored observers and usually clear those fields.
 * handleInitResult replays pending work after a successful init, retries one failure, and reports
 * a second failure to one waiting caller; a disconnect drops queued messages and resets the state.
 */
package com.vivo.pay.base.core;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.unionpay.tsmservice.ITsmCallback;
import com.unionpay.tsmservice.ITsmProgressCallback;
import com.unionpay.tsmservice.UPTsmAddon;
import com.unionpay.tsmservice.data.MessageDetail;
import com.unionpay.tsmservice.data.SeAppDetail;
import com.unionpay.tsmservice.data.TransactionDetail;
import com.unionpay.tsmservice.request.AcquireSEAppListRequestParams;
import com.unionpay.tsmservice.request.CardListStatusChangedRequestParams;
import com.unionpay.tsmservice.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.request.ExecuteCmdRequestParams;
import com.unionpay.tsmservice.request.GetMessageDetailsRequestParams;
import com.unionpay.tsmservice.request.GetTransactionDetailsRequestParams;
import com.unionpay.tsmservice.request.InitRequestParams;
import com.unionpay.tsmservice.request.PreDownloadRequestParams;
import com.unionpay.tsmservice.result.AcquireSeAppListResult;
import com.unionpay.tsmservice.result.EncryptDataResult;
import com.unionpay.tsmservice.result.MessageDetailsResult;
import com.unionpay.tsmservice.result.TransactionDetailsResult;
import com.unionpay.tsmservice.widget.UPSaftyKeyboard;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.bank.bean.DeviceCard;
import com.vivo.pay.base.bank.bean.ExecuteResult;
import com.vivo.pay.base.bank.bean.VivoMessageDetail;
import com.vivo.pay.base.bank.bean.VivoTransactionDetail;
import com.vivo.pay.base.bank.listener.UPSafetyKeyboardListener;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 说明：银联服务管理类 </p>
 */
public class UnionPayManager {
    private final static String TAG = "UnionPayManager";
    /**
     * Progress value that marks a command as finished: when handleExecuteCmdProgressResult sees
     * exactly this value, it delivers it and then drops the progress LiveData and progress
     * callback.
     */
    private final static int MAX_PROGRESS = 100;

    // TSM初始化失败最大允许重试次数
    private final static int TSM_INIT_MAX_ERROR_COUNT = 1;

    /**
     * What codes for tasks run by UPTsmHandler on the background thread. The 15x codes (show,
     * clear, reset, hide) are posted without any connection or init check, so they run whatever
     * the service state is.
     */
    private final static int MSG_TSM_INIT = 100;
    private final static int MSG_TSM_ENCRYPT = 101;
    private final static int MSG_TSM_EXECUTE_CMD = 102;
    private final static int MSG_TSM_CARD_LIST_STATUS_CHANGED = 103;
    private final static int MSG_TSM_PRE_DOWNLOAD = 104;
    private final static int MSG_TSM_GET_TRANSACTION_DETAILS = 105;
    private final static int MSG_TSM_GET_MESSAGE_DETAILS = 106;
    private final static int MSG_TSM_GET_INPUT = 107;
    private final static int MSG_TSM_INIT_UP_SAFETY_KEYBOARD = 108;
    private final static int MSG_TSM_GET_INSTALL = 109;
    private final static int MSG_TSM_SHOW_UP_SAFETY_KEYBOARD = 151;
    private final static int MSG_TSM_CLEAR_PWD = 152;
    private final static int MSG_TSM_RESET_STATUS = 153;
    private final static int MSG_TSM_HIDE_DOWN_SAFETY_KEYBOARD = 154;

    /**
     * What codes for results handled by MainHandler on the main looper. They only need to be
     * unique within that handler, so overlapping numerically with the MSG_TSM codes is harmless.
     */
    private final static int MSG_HANDLE_INIT_RESULT = 0;
    private final static int MSG_HANDLE_ENCRYPT_RESULT = 1;
    private final static int MSG_HANDLE_EXECUTE_CMD_RESULT = 2;
    private final static int MSG_HANDLE_CARD_LIST_STATUS_CHANGED_RESULT = 3;
    private final static int MSG_HANDLE_PRE_DOWNLOAD_RESULT = 4;
    private final static int MSG_HANDLE_GET_TRANSACTION_DETAILS_RESULT = 5;
    private final static int MSG_HANDLE_GET_MESSAGE_DETAILS_RESULT = 6;
    private final static int MSG_HANDLE_GET_INPUT_RESULT = 7;
    private final static int MSG_HANDLE_INIT_UP_SAFETY_KEYBOARD_RESULT = 8;
    /**
     * Kept apart from the other result codes so the progress callback can remove still-queued
     * progress messages by this single code and deliver only the newest one.
     */
    private final static int MSG_HANDLE_EXECUTE_CMD_PROGRESS = 50;
    private final static int MSG_HANDLE_GET_INSTALL_RESULT = 9;

    /**
     * Card-type codes carried in Message.arg1 for MSG_TSM_GET_INPUT, because arg1 is an int and
     * cannot hold a boolean; UPTsmHandler turns it back into a boolean by comparing with
     * TSM_TYPE_DEBIT_CARD.
     */
    private final static int TSM_TYPE_CREDIT_CARD = 0;
    private final static int TSM_TYPE_DEBIT_CARD = 1;

    /**
     * Application context taken in the constructor; it is used for the addon, preferences,
     * keyboard resources and drawables for the whole life of the singleton.
     */
    private Context mContext;

    /**
     * Created lazily by bindTsmServiceInternal and never set back to null here; every *Internal
     * method silently does nothing while it is still null.
     */
    private UPTsmAddon mUpTsmAddon;
    private UPTsmHandler mTsmHandler;
    private MainHandler mMainHandler;
    /**
     * Set when bind() is issued and cleared only by resetStatus on disconnect. Together with
     * mServiceConnected and mInitSuccess it decides whether bindTsmServiceInternal calls bind()
     * again.
     */
    private boolean mHasBind;
    /**
     * Set by onTsmConnected. Transaction and message queries need only this flag; the other TSM
     * requests also need mInitSuccess.
     */
    private boolean mServiceConnected;
    /**
     * Result of the latest init, set in handleInitResult on the main looper. Encryption, commands,
     * pre-download, card-list and keyboard-init requests go straight to the TSM thread only when
     * this and mServiceConnected are both true.
     */
    private boolean mInitSuccess;
    /**
     * Number of init failures since the last connect or reset. First failure: 1, which is at most
     * TSM_INIT_MAX_ERROR_COUNT, so init is retried. Second failure: 2, which is reported to a
     * caller. A later request then sees 2 > 1 in bindTsmServiceInternal and restarts init with the
     * count at 0.
     */
    private int mInitErrorCount;

    /**
     * Set by bindTsmService. In handleInitResult it receives an init failure only when none of the
     * higher-priority waiting callers is set.
     */
    private MutableLiveData<ExecuteResult> mInitMutableLiveData;

    /**
     * PAN held until init succeeds. A second encryptData before then overwrites it, so only the
     * latest PAN is sent after init.
     */
    private String mPendingEncryptData;
    /**
     * Single observer slot: each encryptData call replaces the previous caller's LiveData, and
     * handleEncryptDataResult posts to whichever is current and then clears it.
     */
    private MutableLiveData<ExecuteResult> mEncryptLiveData;
    /**
     * Pairs ssid and sign so both travel as one Message.obj to executeCmdInternal, whether sent at
     * once or replayed from mPendingTsmCmd.
     */
    static class TsmCmd {
        String ssid;
        String sign;

        public TsmCmd(String ssid, String sign) {
            this.ssid = ssid;
            this.sign = sign;
        }
    }
    /**
     * Latest command requested before init succeeded; handleInitResult sends it once and clears
     * it, and a newer request before then replaces it.
     */
    private TsmCmd mPendingTsmCmd;
    /**
     * Result and progress observers from the LiveData overload of executeCmd; the result slot is
     * cleared after one result, the progress slot after MAX_PROGRESS.
     */
    private MutableLiveData<ExecuteResult> mExecuteCmdLiveData;
    private MutableLiveData<Integer> mExecuteCmdProgressLiveData;

    /**
     * Set by the callback overloads of executeCmd and cleared once a result is delivered.
     * resetStatus does not clear it, so onTsmDisconnected can still report the disconnect to it.
     */
    private ExecuteCmdCallBack mExecuteCmdCallBack;
    /**
     * Receives command results from handleExecuteCmdResult and init failures from
     * handleInitResult, both on the main looper, and TSM_DISCONNECTED from onTsmDisconnected.
     */
    public interface ExecuteCmdCallBack{
        void onResult(ExecuteResult executeResult);
    }
    private ExecuteCmdProgressCallBack mExecuteCmdProgressCallBack;
    /**
     * Fed from handleExecuteCmdProgressResult on the main looper. It is dropped after the call
     * that passes MAX_PROGRESS.
     */
    public interface ExecuteCmdProgressCallBack{
        void onProgress(int i);
    }

    /**
     * Receives null only when init fails and it is the first set observer in handleInitResult's
     * order; handleCardListStatusChangedResult just logs and does not post to it.
     */
    private MutableLiveData<Boolean> mCardListStatusChangedLiveData;

    /**
     * Like mCardListStatusChangedLiveData, it is posted to only on an init failure. The flag below
     * marks a pre-download that handleInitResult must send once init succeeds.
     */
    private MutableLiveData<ExecuteResult> mPreDownloadLiveData;
    private boolean mShouldPreDownloadAfterInit;

    /**
     * These three are replayed in onTsmConnected, not after init, because transaction queries need
     * only a connected service; the token is kept until then.
     */
    private MutableLiveData<List<VivoTransactionDetail>> mGetTransactionDetailsLiveData;
    private boolean mShouldGetTransactionDetailsAfterServiceConnected;
    private String mTransactionTokenId;

    /**
     * Same connected-only replay scheme as the transaction fields, for message queries.
     */
    private MutableLiveData<List<VivoMessageDetail>> mGetMessageDetailsLiveData;
    private boolean mShouldGetMessageDetailsAfterServiceConnected;
    private String mMessageTokenId;

    /**
     * Built, shown, hidden, read and cleared only from methods run by UPTsmHandler, so every
     * keyboard call happens on the background thread.
     */
    private UPSaftyKeyboard mUpSafetyKeyboard;
    /**
     * Marks a keyboard init requested before the service was ready; handleInitResult either sends
     * it after init or, on failure, reports false to the keyboard observer.
     */
    private boolean mShouldInitUpSafetyKeyboard;
    private UPSafetyKeyboardListener mUpSafetyKeyboardListener;
    /**
     * Kept after a successful init so resetStatus can post false to it on disconnect; cleared
     * after a failure is posted.
     */
    private MutableLiveData<Boolean> mInitUPSafetyKeyboardMutableLiveData;
    /**
     * Set when a show is requested before the keyboard exists; initUPSafetyKeyboardInternal reads
     * it after building the keyboard and shows it then.
     */
    private boolean mShouldShowUpSafetyKeyboardAfterInit;
    /**
     * Last requested keyboard type; a deferred keyboard init uses this value, so a second
     * initUPSafetyKeyboard call before init succeeds decides the type.
     */
    private boolean mIsDebit = true;
    private MutableLiveData<String> mGetInputMutableLiveData;

    /**
     * Flag and observer for the installed-card list; handleInitResult sends the query after init,
     * and handleCardListResult posts the list and clears the observer.
     */
    private boolean mShouldGetInstall;
    private MutableLiveData<List<DeviceCard>> mInstallSEBankCardObservableData;

    /**
     * The order matters: the handlers must exist before bindTsmServiceInternal, because connection
     * callbacks post to mTsmHandler and results go to mMainHandler.
     */
    private UnionPayManager() {
        mContext = VivoNfcPayApplication.getInstance().getVivoPayApplication().getApplicationContext();

        // The background thread is started here and never quit, so it lives as long as the
        // singleton; all MSG_TSM work runs on it in queue order.
        HandlerThread uptsmHandlerThread = new HandlerThread("UnionPayManager");
        uptsmHandlerThread.start();
        mTsmHandler = new UPTsmHandler(uptsmHandlerThread.getLooper());
        mMainHandler = new MainHandler(Looper.getMainLooper());

        bindTsmServiceInternal();
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized by getInstance, and the
     * JVM's class initialization makes that lazy and done once.
     */
    static class SingletonInstance {
        private final static UnionPayManager INSTANCE = new UnionPayManager();

        private SingletonInstance() {}
    }

    /**
     * Returns the single shared manager; the first call runs the constructor, which starts the
     * thread and begins binding.
     */
    public static UnionPayManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    // 绑定TSM服务，初始化失败结果通过MutableLiveData通知
    public void bindTsmService(@NonNull MutableLiveData<ExecuteResult> mutableLiveData) {
        // The LiveData is stored before binding so an init failure from this bind can reach it; it
        // is not told of success.
        mInitMutableLiveData = mutableLiveData;
        bindTsmServiceInternal();
    }

    // 加密
    public void encryptData(@NonNull String pan,
                            @NonNull MutableLiveData<ExecuteResult> mutableLiveData) {
        // Sends at once when connected and initialized; otherwise the PAN waits in
        // mPendingEncryptData and is sent by handleInitResult after init succeeds.
        Log.i(TAG, "encryptData: mServiceConnected = " + mServiceConnected + ", mInitSuccess = " + mInitSuccess);
        mEncryptLiveData = mutableLiveData;

        if (mServiceConnected && mInitSuccess) {
            // Drops a still-queued encrypt so only the newest PAN is sent; since mEncryptLiveData
            // is a single slot, only the newest caller would be answered anyway.
            mTsmHandler.removeMessages(MSG_TSM_ENCRYPT);
            Message.obtain(mTsmHandler, MSG_TSM_ENCRYPT, pan).sendToTarget();
        } else {
            mPendingEncryptData = pan;
            bindTsmServiceInternal();
        }
    }

    // 执行TSM命令
    public void executeCmd(@NonNull String ssid, @NonNull String sign,
                           @NonNull MutableLiveData<ExecuteResult> executeResultLiveData,
                           @NonNull MutableLiveData<Integer> executeProgressLiveData) {
        // LiveData variant. Both observers are stored before the state check so results and
        // progress from a deferred command still find them.
        Log.i(TAG, "executeCmd: mServiceConnected = " + mServiceConnected + ", mInitSuccess = " + mInitSuccess);
        mExecuteCmdLiveData = executeResultLiveData;
        mExecuteCmdProgressLiveData = executeProgressLiveData;

        TsmCmd cmd = new TsmCmd(ssid, sign);
        if (mServiceConnected && mInitSuccess) {
            mTsmHandler.removeMessages(MSG_TSM_EXECUTE_CMD);
            Message.obtain(mTsmHandler, MSG_TSM_EXECUTE_CMD, cmd).sendToTarget();
        } else {
            mPendingTsmCmd = cmd;
            bindTsmServiceInternal();
        }
    }

    /**
     * Callback variant without progress. It sets only mExecuteCmdCallBack, so a progress callback
     * left by an earlier three-argument call stays in place.
     */
    public void executeCmd(@NonNull String ssid, @NonNull String sign,ExecuteCmdCallBack executeCmdCallBack) {
        Log.i(TAG, "executeCmd: mServiceConnected = " + mServiceConnected + ", mInitSuccess = " + mInitSuccess);
        mExecuteCmdCallBack = executeCmdCallBack;

        TsmCmd cmd = new TsmCmd(ssid, sign);
        if (mServiceConnected && mInitSuccess) {
            mTsmHandler.removeMessages(MSG_TSM_EXECUTE_CMD);
            Message.obtain(mTsmHandler, MSG_TSM_EXECUTE_CMD, cmd).sendToTarget();
        } else {
            mPendingTsmCmd = cmd;
            bindTsmServiceInternal();
        }
    }

    /**
     * Callback variant with progress; both callbacks replace any earlier ones and are cleared on
     * their own terms in the result and progress handlers.
     */
    public void executeCmd(@NonNull String ssid, @NonNull String sign,ExecuteCmdCallBack executeCmdCallBack
            ,ExecuteCmdProgressCallBack executeCmdProgressCallBack) {
        Log.i(TAG, "executeCmd: mServiceConnected = " + mServiceConnected + ", mInitSuccess = " + mInitSuccess);
        mExecuteCmdCallBack = executeCmdCallBack;
        mExecuteCmdProgressCallBack = executeCmdProgressCallBack;

        TsmCmd cmd = new TsmCmd(ssid, sign);
        if (mServiceConnected && mInitSuccess) {
            mTsmHandler.removeMessages(MSG_TSM_EXECUTE_CMD);
            Message.obtain(mTsmHandler, MSG_TSM_EXECUTE_CMD, cmd).sendToTarget();
        } else {
            mPendingTsmCmd = cmd;
            bindTsmServiceInternal();
        }

    }
    /**
     * Runs on the TSM thread and passes null parameters. The returned int is only logged, and the
     * list arrives through mInstallListTsmCallback and then handleCardListResult.
     */
    private void getInstallSEBankCardInternal() {
        Log.i(TAG, "getInstallSEBankCardInternal: mUpTsmAddon = " + mUpTsmAddon);

        if (mUpTsmAddon != null) {

            try {
                int executeResult = mUpTsmAddon.acquireSEAppList((AcquireSEAppListRequestParams) null, mInstallListTsmCallback);
                Log.i(TAG, "getInstallSEBankCardInternal: acquireSEAppList, ret = " + executeResult);

            } catch (RemoteException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Sends the query at once when ready; otherwise mShouldGetInstall makes handleInitResult send
     * it after a successful init.
     */
    public void getInstallSEBankCard(MutableLiveData<List<DeviceCard>> mutableLiveData){
        mInstallSEBankCardObservableData = mutableLiveData;

        if (mServiceConnected && mInitSuccess) {
            mTsmHandler.removeMessages(MSG_TSM_GET_INSTALL);
            Message.obtain(mTsmHandler, MSG_TSM_GET_INSTALL).sendToTarget();
        } else {
            mShouldGetInstall = true;
            bindTsmServiceInternal();
        }
    }


    // 通知卡片列表状态变更
    public void cardListStatusChanged(@NonNull MutableLiveData<Boolean> mutableLiveData) {
        // No pending flag is kept here, so when the service is not ready the notification is not
        // replayed after init; the caller hears something only if init fails.
        Log.i(TAG, "cardListStatusChanged: mServiceConnected = " + mServiceConnected + ", mInitSuccess = " + mInitSuccess);
        mCardListStatusChangedLiveData = mutableLiveData;
        if (mServiceConnected && mInitSuccess) {
            mTsmHandler.removeMessages(MSG_TSM_CARD_LIST_STATUS_CHANGED);
            Message.obtain(mTsmHandler, MSG_TSM_CARD_LIST_STATUS_CHANGED).sendToTarget();
        } else {
            bindTsmServiceInternal();
        }
    }

    // 预下载
    public void preDownload(@NonNull MutableLiveData<ExecuteResult> mutableLiveData) {
        // The flag is cleared on the direct path so that a later init success does not send a
        // second pre-download.
        Log.i(TAG, "preDownload: mServiceConnected = " + mServiceConnected + ", mInitSuccess = " + mInitSuccess);
        mPreDownloadLiveData = mutableLiveData;
        if (mServiceConnected && mInitSuccess) {
            mShouldPreDownloadAfterInit = false;
            mTsmHandler.removeMessages(MSG_TSM_PRE_DOWNLOAD);
            Message.obtain(mTsmHandler, MSG_TSM_PRE_DOWNLOAD).sendToTarget();
        } else {
            mShouldPreDownloadAfterInit = true;
            bindTsmServiceInternal();
        }
    }

    // 获取交易信息
    public void getTransactionDetails(@NonNull String tokenId,
                                      @NonNull MutableLiveData<List<VivoTransactionDetail>> mutableLiveData) {
        // Needs only a connection, not init. When disconnected, the token is saved and
        // onTsmConnected sends the query before it starts init.
        Log.i(TAG, "getTransactionDetails: mServiceConnected = " + mServiceConnected + ", mInitSuccess = " + mInitSuccess);
        mGetTransactionDetailsLiveData = mutableLiveData;
        if (mServiceConnected) {
            mShouldGetTransactionDetailsAfterServiceConnected = false;
            mTsmHandler.removeMessages(MSG_TSM_GET_TRANSACTION_DETAILS);
            Message.obtain(mTsmHandler, MSG_TSM_GET_TRANSACTION_DETAILS, tokenId).sendToTarget();
        } else {
            mShouldGetTransactionDetailsAfterServiceConnected = true;
            mTransactionTokenId = tokenId;
            bindTsmServiceInternal();
        }
    }

    // 获取消息内容
    public void getMessageDetails(@NonNull String tokenId,
                                  @NonNull MutableLiveData<List<VivoMessageDetail>> mutableLiveData) {
        // Same connected-only path as getTransactionDetails, with its own flag and token.
        Log.i(TAG, "getMessageDetails: mServiceConnected = " + mServiceConnected + ", mInitSuccess = " + mInitSuccess);
        mGetMessageDetailsLiveData = mutableLiveData;
        if (mServiceConnected) {
            mShouldGetMessageDetailsAfterServiceConnected = false;
            mTsmHandler.removeMessages(MSG_TSM_GET_MESSAGE_DETAILS);
            Message.obtain(mTsmHandler, MSG_TSM_GET_MESSAGE_DETAILS, tokenId).sendToTarget();
        } else {
            mShouldGetMessageDetailsAfterServiceConnected = true;
            mMessageTokenId = tokenId;
            bindTsmServiceInternal();
        }
    }

    // 异步初始化安全键盘
    public void initUPSafetyKeyboard(boolean isDebit,
                                     @NonNull UPSafetyKeyboardListener upSafetyKeyboardListener,
                                     @NonNull MutableLiveData<Boolean> mutableLiveData) {
        // Stores the type, listener and observer first, so both the direct path and the deferred
        // path from handleInitResult use the latest ones.
        Log.i(TAG, "initUPSafetyKeyboard: isDebit = " + isDebit +
                ", mServiceConnected = " + mServiceConnected + ", mInitSuccess = " + mInitSuccess);
        mIsDebit = isDebit;
        mUpSafetyKeyboardListener = upSafetyKeyboardListener;
        mInitUPSafetyKeyboardMutableLiveData = mutableLiveData;
        if (mServiceConnected && mInitSuccess) {
            mShouldInitUpSafetyKeyboard = false;
            mTsmHandler.removeMessages(MSG_TSM_INIT_UP_SAFETY_KEYBOARD);
            // isDebit travels boxed as Message.obj and is unboxed by the Boolean cast in
            // UPTsmHandler.
            Message.obtain(mTsmHandler, MSG_TSM_INIT_UP_SAFETY_KEYBOARD, isDebit).sendToTarget();
        } else {
            mShouldInitUpSafetyKeyboard = true;
            bindTsmServiceInternal();
        }
    }

    // 显示安全键盘
    public void showUPSafetyKeyboard() {
        // Does not check service state. If the keyboard has not been built yet,
        // showUPSafetyKeyboardInternal records a deferred show instead.
        mTsmHandler.removeMessages(MSG_TSM_SHOW_UP_SAFETY_KEYBOARD);
        Message.obtain(mTsmHandler, MSG_TSM_SHOW_UP_SAFETY_KEYBOARD).sendToTarget();
    }

    // 隐藏安全键盘
    public void hideUPSafeKeyboard() {
        // Queued on the TSM thread like show, so a show and then a hide run in call order.
        mTsmHandler.removeMessages(MSG_TSM_HIDE_DOWN_SAFETY_KEYBOARD);
        Message.obtain(mTsmHandler, MSG_TSM_HIDE_DOWN_SAFETY_KEYBOARD).sendToTarget();
    }

    // 获取输入
    public void getInput(boolean isDebit, @NonNull String pan,
                         @NonNull MutableLiveData<String> mutableLiveData) {
        // Read through the keyboard on the TSM thread; when no keyboard exists an empty string
        // comes back through handleGetInputResult.
        Log.i(TAG, "getInput: isDebit = " + isDebit);
        mGetInputMutableLiveData = mutableLiveData;
        mTsmHandler.removeMessages(MSG_TSM_GET_INPUT);
        Message.obtain(mTsmHandler, MSG_TSM_GET_INPUT, isDebit ? TSM_TYPE_DEBIT_CARD : TSM_TYPE_CREDIT_CARD, 0, pan).sendToTarget();
    }

    /**
     * Queued like the other keyboard tasks; see clearPwdInternal for the clear, hide and show
     * sequence.
     */
    public void clearPwd() {
        Log.i(TAG, "clearPwd: ");
        mTsmHandler.removeMessages(MSG_TSM_CLEAR_PWD);
        Message.obtain(mTsmHandler, MSG_TSM_CLEAR_PWD).sendToTarget();
    }

    // 重置实例数据
    private void resetStatus() {
        // Called from onTsmDisconnected after removeAllMessages. Clearing the three state flags
        // lets the next request call bind() again. mExecuteCmdCallBack, the progress callback and
        // the install fields are left as they are.
        mHasBind = false;
        mServiceConnected = false;
        mInitSuccess = false;
        mInitErrorCount = 0;

        mPendingEncryptData = null;
        mEncryptLiveData = null;

        mPendingTsmCmd = null;
        mExecuteCmdLiveData = null;
        mExecuteCmdProgressLiveData = null;

        mCardListStatusChangedLiveData = null;

        mPreDownloadLiveData = null;
        mShouldPreDownloadAfterInit = false;

        mGetTransactionDetailsLiveData = null;
        mShouldGetTransactionDetailsAfterServiceConnected = false;
        mTransactionTokenId = null;

        mGetMessageDetailsLiveData = null;
        mShouldGetMessageDetailsAfterServiceConnected = false;
        mMessageTokenId = null;

        mShouldInitUpSafetyKeyboard = false;
        mGetInputMutableLiveData = null;

        // Tells a waiting keyboard observer the keyboard is gone before it is cleared, so it does
        // not keep a stale true.
        if (mInitUPSafetyKeyboardMutableLiveData != null) {
            mInitUPSafetyKeyboardMutableLiveData.postValue(false);
            mInitUPSafetyKeyboardMutableLiveData = null;
        }
        // The keyboard reference is cleared by a message instead of directly, so it is touched
        // only on the TSM thread. This must come after removeAllMessages, which would otherwise
        // remove this reset message.
        mTsmHandler.sendEmptyMessage(MSG_TSM_RESET_STATUS);
    }

    // 移除异步任务
    private void removeAllMessages() {
        // 结果消息
        mMainHandler.removeMessages(MSG_HANDLE_INIT_RESULT);
        // Drops every queued result and task so nothing from the lost connection runs after the
        // reset. The install result and hide codes are not in these lists.
        mMainHandler.removeMessages(MSG_HANDLE_ENCRYPT_RESULT);
        mMainHandler.removeMessages(MSG_HANDLE_EXECUTE_CMD_RESULT);
        mMainHandler.removeMessages(MSG_HANDLE_CARD_LIST_STATUS_CHANGED_RESULT);
        mMainHandler.removeMessages(MSG_HANDLE_PRE_DOWNLOAD_RESULT);
        mMainHandler.removeMessages(MSG_HANDLE_GET_TRANSACTION_DETAILS_RESULT);
        mMainHandler.removeMessages(MSG_HANDLE_GET_MESSAGE_DETAILS_RESULT);
        mMainHandler.removeMessages(MSG_HANDLE_GET_INPUT_RESULT);
        mMainHandler.removeMessages(MSG_HANDLE_INIT_UP_SAFETY_KEYBOARD_RESULT);
        mMainHandler.removeMessages(MSG_HANDLE_EXECUTE_CMD_PROGRESS);
        // TSM任务
        mTsmHandler.removeMessages(MSG_TSM_INIT);
        mTsmHandler.removeMessages(MSG_TSM_ENCRYPT);
        mTsmHandler.removeMessages(MSG_TSM_EXECUTE_CMD);
        mTsmHandler.removeMessages(MSG_TSM_CARD_LIST_STATUS_CHANGED);
        mTsmHandler.removeMessages(MSG_TSM_PRE_DOWNLOAD);
        mTsmHandler.removeMessages(MSG_TSM_GET_TRANSACTION_DETAILS);
        mTsmHandler.removeMessages(MSG_TSM_GET_MESSAGE_DETAILS);
        mTsmHandler.removeMessages(MSG_TSM_GET_INPUT);
        mTsmHandler.removeMessages(MSG_TSM_INIT_UP_SAFETY_KEYBOARD);
        mTsmHandler.removeMessages(MSG_TSM_SHOW_UP_SAFETY_KEYBOARD);
        mTsmHandler.removeMessages(MSG_TSM_CLEAR_PWD);
        mTsmHandler.removeMessages(MSG_TSM_RESET_STATUS);
    }

    /**
     * If nothing is bound, connected or initialized, it binds. If connected and retries are used
     * up (count > 1), it restarts init with the count at 0. If bound but not yet connected, or an
     * init or retry is in flight, it does nothing and waits for callbacks.
     */
    private void bindTsmServiceInternal() {
        if (mUpTsmAddon == null) {
            // The addon instance and its connection listener are set up once; later calls reuse
            // them, so the listener is not added twice.
            mUpTsmAddon = UPTsmAddon.getInstance(mContext);
            mUpTsmAddon.addConnectionListener(mUpTsmConnectionListener);
        }

        if (!mHasBind && !mServiceConnected && !mInitSuccess) {
            // 服务未绑定且未连接
            mHasBind = true;
            mUpTsmAddon.bind();
        } else if (mServiceConnected) {
            if (mInitErrorCount > TSM_INIT_MAX_ERROR_COUNT) {
                // 尝试重新初始化
                mInitErrorCount = 0;
                mTsmHandler.removeMessages(MSG_TSM_INIT);
                Message.obtain(mTsmHandler, MSG_TSM_INIT).sendToTarget();
            }
        }
    }

    /**
     * Runs on the TSM thread with null parameters; the outcome arrives asynchronously through
     * mInitTsmCallback and is handled in handleInitResult on the main looper.
     */
    private void initInternal() {
        Log.i(TAG, "initInternal: mUpTsmAddon = " + mUpTsmAddon + ", mInitErrorCount = " + mInitErrorCount);
        if (mUpTsmAddon != null) {
            try {
                int executeResult = mUpTsmAddon.init((InitRequestParams) null, mInitTsmCallback);
                Log.i(TAG, "initInternal: init, ret = " + executeResult);

            } catch (RemoteException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Wraps the single PAN in a one-element list, and the encrypt callback reads back the first
     * element of the result list as the cipher.
     */
    private void encryptDataInternal(@NonNull String pan) {
        Log.i(TAG, "encryptDataInternal: mUpTsmAddon = " + mUpTsmAddon);
        if (mUpTsmAddon != null) {
            EncryptDataRequestParams encryptDataRequestParams = new EncryptDataRequestParams();
            List<String> list = new ArrayList<>();
            list.add(pan);
            encryptDataRequestParams.setData(list);
            try {
                int executeResult = mUpTsmAddon.encryptData(encryptDataRequestParams, mEncryptDataTsmCallback);
                Log.i(TAG, "encryptDataInternal: encryptData, ret = " + executeResult);
            } catch (RemoteException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Passes both the result and progress callbacks; progress goes through
     * MSG_HANDLE_EXECUTE_CMD_PROGRESS, the result through MSG_HANDLE_EXECUTE_CMD_RESULT.
     */
    private void executeCmdInternal(@NonNull TsmCmd cmd) {
        Log.i(TAG, "executeCmdInternal: mUpTsmAddon = " + mUpTsmAddon);
        if (mUpTsmAddon != null) {
            ExecuteCmdRequestParams executeCmdRequestParams = new ExecuteCmdRequestParams();
            executeCmdRequestParams.setSsid(cmd.ssid);
            executeCmdRequestParams.setSign(cmd.sign);
            try {
                int executeResult = mUpTsmAddon.executeCmd(executeCmdRequestParams, mExecuteCmdTsmCallback, mExecuteCmdTsmProgressCallback);
                Log.i(TAG, "executeCmdInternal: executeCmd, ret = " + executeResult);
            } catch (RemoteException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * The reply only reaches handleCardListStatusChangedResult as a log line; errors are logged in
     * the callback and not passed on.
     */
    private void cardListStatusChangedInternal() {
        Log.i(TAG, "cardListStatusChangedInternal: mUpTsmAddon = " + mUpTsmAddon);
        if (mUpTsmAddon != null) {
            try {
                int executeResult = mUpTsmAddon.cardListStatusChanged((CardListStatusChangedRequestParams) null, mCardListStatusChangedTsmCallback);
                Log.i(TAG, "cardListStatusChangedInternal: cardListStatusChanged, ret = " + executeResult);
            } catch (RemoteException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Progress from this call is only logged; success reaches handlePreDownloadResult, which also
     * only logs.
     */
    private void preDownloadInternal() {
        Log.i(TAG, "preDownloadInternal: mUpTsmAddon = " + mUpTsmAddon);
        if (mUpTsmAddon != null) {
            try {
                int executeResult = mUpTsmAddon.preDownload((PreDownloadRequestParams) null, mPreDownloadTsmCallback, mPreDownloadTsmProgressCallback);
                Log.i(TAG, "preDownloadInternal: preDownload, ret = " + executeResult);
            } catch (RemoteException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Sends the token plus the tag saved under last_updated_tag_of_transaction.
     * handleGetTransactionDetailsResult replaces that tag when a result carries a non-empty one,
     * so each request uses the tag from the latest result.
     */
    private void getTransactionDetailsInternal(String tokenId) {
        Log.i(TAG, "getTransactionDetailsInternal: mUpTsmAddon = " + mUpTsmAddon +
                ", tokenId = " + tokenId);
        if (mUpTsmAddon != null) {
            GetTransactionDetailsRequestParams params = new GetTransactionDetailsRequestParams();

            Bundle bundle = new Bundle();
            bundle.putString("tokenId", tokenId);
            // tag: 标志交易流水的版本号。
            String tag = (String) VivoSharedPreferencesHelper.getInstance(mContext)
                    .get("last_updated_tag_of_transaction", "");
            // With no saved tag, as before any successful query, a fixed default tag is sent
            // instead of an empty string.
            if (TextUtils.isEmpty(tag)) {
                tag = "0000000000000000000000";
            }
            bundle.putString("tag", tag);
            params.setParams(bundle);

            try {
                int executeResult = mUpTsmAddon.getTransactionDetails(params, mGetTransactionDetailsTsmCallback);
                Log.i(TAG, "getTransactionDetailsInternal: getTransactionDetails, ret = " + executeResult);
            } catch (RemoteException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Same tag round-trip as transactions, under the key last_updated_tag_of_message, updated by
     * handleMessageDetailsResult.
     */
    private void getMessageDetailsInternal(String tokenId) {
        Log.i(TAG, "getMessageDetailsInternal: mUpTsmAddon = " + mUpTsmAddon +
                ", tokenId = " + tokenId);
        if (mUpTsmAddon != null) {
            GetMessageDetailsRequestParams params = new GetMessageDetailsRequestParams();

            Bundle bundle = new Bundle();
            bundle.putString("tokenId", tokenId);
            // tag: 标志消息的版本号。
            String tag = (String) VivoSharedPreferencesHelper.getInstance(mContext)
                    .get("last_updated_tag_of_message", "");
            // Same fixed default tag when no message tag has been saved yet.
            if (TextUtils.isEmpty(tag)) {
                tag = "0000000000000000000000";
            }
            bundle.putString("tag", tag);
            params.setParams(bundle);

            try {
                int executeResult = mUpTsmAddon.getMessageDetails(params, mGetMessageDetailsTsmCallback);
                Log.i(TAG, "getMessageDetailsInternal: getMessageDetails, ret = " + executeResult);
            } catch (RemoteException e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Builds and styles the keyboard on the TSM thread. Any exception, such as a missing resource,
     * skips the rest and reports false to the main looper instead of true.
     */
    private void initUPSafetyKeyboardInternal(boolean isDebit) {
        try {
            long start = System.currentTimeMillis();

            // The keyboard type code passed to the constructor is 2000 when isDebit is true and
            // 2001 otherwise.
            mUpSafetyKeyboard = new UPSaftyKeyboard(mContext, isDebit ? 2000 : 2001);
            // Each listener reads mUpSafetyKeyboardListener when the event fires, not when it is
            // registered, so a listener set by a later initUPSafetyKeyboard call gets the events.
            mUpSafetyKeyboard.setOnEditorListener(new UPSaftyKeyboard.OnEditorListener() {
                @Override
                public void onEditorChanged(int count) {
                    Log.i(TAG, "onEditorChanged: count = " + count);
                    if (mUpSafetyKeyboardListener != null) {
                        mUpSafetyKeyboardListener.onKeyInput(count);
                    }
                }
            });
            mUpSafetyKeyboard.setOnShowListener(new UPSaftyKeyboard.OnShowListener() {
                @Override
                public void onShow() {
                    Log.i(TAG, "onShow: ");
                    if (mUpSafetyKeyboardListener != null) {
                        mUpSafetyKeyboardListener.onCancel();
                    }
                }
            });
            mUpSafetyKeyboard.setOnHideListener(new UPSaftyKeyboard.OnHideListener() {
                @Override
                public void onHide() {
                    Log.i(TAG, "onHide: ");
                    if (mUpSafetyKeyboardListener != null) {
                        mUpSafetyKeyboardListener.onDelete();
                    }
                }
            });
            // 标题栏
            Resources resources = mContext.getResources();
            // Title, size, margin and icon values all come from app resources, so a missing one
            // throws and takes the failure path.
            mUpSafetyKeyboard.setTitle(resources.getString(R.string.safety_keyboard));
            mUpSafetyKeyboard.setTitleColor(ContextCompat.getColor(mContext, R.color.up_safety_title_color));
            mUpSafetyKeyboard.setTitleSize(resources.getDimensionPixelSize(R.dimen.safety_keyboard_title_size));
            mUpSafetyKeyboard.setTitleHeight(resources.getDimensionPixelSize(R.dimen.safety_keyboard_title_height));
            mUpSafetyKeyboard.setTitleDrawable(mContext.getDrawable(R.drawable.up_safety));
            mUpSafetyKeyboard.setTitleDrawablePadding(resources.getDimensionPixelSize(R.dimen.safety_keyboard_title_drawable_padding));
            mUpSafetyKeyboard.setTitleBackground(mContext.getDrawable(R.drawable.up_title_bkg));
            // 键盘宽高
            mUpSafetyKeyboard.setKeyboardSize(resources.getDimensionPixelSize(R.dimen.safety_keyboard_width),
                    resources.getDimensionPixelSize(R.dimen.safety_keyboard_height));
            mUpSafetyKeyboard.setSoundEnabled(false);
            mUpSafetyKeyboard.setVibrateEnabled(false);
            mUpSafetyKeyboard.setKeyboardBackground(new ColorDrawable(Color.WHITE));
            mUpSafetyKeyboard.setKeyboardPadding(0, 0, 0, 0);
            mUpSafetyKeyboard.setKeyPadding(0, 0, 0, 0);
            mUpSafetyKeyboard.setKeyMargin(resources.getDimensionPixelSize(R.dimen.safety_keyboard_margin_width),
                    resources.getDimensionPixelSize(R.dimen.safety_keyboard_margin_height));
            // 10个数字键图标up_pin_0~up_pin_9
            final int[] drawablesId = {R.drawable.up_pin_0, R.drawable.up_pin_1, R.drawable.up_pin_2,
                    R.drawable.up_pin_3, R.drawable.up_pin_4, R.drawable.up_pin_5, R.drawable.up_pin_6,
                    R.drawable.up_pin_7, R.drawable.up_pin_8, R.drawable.up_pin_9};
            Drawable[] drawables = new Drawable[drawablesId.length];
            // Index i of drawables is the icon for digit i, since drawablesId lists up_pin_0 to
            // up_pin_9 in order.
            for (int i = 0; i < drawables.length; ++i) {
                drawables[i] = mContext.getDrawable(drawablesId[i]);
            }
            mUpSafetyKeyboard.setNumberKeyDrawables(drawables);
            // Random key order and hidden input are set here, before any showKeyboard call.
            mUpSafetyKeyboard.setRandomKeys(true);
            mUpSafetyKeyboard.setShowInput(false);
            // 用于更换完成按钮icon
            mUpSafetyKeyboard.setDoneKeyDrawable(mContext.getDrawable(R.drawable.up_done));
            // 用于更换删除按钮icon
            mUpSafetyKeyboard.setDeleteKeyDrawable(mContext.getDrawable(R.drawable.up_del));

            long costs = System.currentTimeMillis() - start;
            Log.i(TAG, "initUPSafetyKeyboardInternal: costs = " + costs + " ms");
            // Success is posted before any deferred show, so the observer hears true even if
            // showing then fails.
            Message.obtain(mMainHandler, MSG_HANDLE_INIT_UP_SAFETY_KEYBOARD_RESULT, true).sendToTarget();
            // Runs a show that was requested before the keyboard existed;
            // showUPSafetyKeyboardInternal clears the flag.
            if (mShouldShowUpSafetyKeyboardAfterInit) {
                showUPSafetyKeyboardInternal();
            }
        } catch (Exception e) {
            Message.obtain(mMainHandler, MSG_HANDLE_INIT_UP_SAFETY_KEYBOARD_RESULT, false).sendToTarget();
            Logger.e(TAG, "Exception:" + e.getMessage());
            Log.e(TAG, "initUPSafetyKeyboardInternal: " + e.getClass().getSimpleName() + ", " + e.getMessage());
        }
    }

    /**
     * With a keyboard it shows it and clears any deferred request; without one it sets the flag so
     * the next successful init shows it.
     */
    private void showUPSafetyKeyboardInternal() {
        if (mUpSafetyKeyboard != null) {
            mShouldShowUpSafetyKeyboardAfterInit = false;

            long start = System.currentTimeMillis();
            boolean show = mUpSafetyKeyboard.showKeyboard();
            long costs = System.currentTimeMillis() - start;
            Log.i(TAG, "showUPSafetyKeyboardInternal: show = " + show + ", costs = " + costs + " ms");
        } else {
            Log.e(TAG, "showUPSafetyKeyboardInternal: mUpSafetyKeyboard is null!");
            // Deferred until initUPSafetyKeyboardInternal finishes; a reset clears the flag again.
            mShouldShowUpSafetyKeyboardAfterInit = true;
        }
    }

    /**
     * Unlike show, a hide with no keyboard sets no flag, so it has no effect on a show that
     * happens after init.
     */
    private void hideUPSafetyKeyboardInternal() {
        if (mUpSafetyKeyboard != null) {
            long start = System.currentTimeMillis();
            boolean hide = mUpSafetyKeyboard.hideKeyboard();

            long costs = System.currentTimeMillis() - start;
            Log.i(TAG, "showUPSafetyKeyboardInternal: hide = " + hide + ", costs = " + costs + " ms");
        } else {
            Log.e(TAG, "showUPSafetyKeyboardInternal: mUpSafetyKeyboard is null!");
        }
    }

    /**
     * After clearing, the keyboard is hidden and shown again. Each step's boolean result is only
     * logged, so a failed step does not stop the next.
     */
    private void clearPwdInternal() {
        if (mUpSafetyKeyboard != null) {
            boolean clear = mUpSafetyKeyboard.clearPwd();
            Log.i(TAG, "clearPwdInternal: clearPwd = " + clear);
            boolean hide = mUpSafetyKeyboard.hideKeyboard();
            Log.i(TAG, "clearPwdInternal: hide = " + hide);
            boolean show = mUpSafetyKeyboard.showKeyboard();
            Log.i(TAG, "clearPwdInternal: show = " + show);
        } else {
            Log.e(TAG, "clearPwdInternal: mUpSafetyKeyboard is null!");
        }
    }

    /**
     * Debit keyboards pass the PAN to getInput(pan); others use getInput(). Only whether the input
     * is empty is logged. A result is posted either way, with an empty string when no keyboard
     * exists.
     */
    private void getInputInternal(boolean isDebit, String pan) {
        String input = "";
        if (mUpSafetyKeyboard != null) {
            long start = System.currentTimeMillis();
            if (isDebit) {
                input = mUpSafetyKeyboard.getInput(pan);
            } else {
                input = mUpSafetyKeyboard.getInput();
            }
            long costs = System.currentTimeMillis() - start;
            Log.i(TAG, "getInputInternal: input empty = " + TextUtils.isEmpty(input) + ", costs = " + costs + " ms");
        } else {
            Log.e(TAG, "getInputInternal: mUpSafetyKeyboard is null!");
        }

        Message.obtain(mMainHandler, MSG_HANDLE_GET_INPUT_RESULT, input).sendToTarget();
    }

    /**
     * Runs on the TSM thread because the keyboard is used only there; a later initUPSafetyKeyboard
     * must build a new keyboard.
     */
    private void resetStatusInternal() {
        mUpSafetyKeyboard = null;
        mShouldShowUpSafetyKeyboardAfterInit = false;
    }

    /**
     * Runs on the main looper. Example: the first failure makes the count 1, which is at most 1,
     * so init is sent again. A second failure makes it 2, so the else branch reports the failure.
     * Success replays every pending request.
     */
    private void handleInitResult(ExecuteResult executeResult) {
        Log.i(TAG, "handleInitResult: ExecuteResult = " + executeResult);
        // Success results share the SUCCESS constant; any error from the callback is a new
        // ExecuteResult built from the code and message, so it is not equal to SUCCESS.
        mInitSuccess = ExecuteResult.SUCCESS.equals(executeResult);
        // The count is increased only when init failed, because the && short-circuits on success.
        if (!mInitSuccess && ((++mInitErrorCount) <= TSM_INIT_MAX_ERROR_COUNT)) {
            Log.i(TAG, "handleInitResult: mInitErrorCount = " + mInitErrorCount);
            // 允许重新初始化
            mTsmHandler.removeMessages(MSG_TSM_INIT);
            Message.obtain(mTsmHandler, MSG_TSM_INIT).sendToTarget();
        } else {
            // Pending work is queued on the TSM thread in this order: encrypt, command,
            // pre-download, keyboard init, installed-card query. Each flag or pending value is
            // cleared before sending, so each runs once.
            if (mInitSuccess) {
                // 初始化成功
                if (mPendingEncryptData != null) {
                    String pan = mPendingEncryptData;
                    mPendingEncryptData = null;
                    mTsmHandler.removeMessages(MSG_TSM_ENCRYPT);
                    Message.obtain(mTsmHandler, MSG_TSM_ENCRYPT, pan).sendToTarget();
                }
                if (mPendingTsmCmd != null) {
                    TsmCmd cmd = mPendingTsmCmd;
                    mPendingTsmCmd = null;
                    mTsmHandler.removeMessages(MSG_TSM_EXECUTE_CMD);
                    Message.obtain(mTsmHandler, MSG_TSM_EXECUTE_CMD, cmd).sendToTarget();
                }
                if (mShouldPreDownloadAfterInit) {
                    mShouldPreDownloadAfterInit = false;
                    mTsmHandler.removeMessages(MSG_TSM_PRE_DOWNLOAD);
                    Message.obtain(mTsmHandler, MSG_TSM_PRE_DOWNLOAD).sendToTarget();
                }
                if (mShouldInitUpSafetyKeyboard) {
                    mShouldInitUpSafetyKeyboard = false;
                    mTsmHandler.removeMessages(MSG_TSM_INIT_UP_SAFETY_KEYBOARD);
                    Message.obtain(mTsmHandler, MSG_TSM_INIT_UP_SAFETY_KEYBOARD, mIsDebit).sendToTarget();
                }
                if (mShouldGetInstall) {
                    mShouldGetInstall = false;
                    mTsmHandler.removeMessages(MSG_TSM_GET_INSTALL);
                    Message.obtain(mTsmHandler, MSG_TSM_GET_INSTALL).sendToTarget();
                }
            } else {
                // 初始化失败
                Log.i(TAG, "handleInitResult: mInitErrorCount = " + mInitErrorCount);
                // On final failure only the first set observer in this chain is told, and it is
                // then cleared; observers later in the chain are left waiting.
                if (mEncryptLiveData != null) {
                    mEncryptLiveData.postValue(executeResult);
                    mEncryptLiveData = null;
                } else if (mExecuteCmdLiveData != null) {
                    mExecuteCmdLiveData.postValue(executeResult);
                    mExecuteCmdLiveData = null;
                } else if (mExecuteCmdCallBack != null) {
                    mExecuteCmdCallBack.onResult(executeResult);
                    mExecuteCmdCallBack = null;
                }else if (mPreDownloadLiveData != null) {
                    mPreDownloadLiveData.postValue(executeResult);
                    mPreDownloadLiveData = null;
                } else if (mShouldInitUpSafetyKeyboard) {
                    mShouldInitUpSafetyKeyboard = false;
                    if (mInitUPSafetyKeyboardMutableLiveData != null) {
                        mInitUPSafetyKeyboardMutableLiveData.postValue(false);
                        mInitUPSafetyKeyboardMutableLiveData = null;
                    }
                } else if (mGetInputMutableLiveData != null) {
                    // Input and card-list observers get null on init failure, not an
                    // ExecuteResult.
                    mGetInputMutableLiveData.postValue(null);
                    mGetInputMutableLiveData = null;
                } else if (mCardListStatusChangedLiveData != null) {
                    mCardListStatusChangedLiveData.postValue(null);
                    mCardListStatusChangedLiveData = null;
                } else if (mInitMutableLiveData != null) {
                    mInitMutableLiveData.postValue(executeResult);
                    mInitMutableLiveData = null;
                }
            }
        }
    }

    /**
     * Delivers the encryption result, or error, once and clears the slot, so late duplicates are
     * ignored.
     */
    private void handleEncryptDataResult(ExecuteResult executeResult) {
        Log.i(TAG, "handleEncryptDataResult: ExecuteResult = " + executeResult);

        if (mEncryptLiveData != null) {
            mEncryptLiveData.postValue(executeResult);
            mEncryptLiveData = null;
        }
    }

    /**
     * The LiveData and the callback can both be set, and each gets the same result before being
     * cleared.
     */
    private void handleExecuteCmdResult(ExecuteResult executeResult) {
        Log.i(TAG, "handleExecuteCmdResult: result = "+executeResult);
        if (mExecuteCmdLiveData != null) {
            mExecuteCmdLiveData.postValue(executeResult);
            mExecuteCmdLiveData = null;
        }
        if (mExecuteCmdCallBack != null) {
            mExecuteCmdCallBack.onResult(executeResult);
            mExecuteCmdCallBack = null;
        }
    }

    /**
     * Only logs; no observer is told of success.
     */
    private void handleCardListStatusChangedResult() {
        Log.i(TAG, "handleCardListStatusChangedResult: ");
    }

    /**
     * Only logs; mPreDownloadLiveData is not posted to on success.
     */
    private void handlePreDownloadResult() {
        Log.i(TAG, "handlePreDownloadResult: ");
    }

    /**
     * Builds null when the result is null, as on the error path, which sends no object, or when it
     * has no detail array. Otherwise it builds a list, possibly empty.
     */
    private void handleGetTransactionDetailsResult(TransactionDetailsResult transactionDetailsResult) {
        Log.i(TAG, "handleGetTransactionDetailsResult: result = " + transactionDetailsResult);
        List<VivoTransactionDetail> vivoTransactionDetailList = null;
        if (transactionDetailsResult != null) {
            String tag = transactionDetailsResult.getLastUpdatedTag();
            Log.i(TAG, "handleGetTransactionDetailsResult: lastUpdatedTag = " + tag);

            // An empty tag leaves the saved one in place, so the next request reuses the previous
            // tag.
            if (!TextUtils.isEmpty(tag)) {
                VivoSharedPreferencesHelper.getInstance(mContext)
                        .put("last_updated_tag_of_transaction", tag);
            }

            TransactionDetail[] transactionDetails = transactionDetailsResult.getTransactionDetails();
            if (transactionDetails != null) {
                vivoTransactionDetailList = new ArrayList<>();
                for (TransactionDetail transactionDetail : transactionDetails) {
                    Bundle transactionBundle = transactionDetail.getDetail();
                    VivoTransactionDetail vivoTransactionDetail = new VivoTransactionDetail();
                    // 交易金额
                    vivoTransactionDetail.setAmount(transactionBundle.getString("amount"));
                    // 交易货币码
                    vivoTransactionDetail.setCurrencyCode(transactionBundle.getString("currencyCode"));
                    // 商户名称
                    vivoTransactionDetail.setMerchantName(transactionBundle.getString("merchantName"));
                    // Each field is copied from the bundle key shown; Bundle.getString gives null
                    // for a missing key, so absent fields stay null.
                    vivoTransactionDetail.setTransCode(transactionBundle.getString("tokenId"));
                    // 交易日期
                    vivoTransactionDetail.setTransDate(transactionBundle.getString("transDate"));
                    // 交易流水号
                    vivoTransactionDetail.setTransId(transactionBundle.getString("transId"));
                    // 交易类型
                    vivoTransactionDetail.setTransType(transactionBundle.getString("transType"));

                    // 交易关联的消息内容
                    MessageDetail[] messageDetails = transactionDetail.getMessageDetails();
                    // Promotions are the content strings of the attached message details; with
                    // none attached, setPromotionsList is not called.
                    if (messageDetails != null && messageDetails.length > 0) {
                        List<String> promotionsList = new ArrayList<>();
                        for (MessageDetail messageDetail : messageDetails) {
                            Bundle messageDetailBundle = messageDetail.getDetail();
                            promotionsList.add(messageDetailBundle.getString("content"));
                        }
                        vivoTransactionDetail.setPromotionsList(promotionsList);
                    }
                    vivoTransactionDetailList.add(vivoTransactionDetail);
                }
            }
        }
        // Posts the list, or null, once and clears the slot.
        if (mGetTransactionDetailsLiveData != null) {
            mGetTransactionDetailsLiveData.postValue(vivoTransactionDetailList);
            mGetTransactionDetailsLiveData = null;
        }
    }

    /**
     * As with transactions, this builds null when there is no result or no detail array; otherwise
     * it builds one entry per detail.
     */
    private void handleMessageDetailsResult(MessageDetailsResult messageDetailsResult) {
        Log.i(TAG, "handleMessageDetailsResult: result = " + messageDetailsResult);

        List<VivoMessageDetail> vivoMessageDetailList = null;
        if (messageDetailsResult != null) {
            String tag = messageDetailsResult.getLastUpdatedTag();
            Log.i(TAG, "handleMessageDetailsResult: lastUpdatedTag = " + tag);

            if (!TextUtils.isEmpty(tag)) {
                VivoSharedPreferencesHelper.getInstance(mContext)
                        .put("last_updated_tag_of_message", tag);
            }

            MessageDetail[] messageDetails = messageDetailsResult.getMessageDetails();
            if (messageDetails != null) {
                vivoMessageDetailList = new ArrayList<>();
                for (MessageDetail messageDetail : messageDetails) {
                    // Each setter is filled from the bundle key on its line; a missing key gives
                    // null for that field.
                    VivoMessageDetail vivoMessageDetail = new VivoMessageDetail();
                    Bundle messageDetailBundle = messageDetail.getDetail();
                    // 消息内容
                    vivoMessageDetail.setUrl(messageDetailBundle.getString("content"));
                    // 消息截止日期
                    vivoMessageDetail.setTime(messageDetailBundle.getString("expirationDate"));
                    // 消息日期
                    vivoMessageDetail.setContent(messageDetailBundle.getString("messageDate"));
                    // 消息ID
                    vivoMessageDetail.setMessageId(messageDetailBundle.getString("messageId"));
                    // 消息优先级
                    vivoMessageDetail.setType(messageDetailBundle.getString("messagePriority"));
                    vivoMessageDetail.setTitle(messageDetailBundle.getString("tokenId"));
                    vivoMessageDetail.setSender(messageDetailBundle.getString("windowSize"));
                    vivoMessageDetailList.add(vivoMessageDetail);
                }
            }
        }
        // Posts the list, or null, once and clears the slot.
        if (mGetMessageDetailsLiveData != null) {
            mGetMessageDetailsLiveData.postValue(vivoMessageDetailList);
            mGetMessageDetailsLiveData = null;
        }
    }

    /**
     * Posts the input once, including an empty string, and clears the slot so a later getInput
     * needs a new observer.
     */
    private void handleGetInputResult(String input) {
        Log.i(TAG, "handleGetInputResult: input empty = " + TextUtils.isEmpty(input));
        if (mGetInputMutableLiveData != null) {
            mGetInputMutableLiveData.postValue(input);
            mGetInputMutableLiveData = null;
        }
    }

    /**
     * On success the observer is kept so resetStatus can later post false on disconnect; on
     * failure it is posted to and then dropped.
     */
    private void handleInitUPSafetyKeyboardResult(boolean success) {
        Log.i(TAG, "handleInitUPSafetyKeyboardResult: success = " + success);
        if (mInitUPSafetyKeyboardMutableLiveData != null) {
            mInitUPSafetyKeyboardMutableLiveData.postValue(success);
            if (!success) {
                mInitUPSafetyKeyboardMutableLiveData = null;
            }
        }
    }

    /**
     * Progress goes to both observers. Each is dropped only after it receives exactly
     * MAX_PROGRESS; any other final value leaves them in place.
     */
    private void handleExecuteCmdProgressResult(int progress) {
        Log.i(TAG, "handleExecuteCmdProgressResult: progress = "+progress);
        if (mExecuteCmdProgressLiveData != null) {
            mExecuteCmdProgressLiveData.postValue(progress);
            if (progress == MAX_PROGRESS) {
                mExecuteCmdProgressLiveData = null;
            }
        }
        if (mExecuteCmdProgressCallBack != null) {
            mExecuteCmdProgressCallBack.onProgress(progress);
            if (progress == MAX_PROGRESS) {
                mExecuteCmdProgressCallBack = null;
            }
        }
    }

    /**
     * Always builds a list, empty when the result or its app array is null, as on the error path,
     * which sends no object. One DeviceCard is built per SE app.
     */
    private void handleCardListResult(AcquireSeAppListResult seAppListResult){
        Log.i(TAG, "handleCardListResult: result = " + seAppListResult);

        List<DeviceCard> cardList = new ArrayList<>();
        if (seAppListResult != null && seAppListResult.getSeAppList() != null) {
            SeAppDetail[] seAppDetail = seAppListResult.getSeAppList();
            for (SeAppDetail appDetil : seAppDetail) {
                Bundle bundle = appDetil.getDetail();
                DeviceCard card = new DeviceCard();
                // 设备上的MPAN
                card.setVirtualCardRefId(bundle.getString("mpan"));
                // MPAN ID
                card.setVirtualCardNum(bundle.getString("mpanId"));
                // 虚拟卡的AID
                card.setAid(bundle.getString("appAid"));
                // 卡号后四位
                card.setLastDigits(bundle.getString("lastDigits"));
                cardList.add(card);

            }

        }
        if (mInstallSEBankCardObservableData != null) {
            mInstallSEBankCardObservableData.postValue(cardList);
            mInstallSEBankCardObservableData = null;
        }
    }

    //***********************************************************************************************
    // ******************                    初始化回调                                   ******************
    //***********************************************************************************************

    // 服务连接回调
    private final UPTsmAddon.UPTsmConnectionListener mUpTsmConnectionListener = new UPTsmAddon.UPTsmConnectionListener() {
        // Replays queued transaction and message queries first, since they need only a connection,
        // and then always starts init.
        @Override
        public void onTsmConnected() {
            Log.i(TAG, "onTsmConnected: ");
            mServiceConnected = true;
            mInitErrorCount = 0;

            // Runs the replay only when a token was saved; the flag and token are cleared before
            // sending so it runs once.
            if (mShouldGetTransactionDetailsAfterServiceConnected && mTransactionTokenId != null) {
                mShouldGetTransactionDetailsAfterServiceConnected = false;
                String tokenId = mTransactionTokenId;
                mTransactionTokenId = null;
                mTsmHandler.removeMessages(MSG_TSM_GET_TRANSACTION_DETAILS);
                Message.obtain(mTsmHandler, MSG_TSM_GET_TRANSACTION_DETAILS, tokenId).sendToTarget();
            }
            if (mShouldGetMessageDetailsAfterServiceConnected && mMessageTokenId != null) {
                mShouldGetMessageDetailsAfterServiceConnected = false;
                String tokenId = mMessageTokenId;
                mMessageTokenId = null;
                mTsmHandler.removeMessages(MSG_TSM_GET_MESSAGE_DETAILS);
                Message.obtain(mTsmHandler, MSG_TSM_GET_MESSAGE_DETAILS, tokenId).sendToTarget();
            }

            // Any queued init is removed first so a reconnect leaves exactly one init pending.
            mTsmHandler.removeMessages(MSG_TSM_INIT);
            Message.obtain(mTsmHandler, MSG_TSM_INIT).sendToTarget();
        }

        // Queued work is dropped before the state is reset, because resetStatus queues
        // MSG_TSM_RESET_STATUS, which removeAllMessages would otherwise remove.
        @Override
        public void onTsmDisconnected() {
            Log.i(TAG, "onTsmDisconnected: ");
            removeAllMessages();
            resetStatus();

            // 通知服务断开
            if (mExecuteCmdCallBack != null) {
                // The callback survives resetStatus, so it hears TSM_DISCONNECTED here; it is not
                // cleared afterwards.
                mExecuteCmdCallBack.onResult(ExecuteResult.TSM_DISCONNECTED);
            }
        }
    };

    // 初始化回调
    private final ITsmCallback mInitTsmCallback = new ITsmCallback.Stub() {

        // Binder callbacks run off the main thread, so each result is posted to mMainHandler and
        // state changes happen on the main looper.
        @Override
        public void onResult(Bundle extraInfo) throws RemoteException {
            Log.i(TAG, "init, onResult: ");
            Message.obtain(mMainHandler, MSG_HANDLE_INIT_RESULT, ExecuteResult.SUCCESS).sendToTarget();
        }

        @Override
        public void onError(String errorCode, String msg) {
            Log.i(TAG, "init, onError: errorCode = " + errorCode + ", errorDesc = " + msg);
            Message.obtain(mMainHandler, MSG_HANDLE_INIT_RESULT, new ExecuteResult(errorCode, msg)).sendToTarget();
        }
    };

    //***********************************************************************************************
    // ******************                    加密回调                                     ******************
    //***********************************************************************************************

    // 加密回调
    private final ITsmCallback mEncryptDataTsmCallback = new ITsmCallback.Stub() {

        @Override
        public void onResult(Bundle extraInfo) throws RemoteException {
            Log.i(TAG, "encryptData, onResult: ");
            // Reads the parcelable under "result". The cipher is the first list element, or an
            // empty string when the list is null or empty, and is wrapped as a "0"/"success"
            // ExecuteResult.
            EncryptDataResult encryptDataResult = extraInfo.getParcelable("result");
            String cipheredPan = "";
            List<String> cipherList = encryptDataResult.getData();
            if (cipherList != null && cipherList.size() > 0) {
                cipheredPan = cipherList.get(0);
                Log.i(TAG, "mEncryptDataTsmCallback: cipheredPan = " + cipheredPan);
            }
            Message.obtain(mMainHandler, MSG_HANDLE_ENCRYPT_RESULT,
                    new ExecuteResult("0", "success", cipheredPan)).sendToTarget();
        }

        @Override
        public void onError(String errorCode, String msg) {
            Log.i(TAG, "encryptData, onError: errorCode = " + errorCode + ", errorDesc = " + msg);
            Message.obtain(mMainHandler, MSG_HANDLE_ENCRYPT_RESULT, new ExecuteResult(errorCode, msg)).sendToTarget();
        }
    };

    //***********************************************************************************************
    // ******************                    用户进行芯片相关操作回调                       ******************
    //***********************************************************************************************

    // 执行TSM命令回调
    private final ITsmCallback mExecuteCmdTsmCallback = new ITsmCallback.Stub() {

        @Override
        public void onResult(Bundle extraInfo) throws RemoteException {
            Log.i(TAG, "executeCmd, onResult: ");
            // Success carries the shared SUCCESS constant; errors carry a new ExecuteResult with
            // the service's code and message.
            Message.obtain(mMainHandler, MSG_HANDLE_EXECUTE_CMD_RESULT, ExecuteResult.SUCCESS).sendToTarget();
        }

        @Override
        public void onError(String errorCode, String msg) {
            Log.i(TAG, "executeCmd, onError: errorCode = " + errorCode + ", errorDesc = " + msg);
            Message.obtain(mMainHandler, MSG_HANDLE_EXECUTE_CMD_RESULT, new ExecuteResult(errorCode, msg)).sendToTarget();
        }
    };

    // 执行TSM命令进度回调
    private final ITsmProgressCallback mExecuteCmdTsmProgressCallback = new ITsmProgressCallback.Stub() {

        @Override
        public void onProgress(int progress) throws RemoteException {
            Log.i(TAG, "executeCmd, onProgress: progress = "+progress);
            // Removes any progress message not yet handled, so a fast burst delivers only the
            // newest value, which still includes a final MAX_PROGRESS sent last.
            mMainHandler.removeMessages(MSG_HANDLE_EXECUTE_CMD_PROGRESS);
            Message.obtain(mMainHandler, MSG_HANDLE_EXECUTE_CMD_PROGRESS, progress).sendToTarget();
        }
    };

    // 卡片列表状态变更回调
    private final ITsmCallback mCardListStatusChangedTsmCallback = new ITsmCallback.Stub() {

        @Override
        public void onResult(Bundle extraInfo) throws RemoteException {
            Log.i(TAG, "cardListStatusChanged, onResult: ");
            Message.obtain(mMainHandler, MSG_HANDLE_CARD_LIST_STATUS_CHANGED_RESULT).sendToTarget();
        }

        // Errors here are only logged; no observer is notified.
        @Override
        public void onError(String errorCode, String msg) throws RemoteException {
            Log.i(TAG, "cardListStatusChanged, onError: errorCode = " + errorCode + ", errorDesc = " + msg);
        }
    };

    // 预下载回调
    private final ITsmCallback mPreDownloadTsmCallback = new ITsmCallback.Stub() {

        @Override
        public void onResult(Bundle extraInfo) throws RemoteException {
            Log.i(TAG, "preDownload, onResult: ");
            Message.obtain(mMainHandler, MSG_HANDLE_PRE_DOWNLOAD_RESULT).sendToTarget();
        }

        // Errors are only logged, so a failed pre-download after init reaches no observer.
        @Override
        public void onError(String errorCode, String msg)
                throws RemoteException {
            Log.i(TAG, "preDownload, onError: errorCode = " + errorCode + ", errorDesc = " + msg);
        }
    };

    // 预下载进度回调
    private final ITsmProgressCallback mPreDownloadTsmProgressCallback = new ITsmProgressCallback.Stub() {
        // Pre-download progress is only logged and not forwarded.
        @Override
        public void onProgress(int i) throws RemoteException {
            Log.i(TAG, "preDownload, onProgress: progress = "+i);
        }
    };

    // 获取交易信息回调
    private final ITsmCallback mGetTransactionDetailsTsmCallback = new ITsmCallback.Stub() {

        @Override
        public void onResult(Bundle extraInfo) throws RemoteException {
            Log.i(TAG, "getTransactionDetails, onResult: ");

            // The parsed result, possibly null, goes to the main looper as Message.obj.
            TransactionDetailsResult transactionDetailsResult = extraInfo.getParcelable("result");

            Message.obtain(mMainHandler, MSG_HANDLE_GET_TRANSACTION_DETAILS_RESULT, transactionDetailsResult).sendToTarget();
        }

        @Override
        public void onError(String errorCode, String msg) {
            Log.i(TAG, "getTransactionDetails, onError: errorCode = " + errorCode + ", errorDesc = " + msg);
            // No object is attached, so the handler receives null and posts a null list to the
            // observer.
            Message.obtain(mMainHandler, MSG_HANDLE_GET_TRANSACTION_DETAILS_RESULT).sendToTarget();
        }
    };

    // 获取消息详情回调
    private final ITsmCallback mGetMessageDetailsTsmCallback = new ITsmCallback.Stub() {

        @Override
        public void onResult(Bundle extraInfo) throws RemoteException {
            Log.i(TAG, "getMessageDetails, onResult: ");
            MessageDetailsResult messageDetailsResult = extraInfo.getParcelable("result");
            Message.obtain(mMainHandler, MSG_HANDLE_GET_MESSAGE_DETAILS_RESULT, messageDetailsResult).sendToTarget();
        }

        @Override
        public void onError(String errorCode, String msg)
                throws RemoteException {
            Log.i(TAG, "getMessageDetails, onError: errorCode = " + errorCode + ", errorDesc = " + msg);
            // As with transactions, an error posts a null list.
            Message.obtain(mMainHandler, MSG_HANDLE_GET_MESSAGE_DETAILS_RESULT).sendToTarget();
        }
    };

    // 获取卡片列表回调
    private final ITsmCallback mInstallListTsmCallback = new ITsmCallback.Stub() {

        @Override
        public void onResult(Bundle extraInfo) throws RemoteException {
            Log.i(TAG, "getAcquireSeAppListResult, onResult: ");
            AcquireSeAppListResult seAppListResult = extraInfo.getParcelable("result");
            // The parsed SE app list result is handed to handleCardListResult on the main looper.
            Message.obtain(mMainHandler, MSG_HANDLE_GET_INSTALL_RESULT, seAppListResult).sendToTarget();
        }

        @Override
        public void onError(String errorCode, String msg) {
            Log.i(TAG, "init, onError: errorCode = " + errorCode + ", errorDesc = " + msg);
            // No object is attached, so handleCardListResult posts an empty list.
            Message.obtain(mMainHandler, MSG_HANDLE_GET_INSTALL_RESULT).sendToTarget();
        }
    };

    //***********************************************************************************************
    // ******************                    消息处理                                     ******************
    //***********************************************************************************************

    final class UPTsmHandler extends Handler {

        /**
         * Runs on the background HandlerThread's looper; every addon call and keyboard operation
         * is dispatched here, one at a time, in queue order.
         */
        private UPTsmHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_TSM_INIT: {
                    initInternal();
                    break;
                }
                case MSG_TSM_ENCRYPT: {
                    encryptDataInternal((String) msg.obj);
                    break;
                }
                case MSG_TSM_EXECUTE_CMD: {
                    executeCmdInternal((TsmCmd)msg.obj);
                    break;
                }
                case MSG_TSM_CARD_LIST_STATUS_CHANGED: {
                    cardListStatusChangedInternal();
                    break;
                }
                case MSG_TSM_GET_INSTALL:{
                    getInstallSEBankCardInternal();
                    break;
                }
                case MSG_TSM_PRE_DOWNLOAD: {
                    preDownloadInternal();
                    break;
                }
                case MSG_TSM_GET_TRANSACTION_DETAILS: {
                    getTransactionDetailsInternal((String) msg.obj);
                    break;
                }
                case MSG_TSM_GET_MESSAGE_DETAILS: {
                    getMessageDetailsInternal((String) msg.obj);
                    break;
                }
                case MSG_TSM_GET_INPUT: {
                    // Restores the boolean from arg1; any value other than TSM_TYPE_DEBIT_CARD is
                    // treated as credit.
                    boolean isDebit = msg.arg1 == TSM_TYPE_DEBIT_CARD;
                    getInputInternal(isDebit, (String)msg.obj);
                    break;
                }
                case MSG_TSM_INIT_UP_SAFETY_KEYBOARD: {
                    // The Boolean cast relies on MSG_TSM_INIT_UP_SAFETY_KEYBOARD always being sent
                    // with a boxed boolean.
                    initUPSafetyKeyboardInternal((Boolean) msg.obj);
                    break;
                }
                case MSG_TSM_SHOW_UP_SAFETY_KEYBOARD: {
                    showUPSafetyKeyboardInternal();
                    break;
                }
                case MSG_TSM_HIDE_DOWN_SAFETY_KEYBOARD: {
                    hideUPSafetyKeyboardInternal();
                    break;
                }
                case MSG_TSM_CLEAR_PWD: {
                    clearPwdInternal();
                    break;
                }
                case MSG_TSM_RESET_STATUS: {
                    resetStatusInternal();
                    break;
                }
            }
        }
    }

    /**
     * Runs on the main looper, so init state, pending flags and observer slots are changed by
     * results on one thread.
     */
    final class MainHandler extends Handler {

        private MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_HANDLE_INIT_RESULT: {
                    handleInitResult((ExecuteResult) msg.obj);
                    break;
                }
                case MSG_HANDLE_ENCRYPT_RESULT: {
                    handleEncryptDataResult((ExecuteResult) msg.obj);
                    break;
                }
                case MSG_HANDLE_EXECUTE_CMD_RESULT: {
                    handleExecuteCmdResult((ExecuteResult) msg.obj);
                    break;
                }
                case MSG_HANDLE_CARD_LIST_STATUS_CHANGED_RESULT: {
                    handleCardListStatusChangedResult();
                    break;
                }
                case MSG_HANDLE_PRE_DOWNLOAD_RESULT: {
                    handlePreDownloadResult();
                    break;
                }
                case MSG_HANDLE_GET_TRANSACTION_DETAILS_RESULT: {
                    handleGetTransactionDetailsResult((TransactionDetailsResult) msg.obj);
                    break;
                }
                case MSG_HANDLE_GET_MESSAGE_DETAILS_RESULT: {
                    handleMessageDetailsResult((MessageDetailsResult) msg.obj);
                    break;
                }
                case MSG_HANDLE_GET_INPUT_RESULT: {
                    handleGetInputResult((String) msg.obj);
                    break;
                }
                case MSG_HANDLE_INIT_UP_SAFETY_KEYBOARD_RESULT: {
                    handleInitUPSafetyKeyboardResult((Boolean) msg.obj);
                    break;
                }
                case MSG_HANDLE_EXECUTE_CMD_PROGRESS:{
                    // The boxed Integer is unboxed here; progress messages are always built with
                    // an int value.
                    handleExecuteCmdProgressResult((Integer) msg.obj);
                    break;
                }
                case MSG_HANDLE_GET_INSTALL_RESULT:{
                    handleCardListResult((AcquireSeAppListResult)msg.obj);
                    break;
                }

            }
        }
    }
}
