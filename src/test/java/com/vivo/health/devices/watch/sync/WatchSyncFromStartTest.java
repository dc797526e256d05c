package com.vivo.health.devices.watch.sync;

import static com.vivo.health.app.AppStart.shown;
import static com.vivo.health.app.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.dao.DaoSession;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;
import com.vivo.framework.recycleview.VHRecyclerView;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/**
 * The phone knows the watch (bound before, with its product): when Bluetooth comes back on after
 * the start, the watch's stand-in is connected again as that watch; the screen comes on and the
 * watch is synced: its sport record (a run, its heart rate 140 on average and 165 at most) and its
 * heart-rate data land in the user's database. The run's detail, opened from the data tab, shows
 * its pace and its heart-rate chart from the watch's per-minute samples.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class WatchSyncFromStartTest {

    @Test
    public void aSyncBringsTheWatchsRecordsIntoTheDatabase() throws Exception {
        MainActivity main = AppStart.run();
        Application app = RuntimeEnvironment.getApplication();
        DaoSession db = CommonInit.INSTANCE.getDaoSession();
        DeviceInfoBean bound = new DeviceInfoBean();
        bound.setDeviceId("W1000001");
        bound.setDeviceName("Watch");
        bound.setMacAddress("AA:BB:CC:DD:EE:01");
        bound.setProductId(2);
        db.getDeviceInfoBeanDao().insert(bound);
        // Bluetooth goes off and on again: the phone connects the watch again, now as the one it knows.
        AppStart.bluetooth(false);
        AppStart.bluetooth(true);
        AppStart.awaitTicking(() -> OnlineDeviceManager.getProductSeriesType() == 2);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppStart.awaitTicking(() -> db.getSportRecordByWatchBeanDao().count() == 1 && db.getHeartRateDao().count() == 3);
        List<SportRecordByWatchBean> records = db.getSportRecordByWatchBeanDao().loadAll();
        assertEquals(5000, records.get(0).getDistance());
        assertEquals(140, records.get(0).getAverageRate());
        assertEquals(165, records.get(0).getMaxRate());

        // The run's detail, opened from the data tab's records: its pace and its heart-rate chart.
        tap(main.getWindow().getDecorView(), "Data");
        VHRecyclerView list = main.findViewById(com.vivo.health.main.R.id.rv_sport_record);
        list.showRefreshing();
        long start = records.get(0).getRtcStartTime();
        String time = new SimpleDateFormat(DateUtils.isToday(start) ? "HH:mm" : "MM/dd HH:mm").format(new Date(start));
        AppStart.await(() -> shown(list, time) != null);
        tap(shown(list, time));
        View detail = AppStart.follow(main).getWindow().getDecorView();
        AppStart.await(() -> shown(detail, "Average 140 bpm") != null);
        assertNotNull(shown(detail, "6'0''  Pace"));
        assertNotNull(shown(detail, "Heart rate"));
        ViewGroup charts = detail.findViewById(com.vivo.health.sport.R.id.result_charts);
        // The chart lies below the summary: the page is scrolled to it.
        ((ScrollView) charts.getParent().getParent()).scrollTo(0, charts.getBottom());
        AppStart.idle(Duration.ofMillis(100));
        AppStart.assertOnScreen(charts.getChildAt(2));
    }
}
