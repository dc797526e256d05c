/*
 * Tests ChinaRailwayNetHelper and TrainRepository against a local HttpServer that stands in for
 * both remote services. The server is started once per class, and both base URL system properties
 * point at it. A verify-code endpoint returns "code-" plus the requested type. The unbind endpoint
 * succeeds only for auth code "auth-1" with "code-2" inside the deviceInfo JSON, so a passing
 * unbind shows the helper fetched a type-2 code first and forwarded it. The asynchronous calls
 * report through a latch-backed callback.
 */
package com.vivo.railwaysdk.business.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vivo.railwaysdk.business.api.IRailwayNetCallBack;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.init.ChinaRailwaySdkTest;
import com.vivo.railwaysdk.network.TrainRepository;
import com.vivo.railwaysdk.network.dto.UserBindStateDto;
import com.vivo.railwaysdk.network.request_body.UserBindStateBody;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChinaRailwayNetHelperTest {
    private static HttpServer server;

    /**
     * Sends the exact UTF-8 byte length with status 200; closing the body stream in
     * try-with-resources ends the exchange.
     */
    private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Reads the whole request body and parses it as one JSON object; a body that is not a JSON
     * object makes the handlers below answer 400.
     */
    private static JSONObject body(HttpExchange exchange) throws Exception {
        return new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * The 12306 service hands out a verify code per type and unbinds an account only for the
     * token "auth-1" with that code in the device info; the phone maker's server reports an
     * account bound when asked about the open id "open-1".
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the operating system pick a free loopback port, and the real port is read
        // back once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v1/trip/account/verifyCode", exchange -> {
            try {
                // Echoes the requested type into the code, so a request with type 2 gets "code-2",
                // the only code the unbind endpoint accepts.
                answer(exchange, new JSONObject().put("succ_flag", "1")
                        .put("data", new JSONObject().put("code", "code-" + body(exchange).getString("type"))));
            } catch (Exception e) {
                // A length of -1 sends the 400 status with no body at all.
                exchange.sendResponseHeaders(400, -1);
            }
        });
        server.createContext("/v1/trip/account/unbind", exchange -> {
            try {
                JSONObject request = body(exchange);
                // deviceInfo arrives as a JSON string nested inside the JSON body, so it is parsed
                // a second time to reach its code.
                boolean ok = "auth-1".equals(request.getString("auth_code"))
                        && "code-2".equals(new JSONObject(request.getString("deviceInfo")).getString("code"));
                // Both outcomes answer 200; success or refusal is carried only by succ_flag "1" or
                // "0" and the error_msg text.
                answer(exchange, new JSONObject().put("succ_flag", ok ? "1" : "0").put("error_msg", ok ? "unbound" : "refused"));
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            }
        });
        server.createContext("/openapi/account/new/query", exchange -> {
            try {
                // Only the open id "open-1" is reported as bound, and it gets auth code "auth-1";
                // any other id gets isBind false and an empty auth code.
                boolean bound = "open-1".equals(body(exchange).getString("openId"));
                answer(exchange, new JSONObject().put("code", 0).put("message", "ok")
                        .put("data", new JSONObject().put("isBind", bound).put("authCode", bound ? "auth-1" : "")));
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
            }
        });
        server.start();
        // The trailing slash lets the endpoint paths above be appended directly.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Both properties get the same base, so every request made by the code under test reaches
        // this one server; they are cleared again after the class.
        System.setProperty("velriTro.baseUrl", base);
        System.setProperty("railwaysdk.baseUrl", base);
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("velriTro.baseUrl");
        System.clearProperty("railwaysdk.baseUrl");
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The two strings are installed as the app's manifest metadata through the shadow package
        // info, so the code under test reads them as channel and constant.
        Bundle metaData = new Bundle();
        metaData.putString("12306MakeChannel", "trip");
        metaData.putString("12306MyConstant", "secret");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // Empties the static wrapper registry between tests; the bind-state test creates its own
        // assistant wrapper.
        BusinessWrapperFactory.wrappers.clear();
    }

    /**
     * Collects whichever callback fires first. onResult stores its first argument as code and its
     * data as message, and onResponse stores the open id and token. The latch of one releases the
     * waiting test on that first call.
     */
    private static class Result implements IRailwayNetCallBack {
        final CountDownLatch done = new CountDownLatch(1);
        String code;
        String message;

        @Override
        public void onResult(String url, Bundle header, String data) {
            // The unbind tests expect the server's succ_flag to arrive in this first argument.
            code = url;
            message = data;
            done.countDown();
        }

        @Override
        public void onResponse(String openId, String token) {
            code = openId;
            message = token;
            done.countDown();
        }
    }

    @Test
    public void unbindFetchesAVerifyCodeThenUnbindsWithIt() throws Exception {
        Result result = new Result();
        // The call returns before the requests finish, so the test blocks on the latch for up to
        // ten seconds.
        ChinaRailwayNetHelper.doUserUnbind(app, "auth-1", "device-1", result);

        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        assertEquals("1", result.code);
        assertEquals("unbound", result.message);
    }

    @Test
    public void aRefusedUnbindComesBackWithTheServersFlagAndMessage() throws Exception {
        Result result = new Result();
        // "auth-2" fails the server's auth-code check, so it answers succ_flag "0" with "refused".
        ChinaRailwayNetHelper.doUserUnbind(app, "auth-2", "device-1", result);

        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        assertEquals("0", result.code);
        assertEquals("refused", result.message);
    }

    @Test
    public void bindStateComesFromThePhoneMakersServer() {
        // The network check goes through the assistant wrapper's context.
        BusinessWrapperFactory.createBusinessWrapperByBusinessType(BusinessType.ASSISTANT, null, app,
                new ChinaRailwaySdkTest.Ability());
        // The fourth constructor argument is the open id sent as openId, which the server maps to
        // bound with "auth-1".
        UserBindStateDto state = TrainRepository.queryUserBindState(new UserBindStateBody(null, "trainService", null, "open-1"));

        assertTrue(state.getBind());
        assertEquals("auth-1", state.getAuthCode());
    }
}
