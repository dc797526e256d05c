package com.vivo.health.devices.watch.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.DevicesApplicationLifecycleImpl;
import com.vivo.health.lib.ble.api.message.MessageRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * From the device page's password entry: a new watch has no password; asking to create one opens
 * the "set it on the watch" page, whose cancel closes it; asked again, the watch's user sets the
 * password on the watch, and the phone stores it and offers to close it, also after the page is
 * opened again and asks the watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class WatchPasswordFromStartTest {

    @Test
    public void aPasswordIsCreatedOnTheWatchAndReportedBack() throws Exception {
        AppStart.run();
        PwdSettingActivity page = open();
        TextView createOrClose = page.findViewById(R.id.tv_watch_pwd_close_create);
        assertEquals(page.getString(R.string.watch_pwd_setting_new), createOrClose.getText().toString());

        // create, then cancel on the phone
        page.findViewById(R.id.ll_watch_close_create_pwd).performClick();
        CancelSettingActivity onWatch = next();
        onWatch.findViewById(R.id.tv_pwd_cancel).performClick();
        AppStart.idle(Duration.ofSeconds(2));
        assertTrue(onWatch.isFinishing());

        // create again; the watch's user sets 1234 on the watch
        page.findViewById(R.id.ll_watch_close_create_pwd).performClick();
        onWatch = next();
        MessageBufferPacker set = MessagePack.newDefaultBufferPacker();
        set.packInt(0).packString("1234");
        DevicesApplicationLifecycleImpl.mockBleClient.dispatchNotification(MessageRegister.parse(14, 2, set.toByteArray()));
        AppStart.idle(Duration.ofSeconds(1));
        assertTrue(onWatch.isFinishing());
        assertEquals(page.getString(R.string.watch_pwd_setting_close), createOrClose.getText().toString());
        page.finish();

        page = open();
        assertEquals(page.getString(R.string.watch_pwd_setting_close),
                ((TextView) page.findViewById(R.id.tv_watch_pwd_close_create)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_watch_pwd_update).getVisibility());
    }

    /** Opens the page as the device page does, once the watch has answered its query. */
    private static PwdSettingActivity open() throws Exception {
        ARouter.getInstance().build("/device/pwd/setting").navigation();
        PwdSettingActivity page = next();
        AppStart.idle(Duration.ofSeconds(2));
        return page;
    }

    private static <T extends android.app.Activity> T next() throws Exception {
        AppStart.idle(Duration.ofSeconds(2));
        return AppStart.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
