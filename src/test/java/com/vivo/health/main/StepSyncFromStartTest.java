package com.vivo.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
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
 * each does and the Alipay binding state; with Alipay not on the phone, its row asks to install it,
 * and with it, the row's binding page opens the Alipay SDK's sign-in page.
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

        // With Alipay on the phone, the row opens the binding page, whose bind opens the SDK's sign-in page.
        AppStart.click(install.findViewById(R.id.btn_sure), "确认");
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(sync.getPackageManager()).installPackage(alipay);
        AppStart.tap(rows, "Alipay");
        Activity binding = AppStart.next();
        AppStart.tap(binding.findViewById(android.R.id.content), "Bind Alipay");
        Intent auth = shadowOf(binding).getNextStartedActivity();
        assertEquals("com.alipay.sdk.app.H5OpenAuthActivity", auth.getComponent().getClassName());
        assertNotNull(sync.getPackageManager().resolveActivity(auth, 0));
        AppStart.open(auth);
    }
}
