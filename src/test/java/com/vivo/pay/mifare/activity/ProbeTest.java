package com.vivo.pay.mifare.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.service.INfcDeviceModuleService;
import com.vivo.health.lib.router.TestRouteTables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        INfcDeviceModuleService.register();
        com.vivo.pay.base.VivoNfcPayApplication.getInstance().onCreate(app);
        Object o = ARouter.getInstance().build("/nfcmifare/MifareGuidanceActivity").navigation(app);
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("NEXT " + next);
        MifareGuidanceActivity a = Robolectric.buildActivity(MifareGuidanceActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("NEXT2 " + shadowOf(a).getNextStartedActivity());
    }
}
