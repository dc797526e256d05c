/*
 * Checks the popup that shows the check page named by its jsurl extra. With the extra it loads
 * exactly that address and pressing close cancels; without it the popup finishes as soon as it is
 * set up. Both paths end with RESULT_CANCELED.
 */
package com.evmerel.account.base.passport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evmerel.account.base.BBKAccountManager;
import com.vivo.bbkaccountlib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerifyPopupActivityTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        BBKAccountManager.getInstance().init(mApp);
    }

    @Test
    public void checkPageLoadsAndClosingCancelsTheCheck() {
        Intent intent = new Intent(mApp, VerifyPopupActivity.class).putExtra("jsurl", "http://127.0.0.1/check");
        VerifyPopupActivity activity = Robolectric.buildActivity(VerifyPopupActivity.class, intent).setup().get();
        // The web view is the first child of its container rather than a view with its own id.
        WebView page = (WebView) ((ViewGroup) activity.findViewById(R.id.vivo_verify_webview)).getChildAt(0);
        assertEquals("http://127.0.0.1/check", shadowOf(page).getLastLoadedUrl());

        // Closing through the close button must finish with a cancelled result, not an OK one.
        activity.findViewById(R.id.account_vsb_verify_close_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutACheckPageThePopupClosesAtOnce() {
        // No jsurl extra at all, so there is no page to show.
        VerifyPopupActivity activity = Robolectric.buildActivity(VerifyPopupActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
