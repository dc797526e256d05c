/*
 * Per-origin geolocation grants: allow and clear change them, while getAllowed and getOrigins
 * answer through callbacks rather than return values.
 */
package com.vivo.v5.interfaces;

import android.webkit.ValueCallback;

import java.util.Set;

/** Geolocation permission store of a web core. */
public interface IGeolocationPermissions {
    void allow(String origin);

    void clear(String origin);

    void clearAll();

    void getAllowed(String origin, ValueCallback<Boolean> callback);

    void getOrigins(ValueCallback<Set<String>> callback);
}
