/*
 * Checks the helpers in ModelExtendUtilsKt that turn phone and watch sport records into the result
 * page's SportDataModel, plus its small formatting functions. Watch tests build a SportWatchData
 * from a watchRecord base with optional chart points, GPS points and swim laps. The phone test
 * converts a SportRecordByPhoneBean directly. setUp initialises the route tables, and stroke names
 * are compared against the application's string resources.
 */
package com.vivo.health.v2.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.framework.bean.SportChartBean;
import com.vivo.framework.bean.SportSwimBean;
import com.vivo.framework.bean.WatchSportGPSBean;
import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;
import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.health.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Sport session records (from the phone or from the watch) turned into the result page's model:
 * speed, pace, calories, step rate, swim rules and the track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelExtendUtilsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
    }

    /**
     * Shared base record: aerobic 35 comes back as 3.5 and step length 120 as a pace of 1. The run
     * with eid E1 is synced, while the swim, whose eid is cleared, is not.
     */
    private static SportRecordByWatchBean watchRecord(int type) {
        SportRecordByWatchBean r = new SportRecordByWatchBean();
        r.setType(type);
        r.setDistance(5000);
        r.setTime(1_800_000L);
        r.setRtcStartTime(1_000_000L);
        r.setRtcEndTime(2_900_000L);
        r.setCalorie(300);
        r.setEid("E1");
        r.setAerobic(35);
        r.setAverageStepLength(120);
        return r;
    }

    @Test
    public void aWatchRunKeepsItsPacesAndTrack() {
        SportRecordByWatchBean run = watchRecord(2);
        run.setAverageSpeed(360);     // seconds per 1000
        run.setMaxAverageSpeed(250);
        run.setMinAverageSpeed(0);
        List<WatchSportGPSBean> gps = Arrays.asList(
                gpsPoint(2, 1f, 2f, 0f),   // paused first point keeps its own place
                gpsPoint(1, 3f, 4f, 36f),  // moving
                gpsPoint(2, 5f, 6f, 0f),   // paused: takes the point before
                gpsPoint(7, 7f, 8f, 0f));  // anything else
        SportChartBean chart = new SportChartBean();
        chart.heartRate = 120;
        chart.altitude = 15;
        chart.rtcTime = 1_500_000L;

        SportDataModel model = ModelExtendUtilsKt.toSportDataModel(
                new SportWatchData(run, Collections.singletonList(chart), gps, null));

        assertEquals(5000f, model.getDistance(), 0f);
        assertEquals(2_900_000L, model.getSportEndTime());
        // Speeds come from seconds per 1000: 1000 / 360 ≈ 2.78 and 1000 / 250 = 4. A value of 0
        // gives speed 0 instead of a division by zero.
        assertEquals(1000f / 360, model.getAverageSpeed(), 1e-5f);
        assertEquals(4f, model.getMaxSpeed(), 1e-5f);
        assertEquals(0f, model.getMinSpeed(), 0f);
        // Paces print as minutes'seconds'', so 360 s is 6'0'', 250 s is 4'10'' and 0 is 0'0''.
        assertEquals("6'0''", model.getAveragePace());
        assertEquals("4'10''", model.getMaxPace());
        assertEquals("0'0''", model.getMinPace());
        // Aerobic 35 is shown as 35 / 10 = 3.5.
        assertEquals(3.5, model.getAerobic(), 1e-9);
        assertEquals(1, model.getPace().intValue());  // 120 / 100, whole part
        assertTrue(model.getSynced());
        assertEquals("", model.getSwimmingPosture());

        List<SportDataModel.TrackInfo> track = model.getTrackInfoList();
        // Watch status 2 becomes 1, 1 becomes 0, and the other value 7 becomes 3.
        assertEquals(Arrays.asList(1, 0, 1, 3), Arrays.asList(track.get(0).getStatus(),
                track.get(1).getStatus(), track.get(2).getStatus(), track.get(3).getStatus()));
        // The first point is paused with nothing before it, so it keeps latitude 2. The third
        // point, also paused, takes longitude 3 and latitude 4 from the moving point before it.
        assertEquals(2.0, track.get(0).getLatitude(), 1e-6);
        assertEquals(3.0, track.get(2).getLongitude(), 1e-6);
        assertEquals(4.0, track.get(2).getLatitude(), 1e-6);
        // 36 * 1.85 / 3.6 = 18.5
        assertEquals(18.5f, track.get(1).getSpeed(), 1e-4f);
        // The single chart point feeds both the heart-rate series (120) and the altitude series
        // (15).
        assertEquals(120, model.getHeartChart().getPoints().get(0).getRate().intValue());
        assertEquals(15.0, model.getAltChart().getPoints().get(0).getRate(), 0.0);
    }

    private static WatchSportGPSBean gpsPoint(int status, float longitude, float latitude, float speed) {
        WatchSportGPSBean p = new WatchSportGPSBean();
        p.setStatus(status);
        p.setLongitude(longitude);
        p.setLatitude(latitude);
        p.setSpeed(speed);
        return p;
    }

    @Test
    public void poolSwimmingPaceIsPerHundredAndNamesTheStroke() {
        SportRecordByWatchBean swim = watchRecord(5);
        swim.setAverageSpeed(12);      // tenths of the per-100 pace
        swim.setSwimType(1);
        swim.setEid("");
        SportSwimBean lap = new SportSwimBean();
        lap.averageSwolf = 40;
        lap.heartRate = 130;
        SportChartBean chart = new SportChartBean();
        chart.heartRate = 99;

        SportDataModel model = ModelExtendUtilsKt.toSportDataModel(new SportWatchData(
                swim, Collections.singletonList(chart), null, Collections.singletonList(lap)));

        assertEquals("2'0''", model.getAveragePace());   // 12 * 10 = 120 s
        // Speed here divides 100 by the raw value 12.
        assertEquals(100f / 12, model.getAverageSpeed(), 1e-5f);
        // Swim type 1 maps to the freestyle stroke string; type 9 further down maps to medley.
        assertEquals(app.getString(R.string.sport_result_swimming_stroke_freestyle), model.getSwimmingPosture());
        assertFalse(model.getSynced());
        // The swim series' heart rate replaces the chart's.
        assertEquals(130, model.getHeartChart().getPoints().get(0).getRate().intValue());
        // The swolf series comes from the lap's averageSwolf of 40.
        assertEquals(40, model.getSwolfChart().getPoints().get(0).getRate().intValue());

        swim.setSwimType(9);
        // Null chart, GPS and lap lists are accepted; only the stroke name is checked.
        assertEquals(app.getString(R.string.sport_result_swimming_stroke_medley),
                ModelExtendUtilsKt.toSportDataModel(new SportWatchData(swim, null, null, null)).getSwimmingPosture());
    }

    @Test
    public void aPhoneRecordGetsSpeedPaceCaloriesAndStepRate() {
        SportRecordByPhoneBean phone = new SportRecordByPhoneBean();
        phone.setId(7L);
        phone.setSportType(2);
        phone.setStartTime(1_000L);
        phone.setDuration(1_000_000L);
        phone.setTotalDistance(4000f);
        phone.setTotalCalorie(299.5f);
        phone.setTotalStep(3000);

        SportDataModel model = ModelExtendUtilsKt.toSportDataModel(phone);

        // End time is start plus duration: 1,000 + 1,000,000 = 1,001,000.
        assertEquals(1_001_000L, model.getSportEndTime());
        assertEquals(4f, model.getAverageSpeed(), 1e-6f);      // 4000 in 1000 s
        // 4 per second is 250 s per 1000, printed as 4'10''.
        assertEquals("4'10''", model.getAveragePace());
        assertEquals(300f, model.getCalorie(), 0f);            // half up
        // 3000 steps in 1000 s is 3 per second, or 180 per minute.
        assertEquals(180, model.getStepRate());                // 3000 in 1000 s, per minute

        phone.setDuration(0L);
        // A zero duration gives a step rate of 0 instead of a division by zero.
        assertEquals(0, ModelExtendUtilsKt.toSportDataModel(phone).getStepRate());
    }

    @Test
    public void smallFormattingRules() {
        // toSpace of 0 and formatPace of -1 both give the spaced ' -- ' placeholder.
        assertEquals(" -- ", ModelExtendUtilsKt.toSpace(0f));
        assertEquals(" -- ", ModelExtendUtilsKt.formatPace(-1));
        // 65 s is 1'5''; the seconds are not zero-padded.
        assertEquals("1'5''", ModelExtendUtilsKt.formatPace(65));
        assertEquals(0f, ModelExtendUtilsKt.watchPaceToSpeed(0, 2), 0f);
        // 3,725,000 ms = 3,725 s = 1 h 2 min 5 s.
        assertEquals("01:02:05", ModelExtendUtilsKt.timestampToTimeHHMMSS(3_725_000L));
        // Hours do not wrap at 24: 90,000 s is 25 hours. A negative time gives all zeros.
        assertEquals("25:00:00", ModelExtendUtilsKt.timestampToTimeHHMMSS(90_000_000L));
        assertEquals("00:00:00", ModelExtendUtilsKt.timestampToTimeHHMMSS(-1L));
        // Minutes, both ends inclusive.
        assertEquals(-1, ModelExtendUtilsKt.compareMinDuration(59_999L, 1, 2));
        assertEquals(0, ModelExtendUtilsKt.compareMinDuration(60_000L, 1, 2));
        assertEquals(0, ModelExtendUtilsKt.compareMinDuration(120_000L, 1, 2));
        // The result is -1 below the minute range, 0 inside it and 1 above it. So 59,999 ms is
        // under 1 minute and 120,001 ms is over 2.
        assertEquals(1, ModelExtendUtilsKt.compareMinDuration(120_001L, 1, 2));
        // 3.14159 cut to two decimals gives 3.14.
        assertEquals("3.14", ModelExtendUtilsKt.decimalPlacesStr(3.14159, 2));
    }
}
