/*
 * Builds a card switch for two AIDs and checks the exact APDU list it produces, in order: a select
 * of a fixed AID, then one command naming the first AID, then one naming the second. The two
 * commands differ in a single byte.
 */
package com.vivo.pay.base.secard.biz;

import static org.junit.Assert.assertEquals;

import com.vivo.pay.base.secard.util.ApduUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A card switch selects the card manager, activates the chosen card and deactivates the other. */
@RunWith(RobolectricTestRunner.class)
public class CardSwitchTest {

    @Test
    public void aSwitchActivatesOneCardAndDeactivatesTheOther() {
        CardSwitch cardSwitch = new CardSwitch("A0000006320101", "A0000006320102", 0);

        assertEquals(Arrays.asList(ApduUtil.selectAid("A00000015143525300"),
                        "80F00101094F07A0000006320101",
                        "80F00100094F07A0000006320102"),
                cardSwitch.buildContent().getApduList());
    }
}
