/*
 * Exercises the OkHttp client and the SDK layer built into it against one JDK HttpServer on a free
 * loopback port. The server handles three paths: /hello echoes the method and body, /config
 * returns whatever config JSON the test set, and /index answers HTTP DNS lookups with the loopback
 * address while recording each host. serveConfig pushes a config that names this server as HTTP
 * DNS server and backup domain, then waits until the SDK has applied it. Tests that rely on HTTP
 * DNS or backup domains therefore call vivoClient and then serveConfig before sending. Server-side
 * state is static and shared across tests, and dnsQueries is cleared before each one.
 */
package com.vivo.network.okhttp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vivo.network.okhttp3.vivo.backupdomain.BackupDomainManager;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheDataBase;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheEntry;
import com.vivo.network.okhttp3.vivo.httpdns.NetworkSDKConfig;
import com.vivo.network.okhttp3.vivo.severconfig.ServerConfigRequest;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The network SDK against a local server that plays the app's server, the config server and the
 * HTTP DNS server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkSdkTest {
    private static HttpServer server;
    private static String base;
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads and
     * clears it.
     */
    private static final List<String> dnsQueries = Collections.synchronizedList(new ArrayList<>());
    /**
     * Until serveConfig replaces it, every config request gets this short reply with retcode 1. It
     * is volatile so the handler thread sees the value the test set last.
     */
    private static volatile String configAnswer = "{\"retcode\":1}";

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port; base records it as host:port for URLs and for
        // config fields.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hello", exchange -> answer(exchange, "hello " + exchange.getRequestMethod()
                + " " + read(exchange)));
        server.createContext("/index", exchange -> {
            String host;
            try {
                // The lookup body is JSON with a host field. A JSONException is wrapped because
                // the handler may only throw IOException.
                host = new JSONObject(read(exchange)).getString("host");
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
            dnsQueries.add(host);
            // Every host resolves to the loopback address, so a made-up name such as api.test ends
            // up at this server.
            answer(exchange, "{\"host\":\"" + host + "\",\"ips\":[\"127.0.0.1\"]}");
        });
        server.createContext("/config", exchange -> answer(exchange, configAnswer));
        server.start();
        base = "127.0.0.1:" + server.getAddress().getPort();
        // the config request the SDK sends by itself when a client starts it
        System.setProperty("network.serverConfigUrl", "http://" + base + "/config");
    }

    @AfterClass
    public static void stopServer() {
        // Stops at once and clears the property so that later test classes in the same JVM do not
        // send config requests here.
        server.stop(0);
        System.clearProperty("network.serverConfigUrl");
    }

    private static String read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The byte length, not the char count, is sent as the response length, so UTF-8 bodies are
        // framed correctly.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Polls every 20 ms for up to 10 s and returns quietly on timeout; the caller's assertions
     * then report the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Before
    public void clearRecords() {
        dnsQueries.clear();
    }

    /** A client with the vivo layer on; the first one starts the SDK. */
    private static OkHttpClient vivoClient(boolean retry) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // context and retryEnabled are set as fields on the builder; the backup-domain tests pass
        // true for retry.
        builder.context = RuntimeEnvironment.getApplication();
        builder.retryEnabled = retry;
        return builder.setEnabled(true).build();
    }

    /**
     * Has the config server answer with this HTTP DNS block and applies it as the SDK does:
     * firstEnable 0 local DNS only, 2 HTTP DNS first.
     */
    private static void serveConfig(int firstEnable, String backDomains) throws Exception {
        // The BC1010 block carries the HTTP DNS settings. httpServerIps points at this server so
        // lookups go to /index, and backDomains maps hosts to their backups. BC1012 and BC1013 get
        // retcode 1.
        configAnswer = "{\"retcode\":0,\"data\":{"
                + "\"BC1010\":{\"retcode\":0,\"dataVersion\":\"7\",\"data\":[{\"provider\":1,\"accountId\":\"acc\","
                + "\"secret\":\"s3cret\",\"firstEnable\":" + firstEnable + ",\"scheme\":1,\"alternateDomainEnable\":1,"
                + "\"httpServerIps\":\"" + base + "\",\"httpsServerIps\":\"\",\"cacheTime\":60,"
                + "\"httpDnsBlackList\":\"\",\"backDomains\":" + backDomains + "}]},"
                + "\"BC1012\":{\"retcode\":1},\"BC1013\":{\"retcode\":1}}}";
        // Sends the config request directly rather than waiting for the SDK's own. It then polls
        // until both the HTTP DNS switch and the backup domain string match what was served.
        ServerConfigRequest.sendRequest(NetworkSDKConfig.getInstance().getConfig(), "http://" + base + "/config",
                new JSONObject());
        waitFor(() -> NetworkSDKConfig.getInstance().getHttpDnsEnable() == firstEnable
                && NetworkSDKConfig.getInstance().getConfig().backDomainString.equals(backDomains));
        // Checked again after the wait, because waitFor does not fail on timeout.
        assertEquals(firstEnable, NetworkSDKConfig.getInstance().getHttpDnsEnable());
    }

    @Test
    public void requestIsSentAndItsAnswerRead() throws IOException {
        Request request = new Request.Builder().url("http://" + base + "/hello")
                .post(RequestBody.create(MediaType.parse("text/plain"), "ping")).build();

        // A plain client without the SDK layer turned on: the POST body ping comes back as hello
        // POST ping.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            assertEquals("hello POST ping", response.body().string());
        }
    }

    @Test
    public void serverConfigSetsHttpDnsServersAndBackupDomains() throws Exception {
        // Built only to start the SDK; the client itself is not used.
        vivoClient(false);

        serveConfig(2, "[{\"domain\":\"down.test\",\"backDomain\":\"" + base + "\"}]");

        // httpServerIps became the DNS server list, the secret became the secret key, and
        // backDomains gave the backup for down.test.
        assertEquals(Collections.singletonList(base), NetworkSDKConfig.getInstance().getDnsServerList());
        assertEquals("s3cret", NetworkSDKConfig.getInstance().getSecretKey());
        assertEquals(base, BackupDomainManager.getInstance().getBackupDomain("down.test"));
    }

    @Test
    public void hostResolvedByHttpDnsIsCachedAndStored() throws Exception {
        OkHttpClient client = vivoClient(false);
        serveConfig(2, "[]");
        // api.test has no ordinary DNS answer, so this URL can only reach the server through the
        // HTTP DNS answer combined with the server's port.
        String url = "http://api.test:" + server.getAddress().getPort() + "/hello";

        for (int i = 0; i < 2; i++) {
            try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
                assertEquals("hello GET ", response.body().string());
            }
        }

        // One lookup for two requests: the second request used the cached answer.
        assertEquals(Collections.singletonList("api.test"), dnsQueries);
        // The entry is keyed by host and by the current network id.
        HostCacheEntry cached = HostCacheDataBase.getInstance()
                .getEntry("api.test", NetEnvironmentParamsManager.getInstance().getNetworkId());
        assertNotNull(cached);
        assertEquals("127.0.0.1", cached.getIps()[0]);
        // and the entry is kept in the database for the next start
        HostCacheDataBase restarted = new HostCacheDataBase();
        waitFor(() -> {
            restarted.restoreFromDb();
            return restarted.getEntry("api.test", cached.getConnType()) != null;
        });
        assertEquals("127.0.0.1", restarted.getEntry("api.test", cached.getConnType()).getIps()[0]);
    }

    @Test
    public void hostThatDoesNotResolveIsRetriedOnItsBackupDomain() throws Exception {
        OkHttpClient client = vivoClient(true);
        // firstEnable 0 keeps HTTP DNS off, and the reserved .test name has no local answer, so
        // resolving down.test fails.
        serveConfig(0, "[{\"domain\":\"down.test\",\"backDomain\":\"" + base + "\"}]");
        String url = "http://down.test/hello";

        Call call = client.newCall(new Request.Builder().url(url).get().build());
        try (Response response = call.execute()) {
            assertEquals("hello GET ", response.body().string());
            // The final request points at the backup host and port, not at down.test.
            assertEquals(base, response.request().url().host() + ":" + response.request().url().port());
        }
        assertTrue(call.isRetriedWithBackup());
        // No lookup reached /index, because firstEnable was 0.
        assertTrue(dnsQueries.isEmpty());
    }

    @Test
    public void backupDomainRetryKeepsAQueryThatHoldsAUrl() throws Exception {
        OkHttpClient client = vivoClient(true);
        serveConfig(0, "[{\"domain\":\"down.test\",\"backDomain\":\"" + base + "\"}]");
        // The query holds a URL with its own host, which the retry must leave untouched.
        String url = "http://down.test/hello?next=http://app.test/page";

        try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
            assertEquals("hello GET ", response.body().string());
            // Only the outer host and port change, from down.test to base; the path and the query
            // stay as sent.
            assertEquals("http://" + base + "/hello?next=http://app.test/page", response.request().url().toString());
        }
    }
}
