/*
 * Checks how the bank-card field regroups its digits and places the cursor after the first two
 * characters are deleted.
 */
package com.vivo.wallet.common.component;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BankCardEditTextTest {

    @Test
    public void deletingTheFirstTwoDigitsKeepsTheRestAndTheCursorAtTheStart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BankCardEditText card = new BankCardEditText(activity);
        card.setText("1234 5678");

        // Removing "12" from "1234 5678" leaves the digits 345678. The field regroups them in
        // fours as "3456 78", and the cursor stays at 0 where the deletion took place.
        card.getText().delete(0, 2);

        assertEquals("3456 78", card.getText().toString());
        assertEquals(0, card.getSelectionStart());
    }
}
