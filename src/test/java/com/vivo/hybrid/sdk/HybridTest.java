/*
 * Drives Hybrid's static entry points against an in-process binder that Robolectric returns for
 * the bind intent. Each test checks what a request puts on the wire and what reaches the caller's
 * callback. The cases cover string replies, file replies, timeouts, argument checks, bind failures
 * and reconnects. Engine records registrations and messages and answers through the client
 * registered with it, so postMessage relies on register having run first. setUp clears the
 * HybridManager singleton so every test binds again against its own application and Engine.
 */
package com.vivo.hybrid.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;

import com.vivo.hybrid.main.aidl.IHybridClient;
import com.vivo.hybrid.main.aidl.IHybridServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests from the app through Hybrid to the platform's service and the replies back to the
 * callbacks. The platform is another app: a binder of the test stands in for its service.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridTest {
    /**
     * The bind action. setUp maps it, together with the platform package, to Engine, and the
     * bind-failure test marks it unbindable.
     */
    private static final String ACTION = "com.vivo.hybrid.main.BindHybrid";

    private Application app;
    private Engine engine;

    /** The platform's service: keeps the registered client and answers each request from it. */
    private static final class Engine extends IHybridServer.Stub {
        /**
         * Client ids in the order register was called; a second entry means the SDK bound and
         * registered again.
         */
        final List<String> registered = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        /**
         * The latest client passed to register; every reply goes through it, including the late
         * one sent by hand in the timeout test.
         */
        IHybridClient client;
        /**
         * When set, messages are recorded but never answered, so the request stays pending.
         */
        boolean silent;
        /**
         * When set, the reply carries this file as a read-only descriptor instead of a string
         * result.
         */
        File file;

        @Override
        public void register(String clientId, IHybridClient client, int flag) {
            registered.add(clientId);
            this.client = client;
        }

        @Override
        public void postMessage(String clientId, String json) throws RemoteException {
            messages.add(json);
            if (silent) {
                return;
            }
            // Parses the SDK's JSON back into a Request so the reply can quote its key and its
            // packageName param.
            Request request = Request.fromJsonString(json);
            if (file != null) {
                Bundle bundle = new Bundle();
                try {
                    bundle.putParcelable("parcel_file_desc",
                            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                } catch (Exception e) {
                    // A stub method may only throw RemoteException, so a failed open is wrapped in
                    // one.
                    throw new RemoteException(e.toString());
                }
                // For key getFile and a file named hybrid123.txt this gives getFile#hybrid123.txt,
                // which the file test compares.
                bundle.putString("response_params", request.getRequestKey() + "#" + file.getName());
                client.notifyWithBundle(json, 0, bundle);
            } else {
                // The reply is a JSON object whose opened field echoes the request's packageName,
                // so the test can tell that the reply was built from its own request.
                client.notifyWithString(json, 0, "{\"opened\":\"" + request.getString("packageName") + "\"}");
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        // HybridManager keeps a static instance; clearing it stops a manager bound in an earlier
        // test, against another application object, from serving this one.
        Field instance = HybridManager.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        engine = new Engine();
        Intent intent = new Intent(ACTION).setPackage("com.vivo.hybrid");
        // Any bindService call with this intent now connects straight to Engine.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.vivo.hybrid", "com.vivo.hybrid.main.HybridService"), engine);
    }

    /**
     * Runs pending main-looper work, such as the service connection and posted replies, before the
     * assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void executeSendsTheRequestAndDeliversTheReply() throws Exception {
        List<String> results = new ArrayList<>();
        Request request = new Request("startHybridApp");
        request.putString("packageName", "com.example.quick");
        request.putInt("mode", 4);

        Hybrid.execute(app, request, (code, result) -> results.add(code + " " + result));
        idle();

        // One execute binds, registers once and posts one message. The sent JSON carries the key,
        // this app's package and the params, and the reply reaches the callback as code 0 followed
        // by the string.
        assertEquals(1, engine.registered.size());
        JSONObject sent = new JSONObject(engine.messages.get(0));
        assertEquals("startHybridApp", sent.getString("Request_mRequestKey"));
        assertEquals(app.getPackageName(), sent.getString("Request_mClientPkg"));
        assertEquals(4, sent.getJSONObject("Request_mParams").getInt("mode"));
        assertEquals(List.of("0 {\"opened\":\"com.example.quick\"}"), results);
    }

    @Test
    public void aFileReplyReachesTheSingleFileCallback() throws Exception {
        engine.file = File.createTempFile("hybrid", ".txt");
        try (FileOutputStream out = new FileOutputStream(engine.file)) {
            out.write("abc".getBytes());
        }
        List<Object[]> results = new ArrayList<>();

        Hybrid.executeSingleFile(app, new Request("getFile"), (code, key, file) -> results.add(new Object[]{code, key, file}));
        idle();

        // The callback gets code 0, the key#filename string and a descriptor whose size, 3 bytes,
        // matches the abc written above.
        assertEquals(1, results.size());
        assertEquals(0, results.get(0)[0]);
        assertEquals("getFile#" + engine.file.getName(), results.get(0)[1]);
        assertEquals(3L, ((ParcelFileDescriptor) results.get(0)[2]).getStatSize());
    }

    @Test
    public void aRequestWithoutReplyTimesOutOnce() throws Exception {
        engine.silent = true;
        List<Integer> codes = new ArrayList<>();
        Request request = new Request("getHistoryHybridList");

        Hybrid.execute(app, request, (code, result) -> codes.add(code), 2000L);
        idle();
        assertTrue(codes.isEmpty());
        // Advancing the main looper clock by the full 2000 ms fires the timeout, which reports -1
        // exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // a reply after the timeout finds no callback
        engine.client.notifyWithString(request.toJsonString(), 0, "late");
        idle();

        assertEquals(List.of(-1), codes);
    }

    @Test
    public void checksFailBeforeAnythingIsSent() {
        List<Integer> codes = new ArrayList<>();
        Hybrid.Callback callback = (code, result) -> codes.add(code);
        engine.silent = true;
        Request request = new Request("startHybridApp");

        // Codes arrive without any idling, so these checks answer synchronously: -6 for the null
        // context, -4 for the empty key, and a single -5 from the two calls that share one Request
        // object.
        Hybrid.execute(null, new Request("startHybridApp"), callback);
        Hybrid.execute(app, new Request(""), callback);
        Hybrid.execute(app, request, callback);
        Hybrid.execute(app, request, callback);

        assertEquals(List.of(-6, -4, -5), codes);
    }

    @Test
    public void aFailedBindTellsWhetherThePlatformIsInstalled() {
        // Binding this action now fails, so execute can only report an error code.
        shadowOf(app).declareActionUnbindable(ACTION);
        List<Integer> codes = new ArrayList<>();

        Hybrid.execute(app, new Request("a"), (code, result) -> codes.add(code));
        installPlatform();
        Hybrid.execute(app, new Request("b"), (code, result) -> codes.add(code));
        idle();

        // -2 arrived while the platform package was absent and -3 after installPlatform added it,
        // so the failure code depends on whether the package is installed.
        assertEquals(List.of(-2, -3), codes);
    }

    @Test
    public void disconnectMakesTheNextRequestBindAgain() {
        // A null callback is accepted; only Engine's records are checked here.
        Hybrid.execute(app, new Request("a"), null);
        idle();
        Hybrid.disconnect(app);
        Hybrid.execute(app, new Request("b"), null);
        idle();

        // Two registrations, not just two messages, show that disconnect dropped the binding and
        // the second execute bound afresh.
        assertEquals(2, engine.registered.size());
        assertEquals(2, engine.messages.size());
    }

    @Test
    public void platformInfoComesFromTheInstalledPackage() {
        assertFalse(Hybrid.isHybridPlatformInstalled(app));

        installPlatform();

        assertTrue(Hybrid.isHybridPlatformInstalled(app));
        HybridPlatformInfo info = Hybrid.getHybridPlatformInfo(app);
        // versionCode comes from PackageInfo. platformCode 1090 and versionName 1.9 come from the
        // meta-data, not from the package's own versionName 1.2.0.
        assertEquals(1200, info.getVersionCode());
        assertEquals(1090, info.platformCode);
        assertEquals("1.9", info.versionName);
        assertNull(Hybrid.getHybridPlatformInfo(null));
        // The hap scheme counts as a deep link; an https link with a similar path does not.
        assertTrue(Hybrid.isHybridDeepLink(app, "hap://app/com.example.quick/page"));
        assertFalse(Hybrid.isHybridDeepLink(app, "https://example.com/app/com.example.quick"));
    }

    @Test
    public void platformInfoNamesThePlatformPackage() {
        installPlatform();

        assertEquals("com.vivo.hybrid", Hybrid.getHybridPlatformInfo(app).packageName);
    }

    @Test
    public void requestParamsAreReadBackByType() {
        HybridMessage message = new HybridMessage.Builder(7).setData("hi").build();
        Request sent = new Request("receiveMessage", "com.example");
        sent.putString("message", message.toJsonString());
        sent.putInt("count", 3);

        // Round-trips through the JSON form, as a request sent to the platform would.
        Request received = Request.fromJsonString(sent.toJsonString());

        assertNotNull(received.getHybridMessage("message"));
        assertEquals(7, received.getHybridMessage("message").code);
        assertEquals("hi", received.getHybridMessage("message").data);
        // After the round trip, the int param reads back through getString as the text 3.
        assertEquals("3", received.getString("count"));
        sent.putInt("count", 3);
        // On the locally built Request, where putInt stored an int, getString and getHybridMessage
        // both return null for that key.
        assertNull(sent.getString("count"));
        assertNull(sent.getHybridMessage("count"));
    }

    /**
     * Installs a package shaped like the platform, with the meta-data entries platformVersion and
     * platformVersionName that the info tests read back.
     */
    private void installPlatform() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.vivo.hybrid";
        info.versionCode = 1200;
        info.versionName = "1.2.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.vivo.hybrid";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("platformVersion", 1090);
        info.applicationInfo.metaData.putString("platformVersionName", "1.9");
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
