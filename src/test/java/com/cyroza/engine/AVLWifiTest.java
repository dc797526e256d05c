/*
 * Runs AVLWifi scans against a network built in setUp. That network consists of Robolectric's WiFi
 * and connectivity shadows, a temporary ARP table file named by cyroza.arpTable, and a local HTTP
 * check endpoint named by cyroza.checkUrl. Each test hands a Recorder to scanWifi; runUntilEnd
 * then idles the main looper until every recorder has seen end, and the assertions read the
 * recorded event strings. Tests set checkStatus and checkDelay before scanning to change what the
 * check endpoint answers.
 */
package com.cyroza.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A WiFi scan through the engine's entry, on a network the test sets up: the device's WiFi state,
 * an ARP table file and a local check server.
 */
@RunWith(RobolectricTestRunner.class)
public class AVLWifiTest {
    private Application app;
    private HttpServer server;
    private File arpTable;
    /**
     * Both fields are read on the HTTP server's thread, hence volatile. A 204 answer with no delay
     * is what the clean-network test expects to pass.
     */
    private volatile int checkStatus = 204;
    private volatile long checkDelay;

    /** Writes each callback down as text. */
    private static final class Recorder implements AVLScanWifiListener {
        /**
         * Callbacks may arrive on another thread while the test reads the list, so a copy-on-write
         * list is used.
         */
        final List<String> events = new CopyOnWriteArrayList<>();

        public void a() { events.add("start"); }
        public void a(int level) { events.add("arp " + level); }
        public void b(int level) { events.add("mitm " + level); }
        public void c(int level) { events.add("rogue " + level); }
        public void b() { events.add("update"); }
        public void c() { events.add("end"); }
        public void a(boolean wifiState, boolean netState, int securityState) {
            events.add("state " + wifiState + " " + netState + " " + securityState);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Resetting the static fields host and detector through reflection starts each test with
        // no engine state left from an earlier one. The first stop call in the third test relies
        // on this to get ERR_NOT_INIT.
        for (String name : new String[]{"host", "detector"}) {
            Field field = AVLWifi.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(info).setSSID("\"home\"");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        info.setCurrentSecurityType(WifiInfo.SECURITY_TYPE_SAE);
        shadowOf(wifi).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = (1 << 24) | (1 << 16) | (168 << 8) | 192;
        shadowOf(wifi).setDhcpInfo(dhcp);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        arpTable = File.createTempFile("arp", ".txt");
        Files.writeString(arpTable.toPath(),
                "IP address       HW type     Flags       HW address            Mask     Device\n"
                        + "192.168.1.1      0x1         0x2         11:22:33:44:55:66     *        wlan0\n"
                        + "192.168.1.50     0x1         0x2         66:55:44:33:22:11     *        wlan0\n");
        System.setProperty("cyroza.arpTable", arpTable.getPath());

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/check", exchange -> {
            try {
                Thread.sleep(checkDelay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A 302 carries a Location header that points to another host instead of the check
            // server.
            if (checkStatus == 302) {
                exchange.getResponseHeaders().add("Location", "http://portal.example.test/login");
            }
            // A length of -1 sends the status with no body.
            exchange.sendResponseHeaders(checkStatus, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("cyroza.checkUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/check");
    }

    @After
    public void tearDown() {
        server.stop(0);
        arpTable.delete();
        System.clearProperty("cyroza.checkUrl");
        System.clearProperty("cyroza.arpTable");
    }

    private static void runUntilEnd(Recorder... recorders) throws InterruptedException {
        // Gives up after 10 seconds without failing itself; the test's assertions then fail on the
        // missing events.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Running pending main-looper tasks lets callbacks posted to the main thread reach the
            // recorders.
            shadowOf(Looper.getMainLooper()).idle();
            boolean all = true;
            for (Recorder recorder : recorders) {
                all &= recorder.events.contains("end");
            }
            if (all) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void aScanOfACleanNetworkReportsEachCheck() throws Exception {
        Recorder recorder = new Recorder();

        assertEquals(0, AVLWifi.init(app));
        assertEquals(0, AVLWifi.scanWifi(app, recorder));
        runUntilEnd(recorder);

        List<String> events = recorder.events;
        assertEquals("start", events.get(0));
        // Passing the event list as the message shows the full sequence when the check fails. The
        // string state true true 2 is the expected WiFi, network and security report.
        assertTrue(events.toString(), events.containsAll(List.of("state true true 2", "arp 0", "mitm 0", "rogue 0")));
        assertEquals("end", events.get(events.size() - 1));
    }

    @Test
    public void aSpoofedGatewayAndARewrittenAnswerAreRisks() throws Exception {
        Files.writeString(arpTable.toPath(), "192.168.1.50     0x1         0x2         11:22:33:44:55:66     *        wlan0\n",
                java.nio.file.StandardOpenOption.APPEND);
        // The redirect makes the check answer differ from the empty 204, which the test expects to
        // be reported as mitm 1.
        checkStatus = 302;
        Recorder recorder = new Recorder();

        AVLWifi.scanWifi(app, recorder);
        runUntilEnd(recorder);

        assertTrue(recorder.events.toString(), recorder.events.containsAll(List.of("arp 1", "mitm 1")));
    }

    @Test
    public void aSecondScanJoinsTheRunningOneAndStopEndsBoth() throws Exception {
        // Called before any init or scan, stop is expected to return ERR_NOT_INIT.
        assertEquals(AVLWifi.ERR_NOT_INIT, AVLWifi.stopWifiScan());
        // The 1.5-second delay keeps the first scan busy, so the second scanWifi call arrives
        // while the first is still running.
        checkDelay = 1500;
        Recorder first = new Recorder();
        Recorder second = new Recorder();

        AVLWifi.scanWifi(app, first);
        assertEquals(0, AVLWifi.scanWifi(app, second));
        assertEquals(0, AVLWifi.stopWifiScan());
        runUntilEnd(first, second);

        assertTrue(first.events.contains("end"));
        assertTrue(second.events.contains("end"));
        // With both scans ended, another stop call is expected to return -1.
        assertEquals(-1, AVLWifi.stopWifiScan());
    }
}
