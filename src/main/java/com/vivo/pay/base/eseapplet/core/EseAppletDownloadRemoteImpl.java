/*
 * Runs an over-the-air eSE applet download with retries and reports one result code to a listener.
 * The TSM OTA client drives each attempt and sends its APDUs back through the transmit listener,
 * which passes them to the shared APDU handler. download() makes up to retryTimes attempts and
 * closes any channel the client opened. It stops at the first success or when it sees the
 * cancelled flag, then calls the listener once. The codes it uses are 1 for success, 2 for failure
 * with no error text, 3 for cancelled and 4 for failure or exception.
 */
package com.vivo.pay.base.eseapplet.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.pay.base.eseapplet.utils.IEseAppletDownloadCallback;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.handler.ApduHandlerMgr;
import com.vivo.pay.base.secard.handler.IApduHandler;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.tsmclient.TsmOTAClient;

public class EseAppletDownloadRemoteImpl implements IEseAppletDownloadRemote {
    public final TsmOTAClient otaClient;
    public final IApduHandler apduHandler;
    private final String TAG = "EseAppletDownloadRemoteImpl";
    /**
     * Cleared at the start and end of each download, and checked before every attempt and after a
     * success.
     */
    public volatile boolean cancelled = false;

    /**
     * Bridges APDU traffic from the OTA client to the handler; a SeCardException is logged and
     * null is returned to the client instead.
     */
    public final TsmOTAClient.IApduTransmit transmitListener = new TsmOTAClient.IApduTransmit() {
        @Override
        public Content onTransmit(Content info) {
            try {
                return EseAppletDownloadRemoteImpl.this.apduHandler.transmit(info, "func_name_esim_ese_applet_download");
            } catch (SeCardException e) {
                LogUtil.log(EseAppletDownloadRemoteImpl.this.TAG, "Exception:" + e.getMessage());
                return null;
            }
        }
    };

    public EseAppletDownloadRemoteImpl(Context context) {
        SeCardSdk.init(context);
        this.apduHandler = ApduHandlerMgr.get().getHandler();
        this.otaClient = new TsmOTAClient(this.transmitListener, context);
    }

    @Override
    public void download(int retryTimes, String bizDesc, String cin, IEseAppletDownloadCallback listener) {
        LogUtil.log(this.TAG, bizDesc + " install--> ");
        // Calls from the main thread are only logged and return without invoking the listener.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogUtil.loge(this.TAG, bizDesc + " download: call can not be on main thread");
        } else {
            this.cancelled = false;
            // With retryTimes of zero or less the loop never runs and the listener gets code 0
            // with "Succeed".
            int recode = 0;
            String msg = "Succeed";

            for (int currRetry = 0; currRetry < retryTimes; ++currRetry) {
                if (this.cancelled) {
                    recode = 3;
                    msg = "Request cancel";
                    break;
                }

                LogUtil.log(this.TAG, bizDesc + " install: start to download, retryIndex = " + currRetry + ", retryTimes = " + retryTimes);
                TsmOTAClient.ExecuteDownloadResult rst = null;

                try {
                    // Set before the call so that an exception thrown by it leaves the attempt
                    // marked as failure 4, with the exception message.
                    recode = 4;
                    rst = this.otaClient.executeDownloadEseApplet(bizDesc, cin);
                    if (rst.hasOpenedChannel) {
                        LogUtil.log(this.TAG, bizDesc + " install: close channel");
                        this.apduHandler.close();
                    }

                    if (!rst.success) {
                        msg = rst.errorMsg;
                        if (TextUtils.isEmpty(msg)) {
                            msg = "ExtraInfo is null";
                            recode = 2;
                        } else {
                            recode = 4;
                        }

                        LogUtil.log(this.TAG, bizDesc + " install failed: " + msg);
                        continue;
                    }
                } catch (Exception e) {
                    LogUtil.log(this.TAG, bizDesc + " install failed: " + e.getMessage());
                    msg = e.getMessage();
                    continue;
                }

                LogUtil.log(this.TAG, bizDesc + " install: downloaded successfully");
                // A cancel raised during a successful attempt still turns the result into code 3.
                if (!this.cancelled) {
                    recode = 1;
                    msg = "Succeed";
                    break;
                }

                recode = 3;
                msg = "Request cancel";
                break;
            }

            if (listener != null) {
                listener.onResult(recode, msg);
            }

            this.cancelled = false;
        }
    }
}
