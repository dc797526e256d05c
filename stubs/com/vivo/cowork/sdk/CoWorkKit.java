// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. The co-work service (package com.vivo.vdfs) is a system service and is not
// rebuilt: connecting fails at once (onConnectFailed) and no kit service is handed out.
package com.vivo.cowork.sdk;

import android.content.Context;

import com.vivo.cowork.callback.IServiceConnectCallback;

public class CoWorkKit {
    public static final int ERROR_SERVICE_NOT_FOUND = -1;

    private static final CoWorkKit INSTANCE = new CoWorkKit();

    public static CoWorkKit getInstance() {
        return INSTANCE;
    }

    public void connectService(Context context, IServiceConnectCallback callback) {
        if (callback != null) {
            callback.onConnectFailed(ERROR_SERVICE_NOT_FOUND);
        }
    }

    public void disConnectService() {
        // Nothing is bound.
    }

    public Object getKitService(String name) {
        return null;
    }
}
