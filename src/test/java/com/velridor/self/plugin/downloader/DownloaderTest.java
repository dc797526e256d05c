/*
 * Exercises Downloader against an in-process HTTP server. The server serves one fixed 200,000-byte
 * body, honours open-ended byte ranges and answers 404 under /missing/. Each test subscribes to
 * the per-URL event stream before calling download, then waits for the first event flagged 9994 or
 * 9995. It then checks the file on disk, the request count or the Range header the server last
 * saw. The server and the request counter are recreated per test, and Downloader comes from
 * getInstance.
 */
package com.velridor.self.plugin.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.velridor.self.plugin.downloader.entity.DownloadEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    /**
     * The i*31 pattern truncated to a byte varies along the body, so bytes taken from the wrong
     * offset show up as a content mismatch.
     */
    private static final byte[] BODY = new byte[200_000];

    static {
        for (int i = 0; i < BODY.length; i++) {
            BODY[i] = (byte) (i * 31);
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    /**
     * requests counts every hit on /files/. lastRange holds the Range header of the latest hit and
     * is volatile because the server thread writes it while the test thread reads it.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private volatile String lastRange;
    private Downloader downloader;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves BODY at /files/*, honouring "Range: bytes=N-" with a 206; anything else is 404.
        server.createContext("/files/", exchange -> {
            requests.incrementAndGet();
            lastRange = exchange.getRequestHeaders().getFirst("Range");
            long from = 0;
            if (lastRange != null && lastRange.startsWith("bytes=")) {
                // Parses N from "bytes=N-" by taking the text from index 6 up to the dash;
                // bytes=100000- gives 100000.
                from = Long.parseLong(lastRange.substring(6, lastRange.indexOf('-')));
            }
            // The length is what remains from the offset: 200000 - 100000 = 100000 in the resume
            // test.
            int length = (int) (BODY.length - from);
            // Only a non-zero offset gets 206 with Content-Range; bytes=0- is served like a plain
            // request with 200.
            if (from > 0) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (BODY.length - 1) + "/" + BODY.length);
                exchange.sendResponseHeaders(206, length);
            } else {
                exchange.sendResponseHeaders(200, length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY, (int) from, length);
            }
        });
        server.createContext("/missing/", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        downloader = Downloader.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Subscribes before the download starts and waits for its completed or failed event. */
    private TestObserver<DownloadEvent> finalEvent(String url) {
        // test() subscribes at once and take(1) stops after the first final event, so the observer
        // is in place before download emits anything.
        return downloader.receiveDownloadEvent(url)
                .filter(event -> event.getFlag() == 9994 || event.getFlag() == 9995)
                .take(1)
                .test();
    }

    private static DownloadEvent await(TestObserver<DownloadEvent> observer) throws InterruptedException {
        // Waits up to 20 s, and then exactly one value must have arrived.
        assertTrue("no final event", observer.await(20, TimeUnit.SECONDS));
        List<DownloadEvent> values = observer.values();
        assertEquals(1, values.size());
        return values.get(0);
    }

    @Test
    public void downloadSavesTheFileAndReportsProgressAndCompletion() throws Exception {
        String url = url("/files/dial.bin");
        File dir = folder.newFolder("dials");
        // A second, unfiltered subscriber records every event, used below to look for progress.
        TestObserver<DownloadEvent> all = downloader.receiveDownloadEvent(url).test();
        TestObserver<DownloadEvent> done = finalEvent(url);

        // assertComplete is checked immediately, so the Observable returned by download has
        // completed by then, while file events arrive through the separate event stream.
        downloader.download(url, "dial.bin", dir.getAbsolutePath()).test().assertComplete();

        DownloadEvent completed = await(done);
        assertEquals(9994, completed.getFlag());
        assertEquals("dial.bin", completed.getFileName());
        assertEquals(dir.getAbsolutePath(), completed.getLocalPath());
        // The percent is compared as the string 100.
        assertEquals("100", completed.getDownloadStatus().getPercent());
        assertArrayEquals(BODY, Files.readAllBytes(new File(dir, "dial.bin").toPath()));
        // The .download file must be gone once the final file exists.
        assertFalse(new File(dir, "dial.bin.download").exists());
        boolean sawProgress = false;
        for (DownloadEvent event : all.values()) {
            // At least one 9992 event must report the full 200,000 bytes as its total size.
            sawProgress |= event.getFlag() == 9992 && event.getProgress().getTotalSize() == BODY.length;
        }
        assertTrue(sawProgress);
    }

    @Test
    public void existingTargetCompletesWithoutARequest() throws Exception {
        String url = url("/files/present.bin");
        File dir = folder.newFolder("present");
        // Three bytes that differ from BODY; the test checks only that completion comes with zero
        // requests, not the content.
        Files.write(new File(dir, "present.bin").toPath(), new byte[]{1, 2, 3});
        TestObserver<DownloadEvent> done = finalEvent(url);

        downloader.download(url, "present.bin", dir.getAbsolutePath()).subscribe();

        assertEquals(9994, await(done).getFlag());
        assertEquals(0, requests.get());
    }

    @Test
    public void partialFileIsResumedWithARangeRequest() throws Exception {
        String url = url("/files/ota.bin");
        File dir = folder.newFolder("ota");
        byte[] half = new byte[BODY.length / 2];
        System.arraycopy(BODY, 0, half, 0, half.length);
        // Half of BODY, 100,000 bytes, is already in the .download file. The request is expected
        // to ask for bytes=100000- and the final file must equal BODY.
        Files.write(new File(dir, "ota.bin.download").toPath(), half);
        TestObserver<DownloadEvent> done = finalEvent(url);

        downloader.download(url, "ota.bin", dir.getAbsolutePath()).subscribe();

        assertEquals(9994, await(done).getFlag());
        assertEquals("bytes=" + half.length + "-", lastRange);
        assertArrayEquals(BODY, Files.readAllBytes(new File(dir, "ota.bin").toPath()));
    }

    @Test
    public void serverErrorIsReportedAsAFailedEvent() throws Exception {
        String url = url("/missing/gps.dat");
        File dir = folder.newFolder("gps");
        TestObserver<DownloadEvent> done = finalEvent(url);

        downloader.download(url, "gps.dat", dir.getAbsolutePath()).subscribe();

        DownloadEvent failed = await(done);
        assertEquals(9995, failed.getFlag());
        assertNotNull(failed.getError());
        // A 404 must leave no file under the target name.
        assertFalse(new File(dir, "gps.dat").exists());
    }

    @Test
    public void nameComesFromTheUrlWhenNoneIsGiven() throws Exception {
        // The name is expected to drop the query string: lib.zip?v=2 yields lib.zip.
        String url = url("/files/lib.zip?v=2");
        File dir = folder.newFolder("libs");
        TestObserver<DownloadEvent> done = finalEvent(url);

        downloader.download(url, dir.getAbsolutePath()).subscribe();

        assertEquals("lib.zip", await(done).getFileName());
        assertTrue(new File(dir, "lib.zip").isFile());
    }

    @Test
    public void queryFileSizeReadsTheAnnouncedLength() {
        // The server announces the full body length for any /files/ path, so 200,000 is expected.
        Long size = downloader.queryFileSize(url("/files/size.bin")).blockingFirst();
        assertEquals(Long.valueOf(BODY.length), size);
    }
}
