/*
 * Robolectric tests for fetching and showing a report's original photo. Before each test, a JDK
 * HttpServer on a loopback port serves a small PNG at one path and answers HTTP 500 at another.
 * reportWithPhotoAt stores report 7 with its photo URL and builds the assistant screen, whose 查看原图
 * label is tapped. After a successful fetch, the tests check the started photo screen, the saved
 * portrait file and the changed label. After an error, they check that nothing was started or
 * saved.
 */
package com.vivo.skin.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vivo.skin.R;
import com.vivo.skin.SkinTestApp;
import com.vivo.skin.SkinUiData;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.model.report.SkinReportAnalyseBean;
import com.vivo.skin.ui.activity.SkinAssistantActivity;
import com.vivo.skin.utils.ImageSaverUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A report's original photo: fetched from the report's address on the first tap, then shown
 * (/skin/photo/origin); a server error leaves the tap to be tried again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkinTestApp.class)
public class OriginPhotoActivityTest {
    /**
     * The served PNG bytes, kept so the saved file's length can be compared against them.
     */
    private byte[] photo;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 4×4 RGB image as PNG in memory; only its byte length is checked later.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        photo = png.toByteArray();
        // Port 0 lets the system pick a free port; url() reads the bound port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/photo/7.jpg", exchange -> {
            // Sends the exact content length before writing the body, and try-with-resources
            // closes the body stream.
            exchange.sendResponseHeaders(200, photo.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(photo);
            }
        });
        server.createContext("/broken.jpg", exchange -> {
            // Length -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Stops the server with no delay, so each test's server is gone before the next one
        // starts.
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private SkinAssistantActivity reportWithPhotoAt(String path) {
        // Report id 7 is the same id the photo file and the started intent are checked against.
        SkinReportAnalyseBean report = SkinUiData.report(7, 80, 1, 1, 25, System.currentTimeMillis());
        report.setOriginImageUrl(url(path));
        SkinDataController.getInstance().addReport(report);
        return Robolectric.buildActivity(SkinAssistantActivity.class).setup().get();
    }

    @Test
    public void theFirstTapFetchesThePhotoAndOpensIt() {
        SkinAssistantActivity activity = reportWithPhotoAt("/photo/7.jpg");
        TextView origin = activity.findViewById(R.id.tv_origin_photo);
        assertEquals("查看原图", origin.getText().toString());
        SkinUiData.pause();
        // The checks right after this tap do not wait, whereas the error test below polls the
        // label.
        origin.performClick();

        Intent intent = SkinUiData.nextStarted();
        assertEquals(OriginPhotoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("reportId", -1));
        assertTrue(ImageSaverUtil.isReportPortraitExists(7));
        // The saved portrait has the same length as the bytes the server sent.
        assertEquals(photo.length, ImageSaverUtil.getReportPortraitFile(7).length());
        // Once the photo is stored, the label changes from 查看原图 to 原图.
        assertEquals("原图", origin.getText().toString());
        OriginPhotoActivity photo = Robolectric.buildActivity(OriginPhotoActivity.class, intent).setup().get();
        assertFalse(photo.isFinishing());
    }

    @Test
    public void aServerErrorLeavesThePhotoToBeFetchedAgain() throws InterruptedException {
        SkinAssistantActivity activity = reportWithPhotoAt("/broken.jpg");
        TextView origin = activity.findViewById(R.id.tv_origin_photo);
        SkinUiData.pause();
        origin.performClick();
        // Polls at most 100 times, sleeping 20 ms each time (about two seconds), and stops as soon
        // as the label reads 查看原图.
        for (int i = 0; i < 100 && !"查看原图".contentEquals(origin.getText()); i++) {
            Thread.sleep(20);
            SkinUiData.pause();
        }
        assertEquals("查看原图", origin.getText().toString());
        // No screen was started and no file was saved, so a later tap has to fetch the photo
        // again.
        assertEquals(null, SkinUiData.nextStarted());
        assertFalse(ImageSaverUtil.isReportPortraitExists(7));
    }

    @Test
    public void withoutThePhotoThePhotoScreenCloses() {
        // No photo was saved for report 3 in this test, so the photo screen finishes during setup.
        Intent intent = new Intent().putExtra("reportId", 3);
        assertTrue(Robolectric.buildActivity(OriginPhotoActivity.class, intent).setup().get().isFinishing());
    }
}
