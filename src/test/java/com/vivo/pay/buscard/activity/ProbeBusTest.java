package com.vivo.pay.buscard.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.TestRouteTables;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class ProbeBusTest {
    @Test
    public void probe() throws Exception {
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        com.vivo.pay.base.VivoNfcPayApplication.getInstance().onCreate(app);
        ARouter.getInstance().build("/nfcbus/guidanceactivity").navigation(app);
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("NEXT " + next);
        GuidanceActivity a = Robolectric.buildActivity(GuidanceActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent n2 = shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT2 " + n2);
        CardListActivity c = Robolectric.buildActivity(CardListActivity.class, n2).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("NEXT3 " + shadowOf(c).getNextStartedActivity());
    }
}
