/*
 * Process-wide holder that lazily creates one manager and, on the first getApi(), one NuwaApiImpl.
 * Both are created through double-checked locking on the class.
 */
package com.vivo.vipc.internal.consumer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.vivo.vipc.internal.consumer.nuwa.NuwaApiImpl;

public class NuwaApiManager {

    private static volatile NuwaApiManager instance;
    private volatile NuwaApi api;
    private Context context;

    private NuwaApiManager(Context context) {
        // Only the first caller's context is kept; contexts passed in later calls are ignored.
        this.context = context;
    }

    public static NuwaApiManager from(@NonNull Context context) {
        if (instance == null) {
            synchronized (NuwaApiManager.class) {
                if (instance == null) {
                    instance = new NuwaApiManager(context);
                }
            }
        }

        return instance;
    }

    public NuwaApi getApi() {
        // Built from the stored context; both lazy checks lock the same NuwaApiManager.class
        // monitor.
        if (api == null) {
            synchronized (NuwaApiManager.class) {
                if (api == null) {
                    api = new NuwaApiImpl(context);
                }
            }
        }

        return api;
    }
}
