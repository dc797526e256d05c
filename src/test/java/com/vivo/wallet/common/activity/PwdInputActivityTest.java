/*
 * Opens the pay-password page by route from a plain activity with page type 19 and request code
 * 19, then types into its six-digit field. Five digits leave the page open. The sixth digit
 * finishes it with result code 19 and a result intent whose password extra is the hex SHA-256
 * digest of the typed digits. The digest is recomputed in the test and compared in lower case.
 */
package com.vivo.wallet.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.PwdEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The pay-password page as the card deletion opens it (its route, page type 19): the six digits
 * typed come back to the card screen as their SHA-256 digest, never as the digits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class PwdInputActivityTest {

    @Test
    public void cardDeletionGetsTheDigestOfTheTypedPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        VivoNfcPayApplication.getInstance().onCreate(app);
        // A plain Activity launches the route, so the result the page sets can be read through its
        // recorded start.
        Activity card = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/nfcbankcard/common/pwdinput_activity")
                .withInt("com.vivo.wallet.password.pwd_input_page_type", 19)
                .navigation(card, 19);
        // The start is recorded with its request code instead of run, so the page is then built by
        // hand from that intent.
        ShadowActivity.IntentForResult open = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(PwdInputActivity.class.getName(), open.intent.getComponent().getClassName());
        PwdInputActivity page = Robolectric.buildActivity(PwdInputActivity.class, open.intent).setup().get();

        PwdEditText input = page.findViewById(R.id.pwd_input_et);
        input.setText("13579");
        // Idling runs any work the text change posted to the main looper before the page's state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("five digits are not a password", !page.isFinishing());
        input.setText("135790");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page.isFinishing());
        // The result code asserted is 19, the same number used for the page type and the request
        // code.
        assertEquals(19, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        // SHA-256 of the UTF-8 bytes of "135790", in hex.
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        // Each digest byte becomes two lowercase hex digits, giving a 64-character string for the
        // 32-byte digest.
        for (byte b : md.digest("135790".getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        // Lower-casing the extra lets an upper-case hex result from the page match as well.
        assertEquals(hex.toString(), result.getStringExtra("com.vivo.wallet.password.pwd_input_page_result_pwd").toLowerCase());
        // -1 is the value of Activity.RESULT_OK.
        assertEquals(-1, result.getIntExtra("com.vivo.wallet.password.pwd_input_page_result", 0));
    }
}
