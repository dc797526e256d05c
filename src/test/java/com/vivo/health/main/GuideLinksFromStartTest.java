/*
 * Starts GuideActivity from the package's launch intent, as the launcher does, and expects its
 * consent dialog at once. The test checks the dialog's title, the start of its content and the
 * policy label. It then clicks the protocol and policy views, and each click must open the web
 * screen on the agreement or privacy address.
 */
package com.vivo.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.vivo.framework.constant.Constant;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's guide: its privacy consent reads its words and links to the user agreement and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class GuideLinksFromStartTest {

    @Test
    public void consentLinks_openTheAgreementAndThePolicy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent for the app's own package is what the launcher sends, so building the
        // guide with it mirrors a launcher start.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume, so the consent dialog is
        // already showing afterwards.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        AppStart.shownLabelled(consent.findViewById(R.id.dialog_title), "Welcome to Health");
        TextView content = consent.findViewById(R.id.dialog_content);
        // isShown needs the view and all its ancestors visible and attached, so hidden content
        // fails this check even when its text matches.
        assertTrue(content.isShown() && content.getText().toString().startsWith("Health records your steps"));
        AppStart.shownLabelled(consent.findViewById(R.id.dialog_policy), "Privacy Policy");

        consent.findViewById(R.id.dialog_protocol).performClick();
        // follow(guide) takes the activity the guide started, and loadedUrl checks that it is
        // WebAgentActivity before reading the address.
        assertEquals(Constant.H5.agreementUrl, SettingsFromStartTest.loadedUrl(AppStart.follow(guide)));
        consent.findViewById(R.id.dialog_policy).performClick();
        assertEquals(Constant.H5.privacyUrl, SettingsFromStartTest.loadedUrl(AppStart.follow(guide)));
    }
}
