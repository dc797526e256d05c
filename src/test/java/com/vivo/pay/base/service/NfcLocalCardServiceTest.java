package com.vivo.pay.base.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.vivo.framework.service.INfcLocalCardService;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.base.db.NfcMifareDbHelper;
import com.vivo.pay.base.mifare.http.entities.MifareCardInfo;
import com.vivo.pay.mifare.DoorCardBench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The wallet's two providers for the rest of the app: the NFC device module, whose lookup by the
 * watch set-up starts the wallet, and the question whether any card is kept on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class NfcLocalCardServiceTest {

    @Test
    public void theWatchSetUpStartsTheWalletAndADoorCardCountsAsALocalCard() throws Exception {
        Application app = DoorCardBench.start();
        assertSame(app, VivoNfcPayApplication.getInstance().getVivoPayApplication());
        assertFalse(INfcLocalCardService.getHaveLocalCard());

        MifareCardInfo card = new MifareCardInfo();
        card.aid = "A0000001";
        card.uid = "0A0B0C0D";
        card.cardName = "Office";
        card.cardStatus = "1";
        card.openid = DoorCardBench.OPENID;
        NfcMifareDbHelper.getInstance().insertOrUpdateMifareCard(card);

        assertTrue(INfcLocalCardService.getHaveLocalCard());
    }
}
