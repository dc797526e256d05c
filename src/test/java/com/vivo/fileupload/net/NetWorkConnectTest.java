/*
 * Tests NetWorkConnect.connect against a local JDK HttpServer on a free port, which records the
 * headers and body of each request under /errorlog and answers with a small JSON body. Recorder
 * keeps what connect hands to the callback: the body text on success or the code on failure. Each
 * test builds a params map, calls connect, and then reads both the callback and the recorded
 * request, so connect must finish the exchange before it returns. One test instead checks
 * Md5Util.fileMd5Hash on a temporary file.
 */
package com.vivo.fileupload.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.fileupload.net.http.callback.ResponseCallback;
import com.vivo.fileupload.util.Md5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class NetWorkConnectTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * The server handler fills these for each request, so they hold only the last request. The
     * tests read them after connect returns.
     */
    private final Map<String, String> lastRequest = new HashMap<>();
    private byte[] lastBody;

    /** Keeps the body text the server answered, or the failure code. */
    private static class Recorder extends ResponseCallback {
        String body;
        int failureCode;

        @Override
        public Object convertResponse(Response response) {
            try {
                return response.body().string();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onSuccess(Object result) {
            body = (String) result;
        }

        @Override
        public void onFailure(int code, Exception e) {
            failureCode = code;
        }
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, which url() reads back, and a backlog of 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A context path matches by prefix, so requests to /errorlog/uploadv3/v1 and
        // /errorlog/awareV1 both reach this handler.
        server.createContext("/errorlog", exchange -> {
            lastRequest.put("contentType", exchange.getRequestHeaders().getFirst("Content-Type"));
            lastRequest.put("encrypt", exchange.getRequestHeaders().getFirst("encrypt"));
            lastRequest.put("userAgent", exchange.getRequestHeaders().getFirst("User-Agent"));
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                lastBody = body.toByteArray();
            }
            byte[] reply = "{\"stat\":200}".getBytes(StandardCharsets.UTF_8);
            // The exact reply length is declared before the single write below sends that many
            // bytes.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the listener without waiting for open exchanges.
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/errorlog/uploadv3/v1";
    }

    @Test
    public void logFileIsPostedAsMultipartWithTheFormFields() throws IOException {
        File log = folder.newFile("watch.log");
        Files.write(log.toPath(), "line one\nline two".getBytes(StandardCharsets.UTF_8));
        Map<String, String> params = new HashMap<>();
        // elog holds a file path. The asserts expect the file as a part named after it and
        // containing its text, while packageNum is sent as a plain form field.
        params.put("elog", log.getAbsolutePath());
        params.put("packageNum", "-1");
        Recorder callback = new Recorder();

        boolean sent = new NetWorkConnect(RuntimeEnvironment.getApplication()).connect(url(), params, callback);

        assertTrue(sent);
        assertEquals("{\"stat\":200}", callback.body);
        assertTrue(lastRequest.get("contentType").startsWith("multipart/form-data"));
        assertEquals("IQooAppstore", lastRequest.get("userAgent"));
        String body = new String(lastBody, StandardCharsets.UTF_8);
        assertTrue(body.contains("filename=\"watch.log\""));
        assertTrue(body.contains("line one\nline two"));
        assertTrue(body.contains("name=\"packageNum\""));
        // params has no model entry, so connect must add that field to the form itself.
        assertTrue(body.contains("name=\"model\""));
    }

    @Test
    public void readContentIsSentGzippedAndMarkedEncrypted() throws IOException {
        Map<String, String> params = new HashMap<>();
        params.put("post_by_read", "diagnosis text");

        new NetWorkConnect(RuntimeEnvironment.getApplication()).connect(url(), params, new Recorder());

        // The post_by_read text is expected as a gzip-compressed raw body with the encrypt header
        // set to "1", so the body is unzipped here before comparing.
        assertEquals("1", lastRequest.get("encrypt"));
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(lastBody))) {
            assertEquals("diagnosis text", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void aRequestWithoutParamsIsStillPosted() {
        Recorder callback = new Recorder();

        // A null params map is accepted, and connect still posts and reaches onSuccess.
        boolean sent = new NetWorkConnect(RuntimeEnvironment.getApplication()).connect(url(), null, callback);

        assertTrue(sent);
        assertEquals("{\"stat\":200}", callback.body);
        assertEquals("IQooAppstore", lastRequest.get("userAgent"));
    }

    @Test
    public void theUploadedFileHashKeepsTheDigestsLeadingZero() throws IOException {
        // MD5 047397b423f0447b5e6d32780aee9bd6: digits 8..23 are 23f0447b and 5e6d3278.
        File log = folder.newFile("hash.log");
        Files.write(log.toPath(), "log line 20".getBytes(StandardCharsets.UTF_8));

        // Adding the two 32-bit slices as longs lets their sum go past the int range without
        // overflow.
        assertEquals(Long.valueOf(0x23f0447bL + 0x5e6d3278L), Md5Util.fileMd5Hash(log));
    }

    @Test
    public void anUnreachableServerIsAFailureWithoutResponse() {
        int port = server.getAddress().getPort();
        // The port is read before the server is stopped, so the request goes to an address where
        // nothing is listening and gets no response.
        server.stop(0);
        Map<String, String> params = new HashMap<>();
        params.put("v", "5");
        Recorder callback = new Recorder();

        boolean sent = new NetWorkConnect(RuntimeEnvironment.getApplication())
                .connect("http://127.0.0.1:" + port + "/errorlog/awareV1", params, callback);

        assertFalse(sent);
        // connect returns false and passes CODE_NO_RESPONSE to onFailure, and body stays null.
        assertEquals(ResponseCallback.CODE_NO_RESPONSE, callback.failureCode);
    }
}
