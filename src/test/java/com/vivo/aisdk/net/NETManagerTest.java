/*
 * Drives NETManager end to end against servers on the loopback address. setUp points the broker
 * port at a port with no listener and initializes the manager. One test swaps in an HTTP broker
 * that hands out the address of a test-owned TCP socket, then plays the server side of the framed
 * protocol: it reads CONNECT, answers CONNACK, pushes an NLU message and reads the ack. Other
 * tests feed point and error directives straight into NETProcess and check what reaches the
 * listener, or check that a second init keeps a single connectivity receiver. The listener funnels
 * every callback into one queue, so each test waits on that queue in order.
 */
package com.vivo.aisdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.google.protobuf.Any;
import com.sun.net.httpserver.HttpServer;
import com.vivo.aisdk.net.payload.impl.PointPayload;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.SceneItem;
import com.vivo.aisdk.net.vrct.netty.VRCTMessageFactory;
import com.google.protobuf.ByteString;
import com.vivo.voiceassistant.broker.serialization.BytesTypePb;
import com.vivo.voiceassistant.broker.serialization.IntegerTypePb;
import com.vivo.voiceassistant.broker.serialization.StringTypePb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NETManagerTest {
    /**
     * Holds every listener callback in arrival order, statuses as Integer and results as payloads;
     * tests poll it with a 10 s limit so a missing callback fails the test instead of hanging it.
     */
    private final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();
    /**
     * Holds statuses only, for after-the-fact checks such as proving an error code never arrived;
     * it is copy-on-write because callbacks may arrive off the test thread.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    /**
     * Started only by the test that needs them; tearDown closes whichever of the two is non-null.
     */
    private HttpServer broker;
    private ServerSocket vrct;

    private final INETListener listener = new INETListener() {
        @Override
        public void onStatus(int status) {
            statuses.add(status);
            heard.add(status);
        }

        @Override
        public void onNluResult(VerticalsPayload payload) {
            heard.add(payload);
        }

        @Override
        public void onPointResult(PointPayload payload) {
            heard.add(payload);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The broker is looked for on this machine only; by default on a port nothing listens on.
        try (ServerSocket unused = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Binding port 0 picks a free port, and closing the socket at the end of the try
            // leaves that port with no listener, so a broker lookup finds no server unless a test
            // replaces the property.
            System.setProperty("aisdk.brokerPort", String.valueOf(unused.getLocalPort()));
        }
        System.setProperty("aisdk.brokerIp", "127.0.0.1");
        // Each test starts from a manager initialized with the same identifiers; the values given
        // to withImei and withEmmcId are the ones the first test looks for in the broker query and
        // the CONNECT body.
        int code = new NETManager.Builder().withContext(RuntimeEnvironment.getApplication())
                .withImei("860000000000001").withModel("V1").withSysVer("15").withAppVer("1.0")
                .withProduct("p1").withEmmcId("0123456789ab").init();
        assertEquals(NETConstants.InitResultCode.OK, code);
    }

    @After
    public void tearDown() throws Exception {
        // getInstance returns shared state, so the manager is destroyed here for the next test's
        // init to start over.
        NETManager.getInstance().destroy();
        if (broker != null) {
            broker.stop(0);
        }
        if (vrct != null) {
            vrct.close();
        }
        System.clearProperty("aisdk.brokerIp");
        System.clearProperty("aisdk.brokerPort");
    }

    /**
     * Reads one frame in the client's layout: a type byte, a qos byte, a 4-byte message id, a
     * 4-byte body length, then that many body bytes, with ints big-endian as DataInputStream reads
     * them. readFully blocks until the whole body is in, and the parts go to
     * VRCTMessageFactory.decode.
     */
    private static Message readFrame(DataInputStream in) throws Exception {
        int type = in.readUnsignedByte();
        int qos = in.readUnsignedByte();
        int id = in.readInt();
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return VRCTMessageFactory.decode(type, qos, id, body);
    }

    @Test
    public void connectsThroughTheBrokerTicketAndDeliversServerNlu() throws Exception {
        vrct = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        broker = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        BlockingQueue<String> ticketQueries = new LinkedBlockingQueue<>();
        // The fake broker records each query string and answers code "0" with the host, port and
        // clientId of the local TCP socket, so the manager is sent to the test's own server.
        broker.createContext("/connection/broker/get", exchange -> {
            ticketQueries.add(exchange.getRequestURI().getQuery());
            byte[] body = ("{\"code\":\"0\",\"data\":{\"host\":\"127.0.0.1\",\"port\":\"" + vrct.getLocalPort()
                    + "\",\"clientId\":\"client-7\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        broker.start();
        // This is set after init in setUp, so the test passes only if the port is read when
        // connectServer runs, not when the manager is built.
        System.setProperty("aisdk.brokerPort", String.valueOf(broker.getAddress().getPort()));

        NETManager.getInstance().connectServer(listener);

        // Waits for the broker lookup; its query must carry the identifiers given to the builder.
        String query = ticketQueries.poll(10, TimeUnit.SECONDS);
        assertTrue(query, query.contains("imei=860000000000001") && query.contains("emmcId=0123456789ab"));
        // Bounds accept at 10 s so a manager that never connects fails the test rather than
        // blocking it.
        vrct.setSoTimeout(10000);
        try (Socket socket = vrct.accept()) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            // The first frame must be CONNECT; skipBytes(5) passes over the qos byte and the
            // 4-byte id to reach the body length, and the JSON body must carry the clientId from
            // the broker and the builder's identifier.
            assertEquals(FixedHeader.CONNECT, in.readUnsignedByte());
            in.skipBytes(5);
            byte[] connectBody = new byte[in.readInt()];
            in.readFully(connectBody);
            JSONObject connect = new JSONObject(new String(connectBody, StandardCharsets.UTF_8));
            assertEquals("client-7", connect.getString("clientId"));
            assertEquals("860000000000001", connect.getString("imei"));

            // CONNACK is written with frame(), status 0 and a payload of settings; the manager's
            // first callback after it must be status 100.
            Map<String, String> settings = new HashMap<>();
            settings.put("audctr", "1");
            out.write(frame(FixedHeader.CONNACK, 0, new JSONObject().put("status", 0)
                    .put("payload", new JSONObject(settings)).toString()));
            assertEquals(100, heard.poll(10, TimeUnit.SECONDS));

            // The slot value is compared after the round trip, so non-ASCII text must survive
            // encoding on both sides.
            Map<String, String> slot = Collections.singletonMap("song", "晴天");
            NLUDirectPayload nlu = new NLUDirectPayload(41, "123", "session-1", Collections.singletonList(
                    new SceneItem("music.play", true, false, 1, "", null, null, slot, null)));
            // Message id 41 is what the returned PROTOCOL_ACK must echo; the payload's "123" is
            // expected back as msgId 123L.
            out.write(VRCTMessageFactory.encode(new Message(new FixedHeader(FixedHeader.NLU), null, nlu, 1, 41)));
            out.flush();

            Object result = heard.poll(10, TimeUnit.SECONDS);
            assertTrue(String.valueOf(result), result instanceof VerticalsPayload);
            VerticalsPayload payload = (VerticalsPayload) result;
            assertEquals(123L, payload.getMsgId());
            assertEquals("music.play", payload.getSceneList().get(0).getAction());
            assertEquals("晴天", payload.getSceneList().get(0).getSlot().get("song"));
            // The ack is read only after the result is heard, so the test does not fix whether the
            // manager acks before or after calling the listener.
            Message ack = readFrame(in);
            assertEquals(FixedHeader.PROTOCOL_ACK, ack.getFixedHeader().getMessageType());
            assertEquals(41, ack.getMessageId());
        }
    }

    /**
     * Builds a frame in the layout readFrame reads, with qos 0; for example a 2-byte body such as
     * "{}" gives a 12-byte array, 1 + 1 + 4 + 4 header bytes plus the body, with ByteBuffer
     * writing the ints big-endian.
     */
    private static byte[] frame(int type, int id, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(10 + body.length);
        buffer.put((byte) type).put((byte) 0).putInt(id).putInt(body.length).put(body);
        return buffer.array();
    }

    @Test
    public void initAgainLeavesOneNetworkReceiver() {
        int code = new NETManager.Builder().withContext(RuntimeEnvironment.getApplication())
                .withImei("860000000000001").withModel("V1").withSysVer("15").withAppVer("1.0")
                .withProduct("p1").withEmmcId("0123456789ab").init();
        assertEquals(NETConstants.InitResultCode.OK, code);
        // setUp already ran init once, so a count of 1 receivers for CONNECTIVITY_ACTION shows the
        // second init did not register another.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION)).count());
    }

    @Test
    public void pointDirectiveValuesArriveAsText() throws Exception {
        // No broker answers here, since setUp's port has nothing listening; the test relies on
        // connectServer handing over the listener that NETProcess reports to.
        NETManager.getInstance().connectServer(listener);
        // Each value is packed in a different wrapper type, an integer, a string and UTF-8 bytes,
        // and all three are expected as plain strings in getPoint().
        Map<String, Any> values = new HashMap<>();
        values.put("count", Any.pack(IntegerTypePb.IntegerType.of(3)));
        values.put("place", Any.pack(StringTypePb.StringType.of("home")));
        values.put("word", Any.pack(BytesTypePb.BytesType.of(ByteString.copyFromUtf8("晴天"))));

        // onResponse is called directly on a new NETProcess, with no socket involved.
        new NETProcess().onResponse(new DirectPayload(1, "point", values));

        Object result = heard.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof PointPayload);
        assertEquals("3", ((PointPayload) result).getPoint().get("count"));
        assertEquals("home", ((PointPayload) result).getPoint().get("place"));
        assertEquals("晴天", ((PointPayload) result).getPoint().get("word"));
    }

    @Test
    public void errorDirectiveIsReportedOnlyWhileFresh() throws Exception {
        NETManager.getInstance().connectServer(listener);
        Map<String, Any> stale = new HashMap<>();
        // msgIdtime is a millisecond timestamp as text; the stale one is 6 s old and the fresh one
        // is now, and each carries its own errorCode so the two can be told apart.
        stale.put("msgIdtime", Any.pack(StringTypePb.StringType.of(String.valueOf(System.currentTimeMillis() - 6000))));
        stale.put("errorCode", Any.pack(IntegerTypePb.IntegerType.of(10001)));
        // The fresh map copies the stale one and then replaces both keys.
        Map<String, Any> fresh = new HashMap<>(stale);
        fresh.put("msgIdtime", Any.pack(StringTypePb.StringType.of(String.valueOf(System.currentTimeMillis()))));
        fresh.put("errorCode", Any.pack(IntegerTypePb.IntegerType.of(10002)));

        new NETProcess().onResponse(new DirectPayload(1, "error", stale));
        new NETProcess().onResponse(new DirectPayload(2, "error", fresh));

        // 10002 must be the first thing heard, and after a 200 ms wait for anything late, 10001
        // must never have reached onStatus.
        assertEquals(10002, heard.poll(10, TimeUnit.SECONDS));
        Thread.sleep(200);
        assertTrue(String.valueOf(statuses), !statuses.contains(10001));
    }
}
