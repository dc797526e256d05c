// Stand-in for a class of the phone's distributed-device SDK (com.vivo.vdfs, not served by any
// registry): only the members this project calls, under the names it calls them by. It holds the
// project's com.vivo.proxy.IVProxyManager, so it is built with the project's sources, not in stubs/.
// Immediate data through the service's proxy manager (field a): b requests, c cancels, f answers.
package com.vivo.vdfs.sdk.d;

import android.os.RemoteException;

import com.vivo.proxy.IVProxyManager;
import com.vivo.vdfs.data.bean.ImmDataBean;
import com.vivo.vdfs.sdk.IImmDataListener;
import com.vivo.vdfs.sdk.e.a_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d_2 {
    private static final String TAG = "V3VdfsManager";
    private static final d_2 INSTANCE = new d_2();

    public volatile IVProxyManager a;

    /** Pending requests by request id. */
    private final Map<String, IImmDataListener> pending = new ConcurrentHashMap<>();

    public static d_2 a() {
        return INSTANCE;
    }

    /**
     * Returns the request id when the service took the request, otherwise null.
     */
    public String b(ImmDataBean dataBean, IImmDataListener listener) {
        IVProxyManager manager = a;
        if (manager == null || dataBean == null || dataBean.getRequestId() == null) {
            a_2.b(TAG, "requestImmData error: manager or data is null");
            return null;
        }
        try {
            if (manager.requestImmData(dataBean) == 0) {
                if (listener != null) {
                    pending.put(dataBean.getRequestId(), listener);
                }
                return dataBean.getRequestId();
            }
        } catch (RemoteException e) {
            a_2.a(TAG, "requestImmData error !", e);
        }
        return null;
    }

    public void c(ImmDataBean dataBean) {
        if (dataBean != null && dataBean.getRequestId() != null) {
            pending.remove(dataBean.getRequestId());
        }
    }

    public void f(ImmDataBean dataBean) {
        IVProxyManager manager = a;
        if (manager == null) {
            a_2.b(TAG, "respondImmData error: manager is null");
            return;
        }
        try {
            manager.respondImmData(dataBean);
        } catch (RemoteException e) {
            a_2.a(TAG, "respondImmData error !", e);
        }
    }
}
