/*
 * Inserts a door card record taken over from another device, marks the shift as done, and checks
 * that the installed-card query then returns exactly that card, matched by its aid.
 */
package com.vivo.pay.base.db;

import static org.junit.Assert.assertEquals;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.buscard.http.entities.SilentCardData;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.DoorCardBench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A door card moved over to this watch by the silent shift: once moved, it is one of the
 * installed cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class NfcMifareDbHelperTest {

    @Test
    public void aShiftedCardIsListedAsInstalled() throws Exception {
        DoorCardBench.start();
        SilentCardData shiftCard = new SilentCardData("door", 2, "1", null, "A0000001", "Office",
                "0A0B0C0D", "11", null, null, null, null, null);
        // The record goes in with the shift state set here. The assertions then rely on
        // updateShiftCardState with true to make the card appear among the installed cards.
        shiftCard.setSilentShiftState("-10");
        NfcMifareDbHelper.getInstance().insertShiftCard(shiftCard, DoorCardBench.OPENID);

        NfcMifareDbHelper.getInstance().updateShiftCardState(shiftCard, true);

        List<MifareCardInfo> installed = NfcMifareDbHelper.getInstance().queryInstallMifareCards();
        // Exactly one card is expected, so any other installed card present at this point would
        // fail the check.
        assertEquals(1, installed.size());
        assertEquals("A0000001", installed.get(0).aid);
    }
}
