/*
 * Contract for running an eSE applet download with retries and a result callback.
 */
package com.vivo.pay.base.eseapplet.core;

import com.vivo.pay.base.eseapplet.utils.IEseAppletDownloadCallback;

public interface IEseAppletDownloadRemote {
    void download(int retryTimes, String bizDesc, String cin, IEseAppletDownloadCallback callback);
}
