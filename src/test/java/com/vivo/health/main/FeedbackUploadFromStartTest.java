package com.vivo.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.vivo.fileupload.FileUploadService;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.Gallery;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Settings → feedback: with a description and two pictures ticked in the picture picker (over the
 * phone's gallery), submit sends the feedback to its server and the file upload SDK uploads the
 * pictures, zipped, to the upload server (both local ones, through the "feedback.submitUrl",
 * "fileupload.configUrl" and "fileupload.errorLogUrl" settings).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class FeedbackUploadFromStartTest {

    @Test
    public void feedbackWithTwoPicturesUploadsThem() throws Exception {
        Map<String, byte[]> received = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer(server, "/feedback", "{\"code\":0,\"data\":{\"feedbackId\":\"f1\",\"solveProgress\":0}}", received);
        answer(server, "/errorlog/awareV1", "{\"modules\":[\"3800\"]}", received);
        answer(server, "/errorlog/uploadv3/v1", "{\"stat\":200}", received);
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("feedback.submitUrl", local + "/feedback");
        System.setProperty("fileupload.configUrl", local + "/errorlog/awareV1");
        System.setProperty("fileupload.errorLogUrl", local + "/errorlog/uploadv3/v1");

        MainActivity main = AppStart.run();
        AppStart.tap(main.getWindow().getDecorView(), "Me");
        main.findViewById(R.id.iv_main_right_title).performClick();
        Activity settings = AppStart.follow(main);
        settings.findViewById(R.id.tv_set_feedback).performClick();
        Activity feedback = AppStart.follow(settings);
        ((EditText) feedback.findViewById(R.id.edit_desc)).setText("The watch does not sync my steps");

        // The add-picture cell opens the picker on the phone's gallery; two pictures are ticked
        // and confirmed.
        Gallery gallery = Gallery.install();
        byte[] first = Files.readAllBytes(gallery.add("red.png", 64, 64, Color.RED).toPath());
        byte[] second = Files.readAllBytes(gallery.add("blue.png", 64, 64, Color.BLUE).toPath());
        RecyclerView form = feedback.findViewById(R.id.rv_container);
        form.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pictures = form.getLayoutManager().findViewByPosition(1).findViewById(R.id.rv_container);
        AppStart.tap(pictures.getChildAt(0));
        Activity picker = AppStart.follow(feedback);
        Gallery.pick(picker, 2);
        AppStart.await(picker::isFinishing);
        shadowOf(feedback).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pictures.getChildCount()); // the two pictures, then the add-picture cell
        form.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idle();
        form.getLayoutManager().findViewByPosition(3).findViewById(R.id.btn_submit).performClick();
        AppStart.await(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.file_upload_successful), ShadowToast.getTextOfLatestToast());
        assertTrue(new String(received.get("/feedback"), StandardCharsets.UTF_8).contains("description=The%20watch"));

        // The upload SDK's service takes the zipped pictures, asks its config and uploads them.
        AppStart.await(() -> zipSent() != null);
        Intent upload = zipSent();
        assertEquals(FileUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        AppStart.await(() -> received.containsKey("/errorlog/uploadv3/v1"));
        List<byte[]> files = new ArrayList<>();
        byte[] zip = entry(received.get("/errorlog/uploadv3/v1"), ".zip");
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                files.add(in.readAllBytes());
            }
        }
        assertTrue(files.stream().anyMatch(f -> Arrays.equals(f, first)));
        assertTrue(files.stream().anyMatch(f -> Arrays.equals(f, second)));
        server.stop(0);
    }

    /** The last start of a service with a file to upload, or null. */
    private static Intent zipSent() {
        Intent found = null;
        for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            found = service.hasExtra("filePath") ? service : found;
        }
        return found;
    }

    private static void answer(HttpServer server, String path, String json, Map<String, byte[]> received) {
        server.createContext(path, exchange -> {
            received.put(path, exchange.getRequestBody().readAllBytes());
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    /** The bytes of the first zip entry named ...suffix in data, from its first zip header on. */
    private static byte[] entry(byte[] data, String suffix) throws Exception {
        int start = new String(data, StandardCharsets.ISO_8859_1).indexOf("PK\u0003\u0004");
        InputStream in = new ByteArrayInputStream(data, start, data.length - start);
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if (e.getName().endsWith(suffix)) {
                    return zip.readAllBytes();
                }
            }
        }
        throw new AssertionError("no entry " + suffix);
    }
}
