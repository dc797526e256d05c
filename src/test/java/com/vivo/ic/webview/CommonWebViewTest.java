/*
 * Feeds bridge URLs to the WebViewClient of a CommonWebView, as a page navigating would. The test
 * checks that a registered Java handler runs and answers through callJs. It checks that a missing
 * or throwing handler is reported to the NotCompatiblityHandler. It also checks that ordinary
 * links are left for the WebView to load.
 */
package com.vivo.ic.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewTest {

    private CommonWebView mWebView;
    /**
     * Every report from the NotCompatiblityHandler, tagged local or web together with the names
     * involved, in the order it arrived.
     */
    private final List<String> mNotServed = new ArrayList<>();

    @Before
    public void setUp() {
        mWebView = new CommonWebView(RuntimeEnvironment.getApplication());
        mWebView.setNotCompatiblityHandler(new NotCompatiblityHandler() {
            @Override
            public void catchNotCompatiblityByLocal(String javaHandler, Exception e) {
                mNotServed.add("local " + javaHandler + " " + e.getMessage());
            }

            @Override
            public void catchNotCompatiblityByWeb(String javaHandler, String jsHandler) {
                mNotServed.add("web " + javaHandler + " " + jsHandler);
            }
        });
    }

    /** The page opens a bridge address; true when the view took it. */
    private boolean pageOpens(String url) {
        return shadowOf(mWebView).getWebViewClient().shouldOverrideUrlLoading(mWebView, url);
    }

    @Test
    public void pageCallsAJavaHandlerWhichAnswersThePage() {
        // Echoes the data straight back to the page under the callback name taken from the URL.
        mWebView.addJavaHandler("echo", (data, callbackName) -> mWebView.callJs(callbackName, null, data));

        // The data goes in URL-encoded, and the handler receives it decoded, as the evaluated
        // script shows.
        assertTrue(pageOpens("vivobridge://echo?data=" + Uri.encode("{\"a\":\"b c\"}") + "&callback=onEcho"));
        shadowOf(Looper.getMainLooper()).idle();
        // callJs passes the data as a JS string literal, so the JSON's own quotes arrive escaped
        // inside onEcho's single argument.
        assertEquals("onEcho(\"{\\\"a\\\":\\\"b c\\\"}\")", shadowOf(mWebView).getLastEvaluatedJavascript());
        assertTrue(mNotServed.isEmpty());
    }

    @Test
    public void missingOrFailingHandlersAreReportedAndOtherLinksLoad() {
        mWebView.addJavaHandler("broken", (data, callbackName) -> {
            throw new IllegalStateException("boom");
        });

        // A handler that was never added is reported as web, with its callback name. A handler
        // that throws is reported as local, with the exception message. Both URLs are still taken
        // by the view.
        assertTrue(pageOpens("vivobridge://missing?data=%7B%7D&callback=onMissing"));
        assertTrue(pageOpens("vivobridge://broken?data=%7B%7D&callback=onBroken"));
        assertEquals("web missing onMissing", mNotServed.get(0));
        assertEquals("local broken boom", mNotServed.get(1));
        // A link outside the bridge scheme returns false, leaving the load to the WebView.
        assertFalse(pageOpens("https://example.org/page"));
    }
}
