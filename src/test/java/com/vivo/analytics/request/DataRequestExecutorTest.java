/*
 * Exercises DataRequestExecutor.requestData against a loopback /upload handler. The handler
 * gunzips each request body, records the query and the text, and answers with the current value of
 * answer. The listener puts either the success JSON or the failure's error code on outcomes, so
 * each test reads one result from that queue.
 */
package com.vivo.analytics.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class DataRequestExecutorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object> outcomes = new LinkedBlockingQueue<>();
    /**
     * Set on the test thread and read on the server's handler thread, hence volatile; it defaults
     * to "1".
     */
    private volatile String answer = "1";
    private HttpServer server;
    private String url;

    private final RequestListener2 listener = new RequestListener2() {
        @Override
        public void onSuccess(JSONObject data) {
            outcomes.add(data);
        }

        @Override
        public void onFailure(RequestError error) {
            outcomes.add(error.getErrorCode());
        }
    };

    @Before
    public void setUp() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every test runs with a connected Wi-Fi network as the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The body must be gzipped; a plain body would throw here, nothing would be added to
            // received, and the poll would give null after 10 s.
            String data = new String(new GZIPInputStream(new ByteArrayInputStream(body)).readAllBytes(),
                    StandardCharsets.UTF_8);
            received.add(exchange.getRequestURI().getQuery() + " " + data);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void compressedReportIsPostedAndTheServersOkIsHandedBack() throws Exception {
        DataRequestExecutor.requestData(context, url, "{\"tasks\":[1]}", listener, 1);

        String request = received.poll(10, TimeUnit.SECONDS);
        // The query must carry sdkversion=1030, and the decompressed body must be the JSON passed
        // in, unchanged.
        assertTrue(request, request.contains("sdkversion=1030") && request.endsWith(" {\"tasks\":[1]}"));
        // A plain "1" from the server is handed back as a JSON object whose stat is "200".
        JSONObject ok = (JSONObject) outcomes.poll(10, TimeUnit.SECONDS);
        assertEquals("200", ok.getString("stat"));
    }

    @Test
    public void anyOtherStatIsAFailure() throws Exception {
        // A stat of "500" from the server must end in onFailure with error code 1.
        answer = "{\"stat\":\"500\"}";

        DataRequestExecutor.requestData(context, url, "{}", listener, 1);

        assertEquals(1, outcomes.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void reportNeedingEncryptionFailsBeforeSendingWithoutTheSecurityLibrary() throws Exception {
        // With 3 as the last argument the call must fail with -1, and the server must see no
        // request within 200 ms after that.
        DataRequestExecutor.requestData(context, url, "{}", listener, 3);

        assertEquals(-1, outcomes.poll(10, TimeUnit.SECONDS));
        assertNull(received.poll(200, TimeUnit.MILLISECONDS));
    }
}
