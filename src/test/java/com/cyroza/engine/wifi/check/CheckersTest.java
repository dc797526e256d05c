/*
 * Tests the decision rules of NetworkChecker, WifiInfoProber and PineappleChecker with hand-built
 * inputs. check builds a ScanResponse, attaches an HTTP answer only when connected, and reads back
 * the returned level. The TLS case uses a loopback socket that replies in plain text, so the
 * probe's handshake fails.
 */
package com.cyroza.engine.wifi.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyroza.engine.net.http.HttpResponse;
import com.cyroza.engine.wifi.ScanOptions;
import com.cyroza.engine.wifi.WifiInfoProber;
import com.cyroza.engine.wifi.data.ScanResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * The rules of the man-in-the-middle and rogue access point checks.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckersTest {

    private static int check(boolean connected, int code, String body) {
        ScanResponse response = new ScanResponse();
        response.setConnected(connected);
        if (connected) {
            response.setResponse(new HttpResponse(code, body));
        }
        // The first three arguments are null here; only the response varies between cases.
        return NetworkChecker.check(null, null, null, response);
    }

    @Test
    public void onlyAnAnswerWithoutContentIsUntouched() {
        // Expected levels: 0 only for a connected answer with status 204 or 200 and an empty body,
        // 1 for page content or a redirect, and -1 when not connected.
        assertEquals(0, check(true, 204, ""));
        assertEquals(0, check(true, 200, ""));
        assertEquals(1, check(true, 200, "<html>login</html>"));
        assertEquals(1, check(true, 302, ""));
        assertEquals(-1, check(false, 0, null));
    }

    @Test
    public void aTlsFailureOfTheCheckServerIsAManInTheMiddle() throws Exception {
        // answers the TLS handshake in plain text, as a box in the middle without the server's key
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread answer = new Thread(() -> {
                try (Socket client = server.accept()) {
                    // Writing an HTTP answer before reading anything means the client's TLS
                    // handshake receives non-TLS bytes and fails.
                    client.getOutputStream().write("HTTP/1.1 204 No Content\r\n\r\n".getBytes());
                    client.getOutputStream().flush();
                    // Reading afterwards keeps the socket open until the client drops it.
                    client.getInputStream().read(new byte[1024]);
                } catch (Exception e) {
                    // the client hangs up after the failed handshake
                }
            });
            answer.start();
            String url = "https://127.0.0.1:" + server.getLocalPort() + "/";
            ScanResponse response = WifiInfoProber.probeNetwork(new ScanOptions() {
                public String getCheckUrl() {
                    return url;
                }

                public int getTimeoutMillis() {
                    // Caps the probe at three seconds so that a stalled handshake cannot hang the
                    // test.
                    return 3000;
                }
            });

            // A failed handshake is expected to yield index 2 from a live probe, not from a cached
            // result.
            assertEquals(2, response.getIndex());
            assertFalse(response.isFromCache());
        }
    }

    @Test
    public void aRogueAccessPointAnswersTheCheckServersNameWithItself() {
        // A gateway equal to the check URL's host is expected to give true, even with a port in
        // the URL. A different gateway or an unparsable URL is expected to give false.
        assertTrue(PineappleChecker.isPineapple("127.0.0.1", "http://127.0.0.1:1471/check"));
        assertFalse(PineappleChecker.isPineapple("172.16.42.1", "http://127.0.0.1/check"));
        assertFalse(PineappleChecker.isPineapple("172.16.42.1", "not a url"));
    }
}
