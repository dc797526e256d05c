package com.vivo.health.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * The first start on the maker's phone in China (the app's full flavour): the home screen offers its
 * shortcut in a snackbar, and the connected watch reaches the trip module, whose SDK clients bind the
 * services of the phone's assistant app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class MakerPhoneFromStartTest {

    @Test
    public void homeOffersTheShortcutAndTheWatchReachesTheTripModule() throws Exception {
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
    }
}
