/*
 * Checks that a WebIconDatabase made before any core is installed still sends
 * requestIconForPageUrl to the icon database of a core installed afterwards. The expected result
 * means the core is looked up when the request is made, not when the object is constructed. The
 * fake icon database answers each request at once with a null icon, and tearDown removes the core
 * again.
 */
package com.vivo.v5.webkit;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.Context;

import com.vivo.v5.interfaces.IGeolocationPermissions;
import com.vivo.v5.interfaces.IWebIconDatabase;
import com.vivo.v5.interfaces.IWebViewDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebIconDatabaseTest {
    @After
    public void tearDown() {
        // Removes the static core so it cannot reach other tests.
        WebViewProviderFactory.setCore(null);
    }

    @Test
    public void iconRequestReachesACoreInstalledAfterTheDatabaseWasMade() {
        IWebIconDatabase icons = new IWebIconDatabase() {
            @Override
            public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
            }

            @Override
            public void close() {
            }

            @Override
            public void open(String path) {
            }

            @Override
            public void releaseIconForPageUrl(String url) {
            }

            @Override
            public void removeAllIcons() {
            }

            @Override
            public void requestIconForPageUrl(String url, IconListener listener) {
                // The callback fires synchronously with a null icon, so the received list is
                // already filled when the assertion runs and the test needs no wait.
                listener.onReceivedIcon(url, null);
            }

            @Override
            public void retainIconForPageUrl(String url) {
            }
        };
        // The database is made here, before setCore below; this order is the case the test exists
        // for.
        WebIconDatabase database = new WebIconDatabase();
        WebViewProviderFactory.setCore(new WebViewProviderFactory.Core() {
            @Override
            public IGeolocationPermissions getGeolocationPermissions() {
                return null;
            }

            @Override
            public IWebIconDatabase getWebIconDatabase() {
                return icons;
            }

            @Override
            public IWebViewDatabase getWebViewDatabase(Context context) {
                return null;
            }
        });

        List<String> received = new ArrayList<>();
        // The listener records only the URL it receives.
        database.requestIconForPageUrl("https://a.example", (url, icon) -> received.add(url));

        assertEquals(List.of("https://a.example"), received);
    }
}
