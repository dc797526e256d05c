package com.vivo.v5.webkit;

import android.content.Context;

import com.vivo.v5.interfaces.IGeolocationPermissions;
import com.vivo.v5.interfaces.IWebIconDatabase;
import com.vivo.v5.interfaces.IWebViewDatabase;

/**
 * Hands out the V5 core's providers. A core installs itself with setCore; until then there is
 * none and every getter returns null.
 */
public class WebViewProviderFactory {

    /** The providers a V5 core offers. */
    public interface Core {
        IGeolocationPermissions getGeolocationPermissions();

        IWebIconDatabase getWebIconDatabase();

        IWebViewDatabase getWebViewDatabase(Context context);
    }

    private static volatile Core sCore;

    public static void setCore(Core core) {
        sCore = core;
    }

    static boolean hasCore() {
        return sCore != null;
    }

    static IGeolocationPermissions getVivoGeolocationPermissions() {
        Core core = sCore;
        return core == null ? null : core.getGeolocationPermissions();
    }

    static IWebIconDatabase getVivoWebIconDatabase() {
        Core core = sCore;
        return core == null ? null : core.getWebIconDatabase();
    }

    static IWebViewDatabase getVivoWebViewDatabase(Context context) {
        Core core = sCore;
        return core == null ? null : core.getWebViewDatabase(context);
    }
}
