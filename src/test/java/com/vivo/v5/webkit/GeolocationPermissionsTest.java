/*
 * Checks that GeolocationPermissions stays on the non-V5 path until a core is installed in
 * WebViewProviderFactory, and that from then on its calls are forwarded to the permissions object
 * that core supplies. The fake permissions object records only allow and clear, and tearDown
 * removes the core so that no static state carries over into other tests.
 */
package com.vivo.v5.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.ValueCallback;

import com.vivo.v5.interfaces.IGeolocationPermissions;
import com.vivo.v5.interfaces.IWebIconDatabase;
import com.vivo.v5.interfaces.IWebViewDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GeolocationPermissionsTest {
    @After
    public void tearDown() {
        // The core is static, so clearing it here keeps the useV5 check in other tests starting
        // from false.
        WebViewProviderFactory.setCore(null);
    }

    @Test
    public void callsGoToTheV5CoreOnceOneIsInstalled() {
        List<String> calls = new ArrayList<>();
        // Only allow and clear leave a trace; the other methods are never expected to be called.
        IGeolocationPermissions permissions = new IGeolocationPermissions() {
            @Override
            public void allow(String origin) {
                calls.add("allow " + origin);
            }

            @Override
            public void clear(String origin) {
                calls.add("clear " + origin);
            }

            @Override
            public void clearAll() {
            }

            @Override
            public void getAllowed(String origin, ValueCallback<Boolean> callback) {
            }

            @Override
            public void getOrigins(ValueCallback<Set<String>> callback) {
            }
        };
        // This assertion holds only while no core is installed, which depends on tearDown having
        // cleared the core after any earlier test.
        assertFalse(V5Loader.useV5());
        // The icon and web view databases come back null because this test uses only the
        // geolocation permissions.
        WebViewProviderFactory.setCore(new WebViewProviderFactory.Core() {
            @Override
            public IGeolocationPermissions getGeolocationPermissions() {
                return permissions;
            }

            @Override
            public IWebIconDatabase getWebIconDatabase() {
                return null;
            }

            @Override
            public IWebViewDatabase getWebViewDatabase(Context context) {
                return null;
            }
        });

        assertTrue(V5Loader.useV5());
        GeolocationPermissions.getInstance().allow("https://a.example");
        GeolocationPermissions.getInstance().clear("https://a.example");
        // Comparing whole lists checks the order of the calls and also that no other call was
        // recorded.
        assertEquals(List.of("allow https://a.example", "clear https://a.example"), calls);
    }
}
