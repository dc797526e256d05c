/*
 * Walks the eSIM screens after the full app start. It opens the main activity class that
 * EsimDLProxy returns, expects three operator entries, and opens the first operator's business
 * screen. Clicking that screen's online card shows a consent dialog, and its negative button
 * brings up a second dialog with the refusal text. Finally, the FAQ button opens ESimFAQActivity,
 * whose web view must have loaded the URL built from the FAQ type. Each started activity is taken
 * from the application shadow's started intents and built through AppStart.open.
 */
package com.vivo.health.devices.watch.euicc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.euicc.ui.activity.ESimFAQActivity;
import com.vivo.health.devices.watch.euicc.ui.activity.ESimSelectBusinessActivity;
import com.vivo.health.esim.EsimDLProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The eSIM main screen (the entry EsimDLProxy gives): an operator opens its business screen, whose
 * online card asks for the user's consent in a dialog; refusing tells why nothing opens. The
 * common questions open in the SDK's web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class ESimFromStartTest {

    @Test
    public void anOperatorAsksForConsentAndTheQuestionsOpen() throws Exception {
        AppStart.run();
        // The activity class comes from the proxy rather than being named here.
        Activity main = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), EsimDLProxy.INSTANCE.getMainActivityClass()));
        ViewGroup operators = main.findViewById(R.id.esimOperatorsContainer);
        assertEquals(3, operators.getChildCount());
        operators.getChildAt(0).performClick();
        // getNextStartedActivity takes the intent the click started; AppStart.open then builds
        // that activity.
        ESimSelectBusinessActivity business = AppStart.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("China Mobile", business.getTitleStr());

        business.findViewById(R.id.cardViewEsim).performClick();
        // The idle lets the click's dialog appear before it is read.
        AppStart.idle(Duration.ofMillis(100));
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals(business.getString(R.string.esim_confirm_open_business),
                ((TextView) consent.findViewById(android.R.id.message)).getText().toString());
        consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppStart.idle(Duration.ofMillis(100));
        Dialog refused = ShadowDialog.getLatestDialog();
        // assertNotSame shows this is a new dialog, not the consent dialog with changed text.
        assertNotSame(consent, refused);
        assertTrue(refused.isShowing());
        assertEquals(business.getString(R.string.esim_deny_open_business),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());

        main.findViewById(R.id.btn_fqa).performClick();
        ESimFAQActivity faq = AppStart.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The expected URL is built from the same FAQ type the activity reports, so the check is
        // on which page was loaded, not on its literal address.
        assertEquals(ESimFAQActivity.Companion.pageUrl(ESimFAQActivity.getFaqType()),
                shadowOf((android.webkit.WebView) faq.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
