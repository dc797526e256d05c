/*
 * Offers one shared entry point for eSE applet downloads whose worker is created lazily. get()
 * returns the instance held by the nested holder class, and download() builds an
 * EseAppletDownloadRemoteImpl on first use, then forwards each call to it.
 */
package com.vivo.pay.base.eseapplet.core;

import android.content.Context;

import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.eseapplet.utils.IEseAppletDownloadCallback;
import com.vivo.wallet.common.utils.AppUtils;

public class EseAppletDownloadRemote {
    public IEseAppletDownloadRemote impl = null;

    public EseAppletDownloadRemote() {

    }

    public static EseAppletDownloadRemote get() {
        return EseAppletDownloadRemote.EseAppletDownloadRemoteHolder.getInstance();
    }

    /**
     * Keeps the first worker; later calls, even with another context, change nothing.
     */
    public void initImpl(Context context) {
        if (impl == null) {
            impl = new EseAppletDownloadRemoteImpl(context);
        }
    }

    //可以在非UI线程调用
    public void download(int retry, String bizDesc, String cin, IEseAppletDownloadCallback listener) {
        if (impl == null) {
            // Falls back to the AppUtils context when the payment application gives none.
            Context context = VivoNfcPayApplication.getInstance().getVivoPayApplication();
            if (context == null) {
                context = AppUtils.getInstance().getApplicationContext();
            }

            this.initImpl(context);
        }

        impl.download(retry, bizDesc, cin, listener);
    }

    public static class EseAppletDownloadRemoteHolder {
        public static final EseAppletDownloadRemote INSTANCE = new EseAppletDownloadRemote();

        public static EseAppletDownloadRemote getInstance() {
            return INSTANCE;
        }
    }
}
