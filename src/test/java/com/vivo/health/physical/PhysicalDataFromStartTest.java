package com.vivo.health.physical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.HealthSleepDataBean;
import com.vivo.framework.bean.TimeRegin;
import com.vivo.framework.health.HealthDataHelper;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.physical.business.healthecg.activity.HealthECGMainActivity;
import com.vivo.health.physical.business.heart.activity.HeartDataActivity;
import com.vivo.health.physical.business.sleep.activity.SleepDataActivity;
import com.vivo.health.physical.util.DateUtils;
import com.vivo.health.sport.SportScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The data tab's "Physical data" page of a user whose watch (one that measures ECG) has connected:
 * the rows the code shows for a watch, titled; sleep opens with its title and labels, and lists last
 * night, stored by the watch's sync, with its length; skin (the phone offers it) asks for its terms;
 * ECG opens the ECG screen; heart rate opens its screen, the day's chart on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class PhysicalDataFromStartTest {

    @Test
    public void rowsOfAUserWithAWatch_sleepLabelsAndRecords_ecg_heartRate() throws Exception {
        // A phone that offers skin care: its model, and the assistant that supports it.
        ShadowBuild.setDevice("PD2001");
        PackageInfo assistant = new PackageInfo();
        assistant.packageName = "com.vivo.assistant";
        assistant.applicationInfo = new ApplicationInfo();
        assistant.applicationInfo.packageName = assistant.packageName;
        assistant.applicationInfo.metaData = new Bundle();
        assistant.applicationInfo.metaData.putBoolean("com.vivo.assistant.support.skin.compact", true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(assistant);
        MainActivity started = AppStart.run();
        // Last night, 23:00 to 7:00, as the watch's sleep sync stores it (its times in seconds).
        long today = DateUtils.getDayStartTime(System.currentTimeMillis());
        HealthSleepDataBean night = new HealthSleepDataBean();
        night.score = 80;
        night.sleepTime = new TimeRegin();
        night.sleepTime.enterTime = (today - 3_600_000L) / 1000;
        night.sleepTime.exitTime = (today + 7 * 3_600_000L) / 1000;
        HealthDataHelper.insertSleepDataFromWatch(night);
        // The connected watch reports that it measures ECG.
        MMKV.mmkvWithID("watch_feature_item", MMKV.MULTI_PROCESS_MODE)
                .encode(OnlineDeviceManager.getDeviceId() + "_ecg", "1");

        MainActivity main = PhysicalStart.physicalDataPage(started);
        View page = main.findViewById(R.id.nested_scrollview);
        for (String row : new String[]{"Steps", "Distance", "Calories", "Sleep", "Heart rate", "ECG", "Stress", "Blood oxygen"}) {
            assertNotNull(row, PhysicalStart.findText(page, row));
        }
        assertNull(PhysicalStart.findText(page, "Body temperature"));

        AppStart.tap(page, "Sleep");
        Activity sleep = AppStart.follow(main);
        assertEquals(SleepDataActivity.class, sleep.getClass());
        View screen = sleep.getWindow().getDecorView();
        for (String label : new String[]{"Sleep", "Sleep score", "Total sleep", "Awake", "Deep sleep", "Light sleep", "REM sleep"}) {
            assertNotNull(label, PhysicalStart.findText(screen, label));
        }
        // Below the night's detail, the records list the night with its length.
        RecyclerView list = PhysicalStart.first(screen, RecyclerView.class);
        AppStart.await(() -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.idle(Duration.ofSeconds(1));
        List<String> shown = SportScreens.texts(list).stream().map(t -> t.getText().toString()).collect(Collectors.toList());
        assertEquals("480", shown.get(shown.indexOf("Minute") + 1));

        // Skin asks for its terms first.
        AppStart.tap(page, "Skin");
        TextView terms = ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy_content);
        assertEquals("To use this feature, please read and agree to the Health User Agreement and Privacy Policy.",
                terms.getText().toString());

        AppStart.tap(page, "ECG");
        assertEquals(HealthECGMainActivity.class, AppStart.follow(main).getClass());

        AppStart.tap(page, "Heart rate");
        Activity heart = AppStart.follow(main);
        assertEquals(HeartDataActivity.class, heart.getClass());
        AppStart.assertOnScreen(heart.findViewById(R.id.dayHeartChartView));
    }
}
