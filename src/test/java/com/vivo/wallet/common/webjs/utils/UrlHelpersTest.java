/*
 * Checks that getValidUrl turns file: and content: URLs into an empty string. It also checks that
 * an empty input gives the bundled offline asset page.
 */
package com.vivo.wallet.common.webjs.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlHelpersTest {

    @Test
    public void validUrlRefusesLocalFilesButKeepsTheBundledPages() {
        assertEquals("", UrlHelpers.getValidUrl("file:///data/data/com.vivo.health/shared_prefs/account.xml"));
        assertEquals("", UrlHelpers.getValidUrl("content://com.vivo.health.provider/cards"));
        // An empty input gives back a file: URL under the app's assets, unlike the file: URL
        // tested above.
        assertEquals("file:///android_asset/offline.html", UrlHelpers.getValidUrl(""));
    }
}
