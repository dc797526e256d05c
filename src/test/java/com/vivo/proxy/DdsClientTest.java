/*
 * Tests that DdsClient picks its connection stack from the version of the "com.vivo.vdfs" package.
 * That version is read from the package's metadata. Without the package the client takes branch 1,
 * whose device manager refuses a connection with -12. Once version 15 is installed it takes branch
 * 3, which refuses with -10 while the service is unconnected. The client and device manager are
 * singletons, so each init is paired with a release.
 */
package com.vivo.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.vivo.proxy.device.DdsDeviceManager;
import com.vivo.proxy.sdk.DdsClient;
import com.vivo.proxy.sdk.DdsInitParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DdsClientTest {

    /**
     * The four numbers are passed as they stand; only the first, 13, is checked back, as the
     * business id.
     */
    private static DdsInitParams watchParams() {
        DdsInitParams params = new DdsInitParams(13, 1, 2064, 33554496);
        params.setIsAutoDisconnectService(false);
        return params;
    }

    @Test
    public void theConnectionStackFollowsTheInstalledServiceVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // getInstance returns process-wide objects, so the second init below reuses the client
        // released after the first one.
        DdsClient client = DdsClient.getInstance();
        DdsDeviceManager devices = DdsDeviceManager.getInstance();

        // No distributed-device service installed: the first stack, which has no device manager.
        assertEquals(0, client.init(app, watchParams(), null));
        assertEquals(1, client.getSdkBranch());
        assertEquals(13, client.getBusinessInfo().getBusinessId());
        assertEquals(app.getPackageName(), client.getPackage());
        // Branch 1 has no device manager behind it, so connectDevice returns -12 and the device
        // list stays empty.
        assertEquals(-12, devices.connectDevice(13, "AA:BB:CC", 64, null));
        assertTrue(devices.getAllDeviceList().isEmpty());
        // Releases the first init before the client is initialised again with the service
        // installed.
        client.release();

        // Service version 15: the third stack, whose device calls wait for the connection.
        ApplicationInfo info = new ApplicationInfo();
        // The shadow package manager takes this PackageInfo as an installed package; the version
        // is read from its application metadata under the vivo.vdfs.service.version key.
        info.packageName = "com.vivo.vdfs";
        info.metaData = new Bundle();
        info.metaData.putInt("vivo.vdfs.service.version", 15);
        PackageInfo vdfs = new PackageInfo();
        vdfs.packageName = "com.vivo.vdfs";
        vdfs.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(vdfs);

        assertEquals(0, client.init(app, watchParams(), null));
        assertEquals(3, client.getSdkBranch());
        // The init returns 0 before any connection exists, so device calls made now see an
        // unconnected service.
        assertFalse(client.isServiceConnected());
        assertEquals(-10, devices.connectDevice(13, "AA:BB:CC", 64, null));
        client.release();
    }

    /**
     * Registration rejects a null listener outright instead of storing it.
     */
    @Test(expected = IllegalArgumentException.class)
    public void aNullStatusListenerIsRefused() {
        DdsDeviceManager.getInstance().registerDeviceStatusListener(13, null);
    }
}
