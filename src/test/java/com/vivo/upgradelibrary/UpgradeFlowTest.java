/*
 * Runs the library's self-upgrade check and download against an in-process HTTP server whose port
 * is published through a system property. Each test sets the server's status code and JSON answer
 * before querying. Queries block on a polling loop that keeps the Robolectric main looper running.
 * Download tests then open the upgrade dialog screen, click its update button, and wait for the
 * install flag or a toast. A last test builds a minimal bsdiff patch and merges it through
 * Md5Task. Statics such as the kept context, the dialog info and the install flag outlive a single
 * test, which is why the teardown removes the dialog and the downloaded file.
 */
package com.vivo.upgradelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.upgradelibrary.upmode.Md5Task;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.TransparentActivity;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.utils.ArithmeticUtils;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The self-upgrade check and download against a local server that stands in for the upgrade server
 * (its host comes from the "upgradelibrary.hostChina" setting).
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeFlowTest {
    /**
     * These bytes are the package the server serves, and their MD5 is what a matching offer
     * announces.
     */
    private static final byte[] APK = "new version of the app".getBytes(StandardCharsets.UTF_8);

    /**
     * The server handlers run on the HTTP server's own threads. That is why the recorded queries
     * sit in a synchronized list and the status and answer, set by the test thread, are volatile.
     */
    private static HttpServer server;
    private static final List<String> queries = Collections.synchronizedList(new ArrayList<>());
    private static volatile int queryStatus;
    private static volatile String answer;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port. The actual port is read back through getAddress
        // wherever a URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/appSelfUpgrade", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body, so only a 200 answer carries the JSON, with its exact
            // length.
            exchange.sendResponseHeaders(queryStatus, queryStatus == 200 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (queryStatus == 200) {
                    out.write(body);
                }
            }
        });
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.createContext("/moved", exchange -> {
            // a mirror that is not reached over HTTP
            exchange.getResponseHeaders().add("Location", "ftp://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            exchange.sendResponseHeaders(302, -1);
            // Nothing was written, so the exchange is closed here to end the response.
            exchange.close();
        });
        server.start();
        // The property is set before any test runs, because the library reads its host from it
        // when it queries.
        System.setProperty("upgradelibrary.hostChina", "127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        // Clearing the property keeps the local address from leaking into later test classes.
        System.clearProperty("upgradelibrary.hostChina");
    }

    private ActivityController<VivoUpgradeActivityDialog> dialogActivity;
    /** The context the library keeps from its first initialize (a static, so it outlives one test). */
    private Application app;

    @Before
    public void reset() {
        // Every test starts from a 200 status and an offer whose checksum matches the served
        // bytes. Tests that need a failure overwrite these before querying.
        queries.clear();
        queryStatus = 200;
        answer = offer(md5(APK));
    }

    @After
    public void closeDialog() {
        if (dialogActivity != null) {
            dialogActivity.pause().stop().destroy();
        }
        // After the dialog is removed, the looper is idled to run anything the removal posted.
        // Deleting the downloaded package keeps a file from one test from being found by the next.
        UpgrageModleHelper.getInstance().removeDialog();
        shadowOf(Looper.getMainLooper()).idle();
        new File(UpgradeModleBuilder.getsDownloadPath(), "com.vivo.health.apk").delete();
    }

    private static String offer(String md5) {
        // The offer announces version 999 with its download URL on this server, the real package
        // size, the given checksum and level 1. Tests derive other offers by string replacement on
        // this text.
        return "{\"retcode\":0,\"message\":\"ok\",\"data\":{\"pkgName\":\"com.vivo.health\",\"versionCode\":999,"
                + "\"versionName\":\"9.9.9\",\"downloadUrl\":\"http://127.0.0.1:" + server.getAddress().getPort()
                + "/app.apk\",\"apkSize\":" + APK.length + ",\"apkMd5\":\"" + md5 + "\",\"level\":1,"
                + "\"notifyContent\":\"Faster sync\"}}";
    }

    private static String md5(byte[] data) {
        try {
            // The signum of 1 keeps the digest positive, and %032x pads with leading zeros to the
            // full 32 hex digits.
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waiting stops after 10 s without failing, so a timeout shows up as the caller's next
        // assertion failing. Each pass idles the paused main looper so that tasks queued on it can
        // run.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs anything posted in the same pass that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks the server as the app's upgrade check does (checked by the user) and waits for the answer. */
    private AppUpdateInfo query() throws InterruptedException {
        return query(UpgrageModleHelper.FLAG_CHECK_BY_USER);
    }

    /** Asks the server with the given flags and waits for the answer. */
    private AppUpdateInfo query(int flags) throws InterruptedException {
        // The library is initialized on every query, but it keeps the context from its first
        // initialize. The context is therefore read back from the library, not from
        // RuntimeEnvironment.
        UpgrageModleHelper.getInstance().initialize(RuntimeEnvironment.getApplication());
        app = (Application) UpgrageModleHelper.getContext();
        // The files directory gets StatFs figures of 1000 total, free and available blocks before
        // the query runs.
        ShadowStatFs.registerStats(app.getFilesDir(), 1000, 1000, 1000);
        AtomicReference<AppUpdateInfo> result = new AtomicReference<>();
        UpgrageModleHelper.getInstance().doQueryProgress(
                UpgradeConfigure.getConfigure(flags), result::set, null);
        // The callback stores the result, and waiting ends once it is non-null.
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void queryReadsTheOfferOfTheServer() throws InterruptedException {
        AppUpdateInfo info = query();

        assertNotNull(info);
        assertEquals(210, info.stat);
        assertTrue(info.needUpdate);
        assertEquals(999, info.vercode);
        assertEquals("9.9.9", info.vername);
        assertEquals("com.vivo.health.apk", info.filename);
        // Exactly one request must reach the server, and its query string must carry the package
        // name.
        assertEquals(1, queries.size());
        assertTrue(queries.get(0), queries.get(0).contains("pkgName=com.vivo.health"));
    }

    @Test
    public void serverErrorEndsTheQueryWithoutRetry() throws InterruptedException {
        // With a 500 status the server sends no body. The query still ends with a result, and only
        // one request is made.
        queryStatus = 500;

        AppUpdateInfo info = query();

        assertNotNull(info);
        assertEquals(303, info.stat);
        assertEquals(1, queries.size());
    }

    @Test
    public void serverRefusalIsAFailedQuery() throws InterruptedException {
        // The answer arrives with a 200 status, but its retcode is 1 instead of 0.
        answer = "{\"retcode\":1,\"message\":\"unknown app\"}";

        AppUpdateInfo info = query();

        assertEquals(300, info.stat);
    }

    /** Starts the download from the dialog's update button, as the user does; returns the downloaded file. */
    private File downloadFromDialog(AppUpdateInfo info) throws InterruptedException {
        UpgrageModleHelper.getInstance().doDownloadProgress(info);
        // The download call only records the dialog info. The test waits until that info exists
        // before it starts the dialog screen itself.
        waitFor(VivoUpgradeActivityDialog::isDialogInfoExists);
        assertTrue("no upgrade dialog", VivoUpgradeActivityDialog.isDialogInfoExists());
        // The library starts the dialog screen from the context it kept, which may be an earlier
        // test's; the screen is started here the same way.
        Intent dialogIntent = new Intent(app, VivoUpgradeActivityDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogActivity = Robolectric.buildActivity(VivoUpgradeActivityDialog.class, dialogIntent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("dialog not shown", dialog);
        // Clicking the update button is what starts the download. The returned path comes from the
        // offer and the kept context, and the file may not be complete yet.
        dialog.findViewById(R.id.vivo_upgrade_ok).performClick();
        return new File(info.getFileName(app));
    }

    @Test
    public void updateButtonDownloadsTheCheckedPackageAndOpensTheInstaller() throws Exception {
        AppUpdateInfo info = query();

        File apk = downloadFromDialog(info);
        // The install flag is static, so this wait depends on the teardown having reset the state
        // of earlier tests.
        waitFor(() -> UpgrageModleHelper.haveInstallStart);

        assertTrue("install not started", UpgrageModleHelper.haveInstallStart);
        assertEquals(md5(APK), md5(readAll(apk)));
        // The installer step runs in this test's app, on a copy in its download folder.
        Application current = RuntimeEnvironment.getApplication();
        // The copy goes under this test's application files folder, in Download/upgrade, where the
        // install step is started from.
        File copy = new File(current.getFilesDir(), "Download/upgrade/" + apk.getName());
        copy.getParentFile().mkdirs();
        java.nio.file.Files.copy(apk.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        TransparentActivity.startInstallActivity(current, copy.getPath());
        Intent install = shadowOf(current).getNextStartedActivity();
        // The install step is a separate screen. It is built from the intent that
        // startInstallActivity queued, and it in turn queues the system installer intent.
        TransparentActivity installStep = Robolectric.buildActivity(TransparentActivity.class, install).setup().get();
        Intent installer = shadowOf(installStep).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer receives a content uri with the package archive MIME type, not a file
        // path.
        assertEquals("content", installer.getData().getScheme());
    }

    @Test
    public void packageWithWrongChecksumIsNotInstalled() throws InterruptedException {
        // The checksum announced in the offer is that of other bytes, so the downloaded package
        // cannot match it.
        answer = offer(md5("another package".getBytes(StandardCharsets.UTF_8)));
        AppUpdateInfo info = query();

        downloadFromDialog(info);
        String checkError = app.getString(R.string.vivo_upgrade_download_file_check_error);
        // The outcome is seen only through the latest toast, which must be the check-error text.
        // The install flag must stay false.
        waitFor(() -> checkError.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(checkError, ShadowToast.getTextOfLatestToast());
        assertFalse(UpgrageModleHelper.haveInstallStart);
    }

    @Test
    public void downloadThatFailsOtherwiseIsReportedAsFailed() throws InterruptedException {
        // The download URL is pointed at the ftp redirect, so the download fails without any
        // checksum being involved.
        answer = offer(md5(APK)).replace("/app.apk", "/moved");
        AppUpdateInfo info = query();

        downloadFromDialog(info);
        String failed = app.getString(R.string.vivo_upgrade_query_failed);
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(UpgrageModleHelper.haveInstallStart);
    }

    @Test
    public void silentlyDownloadedPackageIsOffered() throws InterruptedException {
        // Level 8: download silently, then install silently.
        answer = offer(md5(APK)).replace("\"level\":1", "\"level\":8");
        UpgrageModleHelper.getInstance().initialize(RuntimeEnvironment.getApplication());
        File apk = new File(UpgradeModleBuilder.getsDownloadPath(), "com.vivo.health.apk");
        apk.getParentFile().mkdirs();
        writeAll(apk, APK);

        // Flags of 0 make this a check not started by the user.
        AppUpdateInfo info = query(0);

        assertEquals(210, info.stat);
        assertTrue(info.willShowDialog);
    }

    @Test
    public void patchIsMergedIntoTheCheckedPackage() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File installed = new File(dir, "installed.apk");
        writeAll(installed, "old version of the app".getBytes(StandardCharsets.UTF_8));
        File patch = new File(dir, "patched.patch");
        // The patch turns anything into the new package without reading the old file. The old
        // file's content therefore only has to exist.
        writeAll(patch, bsdiff(APK));
        String apkPath = new File(dir, "patched.apk").getPath();

        // Md5Task receives the output path, the expected package checksum, the patch's own
        // checksum and the installed file. On success it returns the output path.
        String checked = new Md5Task(Md5Task.Mode.CHECK_MD5).doInBackground(apkPath, md5(APK),
                ArithmeticUtils.getMd5Hash(patch.getPath()), installed.getPath());

        assertEquals(apkPath, checked);
        assertEquals(md5(APK), md5(readAll(new File(apkPath))));
    }

    /** A bsdiff 4 patch that takes nothing from the old file: one control entry copies data from the extra block. */
    private static byte[] bsdiff(byte[] data) throws IOException {
        ByteArrayOutputStream triple = new ByteArrayOutputStream();
        triple.write(offt(0));
        triple.write(offt(data.length));
        triple.write(offt(0));
        byte[] ctrl = bzip2(triple.toByteArray());
        // The diff block is still present, as bzip2 of no bytes, because the header gives its
        // compressed length and the control entry reads nothing from it.
        byte[] diff = bzip2(new byte[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The header is the magic, then the compressed lengths of the control and diff blocks,
        // then the new file size. The three compressed blocks follow in that order.
        out.write("BSDIFF40".getBytes(StandardCharsets.US_ASCII));
        out.write(offt(ctrl.length));
        out.write(offt(diff.length));
        out.write(offt(data.length));
        out.write(ctrl);
        out.write(diff);
        out.write(bzip2(data));
        return out.toByteArray();
    }

    private static byte[] offt(long value) {
        // Eight little-endian bytes. For the non-negative values used here, this matches bsdiff's
        // own 8-byte number format.
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array();
    }

    private static byte[] bzip2(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the compressor writes its final block, so the array is only read after the try
        // block ends.
        try (BZip2CompressorOutputStream bz = new BZip2CompressorOutputStream(out)) {
            bz.write(data);
        }
        return out.toByteArray();
    }

    private static void writeAll(File file, byte[] data) {
        try {
            java.nio.file.Files.write(file.toPath(), data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
