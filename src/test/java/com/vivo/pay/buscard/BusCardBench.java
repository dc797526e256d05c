package com.vivo.pay.buscard;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.vivo.business.account.api.cache.AccountCacheManager;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;
import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.blebiz.NfcDeviceModule;
import com.vivo.pay.base.buscard.http.entities.InstallCardInfo;
import com.vivo.pay.base.db.NfcBusCardDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.mifare.DoorCardBench;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.VivoApiClient;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Test scaffolding for the transit cards: the wallet started as its Application starts it, the
 * transit server as a local HTTP server (the base URL setting points at it), and the watch that
 * holds the secure element as a mock BLE client answering from another thread, as a BLE link does.
 */
public final class BusCardBench {

    /** Path (after the base URL) to the answer for the request's form fields. */
    public static final Map<String, Function<Map<String, String>, String>> ANSWERS = DoorCardBench.ANSWERS;
    /** Paths asked for, in order, with their form fields. */
    public static final List<String> ASKED = DoorCardBench.ASKED;
    public static final Map<String, Map<String, String>> FIELDS = DoorCardBench.FIELDS;

    private BusCardBench() {
    }

    /** Router, wallet start and the local server; each test starts with empty answers. */
    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        // Signed in: the wallet's requests carry the account's openid and token.
        AccountCacheManager.getInstance().init(app);
        if (AccountCacheManager.getInstance().getOpenId() == null) {
            try (java.io.FileWriter w = new java.io.FileWriter(new java.io.File(app.getFilesDir(), "account_info"))) {
                w.write("{\"openId\":\"o1\",\"token\":\"t1\"}");
            }
        }
        VivoNfcPayApplication.getInstance().onCreate(app);
        // The wallet's database and preferences outlive one test: each test starts without cards.
        for (InstallCardInfo card : NfcBusCardDbHelper.getInstance().queryAllInstallBusCards()) {
            NfcBusCardDbHelper.getInstance().deleteBusCard(card);
        }
        NfcBusCardDbHelper.getInstance().deleteOrderInfo();
        VivoSharedPreferencesHelper.getInstance(app).clear();
        // The watch starts away; a test connects it.
        NfcDeviceModule.getInstance().getDeviceModule().onDisconnected(DeviceModuleService.getInstance(), 0);
        DoorCardBench.serve();
        return app;
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds (10 s at most). */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * The running services as a device lists them: the wallet reads the list as an ArrayList, which
     * Robolectric's own list is not.
     */
    @Implements(ActivityManager.class)
    public static class RunningServices extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
            return new ArrayList<>(super.getRunningServices(maxNum));
        }
    }

    /** Lets the screens' guard against fast repeat taps (800 ms) pass before the next tap. */
    public static void afterTap() {
        try {
            Thread.sleep(900);
        } catch (InterruptedException ignored) {
        }
    }

    /** The watch with the secure element, connected to the phone. */
    public static DoorCardBench.Watch connectWatch() {
        return DoorCardBench.connectWatch();
    }
}
