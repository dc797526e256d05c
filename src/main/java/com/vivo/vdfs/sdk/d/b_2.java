// Stand-in for a class of the phone's distributed-device SDK (com.vivo.vdfs, not served by any
// registry): only the members this project calls, under the names it calls them by. It holds the
// project's com.vivo.proxy.IVProxyManager, so it is built with the project's sources, not in stubs/.
// The service's proxy manager (field a) and the listener binder this process registers with it (c).
package com.vivo.vdfs.sdk.d;

import com.vivo.proxy.IVProxyManager;
import com.vivo.vdfs.service.IVdfsManager;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    public volatile IVProxyManager a;

    public final IVdfsManager c = new IVdfsManager.Stub() {
    };

    public static b_2 a() {
        return INSTANCE;
    }
}
