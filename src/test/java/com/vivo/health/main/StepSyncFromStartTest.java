package com.vivo.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the mine tab, the third-party step sync row: its page lists WeChat and Alipay with what
 * each does and the Alipay binding state; with Alipay not on the phone, its row asks to install it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class StepSyncFromStartTest {

    @Test
    public void theStepSyncRowOpensItsLabelledRows() throws Exception {
        MainActivity main = AppStart.run();
        AppStart.tap(main.findViewById(R.id.magic_indicator), "Me");
        AppStart.tap(main.findViewById(R.id.ll_sync_step), "Third-party step sync");
        Activity sync = AppStart.follow(main);

        View rows = sync.findViewById(android.R.id.content);
        assertNotNull(AppStart.shown(rows, "WeChat"));
        assertNotNull(AppStart.shown(rows, "Sync your steps to WeChat"));
        assertNotNull(AppStart.shown(rows, "Sync your steps to Alipay"));
        assertNotNull(AppStart.shown(rows, "Not bound"));
        AppStart.tap(rows, "Alipay");
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals("App not installed", ((TextView) install.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Install 支付宝 to sync your steps to it",
                ((TextView) install.findViewById(R.id.dialog_content)).getText().toString());
    }
}
