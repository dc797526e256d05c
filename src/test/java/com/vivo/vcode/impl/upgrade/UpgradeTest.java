/*
 * Runs the self-upgrade path against a loopback HttpServer. /appSelfUpgrade answers with version
 * 42, whose download URL points back at /apk, and with the size and MD5 of APK; /apk serves those
 * bytes. One test queries with UpgradeRequest, downloads the package with DownloadTask and
 * compares the bytes, then repeats the download with a wrong MD5 and expects an error. The other
 * test feeds the parser raw answers and checks the result codes it maps them to.
 */
package com.vivo.vcode.impl.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.vivo.vcode.bean.UpgradeInfo2;
import com.vivo.vcode.impl.upgrade.download.DownloadListener;
import com.vivo.vcode.impl.upgrade.download.DownloadTask;
import com.vivo.vcode.impl.upgrade.query.UpgradeInfoParser;
import com.vivo.vcode.impl.upgrade.query.UpgradeRequest;
import com.vivo.vcode.impl.upgrade.query.UpgradeUrlConfig;
import com.vivo.vcodecommon.net.NetListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private static final byte[] APK = "package bytes of the new version".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String host;
    /**
     * The query string of the last upgrade request, kept so the test can check what was sent.
     */
    private final AtomicReference<String> query = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/appSelfUpgrade", exchange -> {
            // The handler reads host when a request arrives; by then setUp has set it, so
            // downloadUrl carries the real port.
            query.set(exchange.getRequestURI().getQuery());
            byte[] body = ("{\"retcode\":0,\"message\":\"ok\",\"data\":{\"pkgName\":\"com.vivo.health\","
                    + "\"versionCode\":42,\"versionName\":\"4.2\",\"downloadUrl\":\"http://" + host + "/apk\","
                    + "\"apkSize\":" + APK.length + ",\"apkMd5\":\"" + md5(APK) + "\",\"level\":1}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
        host = "127.0.0.1:" + server.getAddress().getPort();
        // Registers block counts for the data directory, so StatFs queries on it report space
        // instead of zeros.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 1000000, 1000000);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // b & 0xff turns the signed byte into 0 to 255, and %02x pads it to two hex
                // digits: for example -1 becomes 255, written "ff", and 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // The checked exception is wrapped because md5 is also called inside the server
            // handler lambda, which cannot throw it.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void queryFindsTheNewVersionAndItsPackageDownloads() throws Exception {
        UpgradeUrlConfig config = new UpgradeUrlConfig() {
            @Override
            public String getHost() {
                return host;
            }
        };
        // The local server speaks plain HTTP only.
        config.useHttps(false);
        AtomicReference<UpgradeInfo2> found = new AtomicReference<>();
        // found is read right after execute returns, so the test expects the listener to be called
        // before then; a failure leaves found null.
        new UpgradeRequest(RuntimeEnvironment.getApplication(), config, new NetListener<UpgradeInfo2>() {
            @Override
            public void onSuccess(UpgradeInfo2 result) {
                found.set(result);
            }

            @Override
            public void onFail(int code, String message) {
            }
        }).execute();

        UpgradeInfo2 info = found.get();
        // An answer with retcode 0 and full data is expected to come back as 210; compare the
        // codes in the parser test.
        assertEquals(210, info.retCode);
        assertEquals(42, info.versionCode);
        // The query string itself is the failure message, so a failing run shows what was sent.
        assertTrue(query.get(), query.get().contains("pkgName=com.vivo.health"));

        // The target sits in a subdirectory of the cache that the test does not create.
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up/new.apk");
        AtomicReference<String> outcome = new AtomicReference<>();
        new DownloadTask.DownloadTaskBuilder(RuntimeEnvironment.getApplication(), info.downloadUrl).setInfo(info)
                .setTargetPath(target.getPath()).setListener(listener(outcome)).build().start();

        // On success the test expects onError to be called with code 0 and the target's absolute
        // path.
        assertEquals("0:" + target.getAbsolutePath(), outcome.get());
        assertTrue(java.util.Arrays.equals(APK, Files.readAllBytes(target.toPath())));

        // This is the digest of different bytes, so the downloaded package cannot match it;
        // deleting the target makes the second run start with no file.
        info.apkMd5 = md5("other".getBytes(StandardCharsets.UTF_8));
        target.delete();
        new DownloadTask.DownloadTaskBuilder(RuntimeEnvironment.getApplication(), info.downloadUrl).setInfo(info)
                .setTargetPath(target.getPath()).setListener(listener(outcome)).build().start();
        assertEquals("6:download failed.", outcome.get());
    }

    /**
     * The listener keeps only the last code and reason, never cancels, and ignores progress.
     */
    private static DownloadListener listener(AtomicReference<String> outcome) {
        return new DownloadListener() {
            @Override
            public void onProgress(long currentBytes, long totalBytes) {
            }

            @Override
            public void onError(int code, String reason) {
                outcome.set(code + ":" + reason);
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        };
    }

    @Test
    public void parserMapsServerAnswersToResultCodes() {
        UpgradeInfoParser parser = new UpgradeInfoParser();

        // A nonzero retcode is expected to give 300.
        assertEquals(300, parser.parseUpgradeInfo("{\"retcode\":5}").retCode);
        // retcode 0 without data is expected to give 200.
        assertEquals(200, parser.parseUpgradeInfo("{\"retcode\":0}").retCode);
        // retcode 0 with data that holds only pkgName is expected to give 301.
        assertEquals(301, parser.parseUpgradeInfo("{\"retcode\":0,\"data\":{\"pkgName\":\"a\"}}").retCode);
    }
}
