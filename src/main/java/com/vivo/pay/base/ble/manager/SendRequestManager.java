/*
 * Sends card-update and card-read requests to the watch through the BLE NFC client, and before a
 * card update pushes the card image so the request can carry its file name. One lazily built
 * instance registers the command classes and keeps a per-aid status in the send_request_cache
 * preferences. A status of 101 means the image still has to go, and 102 means only the request
 * does. prepareCardFile can fetch and send the image ahead of time as a FutureTask that
 * sendCardBgFile waits on; otherwise sendCardBgFile fetches and sends it itself.
 * sendRequestInternal maps each watch reply to the caller's callback and rewrites or clears the
 * aid's status.
 */
package com.vivo.pay.base.ble.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Request;
import com.vivo.health.lib.ble.util.Util;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.ble.bean.BleCardInfo;
import com.vivo.pay.base.ble.bean.CheckConfigListReq;
import com.vivo.pay.base.ble.bean.CheckConfigListRsp;
import com.vivo.pay.base.ble.bean.IUpdateRequest;
import com.vivo.pay.base.ble.bean.ReadMifareExitRequest;
import com.vivo.pay.base.ble.bean.ReadMifareRequest;
import com.vivo.pay.base.ble.bean.ReadMifareResponse;
import com.vivo.pay.base.ble.bean.RemoveCardInfoRequest;
import com.vivo.pay.base.ble.bean.UpdateBuscardRequest;
import com.vivo.pay.base.ble.bean.UpdateMifareRequest;
import com.vivo.pay.base.blebiz.BleNfc;
import com.vivo.pay.base.blebiz.INfcBleClient;
import com.vivo.pay.base.blebiz.INfcBleRespCb;
import com.vivo.pay.base.blebiz.NfcCommonRsp;
import com.vivo.pay.base.blebiz.NfcFileTransferManager;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.ToastUtils;
import com.vivo.pay.base.core.R;
import com.vivo.pay.base.secard.synclock.SynchronizedControl;
import com.vivo.wallet.common.threadpool.ThreadPool;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 手表同步数据请求管理类
 */

public class SendRequestManager {

    /**
     * Name of the preferences file that maps each card aid to its last sync status.
     */
    private static final String SEND_REQUEST_CACHE = "send_request_cache";
    /**
     * Invoke type that stops onCardFileError from showing a toast when the image fails; any other
     * value, INVOKE_TYPE_DEFAULT included, shows it.
     */
    private static final String INVOKE_TYPE_IGNORE_FILE_ERROR = "invoke_type_ignore_file_error";
    private static final String INVOKE_TYPE_DEFAULT = "invoke_type_default";

    /**
     * Keyed by aid, and each stored value is ERROR_SEND_CARD_PNG or ERROR_SEND_REQUEST_INFO. An
     * aid with no entry reads as ERROR_SEND_CARD_PNG.
     */
    private SharedPreferences mSharedPreferences;
    private static final Object sLock = new Object();
    /**
     * Set in the constructor from BleNfc and used by every send method of the instance.
     */
    private static volatile INfcBleClient sBleClient;
    private static final String TAG = "SendRequestManager";


    /**
     * Status and callback code meaning the card image has not reached the watch, so the next
     * update sends the image before the request.
     */
    private static final int ERROR_SEND_CARD_PNG = 101;
    /**
     * Status meaning the image went but the request was not confirmed, so the next update goes
     * straight to the request. It is also passed to onError for a -1 reply or a transport error.
     */
    private static final int ERROR_SEND_REQUEST_INFO = 102;


    final Context mContext;
    /**
     * Aid that the held mSendFileFuture was prepared for, or empty when no job is held. It is read
     * and written under the instance lock together with mSendFileFuture.
     */
    private String mSendFileAid = "";
    /**
     * Download-and-send job started by prepareCardFile. Its result is the renamed image file, or
     * null on failure. sendCardBgFile clears it once it has used it.
     */
    private FutureTask<File> mSendFileFuture;
    private static volatile SendRequestManager sInstance;

    /**
     * 请求回调
     */
    public interface RequestManagerCallback {

        /**
         * errorType is 0 when both the request and the image went. It is ERROR_SEND_CARD_PNG when
         * the watch accepted a request that was sent without its image.
         */
        void onSuccess(int errorType);

        /**
         * errorCode is ERROR_SEND_REQUEST_INFO, ERROR_SEND_CARD_PNG when the card info is missing,
         * or the watch's own result code.
         */
        void onError(int errorCode);
    }

    private volatile String currentAid;

    private SendRequestManager() {
        sBleClient = BleNfc.get().getNfcBleClient();
        if (sBleClient == null) {
            Logger.e(TAG, "SendRequestManager: mBleClient was null");
        }
        // Private preferences keep the per-aid status across restarts, so an interrupted update
        // resumes at the step that failed.
        mSharedPreferences = VivoNfcPayApplication.getInstance().getVivoPayApplication().getSharedPreferences(SEND_REQUEST_CACHE, Context.MODE_PRIVATE);
        // 注册命令号与消息类型的映射
        BleNfc.get().registerCommand(2, UpdateBuscardRequest.class);
        BleNfc.get().registerCommand(130, NfcCommonRsp.class);
        BleNfc.get().registerCommand(5, RemoveCardInfoRequest.class);
        BleNfc.get().registerCommand(133, NfcCommonRsp.class);
        BleNfc.get().registerCommand(3, UpdateMifareRequest.class);
        BleNfc.get().registerCommand(131, NfcCommonRsp.class);
        BleNfc.get().registerCommand(7, ReadMifareRequest.class);
        BleNfc.get().registerCommand(135, ReadMifareResponse.class);
        BleNfc.get().registerMessage(33, 1, ReadMifareExitRequest.class);
        BleNfc.get().registerCommand(10, CheckConfigListReq.class);
        BleNfc.get().registerCommand(138, CheckConfigListRsp.class);
        mContext = VivoNfcPayApplication.getInstance().getVivoPayApplication().getApplicationContext();
    }

    public static SendRequestManager getInstance() {
        // Double-checked locking: the volatile sInstance lets the unlocked check see a fully built
        // instance. The second check under sLock stops two threads from both running the
        // constructor and its command registrations.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new SendRequestManager();
                }
            }
        }
        return sInstance;
    }

    public void sendReadMifareRequest(final ReadMifareRequest readMifareRequest, INfcBleRespCb<ReadMifareResponse> callback){
        // The response goes straight to the caller's callback, and no sync status is kept for card
        // reads.
        sBleClient.sendRequest(readMifareRequest,callback);
    }

    /**
     * Tells the watch to stop reading a card.
     */
    public void sendReadMifareExitRequest(final ReadMifareExitRequest readMifareExitRequest, INfcBleRespCb callback) {
        Logger.d(TAG, "sendReadMifareExitRequest, current aid = " + currentAid);
        sBleClient.sendRequest(readMifareExitRequest, callback);
    }

    /**
     * The aid of the card the current page works on, for the log.
     */
    public void setCurrentAid(String aid) {
        currentAid = aid;
    }

    /**
     * 发送卡片请求
     *
     * @param updateRequest {@link IUpdateRequest}
     * @param callback      {@link RequestManagerCallback}
     */
    public void sendUpdateRequest(final IUpdateRequest updateRequest, final RequestManagerCallback callback) {
        sendUpdateRequestWithInvokeType(updateRequest, callback, INVOKE_TYPE_DEFAULT);
    }


    /**
     * 发送卡片请求
     *
     * @param updateRequest {@link IUpdateRequest}
     * @param callback      {@link RequestManagerCallback}
     */
    public void sendUpdateRequestWithInvokeType(final IUpdateRequest updateRequest, final RequestManagerCallback callback, String invokeType) {
        if (updateRequest == null || callback == null || invokeType == null) {
            throw new IllegalArgumentException("all arguments must not null");
        }

        if (updateRequest.getCardInfo() == null) {
            Logger.d(TAG, "send: updateRequest.getCardInfo() == null");
            throw new IllegalArgumentException("updateRequest.getCardInfo() == null");
        }

        // An aid that was never stored reads as ERROR_SEND_CARD_PNG, so a first update takes the
        // image branch. Only a stored 102 skips the image.
        int syncStatus = getSyncStatus(updateRequest.getCardInfo().aid);

        switch (syncStatus) {
            case ERROR_SEND_CARD_PNG:
                Logger.d(TAG, "UpdateRequest: aid = " + updateRequest.getCardInfo().aid + " , last status = ERROR_SEND_CARD_PNG");
                sendCardBgFile(updateRequest, callback, invokeType);
                break;
            case ERROR_SEND_REQUEST_INFO:
                Logger.d(TAG, "UpdateRequest: aid = " + updateRequest.getCardInfo().aid + " , last status = ERROR_SEND_REQUEST_INFO");
                // If cardBg is empty here, the image is downloaded again, but only to derive its
                // file name.
                sendWithOptionalDownload(updateRequest, callback, true);
                break;
            // Taken for any other stored value, which then goes through the image step.
            default:
                Logger.d(TAG, "UpdateRequest: aid = " + updateRequest.getCardInfo().aid + " , last status = null");
                sendCardBgFile(updateRequest, callback, invokeType);
                break;
        }
    }


    /**
     * 发送ble请求
     *
     * @param request  Request
     * @param callback RequestManagerCallback
     */
    public void sendRequest(final Request request, final RequestManagerCallback callback) {
        // No aid and a null image flag are passed, so the status store is left alone and a 0 reply
        // gives onSuccess(0).
        sendRequestInternal(request, callback, null, null);
    }


    public void sendCardUpdate(final IUpdateRequest updateRequest, final RequestManagerCallback callback) {
        // Skips both the stored status and the image transfer. If cardBg is empty, the image is
        // downloaded only to derive its name.
        sendWithOptionalDownload(updateRequest, callback, true);
    }

    /**
     * 发送请求信息，失败时记录失败状态，下次发送请求时候重新发送
     */
    private void sendRequestInternal(final Request request, final RequestManagerCallback callback, final String aid, final Boolean isDownloadCardBg) {
        if (request == null || callback == null) {
            throw new IllegalArgumentException("request must not null");
        }
        Logger.d(TAG, "send request bid = " + request.getBusinessId() + " cid = " + request.getCommandId() + " class name = " + request.getClass().getSimpleName());

        sBleClient.sendRequest(request, new INfcBleRespCb<NfcCommonRsp>() {
            @Override
            public void onSuccess(NfcCommonRsp nfcCommonRsp) {
                short retCode = nfcCommonRsp.getResultCode();
                Logger.d(TAG, "send bid = " + request.getBusinessId() + " cid = " + request.getCommandId() + " received NfcCommonRsp  retCode = " + retCode);

                // isDownloadCardBg has three states: TRUE once the image step ran, FALSE after it
                // failed, and null for plain requests.
                switch (retCode) {
                    case 0:
                        Logger.d(TAG, request.getClass().getName() + " onResponse: RESPONSE_YES ");
                        // A request accepted without its image reports ERROR_SEND_CARD_PNG through
                        // onSuccess, so the caller can tell that the image is missing.
                        if (isDownloadCardBg != null && !isDownloadCardBg) {
                            callback.onSuccess(ERROR_SEND_CARD_PNG);
                        } else {
                            callback.onSuccess(0);
                        }
                        // Removes the aid's entry. Because a missing entry reads as 101, the next
                        // update of this card starts from the image again.
                        clearSyncStatus(aid);
                        break;
                    case -1:
                        Logger.d(TAG, request.getClass().getName() + " onResponse: RESPONSE_NO ");
                        callback.onError(ERROR_SEND_REQUEST_INFO);
                        // TRUE stores 102, so a retry sends only the request; FALSE or null stores
                        // 101, so a retry resends the image first. For example, an image that went
                        // out followed by a -1 reply stores 102 for that aid.
                        if (Boolean.TRUE.equals(isDownloadCardBg)) {
                            saveSyncStatus(aid, ERROR_SEND_REQUEST_INFO);
                        } else {
                            saveSyncStatus(aid, ERROR_SEND_CARD_PNG);
                        }
                        break;
                    default:
                        Logger.d(TAG, request.getClass().getName() + " onResponse: RESPONSE_UNKNOWN ");
                        // Unknown result codes reach the caller unchanged, unlike -1, which is
                        // mapped to ERROR_SEND_REQUEST_INFO.
                        callback.onError(retCode);
                        if (Boolean.TRUE.equals(isDownloadCardBg)) {
                            saveSyncStatus(aid, ERROR_SEND_REQUEST_INFO);
                        } else {
                            saveSyncStatus(aid, ERROR_SEND_CARD_PNG);
                        }
                        break;
                }
            }

            @Override
            public void onError(final int errno) {
                Logger.d(TAG, "send bid = " + request.getBusinessId() + " cid = " + request.getCommandId()
                        + " received onErr error_msg = " + ErrorCode.toErrorCodeStr(errno));
                // A transport error records ERROR_SEND_REQUEST_INFO only when the image was sent,
                // so the next attempt resends a missing image.
                callback.onError(ERROR_SEND_REQUEST_INFO);
                if (Boolean.TRUE.equals(isDownloadCardBg)) {
                    saveSyncStatus(aid, ERROR_SEND_REQUEST_INFO);
                } else {
                    saveSyncStatus(aid, ERROR_SEND_CARD_PNG);
                }
            }
        });
    }


    /**
     * Starts downloading and sending a card image before the update itself. synchronized guards
     * mSendFileAid and mSendFileFuture against sendCardBgFile. A repeat call for the same aid
     * while a job is held does nothing. A call for another aid replaces the held job, and the old
     * job keeps running on the pool.
     */
    public synchronized void prepareCardFile(String aid, String url) {
        if (mSendFileFuture != null && mSendFileAid.equals(aid)) {
            return;
        }
        mSendFileAid = aid;
        mSendFileFuture = new FutureTask<>(new Callable<File>() {
            // Starts as FALSE, so if waitForNotify returns before either listener sets it,
            // downloadAndSend returns null.
            private Boolean result = Boolean.FALSE;

            @Override
            public File call() throws Exception {
                return downloadAndSend();
            }

            final void setResult(Boolean aResult) {
                result = aResult;
            }

            public File downloadAndSend() {
                final File file = downloadCardPng(url);
                if (file == null) {
                    return null;
                }
                // Holds this pool thread until one of the transfer listeners calls notifyWaiter,
                // so the Callable returns only after the transfer has reported back.
                final SynchronizedControl control = new SynchronizedControl(11 * 1000);
                NfcFileTransferManager.getInstance(mContext).sendFile(file, new NfcFileTransferManager.OnNfcFileTransferListener() {
                    @Override
                    public void onFinish() {
                        Logger.d(TAG, "onFinish: send " + file + " OK");
                        setResult(Boolean.TRUE);
                        control.notifyWaiter();

                    }

                    @Override
                    public void onError(int err) {
                        Logger.d(TAG, "onError: send renamedCardBgFile error = " + err);
                        setResult(Boolean.FALSE);
                        control.notifyWaiter();
                    }
                });
                control.waitForNotify();
                if (!result) {
                    return null;
                }
                return file;
            }

        });
        // The held FutureTask is the object that runs, so a get() on mSendFileFuture in
        // sendCardBgFile sees this job's file or null.
        ThreadPool.THREADPOOLEXECUTOR.submit(mSendFileFuture);
    }

    /**
     * 先发送卡片图片，再发送卡片请求
     */
    private void sendCardBgFile(final IUpdateRequest updateRequest, final RequestManagerCallback callback, final String invokeType) {

        // Runs on the pool because waiting on the future, the Glide download and the file transfer
        // all block.
        ThreadPool.THREADPOOLEXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (callback == null || updateRequest == null) {
                    throw new IllegalArgumentException("all arguments not null ");
                }

                final BleCardInfo cardInfo = updateRequest.getCardInfo();
                // Reported as ERROR_SEND_CARD_PNG, and no status is saved.
                if (cardInfo == null) {
                    Logger.e(TAG, "cardInfo == null || cardInfo.deviceCardUrl.isEmpty()");
                    callback.onError(ERROR_SEND_CARD_PNG);
                    return;
                }

                //等待预先发送的卡片图片，并更新文件名到cardbg
                final FutureTask<File> sendFileFuture;
                // Reads the aid and the future under the same lock that prepareCardFile holds, so
                // the pair cannot come from two different jobs.
                synchronized (SendRequestManager.this) {
                    sendFileFuture = mSendFileAid.equals(cardInfo.aid) ? mSendFileFuture : null;
                }
                if (sendFileFuture != null) {
                    try {
                        Logger.d(TAG, "wait mSendFileFuture.get()");
                        File file = sendFileFuture.get();
                        // For example, a prepared file named abc.hdc gives cardBg abc.png. A
                        // failed download or transfer leaves cardBg empty, but the request is
                        // still sent with TRUE.
                        cardInfo.cardBg = file == null ? "" : file.getName().toLowerCase().replace("hdc", "png");
                        Logger.d(TAG, "run:  cardInfo.cardbg " + cardInfo.cardBg);
                        sendRequestInternal((Request) updateRequest, callback, updateRequest.getCardInfo().aid, Boolean.TRUE);
                    } catch (InterruptedException | ExecutionException e) {
                        Logger.e(TAG, "SendFileFuture.get() error " + e.getMessage());
                        // A failed or interrupted wait sends with FALSE, so a failure reply stores
                        // ERROR_SEND_CARD_PNG and a success reports
                        // onSuccess(ERROR_SEND_CARD_PNG).
                        sendRequestInternal((Request) updateRequest, callback, updateRequest.getCardInfo().aid, Boolean.FALSE);
                    } finally {
                        synchronized (SendRequestManager.this) {
                            // Clears the pair only if prepareCardFile has not put another job in
                            // place in the meantime.
                            if (mSendFileFuture == sendFileFuture) {
                                mSendFileFuture = null;
                                mSendFileAid = "";
                            }
                        }
                    }
                } else {
                    // With no prepared job, the image is fetched from cardInfo.cardNumber, which
                    // downloadCardPng uses as the image address.
                    final File file = downloadCardPng(cardInfo.cardNumber);
                    if (file == null) {
                        // 104 is the code shown in the toast when the download yields no file.
                        onCardFileError(updateRequest, callback, cardInfo, 104, invokeType);
                    } else {
                        NfcFileTransferManager.getInstance(mContext).sendFile(file, new NfcFileTransferManager.OnNfcFileTransferListener() {
                            @Override
                            public void onFinish() {
                                Logger.d(TAG, "onFinish: send " + file + " OK");
                                // Stored before the request is sent, so if the request then fails
                                // or the process stops, the next update skips the image.
                                saveSyncStatus(updateRequest.getCardInfo().aid, ERROR_SEND_REQUEST_INFO);
                                cardInfo.cardBg = file.getName().toLowerCase().replace("hdc", "png");
                                // cardBg is set now, so sendWithOptionalDownload sends at once
                                // with TRUE.
                                sendWithOptionalDownload(updateRequest, callback, true);
                            }

                            @Override
                            public void onError(int err) {
                                onCardFileError(updateRequest, callback, cardInfo, err, invokeType);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * @param updateRequest   {@link IUpdateRequest}
     * @param callback        {@link RequestManagerCallback}
     * @param isDownloadCards 是否下载图片
     */
    private void sendWithOptionalDownload(final IUpdateRequest updateRequest, final RequestManagerCallback callback, boolean isDownloadCards) {
        // Downloads only when asked to and when no name is set yet. The downloaded file is not
        // sent to the watch; it only supplies the cardBg name.
        if (isDownloadCards && TextUtils.isEmpty(updateRequest.getCardInfo().cardBg)) {
            // Moved to the pool because downloadCardPng blocks on Glide's future.
            ThreadPool.THREADPOOLEXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    final File file = downloadCardPng(updateRequest.getCardInfo().cardNumber);
                    updateRequest.getCardInfo().cardBg = file != null ? file.getName().toLowerCase().replace("hdc", "png") : "";
                    sendRequestInternal((Request) updateRequest, callback, updateRequest.getCardInfo().aid, Boolean.TRUE);
                }
            });
        } else {
            // isDownloadCards decides how the reply is handled: true once the image went, false
            // after an image error.
            sendRequestInternal((Request) updateRequest, callback, updateRequest.getCardInfo().aid, isDownloadCards);
        }
    }


    public boolean dispatchMessage(Message message) {
        // Returns whatever the BLE client reports for the message, and no status or callback is
        // tracked.
        return sBleClient.sendMessage(message);
    }


    /**
     * @param cardNumber 卡片图片下载地址
     * @return 图片保存后的文件
     */
    final File downloadCardPng(String cardNumber) {

        // An empty address returns null, which callers treat as a failed download.
        if (TextUtils.isEmpty(cardNumber)) {
            Logger.e(TAG, "cardInfo.deviceCardUrl.isEmpty()");
            return null;
        }
        File file = null;
        try {
            // Integer.MIN_VALUE on both sides is Glide's SIZE_ORIGINAL, so the file is fetched
            // unscaled. get() blocks until the download ends or throws.
            file = Glide.with(mContext).downloadOnly().load(cardNumber).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
            Logger.d(TAG, "Png download success. cardInfo.deviceCardUrl = " + cardNumber);

        } catch (Exception e) {
            Logger.d(TAG, "Png download error. cardInfo.deviceCardUrl = " + cardNumber + " " + e.getMessage());
            return null;
        }


        final String newFileName;
        // The new name is the MD5 of the content plus .png when the address ends in png in any
        // letter case, and .hdc otherwise. For example, an address ending in bg.PNG gives a name
        // of the form md5.png in the same directory.
        if (cardNumber.toLowerCase().endsWith("png")) {
            newFileName = Util.md5(file) + ".png";
        } else {
            newFileName = Util.md5(file) + ".hdc";
        }
        File renamedFile = new File(file.getParent() + "/" + newFileName);
        file.renameTo(renamedFile);
        Logger.d(TAG, "file change newFileName = " + newFileName);
        return renamedFile;
    }

    /**
     * Records ERROR_SEND_CARD_PNG and empties cardBg. It still sends the request, passing false so
     * the reply handling knows the image is missing.
     */
    private void onCardFileError(final IUpdateRequest updateRequest, final RequestManagerCallback callback, BleCardInfo cardInfo, int err, String invokeType) {
        Logger.d(TAG, "onError: send renamedCardBgFile error = " + err + " callback =" + callback);
        saveSyncStatus(updateRequest.getCardInfo().aid, ERROR_SEND_CARD_PNG);
        cardInfo.cardBg = "";
        // The toast shows err, which is 104 when the download yielded no file, or otherwise the
        // transfer's own code.
        if (!INVOKE_TYPE_IGNORE_FILE_ERROR.equals(invokeType)) {
            ToastUtils.showShortToastSafe("卡图传输失败，错误码：" + err);
        }
        sendWithOptionalDownload(updateRequest, callback, false);
    }


    public void clearSyncStatus(String aid) {
        Logger.d(TAG, "clearSyncStatus: clearSyncStatus aid " + aid);
        // A null or empty aid is ignored.
        if (!TextUtils.isEmpty(aid)) {
            mSharedPreferences.edit().remove(aid).apply();
        }
    }

    /**
     * Drops the status of every aid, so each card's next update starts by resending its image.
     */
    public void clearAllSyncStatus() {
        Logger.d(TAG, "clearAllSyncStatus: clear sharedPreferences " + SEND_REQUEST_CACHE);
        mSharedPreferences.edit().clear().apply();
    }


    private void saveSyncStatus(String aid, int syncStatus) {
        if (!TextUtils.isEmpty(aid)) {
            mSharedPreferences.edit().putInt(aid, syncStatus).apply();
        }
    }

    /**
     * 获取同步状态
     *
     * @param aid 卡片唯一标识
     * @return 同步状态
     */
    private int getSyncStatus(String aid) {
        // A missing entry defaults to ERROR_SEND_CARD_PNG, so an unknown card goes through the
        // image step.
        return mSharedPreferences.getInt(aid, ERROR_SEND_CARD_PNG);
    }


    /**
     * @return true 通道冲突
     */
    public boolean checkChannelConflict() {
        // A true result from isAvailable on the transfer manager is treated as a conflict: a long
        // toast is shown and true is returned.
        if (NfcFileTransferManager.getInstance(mContext).isAvailable()) {
            ToastUtils.showLongToast(mContext.getText(R.string.communicate_channel_conflict));
            return true;
        }
        return false;
    }


}
