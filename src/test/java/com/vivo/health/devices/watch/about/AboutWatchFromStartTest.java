package com.vivo.health.devices.watch.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * After the start the watch's stand-in is connected and recorded: About watch, opened as the
 * device page opens it, shows what the watch told of itself and the battery it reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class AboutWatchFromStartTest {

    @Test
    public void aboutWatchShowsTheConnectedWatchAndItsBattery() throws Exception {
        AppStart.run();
        DeviceInfoBean watch = OnlineDeviceManager.getDeviceInfo();
        assertEquals("W1000001", OnlineDeviceManager.getDeviceId());

        ARouter.getInstance().build("/device/about/AboutWatchActivity")
                .withSerializable(DeviceInfoBean.DEVICE_INFO_KEY, watch).navigation();
        AboutWatchActivity about = AppStart.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(about.isFinishing());
        assertEquals("Watch", ((TextView) about.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("W1", ((TextView) about.findViewById(R.id.tv_model)).getText().toString());
        assertEquals("AA:BB:CC:DD:EE:01", ((TextView) about.findViewById(R.id.tv_mac)).getText().toString());
        AppStart.idle(Duration.ofSeconds(2));
        assertEquals(66, about.deviceInfo.getBattry());
        assertEquals(about.getString(R.string.unit_percent, 66),
                ((TextView) about.findViewById(R.id.tv_battery)).getText().toString());
    }
}
