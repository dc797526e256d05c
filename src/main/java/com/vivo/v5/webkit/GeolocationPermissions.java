/*
 * Routes geolocation permission calls, on each call, either to a delegate from
 * WebViewProviderFactory or to GeolocationPermissionsSystem, depending on V5Loader.useV5(). The
 * delegate sits in a static field that the singleton's constructor fills and that resetIfNeed
 * refreshes before every delegated call. Each call copies the field into a local and null-checks
 * it. When the delegate is null, the call does nothing: no permission is changed and callbacks are
 * never invoked.
 */
package com.vivo.v5.webkit;

import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import com.vivo.v5.interfaces.IGeolocationPermissions;
import com.vivo.v5.system.GeolocationPermissionsSystem;

import java.util.Set;

@Keep
public class GeolocationPermissions {

    /**
     * Static, so it is shared by every caller, and the private constructor writes it when the
     * singleton is first built.
     */
    private static IGeolocationPermissions sVivoGeolocationPermissions;
    private static GeolocationPermissions sGeolocationPermissions = null;

    private GeolocationPermissions() {
        sVivoGeolocationPermissions = WebViewProviderFactory.getVivoGeolocationPermissions();
    }

    /**
     * Builds the single instance on the first call; later calls return that same object.
     */
    public static GeolocationPermissions getInstance() {
        if(sGeolocationPermissions == null) {
            sGeolocationPermissions = new GeolocationPermissions();
        }

        return sGeolocationPermissions;
    }

    /**
     * Fetches the delegate again while it is null or a GeolocationPermissionsSystem, so a later
     * factory call can replace it; any other delegate, once obtained, is kept for good.
     */
    private void resetIfNeed() {
        IGeolocationPermissions geolocationPermissions = sVivoGeolocationPermissions;
        if (geolocationPermissions == null || geolocationPermissions instanceof GeolocationPermissionsSystem) {
            sVivoGeolocationPermissions = WebViewProviderFactory.getVivoGeolocationPermissions();
        }
    }

    public void allow(String origin) {
        if (V5Loader.useV5()) {
            resetIfNeed();
            IGeolocationPermissions geolocationPermissions = sVivoGeolocationPermissions;
            if (geolocationPermissions != null) {
                geolocationPermissions.allow(origin);
            }
        } else {
            GeolocationPermissionsSystem.getInstance().allow(origin);
        }
    }

    public void clear(String origin) {
        if (V5Loader.useV5()) {
            resetIfNeed();
            IGeolocationPermissions geolocationPermissions = sVivoGeolocationPermissions;
            if (geolocationPermissions != null) {
                geolocationPermissions.clear(origin);
            }
        } else {
            GeolocationPermissionsSystem.getInstance().clear(origin);
        }
    }

    public void clearAll() {
        if (V5Loader.useV5()) {
            resetIfNeed();
            IGeolocationPermissions geolocationPermissions = sVivoGeolocationPermissions;
            if (geolocationPermissions != null) {
                geolocationPermissions.clearAll();
            }
        } else {
            GeolocationPermissionsSystem.getInstance().clearAll();
        }
    }

    /**
     * If the delegate is still null after the refresh, the callback is never called, so callers
     * must not wait on it indefinitely.
     */
    public void getAllowed(String origin, ValueCallback<Boolean> callback) {
        if (V5Loader.useV5()) {
            resetIfNeed();
            IGeolocationPermissions geolocationPermissions = sVivoGeolocationPermissions;
            if (geolocationPermissions != null) {
                geolocationPermissions.getAllowed(origin, callback);
            }
        } else {
            GeolocationPermissionsSystem.getInstance().getAllowed(origin, callback);
        }
    }

    /**
     * Behaves like getAllowed: a missing delegate means the origins callback never fires.
     */
    public void getOrigins(ValueCallback<Set<String>> callback) {
        if (V5Loader.useV5()) {
            resetIfNeed();
            IGeolocationPermissions geolocationPermissions = sVivoGeolocationPermissions;
            if (geolocationPermissions != null) {
                geolocationPermissions.getOrigins(callback);
            }
        } else {
            GeolocationPermissionsSystem.getInstance().getOrigins(callback);
        }
    }

    @Keep
    public interface Callback {
        void invoke(String origin, boolean allow, boolean retain);
    }
}
