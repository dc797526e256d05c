/*
 * Tests VivoPaySDKService and SdkPreActivityForLoginCheck together. The service is bound through
 * its AIDL stub and two Client callbacks are registered, one per order key. The entry screen is
 * opened for key K1 with no pay request. Each Client records the onPayError messages it gets, so
 * the test can check who was told what and how many times.
 */
package com.vivo.wallet.pay.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.pay.IVivoPay;
import com.vivo.wallet.pay.IVivoPayRemoteServiceCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pay from another app through the wallet's SDK: the app binds the pay service and registers a
 * callback for its order, then opens the SDK's entry screen. An entry without the pay request is
 * refused with 20008, which the service hands to that order's callback alone, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class VivoPaySdkTest {

    /**
     * Starts the app the same way as the other wallet tests before it creates the service.
     */
    @Test
    public void entryWithoutRequestAnswersTheOrdersCallbackWith20008() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        VivoNfcPayApplication.getInstance().onCreate(app);
        VivoPaySDKService service = Robolectric.buildService(VivoPaySDKService.class).create().get();
        // onBind is called directly; Stub.asInterface on a local binder gives the service's object
        // itself, so calls are not marshalled.
        IBinder binder = service.onBind(new Intent(app, VivoPaySDKService.class));
        IVivoPay pay = IVivoPay.Stub.asInterface(binder);
        // Each Client returns its key from getOrderId, which is how the service tells the
        // callbacks apart.
        Client mine = new Client("K1");
        Client other = new Client("K2");
        pay.registerCallback(mine);
        pay.registerCallback(other);

        // The intent carries key_identity_key and sdkversion but no pay request, so the entry
        // refuses it.
        Intent open = new Intent(app, SdkPreActivityForLoginCheck.class);
        open.putExtra("key_identity_key", "K1");
        open.putExtra("sdkversion", 3);
        Robolectric.buildActivity(SdkPreActivityForLoginCheck.class, open).setup();
        // Runs what the entry posted, including the local broadcast to the service, before the
        // asserts.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Exactly one error reaches K1, and its JSON mPayResultCode is 20008.
        assertEquals(1, mine.errors.size());
        assertEquals(20008, new JSONObject(mine.errors.get(0)).getInt("mPayResultCode"));
        // K2 shares the service but gets nothing.
        assertTrue(other.errors.isEmpty());

        // The delivered order is unregistered: a second answer for K1 reaches nobody.
        VivoSDKPayHelper.sendLocalBroadcastToSdkService(app, "{}", "K1", "", "", 3, "");
        // After a second broadcast for K1, the count stays at 1.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mine.errors.size());
    }

    /**
     * Test callback for the pay service; only onPayError records anything, and asBinder returns
     * the object itself.
     */
    private static final class Client extends IVivoPayRemoteServiceCallback.Stub {
        final String orderId;
        final List<String> errors = new ArrayList<>();

        Client(String orderId) {
            this.orderId = orderId;
        }

        /**
         * Results are ignored: only errors are expected here.
         */
        @Override
        public void onPayResult(String id, String responseData) {
        }

        @Override
        public void onPayError(String errMsg) {
            errors.add(errMsg);
        }

        /**
         * Never cancelled, so cancellation cannot be why a callback is skipped.
         */
        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public String getOrderId() {
            return orderId;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * The same package name for both clients, so only getOrderId tells them apart.
         */
        @Override
        public String getPackageName() {
            return "com.example.shop";
        }
    }
}
