package com.vivo.health.devices.watch.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.dao.DaoMaster;
import com.vivo.framework.dao.DaoSession;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The phone knows the watch (bound before, with its product). After the start the watch's
 * stand-in connects; the screen comes on and the watch is synced: its sport record and its
 * heart-rate data land in the user's database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class WatchSyncFromStartTest {

    @Test
    public void aSyncBringsTheWatchsRecordsIntoTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfoBean bound = new DeviceInfoBean();
        bound.setDeviceId("W1000001");
        bound.setDeviceName("Watch");
        bound.setMacAddress("AA:BB:CC:DD:EE:01");
        bound.setProductId(2);
        // the signed-in user's database (open id o1), which the start opens
        DaoMaster.newDevSession(app, "cc_health_o1.db").getDeviceInfoBeanDao().insert(bound);
        AppStart.run();
        assertEquals(2, OnlineDeviceManager.getProductSeriesType());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        DaoSession db = CommonInit.INSTANCE.getDaoSession();
        until(() -> db.getSportRecordByWatchBeanDao().count() == 1 && db.getHeartRateDao().count() == 3);
        List<SportRecordByWatchBean> records = db.getSportRecordByWatchBeanDao().loadAll();
        assertEquals(5000, records.get(0).getDistance());
    }

    /** Runs the main looper a second at a time, for the watch's replies, until done holds. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            AppStart.idle(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
