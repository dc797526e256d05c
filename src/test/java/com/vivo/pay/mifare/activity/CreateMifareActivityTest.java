/*
 * Opens the writing page with filled MifareApduParams, as the ordering step would, and checks that
 * setup alone starts MifareApduService with the create action. serviceSays plays the service's
 * part: it sends a local broadcast with the given action plus biz type, tips and count extras,
 * then idles the main looper for three seconds so delayed handling runs. A success broadcast must
 * open EditActivity with the card's aid and finish the page. A failure must keep the page open and
 * show CreateMifareFailedFragment.
 */
package com.vivo.pay.mifare.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.mifare.bean.MifareApduParams;
import com.vivo.pay.base.mifare.bean.MifareBean;
import com.vivo.pay.mifare.DoorCardBench;
import com.vivo.pay.mifare.service.MifareApduService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The writing page of a new door card, opened once the card is ordered: it starts the writing
 * service and, when the card is written, goes on to naming the new card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class CreateMifareActivityTest {

    /**
     * Kept from DoorCardBench.start so that broadcasts are sent and started services are read on
     * the same application the page runs in.
     */
    private Application app;
    private CreateMifareActivity page;

    @Before
    public void setUp() throws Exception {
        app = DoorCardBench.start();
        DoorCardBench.connectWatch();
        // The params carry an order number, aid and uid as if the order had already been placed;
        // the success test later checks that this aid reaches the naming page.
        MifareApduParams params = new MifareApduParams();
        params.bizType = "6";
        params.orderNo = "ORD-1";
        params.aid = "A0000001";
        params.actionType = "createmifare";
        params.cardSource = "3";
        params.bean = new MifareBean();
        params.bean.uid = "0A0B0C0D";
        Intent intent = new Intent(app, CreateMifareActivity.class);
        intent.putExtra("extra.mifareParams", params);
        page = Robolectric.buildActivity(CreateMifareActivity.class, intent).setup().get();
    }

    private void serviceSays(String action) {
        Intent result = new Intent(action);
        // The broadcast carries biz type "6", the same value as the params' bizType set in setUp.
        result.putExtra("extra.bizType", "6");
        result.putExtra("extra.tips", "card busy");
        result.putExtra("extra.count", 1);
        LocalBroadcastManager.getInstance(app).sendBroadcast(result);
        // Idling for three seconds of clock time lets handlers posted with a delay up to that long
        // run before the assertions read the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void theWrittenCardGoesOnToItsNaming() {
        // No broadcast has been sent yet at this point, so the service start comes from setup()
        // alone.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MifareApduService.class.getName(), service.getComponent().getClassName());
        assertEquals("action_create_mifare", service.getAction());

        serviceSays("action.apdu.success");

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        // The aid comes from the params passed in setUp, so the naming page opens on the card that
        // was just written.
        assertEquals("A0000001", next.getStringExtra("extra.aid"));
        assertTrue(next.getBooleanExtra("extra.edit.card", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedWritingStaysOnThePage() {
        // Failure uses a different action from success, but the tips and count extras sent with it
        // are the same.
        serviceSays("action.adpu.fail");

        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(!page.isFinishing());
        // The failure is shown inside this page as a visible fragment, not as a new activity.
        assertTrue(page.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.vivo.pay.mifare.fragment.CreateMifareFailedFragment && f.isVisible()));
    }
}
