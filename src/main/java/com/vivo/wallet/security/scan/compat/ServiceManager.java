/*
 * Reaches the hidden platform ServiceManager through CompatTarget to fetch a system service binder
 * by name, giving null when the lookup or invocation fails.
 */
package com.vivo.wallet.security.scan.compat;

import android.os.IBinder;

public class ServiceManager {

    public static final CompatTarget target = CompatTarget.get("android.os.ServiceManager");

    public static IBinder getService(String name) {
        return (IBinder) target.invokeStaticMethod("getService",
                new Class[]{String.class}, new Object[]{name});
    }
}
