package com.vivo.health.devices.watch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.framework.CommonInit;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.constants.HttpConfig;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test scaffolding: a watch on the far side of the app's mock client. It keeps what the app sent
 * and answers each message with the watch bytes queued for it, decoded through the message
 * registry as a frame from the watch would be.
 */
public class WatchLink extends MockBleClient {

    /**
     * The app's base application without its tracker and lifecycle setup. Cloud calls stay local:
     * without the privacy agreement nothing is sent, and the base URL is the loopback address.
     */
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            instance = this;
            CommonInit.INSTANCE.setApplication(this);
            HttpConfig config = new HttpConfig();
            config.setBaseUrl("http://127.0.0.1:9/");
            NetworkManager.setHttpConfig(config);
            NetworkManager.register((code, msg) -> { });
        }
    }

    public final List<Message> sent = new ArrayList<>();
    /** The payload of each sent message, as encoded when it went out. */
    public final List<byte[]> payloads = new ArrayList<>();
    private final List<byte[]> replies = new ArrayList<>();
    private final Map<Class<?>, byte[]> repliesTo = new HashMap<>();

    private WatchLink() {
        super(RuntimeEnvironment.getApplication(), new Factory.Config(), 0);
    }

    /** Sets a new link as the client of the app's DeviceModuleService; Rx runs in place. */
    public static WatchLink install() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        WatchLink link = new WatchLink();
        // no watch recorded by a test before: the device id is the empty one
        OnlineDeviceManager.deviceInfo = null;
        DeviceModuleService.getInstance().setClient(link);
        return link;
    }

    /** Gives Rx its own schedulers back, for the tests that run after. */
    public static void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** The watch answers the next message with this payload (null: no answer, an error). */
    public WatchLink reply(byte[] payload) {
        replies.add(payload);
        return this;
    }

    /**
     * The watch answers the next message of this type with this payload, whatever the modules of
     * earlier tests send before it.
     */
    public WatchLink replyTo(Class<? extends Message> type, byte[] payload) {
        repliesTo.put(type, payload);
        return this;
    }

    @Override
    protected Response buildResponse(Message msg) {
        sent.add(msg);
        payloads.add(msg.toPayload());
        if (repliesTo.containsKey(msg.getClass())) {
            return (Response) MessageRegister.parse(msg.getBusinessId(),
                    Message.resCmdId(msg.getCommandId()), repliesTo.remove(msg.getClass()));
        }
        if (replies.isEmpty()) {
            return null;
        }
        byte[] payload = replies.remove(0);
        return payload == null ? null : (Response) MessageRegister.parse(msg.getBusinessId(),
                Message.resCmdId(msg.getCommandId()), payload);
    }

    /** Lets the mock's one-second reply delay pass. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The files the watch's stand-in of the program's start holds, by name. */
    public static Map<String, byte[]> filesOnWatch() {
        return ((DevicesMockBleClient) DevicesApplicationLifecycleImpl.mockBleClient).files;
    }

    public static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }
}
