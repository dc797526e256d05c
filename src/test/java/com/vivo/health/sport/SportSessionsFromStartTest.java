package com.vivo.health.sport;

import static com.vivo.health.app.AppStart.tap;
import static com.vivo.health.sport.SportScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.vivo.framework.CommonInit;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.sport.activity.StartCyclingActivity;
import com.vivo.health.step.StepService;
import com.vivo.health.sport.activity.StartRunningIndoorActivity;
import com.vivo.health.sport.activity.StartRunningOutdoorActivity;
import com.vivo.health.v2.manager.SportManager;
import com.vivo.health.v2.result.SportMapItem;
import com.vivo.health.v2.result.SportResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * From the running and cycling tabs: an outdoor run fed location fixes, an indoor run fed steps by
 * the step counter and a ride, each with its live values, its spoken announcements and its end on
 * the result screen; then the stored run and ride, opened from the records, with their routes on
 * their maps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class SportSessionsFromStartTest {

    private Sensor counter;

    @Test
    public void outdoorRunIndoorRunAndRideEndOnTheResultScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(counter);
        // A clip that fails to open is printed by the voice player; what it prints is kept here.
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(errors, true));
        try {
            MainActivity main = AppStart.run();
            tap(main.getWindow().getDecorView(), "Running");

            // Outdoor run, the default type: a kilometre of fixes, a pause and a resume.
            main.findViewById(com.vivo.health.main.R.id.iv_running_type_action).performClick();
            StartRunningOutdoorActivity outdoor = AppStart.follow(main);
            countDown(outdoor);
            // Before its first reading the session shows placeholders, no text that reads as its key.
            assertEquals("--", text(outdoor.findViewById(R.id.caloriesRootView), R.id.tvValue));
            assertEquals(List.of(), SportScreens.keyTexts(outdoor.getWindow().getDecorView()));
            // Ended at once, the run is too short to keep: the prompt says so, and the run goes on.
            stop(outdoor);
            AppStart.idle(Duration.ZERO);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("This workout is too short to be saved. End it anyway?",
                    text(prompt.getWindow().getDecorView(), R.id.dialog_content));
            AppStart.click(prompt.findViewById(R.id.btn_cancel), "Continue");
            walk(outdoor, 0, 1.0f);
            assertFalse(text(outdoor.findViewById(R.id.durationRootView), R.id.tvValue).isEmpty());
            outdoor.findViewById(R.id.ivSportPause).performClick();
            assertEquals(View.VISIBLE, outdoor.findViewById(R.id.ivSportResume).getVisibility());
            outdoor.findViewById(R.id.ivSportResume).performClick();
            // Its route, read back from where the record stored it, shows on the map.
            assertTrue(finish(outdoor).findViewById(R.id.result_map_container).isShown());
            // The countdown, the first kilometre, the pause and the resume were spoken.
            assertTrue(spoken() >= 6);

            // Indoor run: 360 steps from the step counter.
            main.findViewById(com.vivo.health.main.R.id.btn_running_inside).performClick();
            main.findViewById(com.vivo.health.main.R.id.iv_running_type_action).performClick();
            StartRunningIndoorActivity indoor = AppStart.follow(main);
            countDown(indoor);
            steps(5000, 0);
            steps(5010, 10);
            // Three seconds later, 360 steps more.
            AppStart.idle(Duration.ofSeconds(3));
            steps(5370, 370);
            AppStart.await(() -> text(indoor, R.id.tvDistance).matches("0\\.[1-9]\\d"));
            assertTrue(Float.parseFloat(text(indoor, R.id.tvDistance)) > 0.1f);
            finish(indoor);

            // A ride from the cycling tab.
            tap(main.getWindow().getDecorView(), "Cycling");
            main.findViewById(com.vivo.health.main.R.id.iv_cycling_action).performClick();
            StartCyclingActivity ride = AppStart.follow(main);
            countDown(ride);
            walk(ride, 1, 0.5f);
            SportResultActivity rideResult = finish(ride);
            assertTrue(rideResult.findViewById(R.id.result_map_container).isShown());
            View summary = rideResult.findViewById(R.id.result_summary);
            assertTrue(SportScreens.texts(summary).get(0).getText().toString().matches("\\d+\\.\\d\\d  Average speed \\(km/h\\)"));

            // Closed, the stored ride and run open from the data tab's records (filtered to the last
            // sport saved), each with its route on its map.
            rideResult.finish();
            tap(main.getWindow().getDecorView(), "Data");
            View list = main.findViewById(com.vivo.health.main.R.id.rv_sport_record);
            AppStart.await(() -> AppStart.shown(list, "Outdoor ride") != null);
            tap(list, "Outdoor ride");
            routeOnMap(AppStart.follow(main), 120.01);
            AppStart.click(main.findViewById(com.vivo.health.main.R.id.tv_main_filter_type), "Outdoor ride");
            AppStart.idle(Duration.ofSeconds(1));
            tap(shadowOf(app).getLatestPopupWindow().getContentView(), "Outdoor run");
            AppStart.await(() -> AppStart.shown(list, "Outdoor run") != null);
            // The list takes no tap within 0.8 s of its last, by the wall clock.
            Thread.sleep(800);
            tap(list, "Outdoor run");
            routeOnMap(AppStart.follow(main), 120.0);
        } finally {
            System.setErr(stderr);
        }
        assertFalse(errors.toString().lines().filter(l -> l.contains("voice/")).findFirst().orElse(""),
                errors.toString().contains("voice/"));
    }

    /**
     * The detail's map shows with a size, and the route's layer, over the same area, holds the
     * route's points (on the session's lane) and reveals each segment between them.
     */
    @SuppressWarnings("unchecked")
    private static void routeOnMap(SportResultActivity detail, double longitude) throws Exception {
        AppStart.await(() -> !text(detail, R.id.result_title).isEmpty());
        AppStart.idle(Duration.ofSeconds(3));
        View map = detail.findViewById(R.id.mapView);
        View layer = detail.findViewById(R.id.layerSMLV);
        Rect mapArea = new Rect();
        Rect layerArea = new Rect();
        assertTrue(map.isShown() && map.getGlobalVisibleRect(mapArea) && mapArea.height() > 0);
        assertTrue(layer.isShown() && layer.getGlobalVisibleRect(layerArea));
        assertEquals(mapArea, layerArea);
        List<SportMapItem> items = (List<SportMapItem>) field(layer, "paramItemsList");
        assertTrue(items.size() >= 2);
        assertEquals(longitude, items.get(items.size() - 1).getPoint().longitude, 1e-9);
        assertEquals(items.size() - 1, ((List<?>) field(layer, "paths")).size());
        assertEquals(items.size() - 1, field(layer, "drawCount"));
    }

    /** The 3-2-1 countdown, then the session's screen. */
    private static void countDown(Activity session) throws InterruptedException {
        AppStart.await(() -> {
            AppStart.idle(Duration.ofMillis(100));
            return SportManager.INSTANCE.isSportingActive();
        });
        assertTrue(session.findViewById(R.id.tvDistance).isShown());
        assertEquals(View.VISIBLE, session.findViewById(R.id.ivSportPause).getVisibility());
    }

    /**
     * Stopped: the record is saved and the result screen, returned, reading it as a later start
     * would (from the database and its files, none of it kept in memory), shows its distance.
     */
    private static SportResultActivity finish(Activity session) throws Exception {
        String distance = text(session, R.id.tvDistance);
        stop(session);
        AppStart.await(session::isFinishing);
        // Finished, the screen is closed as the system closes it (it no longer hears of later sessions).
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(session);
        system.callActivityOnStop(session);
        system.callActivityOnDestroy(session);
        CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().detachAll();
        SportResultActivity result = AppStart.follow(session);
        AppStart.await(() -> !text(result, R.id.result_title).isEmpty());
        assertEquals(distance, text(result, R.id.result_title));
        assertEquals(List.of(), SportScreens.keyTexts(result.getWindow().getDecorView()));
        return result;
    }

    /** Pause, then hold the stop button for its second (its ring completes as it is drawn full). */
    private static void stop(Activity session) {
        session.findViewById(R.id.ivSportPause).performClick();
        View stop = session.findViewById(R.id.ivSportStop);
        stop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        AppStart.idle(Duration.ofMillis(1100));
        stop.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Fixes every 3 s, 100 m apart going north, until the session shows the distance (lane tells
     * the sessions' routes apart). The map SDK's own client may report a failed fix between them
     * (it has no key here): the session then starts measuring from the next fix, so a fix may add
     * no distance.
     */
    private static void walk(Activity session, int lane, float km) throws Exception {
        AMapLocationListener listener = sessionLocationListener();
        for (int i = 0; Float.parseFloat("0" + text(session, R.id.tvDistance)) < km; i++) {
            assertTrue("no distance after " + i + " fixes", i < 2 + km * 15);
            AppStart.idle(Duration.ofSeconds(3));
            AMapLocation fix = new AMapLocation("gps");
            fix.setLatitude(30.0 + i * 0.0009);
            fix.setLongitude(120.0 + lane * 0.01);
            fix.setAccuracy(5f);
            fix.setGpsAccuracyStatus(1);
            fix.setErrorCode(0);
            fix.setSpeed(3f);
            fix.setTime(System.currentTimeMillis());
            listener.onLocationChanged(fix);
            AppStart.idle(Duration.ZERO);
        }
    }

    /**
     * The step counter's running total since boot, and today's steps once the phone has counted it.
     * The counter is read once a second; its first reading only sets where counting starts, which
     * its debug log tells.
     */
    private void steps(int total, int today) throws InterruptedException {
        ShadowLog.setLoggable("VCode", Log.DEBUG);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
        AppStart.await(() -> today > 0 ? StepService.getInstance().getTodayStep() == today
                : ShadowLog.getLogsForTag("VH-StepSensor").stream().anyMatch(l -> l.msg.endsWith("temp = " + total)));
        ShadowLog.setLoggable("VCode", Log.INFO);
    }

    /**
     * The map SDK's client delivers no fixes here (it finds no key and no location service): the
     * fixes go to the session's own listener, the one the session hands that client.
     */
    private static AMapLocationListener sessionLocationListener() throws Exception {
        Object sampler = field(field(SportManager.INSTANCE, "sampleDelegate"), "sampler");
        if (!sampler.getClass().getSimpleName().equals("SportingDataSamplerByGPS")) {
            sampler = field(sampler, "gpsSampler");
        }
        return (AMapLocationListener) field(field(sampler, "locationFetcher"), "locationListener");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Announcements the voice player played to their end. */
    private static long spoken() {
        return ShadowLog.getLogsForTag("VoiceManager").stream().filter(l -> "ended".equals(l.msg)).count();
    }
}
