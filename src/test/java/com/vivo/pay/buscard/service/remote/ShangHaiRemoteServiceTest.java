package com.vivo.pay.buscard.service.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;

import com.vivo.health.devices.watch.WatchLink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

/**
 * The Shanghai transit-card service hears the results of the card operations it asks for through a
 * receiver of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class ShangHaiRemoteServiceTest {

    @Test
    public void beforeAndroid13TheReceiverOfTheResultsTakesThemFromThisAppAlone() {
        Application app = RuntimeEnvironment.getApplication();
        // The system's process-keeping service is not on this phone.
        shadowOf(app).declareActionUnbindable("com.vivo.pem.PemService");
        // The app holds the signature permission its manifest declares for itself.
        String permission = app.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        shadowOf(app).grantPermissions(permission);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            Robolectric.buildService(ShangHaiRemoteService.class).create();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }

        ShadowApplication.Wrapper receiver = shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof ShangHaiRemoteService.ReceiveBroadCast).findFirst().get();
        assertEquals(permission, receiver.broadcastPermission);
    }
}
