/*
 * Checks two guards around a web view: JSInterfaceUtils.loadUrl loads a URL only while the static
 * cachedUrl, the page currently shown, is on a domain DomainCheck allows, and
 * DomainCheck.checkDomain matches hosts by whole labels and only over http and https.
 * Robolectric's WebView shadow records the last URL loaded, which the first test reads to see
 * whether a load happened.
 */
package com.vivo.webviewsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.vivo.webviewsdk.utils.DomainCheck;
import com.vivo.webviewsdk.utils.JSInterfaceUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class JSInterfaceUtilsTest {

    @Test
    public void aPageLoadsOnlyWhileTheCurrentPageIsOnAnAllowedDomain() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());

        // cachedUrl is static state shared by every caller, so the test sets it before each call
        // rather than relying on its earlier value; with evil.test current, the load is dropped
        // and the shadow has no URL, hence null.
        JSInterfaceUtils.cachedUrl = "https://evil.test/page";
        JSInterfaceUtils.loadUrl(webView, "https://h5.vendor.example/next");
        assertNull(Shadows.shadowOf(webView).getLastLoadedUrl());

        JSInterfaceUtils.cachedUrl = "https://h5.vendor.example/page";
        JSInterfaceUtils.loadUrl(webView, "https://h5.vendor.example/next");
        assertEquals("https://h5.vendor.example/next", Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void domainsMatchAsWholeLabelsOverHttpOnly() {
        assertTrue(DomainCheck.checkDomain("https://a.vendor.example/x", Arrays.asList("vendor.example")));
        // A leading dot in the allowed entry still matches the bare host itself.
        assertTrue(DomainCheck.checkDomain("http://vendor.example/x", Arrays.asList(".vendor.example")));
        // The host ends with the same text but not at a label boundary, so it is refused.
        assertFalse(DomainCheck.checkDomain("https://badvendor.example/x", Arrays.asList("vendor.example")));
        // The host would match, but a scheme other than http or https is refused.
        assertFalse(DomainCheck.checkDomain("ftp://a.vendor.example/x", Arrays.asList("vendor.example")));
        // A raw '|' in the query still leaves the host readable, so the match holds.
        assertTrue(DomainCheck.checkDomain("https://a.vendor.example/x?q=a|b", Arrays.asList("vendor.example")));
    }
}
