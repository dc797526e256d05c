/*
 * Drives NetworkManager's Retrofit services against a JDK HttpServer on a loopback port, started
 * once for the class. The server's handler records each request as a Seen and answers with the
 * next queued status and body from answers, or 200 with {"code":0} when none is queued; both
 * collections are touched under the seen lock because the handler runs on the server's threads.
 * setUp configures the application, a Wi-Fi connection, the privacy agreement, base URL, global
 * headers and an error handler, then clears the recordings, so each test starts with an empty
 * queue. The tests cover headers and body, retries after failed statuses, error codes in a 200
 * body, and calls refused before anything is sent.
 */
package com.vivo.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.sun.net.httpserver.HttpServer;
import com.vivo.framework.CommonInit;
import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.constants.HttpConfig;
import com.vivo.framework.network.exception.VException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import retrofit2.HttpException;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Requests made through NetworkManager's services, answered by a server on the loopback address.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    interface SportApi {
        @FormUrlEncoded
        @POST("sport/upload")
        Observable<BaseResponseEntity<String>> upload(@Field("eid") String eid);

        @GET("sport/list")
        Observable<BaseResponseEntity<String>> list(@NoNull @Query("id") String id);
    }

    /** One request as the server saw it. */
    static final class Seen {
        String method;
        String path;
        Map<String, List<String>> headers;
        String body;
    }

    private static HttpServer server;
    /**
     * Each entry is {Integer status, String body}, used in the order queued.
     */
    private static final Deque<Object[]> answers = new ArrayDeque<>();
    private static final List<Seen> seen = new ArrayList<>();
    /**
     * Holds "code:msg" strings from the handler registered in setUp.
     */
    private static final List<String> handled = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; setUp reads it back to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Seen request = new Seen();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().toString();
            // Copied so the headers stay readable after the exchange is done.
            request.headers = new HashMap<>(exchange.getRequestHeaders());
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            request.body = bytes.toString(StandardCharsets.UTF_8);
            Object[] answer;
            synchronized (seen) {
                seen.add(request);
                // Taken under the lock so recording a request and picking its answer happen
                // together.
                answer = answers.isEmpty() ? new Object[] {200, "{\"code\":0}"} : answers.poll();
            }
            byte[] out = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact byte length is declared, so the client reads the body to its end.
            exchange.sendResponseHeaders((Integer) answer[0], out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        CommonInit.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        // the phone is on Wi-Fi
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network reports Wi-Fi with internet, so a connection check does not stop
        // requests.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // Agreement on; the last test turns it off to see requests refused.
        CommonSharePreference.getInstance().setPrivacyAgreement(true);
        HttpConfig config = new HttpConfig();
        config.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        HashMap<String, String> headers = new HashMap<>();
        // The space in "V 2" lets the first test see the value URL-encoded as "V+2".
        headers.put("model", "V 2");
        headers.put("openid", "abc");
        config.setHeaders(headers);
        // Set again before every test; the server's port stays the same for the whole class.
        NetworkManager.setHttpConfig(config);
        // Codes from error responses come here as "code:msg".
        NetworkManager.register((code, msg) -> handled.add(code + ":" + msg));
        // Cleared under the lock, since the handler uses both lists from its own thread.
        synchronized (seen) {
            seen.clear();
            answers.clear();
        }
        handled.clear();
    }

    /**
     * HttpServer keeps header names in its own capitalization, so the lookup ignores case; returns
     * the first value, or null when the header is absent.
     */
    private static String header(Seen request, String name) {
        for (Map.Entry<String, List<String>> entry : request.headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name)) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    @Test
    public void request_carriesTheGlobalHeaders_andReadsTheResponse() {
        answers.add(new Object[] {200, "{\"code\":0,\"msg\":\"ok\",\"data\":\"saved\"}"});
        // blockingFirst waits for the response; the service call is made on the server's thread
        // and its failures are thrown here.
        BaseResponseEntity<String> response = NetworkManager.getApiService(SportApi.class).upload("e1").blockingFirst();
        assertEquals("saved", response.getData());

        Seen request = seen.get(0);
        assertEquals("POST", request.method);
        assertEquals("/sport/upload", request.path);
        // The @Field is sent form-encoded as the body.
        assertEquals("eid=e1", request.body);
        // header values are URL-encoded
        assertEquals("V+2", header(request, "model"));
        assertEquals("abc", header(request, "openid"));
        // Every request asks for the connection to be closed.
        assertEquals("close", header(request, "Connection"));
        // A timestamp header is added to each request and must parse as a positive number.
        assertTrue(Long.parseLong(header(request, "timestamp")) > 0);
    }

    @Test
    public void failedStatus_isRetriedUpToTheRetryCount() {
        answers.add(new Object[] {500, "{}"});
        answers.add(new Object[] {503, "{}"});
        answers.add(new Object[] {200, "{\"code\":0,\"data\":\"late\"}"});
        // 500 and 503 are retried and the third request gets the 200 with data "late".
        assertEquals("late", NetworkManager.getApiService(SportApi.class).list("7").blockingFirst().getData());
        assertEquals(3, seen.size());
        // The third request repeats the query string.
        assertEquals("/sport/list?id=7", seen.get(2).path);

        // retry count 3: the first try and three more
        synchronized (seen) {
            seen.clear();
            // Five failures are queued though only four are used; the leftover is cleared by the
            // next setUp.
            for (int i = 0; i < 5; i++) {
                answers.add(new Object[] {500, "{}"});
            }
        }
        try {
            NetworkManager.getApiService(SportApi.class).list("7").blockingFirst();
            fail();
        } catch (HttpException e) {
            // The final failure surfaces as the last status, 500.
            assertEquals(500, e.code());
        }
        // Four requests: the first try plus three retries.
        assertEquals(4, seen.size());
    }

    @Test
    public void errorCode_goesToTheHandler_andFailsTheCall() {
        // HTTP 200 but a nonzero code: the handler should get 1001 and "bad", and the call should
        // fail with the same code.
        answers.add(new Object[] {200, "{\"code\":1001,\"msg\":\"bad\"}"});
        try {
            NetworkManager.getApiService(SportApi.class).upload("e1").blockingFirst();
            fail();
        } catch (VException e) {
            assertEquals(1001L, e.getErrorCode());
        }
        assertEquals("[1001:bad]", handled.toString());
    }

    @Test
    public void nothingIsSent_forANullArgument_orWithoutPrivacyAgreement() {
        try {
            // @NoNull rejects the null argument with ERROR_PARAMS_NULL before any request is made.
            NetworkManager.getApiService(SportApi.class).list(null).blockingFirst();
            fail();
        } catch (VException e) {
            assertEquals(VException.ERROR_PARAMS_NULL, e.getErrorCode());
        }
        CommonSharePreference.getInstance().setPrivacyAgreement(false);
        try {
            // Without the agreement the call fails with ERROR_AGREEMENT_NO, again before sending.
            NetworkManager.getApiService(SportApi.class).list("7").blockingFirst();
            fail();
        } catch (VException e) {
            assertEquals(VException.ERROR_AGREEMENT_NO, e.getErrorCode());
        }
        // Neither refusal reached the server or the error handler.
        assertTrue(seen.isEmpty());
        assertTrue(handled.isEmpty());
    }
}
