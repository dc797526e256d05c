/*
 * Drives AIHttpClient's builder-style requests against an in-process server on the loopback
 * address. /echo returns the method, Content-Type and body as text, and /events sends one
 * server-sent event and then ends. Each asynchronous test waits on a latch filled by an
 * AISdkCallback or an IEventCallback. The tests check a converted POST answer, the code and
 * message for a refused connection, the IllegalUseException for a request without a URL, and the
 * open-then-event order of SSE callbacks.
 */
package com.vivo.aisdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.aisdk.base.AISdkCallback;
import com.vivo.aisdk.base.IEventCallback;
import com.vivo.aisdk.exception.IllegalUseException;
import com.vivo.aisdk.http.convert.ConvertCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.sse.EventSource;

@RunWith(RobolectricTestRunner.class)
public class AIHttpClientTest {
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // The reply joins the method, Content-Type and body with single spaces, which shows
            // the test exactly what the client sent.
            String answer = exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + new String(body, StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/events", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/event-stream");
            // One complete event with id 7, type answer and data hello, ended by the blank line;
            // the fixed length then ends the response.
            byte[] bytes = "id: 7\nevent: answer\ndata: hello\n\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Records either a success value or an error code and message. The fields are volatile since
     * the callback may run on another thread than the waiting test.
     */
    private static final class Result<T> implements AISdkCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        volatile T value;
        volatile int code;
        volatile String message;

        @Override
        public void onSuccess(T result) {
            value = result;
            done.countDown();
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            this.message = message;
            done.countDown();
        }
    }

    @Test
    public void postStringRequestIsSentAndItsAnswerConverted() throws Exception {
        Result<String> result = new Result<>();
        AIHttpClient.postString().url(base + "/echo").content("{\"q\":1}")
                .enqueue(new ConvertCallback<String>(response -> response.body().string(), result));

        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        // The Content-Type application/json; charset=utf-8 is expected from postString, though
        // only the content was set.
        assertEquals("POST application/json; charset=utf-8 {\"q\":1}", result.value);
    }

    @Test
    public void refusedConnectionIsReportedAsConnectException() throws Exception {
        int closedPort;
        // Binds a free loopback port and closes it at once, leaving a port with nothing listening.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Result<Response> result = new Result<>();
        AIHttpClient.get().url("http://127.0.0.1:" + closedPort + "/x").enqueue(result);

        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        // The refusal goes to onError rather than onSuccess, with a numeric code and a message
        // matching the exception's simple class name.
        assertEquals(12006, result.code);
        assertEquals("ConnectException", result.message);
    }

    @Test(expected = IllegalUseException.class)
    public void requestWithoutUrlIsRefused() {
        // post() without a url() call is refused by execute() with IllegalUseException.
        AIHttpClient.post().execute();
    }

    @Test
    public void serverSentEventsReachTheCallback() throws Exception {
        // A thread-safe list, since callbacks arrive off the test thread. The latch is counted
        // down by both onClosed and onFailure, so either one ends the wait.
        List<String> events = new CopyOnWriteArrayList<>();
        CountDownLatch closed = new CountDownLatch(1);
        AIHttpClient.get().url(base + "/events").enqueueEventRequest(new IEventCallback() {
            @Override
            public void onOpen(EventSource eventSource, Response response) {
                events.add("open");
            }

            @Override
            public void onEvent(String id, String type, String data, EventSource eventSource) {
                events.add(id + "/" + type + "/" + data);
            }

            @Override
            public void onClosed(EventSource eventSource) {
                closed.countDown();
            }

            @Override
            public void onFailure(int code, String message, EventSource eventSource, Response response) {
                events.add("failure " + code);
                closed.countDown();
            }
        });

        assertTrue(closed.await(10, TimeUnit.SECONDS));
        // The exact list requires open first, then id/type/data of the single event, and no
        // failure entry.
        assertEquals(List.of("open", "7/answer/hello"), events);
    }
}
