package com.vivo.pay.base.tsmclient;

import android.content.Context;

import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.util.LogUtil;

/**
 * Client of the trusted service manager (TSM) that installs applets on the watch's secure element
 * over the air: the TSM sends the install scripts, and the client passes each APDU to the secure
 * element through the transmit listener.
 * <p>
 * The TSM service is not part of this app: this client is a stand-in that lets the download code
 * run. It reaches no TSM, sends nothing to the secure element, and answers every download as
 * failed.
 */
public class TsmOTAClient {

    private static final String TAG = "TsmOTAClient";

    private final IApduTransmit transmit;
    private final Context context;

    public TsmOTAClient(IApduTransmit transmit, Context context) {
        this.transmit = transmit;
        this.context = context;
    }

    /**
     * Installs the applet the business names (for the card of that CIN).
     */
    public ExecuteDownloadResult executeDownloadEseApplet(String bizDesc, String cin) {
        LogUtil.log(TAG, "executeDownloadEseApplet " + bizDesc + ": no TSM service");
        ExecuteDownloadResult result = new ExecuteDownloadResult();
        result.success = false;
        result.hasOpenedChannel = false;
        result.errorMsg = "TSM service unavailable";
        return result;
    }

    /**
     * Passes the TSM's commands to the secure element and returns them with their results.
     */
    public interface IApduTransmit {
        Content onTransmit(Content info);
    }

    /**
     * Outcome of one download: whether it worked, whether a channel to the secure element was
     * opened (and must be closed) and why it failed.
     */
    public static class ExecuteDownloadResult {
        public boolean success;
        public boolean hasOpenedChannel;
        public String errorMsg;
    }
}
