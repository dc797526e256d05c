/*
 * Runs TrainApi.verifyCode against an in-process HTTP server that recomputes the request's SM3
 * signature. A correctly signed call should reach onSuccess with the server's JSON, and a wrongly
 * signed one should reach onError. The server starts once per class, and its root URL is published
 * through the velriTro.baseUrl system property. setMetaData puts the channel and the secret into
 * the app's package metadata before each test. The second test swaps the secret so the signatures
 * no longer match.
 */
package com.velriTro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrainApiTest {
    /**
     * The value the server appends when recomputing the signature; setMetaData places the same
     * value in the app metadata.
     */
    private static final String SECRET = "test-secret";
    private static HttpServer server;

    /**
     * Answers /v1/trip/account/verifyCode: a request whose X-Auth-Token is the SM3 of nonce,
     * timestamp, body and secret gets back a code built from the requested type; any other
     * request gets 401.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which is read back when the base URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/trip/account/verifyCode", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The signature input is the nonce header, the timestamp header, the raw body and the
            // secret, concatenated in that order with no separators. A missing header is
            // concatenated as the text null.
            String signed = exchange.getRequestHeaders().getFirst("nonce")
                    + exchange.getRequestHeaders().getFirst("timestamp") + body + SECRET;
            boolean valid = sm3(signed).equals(exchange.getRequestHeaders().getFirst("X-Auth-Token"));
            byte[] answer;
            // The answer echoes the body's type field into the code, so type 2 yields code-2. A
            // body that is not JSON with a type leaves an empty answer.
            try {
                answer = new JSONObject().put("succ_flag", "1")
                        .put("data", new JSONObject().put("code", "code-" + new JSONObject(body).getString("type")))
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                answer = new byte[0];
            }
            // A content length of -1 sends no body, so a 401 carries only its status and headers.
            exchange.sendResponseHeaders(valid ? 200 : 401, valid ? answer.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (valid) {
                    out.write(answer);
                }
            }
        });
        server.start();
        // The property is cleared again in stopServer, so it does not outlive this class.
        System.setProperty("velriTro.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("velriTro.baseUrl");
    }

    /**
     * Hex-encodes the 32-byte SM3 digest of the UTF-8 text as 64 lowercase characters, two per
     * byte. Masking with 0xff keeps negative bytes from sign-extending into longer hex.
     */
    private static String sm3(String text) {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] out = new byte[32];
        digest.doFinal(out, 0);
        StringBuilder sb = new StringBuilder();
        for (byte b : out) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private Application app;

    @Before
    public void setMetaData() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable PackageInfo lets the test write metadata that the package manager
        // then returns for this package.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Bundle metaData = new Bundle();
        metaData.putString("12306MakeChannel", "trip");
        metaData.putString("12306MyConstant", SECRET);
        info.applicationInfo.metaData = metaData;
    }

    /**
     * Records which callback fired and its payload. The latch releases the waiting test thread
     * once either callback fires.
     */
    private static class Result implements TrainApi.TrainApiCallBack {
        final CountDownLatch done = new CountDownLatch(1);
        String flag;
        String data;

        @Override
        public void onSuccess(String data) {
            this.flag = "success";
            this.data = data;
            done.countDown();
        }

        @Override
        public void onError(String flag, String data) {
            this.flag = flag;
            this.data = data;
            done.countDown();
        }
    }

    @Test
    public void verifyCodeIsSignedAndTheAnswerReachesTheCaller() throws Exception {
        Result result = new Result();
        TrainApi.verifyCode("2", "device-1", app, result);

        // The 10 s bound makes a missing callback fail the test instead of hanging it.
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        assertEquals("success", result.flag);
        // The data passed to onSuccess is the whole response JSON, so the code is read from its
        // inner data object: type 2 gives code-2.
        assertEquals("code-2", new JSONObject(result.data).getJSONObject("data").getString("code"));
    }

    @Test
    public void aRejectedSignatureEndsInOnError() throws Exception {
        // Changes only the secret inside the already installed metadata bundle. The client then
        // signs with a value the server does not use, and the server answers 401.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("12306MyConstant", "another-secret");
        Result result = new Result();
        TrainApi.verifyCode("3", "device-1", app, result);

        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        assertEquals("fail", result.flag);
    }
}
