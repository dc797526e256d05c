package com.vivo.pay.mifare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;
import com.vivo.business.account.api.cache.AccountCacheManager;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.service.INfcDeviceModuleService;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;
import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.http.ApiConstants;
import com.vivo.pay.base.service.NfcDeviceModuleService;
import com.vivo.pay.base.http.VivoApiClient;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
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
 * Test scaffolding for the door cards: the wallet started the way the app starts it (the watch
 * set-up looks up the NFC device-module provider), a signed-in account, the card server as a local
 * HTTP server (the base URL setting points at it), and the watch with its card reader and secure
 * element as a mock BLE client answering from another thread.
 */
public final class DoorCardBench {

    public static final String OPENID = "o1";

    /** Path (without the leading slash) to the answer for the request's form fields. */
    public static final Map<String, Function<Map<String, String>, String>> ANSWERS = new ConcurrentHashMap<>();
    /** Paths asked for, in order, and the form fields of the last request to each. */
    public static final List<String> ASKED = Collections.synchronizedList(new ArrayList<>());
    public static final Map<String, Map<String, String>> FIELDS = new ConcurrentHashMap<>();

    private static HttpServer server;

    private DoorCardBench() {
    }

    public static Application start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        AccountCacheManager.getInstance().init(app);
        if (AccountCacheManager.getInstance().getOpenId() == null) {
            try (java.io.FileWriter w = new java.io.FileWriter(new java.io.File(app.getFilesDir(), "account_info"))) {
                w.write("{\"openId\":\"" + OPENID + "\",\"token\":\"t1\"}");
            }
        }
        // ARouter keeps the application of its first start and the providers it made for the
        // JVM's life: this test's lookup makes the provider anew, on this test's application.
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, app);
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).remove(NfcDeviceModuleService.class);
        // As the watch set-up of the app does (VivoWatchDeviceConfigHelper.initForDevProcess).
        ARouter.getInstance().navigation(INfcDeviceModuleService.class).addDeviceListener();
        // The wallet's stores are process-wide singletons: each test starts them empty.
        VivoSharedPreferencesHelper.getInstance(app).clear();
        NfcMifareDbHelper.getInstance().clearAllMifareCardInfos();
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
                FIELDS.put(path, fields);
                ASKED.add(path);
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

    /** Runs the main looper until the condition holds (10 s at most). */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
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
     * The watch, connected to the phone. A watch the phone did not know before: the wallet wipes
     * its stores for it in the background and then keeps the watch's address; this waits for that,
     * so what a test stores afterwards stays.
     */
    public static Watch connectWatch() {
        DeviceInfoBean info = new DeviceInfoBean();
        info.deviceName = "DPD1901";
        info.macAddress = "AA:BB:CC:DD:EE:01";
        OnlineDeviceManager.deviceInfo = info;
        Watch watch = new Watch();
        DeviceModuleService.getInstance().setClient(watch);
        DeviceModuleService.getInstance().onDeviceConnected();
        VivoSharedPreferencesHelper prefs = VivoSharedPreferencesHelper.getInstance(RuntimeEnvironment.getApplication());
        if (!until(() -> info.macAddress.equals(prefs.get("mobile_mac", "")))) {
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
