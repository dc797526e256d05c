package com.vivo.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.GuideActivity;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The first start on the maker's phone in China (the app's full flavour): the home screen offers its
 * shortcut in a snackbar, and the connected watch reaches the trip module, whose SDK clients bind the
 * services of the phone's assistant app. On the third exit by the back key the app asks to add its
 * shortcut, and adds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class MakerPhoneFromStartTest {

    @Test
    public void homeOffersTheShortcut_theWatchReachesTheTripModule_theThirdExitAddsIt() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        ShadowSystemProperties.override("ro.product.country.region", "CN");

        MainActivity main = AppStart.run();

        TextView action = main.findViewById(R.id.snackbar_action);
        assertEquals(main.getString(R.string.shortcut_add), action.getText().toString());
        List<String> assistant = new ArrayList<>();
        for (Intent service : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (service.getComponent() != null
                    && "com.vivo.assistant".equals(service.getComponent().getPackageName())) {
                assistant.add(service.getAction());
            }
        }
        // the train SDKs of both operators and the flight SDK
        assertEquals(assistant.toString(), 3, assistant.size());

        // Two exits by the back key, each followed by a start from the launcher; the third asks.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int exit = 1; exit <= 2; exit++) {
            backTwice(main);
            assertTrue(main.isFinishing());
            main = AppStart.follow(Robolectric.buildActivity(GuideActivity.class, launch).setup().get());
        }
        backTwice(main);
        AppStart.idle(Duration.ofMillis(100));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        View root = prompt.getWindow().getDecorView();
        assertNotNull(AppStart.shown(root, main.getString(R.string.shortcut_add_des)));
        assertNotNull(AppStart.shown(root, main.getString(R.string.common_exit)));
        AppStart.tap(root, main.getString(R.string.shortcut_add));
        assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "com_vivo_health_app_show", 0));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Two presses of the back key; the second, within two seconds, exits. */
    private static void backTwice(Activity main) {
        for (int press = 0; press < 2; press++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }
}
