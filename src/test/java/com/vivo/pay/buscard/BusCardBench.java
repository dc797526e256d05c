package com.vivo.pay.buscard;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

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
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.http.VivoApiClient;
import com.vivo.pay.base.util.DefaultThreadCachePool;
import com.vivo.pay.buscard.activity.CardListActivity;
import com.vivo.pay.buscard.fragment.SelectBusCardFragment;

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
    public static final Map<String, Function<Map<String, String>, String>> ANSWERS = new ConcurrentHashMap<>();
    /** Paths asked for, in order, with their form fields. */
    public static final List<String> ASKED = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, Map<String, String>> FIELDS = new ConcurrentHashMap<>();

    private static HttpServer server;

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
        ANSWERS.clear();
        ASKED.clear();
        FIELDS.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath().substring(1);
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                Map<String, String> fields = new HashMap<>();
                for (String pair : buf.toString("UTF-8").split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) {
                        fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                    }
                }
                ASKED.add(path);
                FIELDS.put(path, fields);
                Function<Map<String, String>, String> answer = ANSWERS.get(path);
                byte[] body = (answer == null ? "{\"code\":\"500\",\"msg\":\"no answer\"}" : answer.apply(fields))
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        ApiConstants.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The client keeps the base URL it was first built with; another test class may have
        // built it already.
        Field retrofit = VivoApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        return app;
    }

    /** The list of the cards the card server supports, laid out, once the page shows it. */
    public static RecyclerView supported(CardListActivity activity) {
        Fragment select = activity.getSupportFragmentManager().findFragmentByTag("No");
        if (!(select instanceof SelectBusCardFragment) || select.getView() == null) {
            return null;
        }
        RecyclerView list = select.getView().findViewById(R.id.rv_bus_car);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds (60 s at most). */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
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
    public static Watch connectWatch() {
        DeviceInfoBean info = new DeviceInfoBean();
        info.deviceName = "DPD1901";
        info.macAddress = "AA:BB:CC:DD:EE:01";
        OnlineDeviceManager.deviceInfo = info;
        Watch watch = new Watch();
        DeviceModuleService.getInstance().setClient(watch);
        DeviceModuleService.getInstance().onDeviceConnected();
        // a new watch: the wallet clears its stores for it in the background, then keeps its address
        VivoSharedPreferencesHelper prefs = VivoSharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        // A connect that follows a disconnect may be heard twice, each clearing the stores: both
        // are done when the wallet's pool is idle.
        if (!until(() -> info.macAddress.equals(prefs.get("mobile_mac", ""))
                && DefaultThreadCachePool.getInstance().getActiveCount() == 0)) {
            throw new AssertionError("the wallet did not take the watch in");
        }
        return watch;
    }

    /** Answers each message from its own thread with what {@link #answer} builds. */
    public static class Watch extends MockBleClient {
        public final List<Message> sent = Collections.synchronizedList(new ArrayList<>());
        public volatile Function<Message, Response> answer = m -> null;

        Watch() {
            super(RuntimeEnvironment.getApplication(), new Factory.Config(), 0);
        }

        @Override
        public boolean sendMessage(final Message msg, final IResponseCallback callback) {
            Thread t = new Thread(() -> {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ignored) {
                }
                Response response = buildResponse(msg);
                if (callback != null) {
                    if (response == null) {
                        callback.onError(10000);
                    } else {
                        callback.onResponse(response);
                    }
                }
            });
            t.setDaemon(true);
            t.start();
            return true;
        }

        @Override
        protected Response buildResponse(Message msg) {
            sent.add(msg);
            return answer.apply(msg);
        }
    }
}
