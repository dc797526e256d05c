/*
 * Exercises OTA version handling: the file-status query sent to the watch and its decoded reply,
 * and the failure path when the watch does not answer. It also covers the pure helpers that
 * normalise, compare and number version names, and that derive a package's address, size and file
 * name from a server version. The query tests install a fresh fake link and initialise the OTA
 * module first. WatchLink is reset after each test, and the test that changes the shared OTAHelper
 * status resets it itself.
 */
package com.vivo.health.devices.watch.ota;

import static com.vivo.health.devices.watch.WatchLink.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.health.devices.watch.ota.ble.OTABleHelper;
import com.vivo.health.devices.watch.ota.ble.OTAFileStatusResponse;
import com.vivo.health.devices.watch.ota.service.OTAHelper;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class OTAVersionTest {
    @After
    public void tearDown() {
        WatchLink.reset();
    }


    @Test
    public void fileStatusQuery_sendsTheVersion_andReadsTheWatchState() {
        WatchLink link = WatchLink.install();
        // Both query tests initialise the OTA module before anything is sent.
        new OTAModule().onInit();
        // code 0, the watch holds "1.2.3" and takes diff packages
        link.reply(bytes(0x00, 0xa5, '1', '.', '2', '.', '3', 0x01));

        TestObserver<OTAFileStatusResponse> observer = OTABleHelper.checkOTAFileSendStatus("1.2.3", true, true).test();
        WatchLink.settle();

        assertEquals(23, link.sent.get(0).getBusinessId());
        assertEquals(1, link.sent.get(0).getCommandId());
        // The request payload is only the version string that was passed to the helper.
        assertArrayEquals(bytes(0xa5, '1', '.', '2', '.', '3'), link.payloads.get(0));
        // The reply's code, version name and diff flag surface as code, versionName and
        // isSupportDiff.
        observer.assertValue(r -> r.code == 0 && "1.2.3".equals(r.versionName) && r.isSupportDiff());
    }

    @Test
    public void fileStatusQueryUnanswered_endsTheCheckAsFailed() {
        WatchLink link = WatchLink.install();
        new OTAModule().onInit();
        // A null reply leaves the query unanswered.
        link.reply(null);
        OTAVersion version = new OTAVersion();
        version.version = "v1.01.29";
        // The error code is preset to 1000, so the check below shows that the failed query
        // overwrote it with 1003.
        OTAHelper.getInstance().getStatus().setErrorCode(1000);

        OTAHelper.getInstance().checkFileSendStatus(version, false);
        WatchLink.settle();

        assertEquals(1003, OTAHelper.getInstance().getStatus().getErrorCode());
        // OTAHelper is a singleton, so its status is reset to keep the changed error code out of
        // other tests.
        OTAHelper.getInstance().getStatus().reset();
    }

    @Test
    public void versionNames_areComparedWithoutTheirPrefix() {
        assertEquals("1.01.29", OTAUtils.formatVersionName("v1.01.29"));
        assertEquals("1.01.29", OTAUtils.formatVersionName("V1.01.29"));
        // shorter than three characters is no version
        assertEquals("", OTAUtils.formatVersionName("v1"));
        assertTrue(OTAUtils.isEqualVersionName("V1.01.29", "1.01.29"));
        assertFalse(OTAUtils.isEqualVersionName("1.01.29", "1.01.30"));
        // Both names format to an empty string, and the expected false shows that empty names
        // never count as equal.
        assertFalse(OTAUtils.isEqualVersionName("v1", "v1"));

        // The expected codes match major times 10000, plus minor times 100, plus patch: 1.01.29
        // gives 10000 + 100 + 29 = 10129, and 2.0.0 gives 20000.
        assertEquals(10129, OTAUtils.getVerCodeFromVersionStr("1.01.29"));
        assertEquals(20000, OTAUtils.getVerCodeFromVersionStr("2.0.0"));
        // Only two parts, or a part that is not a number, both give 0.
        assertEquals(0, OTAUtils.getVerCodeFromVersionStr("1.01"));
        assertEquals(0, OTAUtils.getVerCodeFromVersionStr("1.a.2"));
    }

    @Test
    public void serverVersion_givesThePackageAddressSizeAndLocalName() {
        OTAVersion version = new OTAVersion();
        version.redirect = "http://127.0.0.1/";
        version.vercode = 10129;
        version.version = "v1.01.29";
        version.way = 1;
        version.zip = "{\"url\":\"fw/full.pkg.zip\",\"len\":\"20480\",\"md5\":\"0123456789abcdef\"}";

        // The expected address is the redirect with the zip's url appended.
        assertEquals("http://127.0.0.1/fw/full.pkg.zip", version.getUrl());
        assertEquals(20480, version.getOTALen());
        // The expected name is the version code, an underscore, the first eight characters of the
        // md5, and ".zip".
        assertEquals("10129_01234567.zip", version.getOTAFileName());
        assertEquals("1.01.29", version.getVersionName());
        // With way set to 1, the update is expected to be mandatory.
        assertTrue(version.isMust());

        OTAVersion broken = new OTAVersion();
        broken.redirect = "";
        broken.zip = "{\"url\":\"pkg\",\"len\":\"n/a\",\"md5\":\"\"}";
        // A len that is not a number gives 0, and an empty md5 gives an empty file name.
        assertEquals(0, broken.getOTALen());
        assertEquals("", broken.getOTAFileName());
    }
}
