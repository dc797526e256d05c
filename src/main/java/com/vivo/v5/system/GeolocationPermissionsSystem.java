/*
 * Adapts the platform GeolocationPermissions singleton to IGeolocationPermissions. Each method
 * forwards unchanged to GeolocationPermissions.getInstance(), fetched per call, so all results and
 * callbacks come from the system web view.
 */
package com.vivo.v5.system;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

import com.vivo.v5.interfaces.IGeolocationPermissions;

import java.util.Set;

/** The system web view's geolocation permissions behind the V5 interface. */
public class GeolocationPermissionsSystem implements IGeolocationPermissions {
    private static GeolocationPermissionsSystem sInstance;

    /**
     * Lazily creates one adapter, synchronized so that concurrent first calls cannot make two. The
     * adapter holds no state of its own.
     */
    public static synchronized GeolocationPermissionsSystem getInstance() {
        if (sInstance == null) {
            sInstance = new GeolocationPermissionsSystem();
        }
        return sInstance;
    }

    @Override
    public void allow(String origin) {
        GeolocationPermissions.getInstance().allow(origin);
    }

    @Override
    public void clear(String origin) {
        GeolocationPermissions.getInstance().clear(origin);
    }

    @Override
    public void clearAll() {
        GeolocationPermissions.getInstance().clearAll();
    }

    @Override
    public void getAllowed(String origin, ValueCallback<Boolean> callback) {
        GeolocationPermissions.getInstance().getAllowed(origin, callback);
    }

    @Override
    public void getOrigins(ValueCallback<Set<String>> callback) {
        GeolocationPermissions.getInstance().getOrigins(callback);
    }
}
