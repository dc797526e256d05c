/*
 * End-to-end check that steps counted by the phone reach the steps screen. The app starts with a
 * count of 1000, then the test taps through the Data and Physical data tabs to the step button and
 * follows the activity it opens. It reads every visible text in order and takes each value as the
 * text right after its label.
 */
package com.vivo.health.step;

import static com.vivo.health.app.AppStart.tap;
import static com.vivo.health.sport.SportScreens.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.R;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.stream.Collectors;

/** Today's steps counted by the phone, with their distance and calories, on the steps screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class StepsFromStartTest {

    @Test
    public void todaysStepsShowOnTheStepsScreen() throws Exception {
        // The phone counts 1000 steps today.
        MainActivity main = AppStart.runCountingSteps(1000);

        tap(main.getWindow().getDecorView(), "Data");
        tap(main.getWindow().getDecorView(), "Physical data");
        main.findViewById(R.id.btStep).performClick();
        // The new screen fills in its values after opening, hence the wait until 1000 shows before
        // the labels are read.
        Activity steps = AppStart.follow(main);
        // Today's steps, their distance (the user's stride, in km) and their calories.
        AppStart.await(() -> shown(steps).contains("1000"));
        List<String> shown = shown(steps);
        assertEquals("1000", shown.get(shown.indexOf("Daily steps") + 1));
        assertEquals("0.63", shown.get(shown.indexOf("Daily distance") + 1));
        assertEquals("27", shown.get(shown.indexOf("Daily calories") + 1));
    }

    private static List<String> shown(Activity activity) {
        // Collects the text of every text view under the decor view, in the order texts returns
        // them.
        return texts(activity.getWindow().getDecorView()).stream().map(t -> t.getText().toString())
                .collect(Collectors.toList());
    }
}
