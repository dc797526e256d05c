/*
 * Checks that analytics traces reach the background trace worker, judged by that worker's log
 * lines in Robolectric's ShadowLog. setUp starts a loopback HTTP server that answers 500 to every
 * path, points analytics.baseUrl at it and turns on ConfigManager.debugEnabled; tearDown undoes
 * all three. One test reports a trace and advances the main looper past the report timer; the
 * other registers a WebView and calls the page's JavaScript bridge.
 */
package com.vivo.analytics;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.util.ConfigManager;
import com.vivo.analytics.web.WebJSManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VivoDataReportTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    /** The analytics server refuses everything, so the configuration stays the built-in one. */
    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("analytics.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
        // The flag is static, so tearDown turns it off again to keep it from leaking into other
        // tests.
        ConfigManager.debugEnabled = true;
    }

    @After
    public void tearDown() {
        ConfigManager.debugEnabled = false;
        server.stop(0);
        System.clearProperty("analytics.baseUrl");
    }

    /** Waits up to 10 s for the trace worker to log a line that starts with the prefix and does not end with "null". */
    private static boolean traceWorkerLogged(String prefix) throws InterruptedException {
        // Polls every 50 ms, since the worker logs from its own thread at a time the test cannot
        // know.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoData.TraceWorker")) {
                if (item.msg.startsWith(prefix) && !item.msg.endsWith("null")) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void aTraceKeptForLaterIsUploadedWhenTheReportTimerFires() throws Exception {
        VivoDataReport.getInstance(context).reportTrace(new TraceEvent("A89|24|1|7", 1, null));
        // The trace is recorded, not sent; the report timer fires after its 30 s delay.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);

        assertTrue(traceWorkerLogged("uploadTrace session : "));
    }

    @Test
    public void aPagesImmediateTraceIsSentAtOnce() throws Exception {
        WebView webView = new WebView(context);
        VivoTracker.registerWebview(webView);
        // registerWebview must have added the bridge under the name "reportCommand"; the cast
        // fails if it has some other type.
        WebJSManager page = (WebJSManager) shadowOf(webView).getJavascriptInterface("reportCommand");

        page.invokeLocal("reportImmediateTrace", "{\"event_id\":\"A89|24|1|8\",\"event_type\":1}");
        // Runs whatever the call posted to the main looper before the log is polled.
        ShadowLooper.idleMainLooper();

        // Message 3 is the immediate upload of traces.
        assertTrue(traceWorkerLogged("RECEIVER COMMAND ID : 3"));
    }
}
