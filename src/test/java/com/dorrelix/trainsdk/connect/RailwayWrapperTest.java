/*
 * Exercises the railway SDK's network calls against a local HttpServer, whose address both
 * base-URL properties point to. startServer registers handlers that recompute each request's MD5
 * sign, answer 403 on a mismatch and 400 on unreadable JSON, and echo a request field back.
 * initWrapper runs before each test: it initialises RailwayWrapper with corp-1 and key-1 and
 * creates the assistant business wrapper. Each test passes a Result or token callback and waits on
 * its latch for up to ten seconds before reading the reported code and content.
 */
package com.dorrelix.trainsdk.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.api.IRailwayCallback;
import com.dorrelix.trainsdk.business.api.IRailwayNetCallBack;
import com.dorrelix.trainsdk.business.api.ITokenCallback;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.impl.RailwayNetHelper;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.event.data.JiJianMode;
import com.dorrelix.trainsdk.network.RailwayOkHttpHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RailwayWrapperTest {
    private static HttpServer server;

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // The digest is read as a positive BigInteger and zero-padded to 32 hex digits, so a
        // leading byte such as 0x0a prints as 0a instead of losing its zero.
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The declared length is the byte count, not the character count, so non-ASCII bodies are
        // framed correctly; closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Both services accept a request only when its sign is the MD5 of the signed fields as each
     * protocol defines them, and answer with what they were asked.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/trip-open/trip/addTripActiveQueue", exchange -> {
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // The trip protocol signs appId, token, timestamp, the params object printed as
                // JSON, then the secret key, which must be key-1 as given to init. The params are
                // re-printed from the parsed request, so the client has to sign the same JSON
                // text.
                String sign = md5("corp-1" + request.getString("token") + request.getString("timestamp")
                        + request.getJSONObject("params") + "key-1");
                // Case is ignored, so either upper- or lower-case hex passes. A wrong appId also
                // gives 403 even when the sign matches.
                boolean ok = sign.equalsIgnoreCase(request.getString("sign")) && "corp-1".equals(request.getString("appId"));
                answer(exchange, ok ? 200 : 403, new JSONObject().put("code", "200")
                        .put("data", new JSONObject().put("queued", request.getString("token"))).toString());
            } catch (Exception e) {
                // A missing field or an unreadable body ends up here, with status 400 and an empty
                // body.
                answer(exchange, 400, "");
            }
        });
        server.createContext("/trip-open/facade/user/unbind", exchange -> {
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // The user-center protocol uses different field names, corpId and a numeric
                // timeStamp, and signs with its own fixed key literal rather than the key given to
                // init.
                String sign = md5(request.getString("corpId") + request.getString("token") + request.getLong("timeStamp")
                        + request.getJSONObject("params") + "YOUR_APP_KEY");
                boolean ok = sign.equalsIgnoreCase(request.getString("sign"));
                // The openId from params is echoed as unbound, which the unbind test reads back.
                answer(exchange, ok ? 200 : 403, new JSONObject().put("unbound",
                        request.getJSONObject("params").getString("openId")).toString());
            } catch (Exception e) {
                answer(exchange, 400, "");
            }
        });
        // The token service answers without a token; no trip list is served, so its post fails.
        server.createContext("/user-center/facade/channel/openPartReg", exchange -> answer(exchange, 200, "{\"code\":\"200\"}"));
        // Answers with the query string it was sent.
        server.createContext("/echo-query", exchange -> answer(exchange, 200, String.valueOf(exchange.getRequestURI().getQuery())));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Both SDK parts read their base URL from these properties. The trailing slash lets
        // callers append a path directly, as the GET test does with echo-query.
        System.setProperty("telsalia.baseUrl", base);
        System.setProperty("dorrelix.baseUrl", base);
    }

    /** The application exists from the first test on (not yet when the class starts). */
    @Before
    public void initWrapper() {
        Application app = RuntimeEnvironment.getApplication();
        // This runs before every test because Robolectric gives each test a fresh application. The
        // corp and key must match what the trip handler signs with.
        RailwayWrapper.Companion.init(app, "corp-1", "key-1", false, false);
        BusinessWrapperFactory.createBusinessWrapperByBusinessType(BusinessType.ASSISTANT, new Module(), app, new Ability());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("telsalia.baseUrl");
        System.clearProperty("dorrelix.baseUrl");
    }

    /**
     * Device-side answers the SDK may query: queryOpenId gives open-1, and every business state is
     * reported as enabled.
     */
    static class Ability implements ICrgtDevAbility {
        @Override public void jumpToScheduleAllActivity(String fromCode, String toCode, String selectDate) { }
        @Override public JiJianMode getJiJianModeParams() { return null; }
        @Override public int queryUIVersion() { return 1; }
        @Override public boolean queryBusinessState(String businessFlag) { return true; }
        @Override public void jumpToHybrid(String url, String title) { }
        @Override public void registerDevConfigChange(IRailwayCallback callback) { }
        @Override public void unregisterDevConfigChange(IRailwayCallback callback) { }
        @Override public void jumpCrgtWxDetail(String url) { }
        @Override public float getRomVersion() { return 15f; }
        @Override public String queryOpenId() { return "open-1"; }
    }

    /**
     * Ignores every module event; the tests observe outcomes only through their network callbacks.
     */
    static class Module implements IModuleCallback {
        @Override public void callbackAuthState(boolean isAuth) { }
        @Override public void callbackViews(List<Map<String, RailwayUiView>> views) { }
        @Override public void callbackException(int eventId, Exception e) { }
        @Override public void callbackEnableState(boolean state) { }
        @Override public void callbackConnectDie() { }
        @Override public void callbackServiceConnected() { }
        @Override public void callbackServiceDisconnect() { }
        @Override public void callbackDataReport(DataReportBean dataReport) { }
    }

    private static class Result implements IRailwayNetCallBack {
        /**
         * Success and failure both count down once, so the latch cannot tell them apart and the
         * tests check code and content instead. Awaiting the latch also makes the writes to these
         * plain fields visible to the waiting test thread.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * MIN_VALUE marks a result that no callback has filled.
         */
        int code = Integer.MIN_VALUE;
        String content;

        /**
         * The first argument is stored as code; the tests expect it to carry a status such as 200
         * or 404.
         */
        @Override public void onSuccess(int requestId, String backInfo) { code = requestId; content = backInfo; done.countDown(); }
        @Override public void onFailed(int requestId, String errorCode) { code = requestId; content = errorCode; done.countDown(); }
    }

    @Test
    public void joiningTheActiveTripQueueSendsASignedRequestThroughTheTripSdk() throws Exception {
        Result result = new Result();
        RailwayWrapper.Companion.addTripActiveQueue("token-1", "open-1", result);

        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        // Code 0 is what this call is expected to report when the queue request is accepted.
        assertEquals(0, result.code);
        // The answer carries no sealed trip data, so the trip SDK passes on an empty text.
        assertEquals("", result.content);
    }

    @Test
    public void unbindingTheUserSignsTheRequestAndReportsTheOutcome() throws Exception {
        Result result = new Result();
        RailwayWrapper.Companion.doUserUnbind("token-2", "open-2", result);

        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        // A code of 200 here means the server accepted the user-center sign.
        assertEquals(200, result.code);
        assertEquals("open-2", new JSONObject(result.content).getString("unbound"));
    }

    @Test
    public void aTokenAnswerWithoutATokenAndAFailedTripPostReachTheCaller() throws Exception {
        CountDownLatch tokenFailed = new CountDownLatch(1);
        RailwayWrapper.Companion.getRailwayToken(RuntimeEnvironment.getApplication(), new ITokenCallback() {
            @Override public void callbackFailure(int requestId, String errorCode) { tokenFailed.countDown(); }
            @Override public void callbackSuccess(int requestId, String json) { }
        });
        // The token service's answer has no token, so only the failure callback is expected to
        // fire.
        assertTrue(tokenFailed.await(10, TimeUnit.SECONDS));

        Result trips = new Result();
        RailwayWrapper.Companion.queryCard("token-3", "open-3", false, trips);
        assertTrue(trips.done.await(10, TimeUnit.SECONDS));
        // The trip list path has no context on the test server, whose default answer is 404.
        assertEquals(404, trips.code);
    }

    @Test
    public void aGetRequestCarriesItsParametersInTheQuery() throws Exception {
        Result result = new Result();
        // echo-query returns the raw query string, or the text null if none was sent.
        RailwayOkHttpHelper.getInstance().get(System.getProperty("dorrelix.baseUrl") + "echo-query",
                Collections.singletonMap("openId", "open-4"), result);

        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        assertEquals(200, result.code);
        assertEquals("openId=open-4", result.content);
    }

    @Test
    public void aRefusedTokenRequestReachesTheCallerOfEachQueryThatNeedsOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Result byMinute = new Result();
        Result realTime = new Result();
        Result poll = new Result();
        // Each query gets an empty token. Per the expectations below, each reports the token
        // service's 200 rather than an answer to the query itself.
        RailwayNetHelper.queryRailwayDataByMin(app, "", "open-3", 1, "station", "app", byMinute);
        RailwayNetHelper.queryRailwayDataByRealTime(app, "", "open-3", realTime);
        RailwayNetHelper.queryTrainInfoByPoll2(app, "", "open-3", poll);

        // The test server's token service answers 200 without a token, so no query is sent and
        // each caller is told of the refused token.
        for (Result result : new Result[] {byMinute, realTime, poll}) {
            assertTrue(result.done.await(10, TimeUnit.SECONDS));
            assertEquals(200, result.code);
        }
    }
}
