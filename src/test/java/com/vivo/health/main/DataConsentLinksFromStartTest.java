/*
 * Puts the phone in the required state before the app starts: the OS version property is set and
 * the widget package is installed. The test then runs the app to the main screen and goes Data,
 * Physical data, Noise. It expects the consent dialog with its description, then taps the two link
 * spans by their string resources. Each tap must open the web screen on the matching address, read
 * through SettingsFromStartTest.loadedUrl.
 */
package com.vivo.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vivo.framework.constant.Constant;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * On a phone of OS 13 with the health widget app, the data page's widget entries ask for the
 * supplementary consent first: its links open the user agreement and the privacy policy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a tap finds its link where the text is laid out
public class DataConsentLinksFromStartTest {

    @Test
    public void dataPageConsentLinks_openTheAgreementAndThePolicy() throws Exception {
        // This must come before AppStart.run so that the start reads OS 13.0.
        ShadowSystemProperties.override("ro.vivo.os.version", "13.0");
        PackageInfo widget = new PackageInfo();
        widget.packageName = "com.vivo.healthwidget";
        // Installing a PackageInfo under the widget package lets package-manager lookups find that
        // app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(widget);

        MainActivity main = AppStart.run();
        View home = main.getWindow().getDecorView();
        AppStart.tap(home, "Data");
        AppStart.tap(home, "Physical data");
        // Draining the main looper lets the physical data page finish its queued work before Noise
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tap(home, "Noise");
        // getLatestDialog is the last dialog shown, so the tap on Noise must have shown the
        // consent by this point.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        TextView text = consent.findViewById(com.vivo.health.framework.R.id.dialog_agree_des);
        assertEquals("To show your health data, please read and agree to the updated User Agreement and Privacy Policy",
                text.getText().toString());

        // tapLink locates the span by its text inside the laid-out description; follow then takes
        // the activity started from main.
        AppStart.tapLink(text, main.getString(R.string.guide_user_private_dialog_agree_des_span2));
        assertEquals(Constant.H5.agreementUrl, SettingsFromStartTest.loadedUrl(AppStart.follow(main)));
        // The second span opens the privacy policy the same way.
        AppStart.tapLink(text, main.getString(R.string.guide_user_private_dialog_agree_des_span3));
        assertEquals(Constant.H5.privacyUrl, SettingsFromStartTest.loadedUrl(AppStart.follow(main)));
    }
}
