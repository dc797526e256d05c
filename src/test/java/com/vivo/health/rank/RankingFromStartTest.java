/*
 * Points the map SDK's reverse-geocoding host at a local HTTPS server, scripts the app server's
 * leaderboard and like-user answers, and opens Ranking from the Me tab. Once the page has asked
 * for network location, a fix in Beijing is injected. The page is then expected to list the
 * scripted entries, show the area name and keep the area code the local server returned. The
 * static block must run before any TLS use: it creates the key pair and makes it the JVM's trust
 * store, and regeoServer serves with that same key. Requests the server receives are kept in a
 * thread-safe list, because the handler runs on the server's thread.
 */
package com.vivo.health.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.vivo.framework.location.AdCodeConvert;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.HealthServer;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Mine → ranking, location allowed and a fix in Beijing: the map SDK's reverse geocoding (a local
 * server through the "amap.regeoHost" setting) gives the fix's area code, and the ranking lists the
 * entries the app's server gives for that area.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class RankingFromStartTest {

    /**
     * Used for the key store, the key itself, the trust store properties and the loading in
     * regeoServer.
     */
    private static final String PASSWORD = "local-tls";

    /**
     * The map SDK asks its web service over HTTPS with the JVM's trust: the local server's key is
     * made here, before the first TLS use, and trusted.
     */
    private static final File KEYS = new File(System.getProperty("java.io.tmpdir"),
            "regeo-" + ProcessHandle.current().pid() + ".p12");

    static {
        // keytool -genkeypair fails when the alias already exists, so a file from the earlier load
        // must go first.
        KEYS.delete(); // the runner loads this class once more inside its sandbox
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "local", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", KEYS.getPath(),
                    "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            // inheritIO puts keytool's own messages on the test output, and a nonzero exit stops
            // class set-up.
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
        } catch (Exception e) {
            // Failing class initialisation makes every test in the class fail rather than run
            // without the trust store.
            throw new ExceptionInInitializerError(e);
        }
        KEYS.deleteOnExit();
        // JSSE reads these properties when the default SSL context is first built, which is why
        // they are set here and not in the test.
        System.setProperty("javax.net.ssl.trustStore", KEYS.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    @Test
    public void rankingListsTheEntriesOfTheFixsArea() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpsServer regeo = regeoServer(asked);
        // The server was bound to port 0, so the port the system picked is read back.
        System.setProperty("amap.regeoHost", "127.0.0.1:" + regeo.getAddress().getPort());
        HealthServer health = HealthServer.get();
        // The leaderboard puts the user u2 at rank 2 among three, with u1 first in the top list.
        health.answer("/getDayLeaderBoard", "{\"code\":0,\"data\":{\"adDesc\":\"Dongcheng\",\"userNum\":3,"
                + "\"user\":{\"userId\":\"u2\",\"nickname\":\"Runner Lee\",\"rank\":\"2\",\"stepNum\":9000},\"top\":["
                + "{\"userId\":\"u1\",\"nickname\":\"Walker Wang\",\"rank\":\"1\",\"stepNum\":12000},"
                + "{\"userId\":\"u2\",\"nickname\":\"Runner Lee\",\"rank\":\"2\",\"stepNum\":9000},"
                + "{\"userId\":\"u3\",\"nickname\":\"Hiker Zhao\",\"rank\":\"3\",\"stepNum\":7000}]}}");
        health.answer("/getLikeUser", "{\"code\":0,\"data\":{\"likeUsers\":[]}}");

        MainActivity main = AppStart.run();
        // The phone: location allowed for the app, its network location on.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        View home = main.getWindow().getDecorView();
        AppStart.tap(home, "Me");
        AppStart.tap(home, "Ranking");
        Activity page = AppStart.follow(main);
        assertEquals(SportRankingActivity.class, page.getClass());

        // A fix in Beijing once the page asks for one.
        AppStart.await(() -> !shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);

        View screen = page.getWindow().getDecorView();
        // The top list's first name appearing shows that the leaderboard answer has been applied.
        AppStart.await(() -> AppStart.shown(screen, "Walker Wang") != null);
        // The user's own line heads the page; the list begins with the area's first.
        assertNotNull(AppStart.shown(page.findViewById(com.vivo.health.sport.R.id.name_TextView), "Runner Lee"));
        assertNotNull(AppStart.shown(page.findViewById(com.vivo.health.sport.R.id.listView), "Walker Wang"));
        AppStart.shownLabelled(page.findViewById(com.vivo.health.sport.R.id.area_textView), "Area: Dongcheng");
        // 110101 is the adcode the local server returns.
        assertEquals("110101", AdCodeConvert.getAdCode().adCode);
        // get(0) is the first request received; the message lists all of them if the check fails.
        assertTrue(asked.toString(), asked.get(0).contains("location=116.40"));
        // A delay of 0 stops the server at once without waiting for open exchanges.
        regeo.stop(0);
    }

    /** The reverse geocoding over HTTPS: the area code of Beijing's Dongcheng for a fix there. */
    private static HttpsServer regeoServer(List<String> asked) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYS)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        // The key manager serves the generated key; null trust managers and random source leave
        // the defaults, since clients are not asked for certificates.
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509");
        factory.init(keys, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        // Loopback only; port 0 picks a free port and a backlog of 0 takes the system default.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/v3/geocode/regeo", exchange -> {
            // Both the raw query and the body are recorded, so the location parameter is found
            // whichever way the SDK sends it.
            asked.add(exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A successful reply for Dongcheng, Beijing; city is given as an empty array.
            byte[] body = ("{\"status\":\"1\",\"info\":\"OK\",\"infocode\":\"10000\",\"regeocode\":{"
                    + "\"formatted_address\":\"Dongcheng, Beijing\",\"addressComponent\":{\"country\":\"China\","
                    + "\"province\":\"Beijing\",\"city\":[],\"district\":\"Dongcheng\",\"adcode\":\"110101\"}}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The body's exact length is sent as the content length before it is written.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
