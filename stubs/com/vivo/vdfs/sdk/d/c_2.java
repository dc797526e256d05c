// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls, under the names the project calls them by. Holds the immediate-data
// generator (field a) for the service's third connection stack.
package com.vivo.vdfs.sdk.d;

import com.vivo.vdfs.sdk.IImmDataGenerator;

public class c_2 {
    private static final c_2 INSTANCE = new c_2();

    public volatile IImmDataGenerator a;

    public static c_2 a() {
        return INSTANCE;
    }
}
