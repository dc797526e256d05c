package com.vivo.health.devices.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.HealthServer;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.watch.gps.UpdateGpsFileRequest;
import com.vivo.health.lib.ble.api.message.CommonResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The connected watch asks for the GPS ephemeris file (48/1): the phone fetches it from the health
 * server, checks its MD5 and sends it over the file link; the watch receives it whole, and the
 * phone's reply goes to the request (business 48, its command with the reply bit). When the server
 * then offers a newer file, the watch's next request gets that one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class EphemerisFromStartTest {

    @Test
    public void theWatchAsksForTheEphemerisFileAndGetsIt() throws Exception {
        String data = "ephemeris of 15 Dec";
        HealthServer server = HealthServer.get();
        offer(server, "gps/lto2.dat", data);
        // A phone that has not fetched the file before (the app keeps it at this path).
        new File("/sdcard/gps/lto2.dat.brm").delete();
        AppStart.run();
        DevicesMockBleClient watch = (DevicesMockBleClient) DevicesApplicationLifecycleImpl.mockBleClient;

        UpdateGpsFileRequest request = new UpdateGpsFileRequest();
        request.type = 1;
        watch.dispatchNotification(request);
        AppStart.awaitTicking(() -> watch.files.containsKey("lto2.dat.brm"));
        assertEquals(data, new String(watch.files.get("lto2.dat.brm")));
        Response reply = watch.replies.stream().filter(r -> r instanceof CommonResponse).findFirst().get();
        assertEquals(48, reply.getBusinessId());
        assertEquals(Message.resCmdId(1), reply.getCommandId());
        assertEquals(0, reply.code);

        // The server's file changes (a new address and MD5): the watch's next request gets the new one.
        String newer = "ephemeris of 16 Dec";
        offer(server, "gps/lto2-16.dat", newer);
        watch.dispatchNotification(request);
        AppStart.awaitTicking(() -> newer.equals(new String(watch.files.get("lto2.dat.brm"))));
        assertTrue(watch.replies.stream().allMatch(r -> r.code == 0));
    }

    /** The server offers data at path as the ephemeris file, with its MD5. */
    private static void offer(HealthServer server, String path, String data) throws Exception {
        server.answer("/" + path, data);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data.getBytes())));
        server.answer("/terminal/api/v1/watch/ephemerisFile/fetch", "{\"code\":0,\"data\":{\"fileMd5\":\"" + md5
                + "\",\"fileUrl\":\"" + System.getProperty("health.baseUrl") + path + "\",\"type\":1}}");
    }
}
