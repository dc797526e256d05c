package com.vivo.health.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerel.account.base.AccountServer;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.passport.widget.CustomEditView;
import com.vivo.health.main.R;
import com.vivo.health.main.activity.GuideActivity;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.step.StepService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The program's start, for the tests of the jobs that run from it: what a phone has (the wall
 * clock, Bluetooth on, a network with internet, the app's task), then the launcher's intent, the privacy consent,
 * the sign-in against the local account server and the home screen, with the watch's stand-in
 * connected. Tests that use it are named *FromStartTest and run with the program's Application,
 * each class in a process of its own (pom.xml, surefire's execution "start"); the consent shows
 * once per process, so such a class runs one start: one test method.
 */
public final class AppStart {

    public static final String PHONE = "13800000000";

    /** Sees each screen of the start as it shows (the consent, the sign-in, the home screen). */
    public static Consumer<View> screens = view -> { };

    private AppStart() {
    }

    /** Starts the program and signs in; returns the home screen, set up and resumed. */
    public static MainActivity run() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // The app's own task, its launcher screen on top, as the phone lists running tasks.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, GuideActivity.class);
        task.topActivity = task.baseActivity;
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        // The servers the start reaches by a fixed address (the upgrade check, the voice SDK's
        // broker) are pointed at this machine, where nothing answers unless a test serves them.
        String closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = String.valueOf(socket.getLocalPort());
        }
        System.getProperties().putIfAbsent("upgradelibrary.hostChina", "127.0.0.1:" + closed);
        System.getProperties().putIfAbsent("aisdk.brokerIp", "127.0.0.1");
        System.getProperties().putIfAbsent("aisdk.brokerPort", closed);

        // The account server's stand-in texts the code to the phone; here the code is the number's
        // last six digits, which the user then types in.
        AccountServer server = AccountServer.get();
        server.answer("/usrprd/v5/smsLogin/p1",
                p -> "{\"code\":0,\"msg\":\"Code sent\",\"data\":{\"randomNum\":\"r1\"}}");
        server.answer("/usrprd/v5/smsLogin/p2", p -> PHONE.equals(p.get("phoneNum"))
                && PHONE.substring(5).equals(p.get("verifyCode"))
                ? "{\"code\":0,\"msg\":\"ok\",\"data\":{\"openid\":\"o1\",\"vivotoken\":\"t1\",\"phonenum\":\""
                        + PHONE + "\"}}"
                : "{\"code\":10002,\"msg\":\"Wrong code\"}");

        // The launcher's intent opens the guide, which asks for the privacy consent first.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, launch).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        screens.accept(consent.getWindow().getDecorView());
        consent.findViewById(R.id.btn_sure).performClick();

        // Consent given and nobody signed in: the account SDK's sign-in screen comes up.
        Intent signIn = shadowOf(guide.get()).getNextStartedActivity();
        assertNotNull(signIn);
        guide.pause().stop();
        Activity login = open(signIn);
        screens.accept(login.getWindow().getDecorView());
        ((CustomEditView) login.findViewById(com.vivo.bbkaccountlib.R.id.cet_login_account_input)).setText(PHONE);
        login.findViewById(com.vivo.bbkaccountlib.R.id.tv_get_verification_code).performClick();
        await(() -> "Code sent".equals(ShadowToast.getTextOfLatestToast()));
        ((CustomEditView) login.findViewById(com.vivo.bbkaccountlib.R.id.cet_login_verify_input))
                .setText(PHONE.substring(5));
        login.findViewById(com.vivo.bbkaccountlib.R.id.btn_login).performClick();
        await(login::isFinishing);
        assertTrue(BBKAccountManager.getInstance().isLogin());

        // Back on the guide, signed in: it moves on to the home screen.
        guide.restart().start().resume();
        Intent home = shadowOf(guide.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // The watch's stand-in connects a few seconds after the start.
        idle(Duration.ofSeconds(4));
        screens.accept(main.getWindow().getDecorView());
        return main;
    }

    /**
     * Starts the program as run() does on a phone with a step counter, which then counts steps:
     * its first reading sets where counting starts (its debug log tells when it is read); steps
     * later the phone holds today's steps.
     */
    public static MainActivity runCountingSteps(int steps) throws Exception {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        MainActivity main = run();
        ShadowLog.setLoggable("VCode", Log.DEBUG);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{5000}).build());
        await(() -> ShadowLog.getLogsForTag("VH-StepSensor").stream().anyMatch(l -> l.msg.endsWith("temp = 5000")));
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{5000 + steps}).build());
        await(() -> StepService.getInstance().getTodayStep() == steps);
        return main;
    }

    /** Switches Bluetooth as the phone does and tells its apps (the adapter already switched by the app when on). */
    public static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        idle(Duration.ofMillis(100));
    }

    /** Sets up the activity an intent names, as the system would start it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Sets up the activity the app started last. */
    public static <T extends Activity> T next() throws ClassNotFoundException {
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Follows the activity that from started last (fails when it started none). */
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        return open(next);
    }

    /**
     * Taps a view as a finger would: it must be shown on the window and have a size; the click
     * goes to it or, when it takes none, to the row that holds it, which must have a size too.
     */
    public static void tap(View view) {
        assertNotNull(view);
        assertTrue(view + " is not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        while (!view.hasOnClickListeners() && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
        idle(Duration.ofMillis(100));
    }

    /** A tap on the view itself, once it shows with a size and its label. */
    public static void click(View view, String label) {
        shownLabelled(view, label).performClick();
    }

    /**
     * The view, once it shows on the window with a size and its label: its own (text, hint or
     * description) or the first in it, or for a view with none, such as an icon, the first in its row.
     */
    public static <V extends View> V shownLabelled(V view, String label) {
        assertTrue(label + " shown", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        String own = label(view);
        boolean inRow = own == null && !(view instanceof TextView || view instanceof ViewGroup);
        assertEquals(label, inRow ? label((View) view.getParent()) : own);
        return view;
    }

    /** What the view reads: its text, hint or description, or the first of these in it; null for none. */
    public static String label(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof TextView && ((TextView) view).getHint() != null) {
            return ((TextView) view).getHint().toString();
        }
        if (view.getContentDescription() != null) {
            return view.getContentDescription().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String label = label(((ViewGroup) view).getChildAt(i));
            if (label != null) {
                return label;
            }
        }
        return null;
    }

    /** Taps the middle of the link that reads link, where text lays it out, as a finger does. */
    public static void tapLink(TextView text, String link) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text.isShown() && text.getWidth() > 0 && text.getHeight() > 0);
        int at = text.getText().toString().indexOf(link) + link.length() / 2;
        Layout layout = text.getLayout();
        int line = layout.getLineForOffset(at);
        float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(at);
        float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long t = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ofMillis(100));
    }

    /** Taps the text shown under root (its view or the row that holds it). */
    public static void tap(View root, String text) {
        View shown = shown(root, text);
        assertNotNull("\"" + text + "\" is not shown", shown);
        tap(shown);
    }

    /** The sized text view shown under root that reads text, or null. */
    public static TextView shown(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.getWidth() > 0 && root.getHeight() > 0) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Checks that view shows on the screen, not hidden nor cut away by a parent, as high as its
     * layout sets it (a chart, say, not squeezed into the room its page leaves).
     */
    public static void assertOnScreen(View view) {
        Rect seen = new Rect();
        assertTrue(view + " is not on the screen", view.isShown() && view.getGlobalVisibleRect(seen));
        assertEquals(view + " is not as high as its layout sets", view.getLayoutParams().height, view.getHeight());
    }

    /** Runs the main looper for the given time of its clock. */
    public static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper until done holds, for work done on other threads; fails after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        AccountServer.await(done);
    }

    /**
     * Runs the main looper until done holds, its clock going on a tenth of a second at a time, for
     * replies that come after a delay (the watch's stand-in answers after a second); fails after 10 s.
     */
    public static void awaitTicking(BooleanSupplier done) throws InterruptedException {
        AccountServer.await(() -> {
            idle(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }
}
