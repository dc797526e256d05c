// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.unionpay.tsmservice.request.AcquireSEAppListRequestParams;
import com.unionpay.tsmservice.request.CardListStatusChangedRequestParams;
import com.unionpay.tsmservice.request.EncryptDataRequestParams;
import com.unionpay.tsmservice.request.ExecuteCmdRequestParams;
import com.unionpay.tsmservice.request.GetMessageDetailsRequestParams;
import com.unionpay.tsmservice.request.GetTransactionDetailsRequestParams;
import com.unionpay.tsmservice.request.InitRequestParams;
import com.unionpay.tsmservice.request.PreDownloadRequestParams;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The client of the TSM service. bind() reports the connection to the listeners; every request is
 * answered at once through its callback's onError with {@link #ERROR_NOT_AVAILABLE}, and returns
 * {@link #RESULT_OK} (the request was taken).
 */
public class UPTsmAddon {
    public static final int RESULT_OK = 0;
    public static final String ERROR_NOT_AVAILABLE = "10001";
    private static final String MSG_NOT_AVAILABLE = "TSM service not available";

    public interface UPTsmConnectionListener {
        void onTsmConnected();

        void onTsmDisconnected();
    }

    private static UPTsmAddon sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<UPTsmConnectionListener> mListeners = new CopyOnWriteArrayList<>();

    private UPTsmAddon(Context context) {
    }

    public static synchronized UPTsmAddon getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UPTsmAddon(context);
        }
        return sInstance;
    }

    public void addConnectionListener(UPTsmConnectionListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * In this stub bind() never binds to a service: it posts onTsmConnected to every listener on
     * the main thread and always returns true, unlike the real client, which connects to the
     * installed TSM service and reports that connection.
     */
    public boolean bind() {
        mHandler.post(() -> {
            for (UPTsmConnectionListener listener : mListeners) {
                listener.onTsmConnected();
            }
        });
        return true;
    }

    /**
     * In this stub every request fails synchronously, on the caller's thread, before returning
     * RESULT_OK, unlike the real client, which passes the request to the TSM service.
     */
    private static int notAvailable(ITsmCallback callback) throws RemoteException {
        if (callback != null) {
            callback.onError(ERROR_NOT_AVAILABLE, MSG_NOT_AVAILABLE);
        }
        return RESULT_OK;
    }

    public int init(InitRequestParams params, ITsmCallback callback) throws RemoteException {
        return notAvailable(callback);
    }

    public int encryptData(EncryptDataRequestParams params, ITsmCallback callback) throws RemoteException {
        return notAvailable(callback);
    }

    public int executeCmd(ExecuteCmdRequestParams params, ITsmCallback callback,
                          ITsmProgressCallback progressCallback) throws RemoteException {
        return notAvailable(callback);
    }

    public int cardListStatusChanged(CardListStatusChangedRequestParams params, ITsmCallback callback)
            throws RemoteException {
        return notAvailable(callback);
    }

    public int preDownload(PreDownloadRequestParams params, ITsmCallback callback,
                           ITsmProgressCallback progressCallback) throws RemoteException {
        return notAvailable(callback);
    }

    public int getTransactionDetails(GetTransactionDetailsRequestParams params, ITsmCallback callback)
            throws RemoteException {
        return notAvailable(callback);
    }

    public int getMessageDetails(GetMessageDetailsRequestParams params, ITsmCallback callback)
            throws RemoteException {
        return notAvailable(callback);
    }

    public int acquireSEAppList(AcquireSEAppListRequestParams params, ITsmCallback callback)
            throws RemoteException {
        return notAvailable(callback);
    }
}
