/*
 * Checks that HtmlWebChrome answers a page's confirm() through its own dialog. Tapping the
 * positive button must complete the JsResult with true and must not cancel it.
 */
package com.vivo.wallet.common.webjs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.JsResult;

import com.vivo.wallet.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HtmlWebChromeTest {

    @Test
    public void confirmTappedOkGivesThePageTrue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HtmlWebChrome chrome = new HtmlWebChrome(activity);
        // The dialog needs an activity context as well as the one passed to the constructor.
        chrome.setActivityContext(activity);
        final List<Boolean> answers = new ArrayList<>();
        // The receiver records every result it gets, so the list shows how often the page was
        // answered and with what.
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                answers.add(r.getResult());
            }
        });

        // A null WebView is enough here; only the url, message and result are used for the dialog.
        chrome.onJsConfirm(null, "https://pay.example.com/", "Bind this card?", result);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive_layout).performClick();

        assertFalse(shadowOf(result).wasCancelled());
        // "[true]" means exactly one answer, and that answer is true.
        assertEquals("[true]", answers.toString());
    }
}
