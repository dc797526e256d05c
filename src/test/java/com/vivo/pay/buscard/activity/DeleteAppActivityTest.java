/*
 * Drives DeleteAppActivity against scripted server answers and checks what each delete request
 * carried. Each test first scripts the answers. open() then starts the page through its static
 * launcher, builds the started intent into a live activity and taps the confirm button. The test
 * then polls until either the course fragment or a toast appears. One test covers an accepted
 * check and order, which ends with the card event service being started. The other covers a
 * refused check, after which the order is never sent.
 */
package com.vivo.pay.buscard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.buscard.BusCardBench;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.DeleteAppCourseFragment;
import com.vivo.pay.buscard.service.HandlerBusCardEventService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Deleting a card ("/nfcbus/deleteactivity"): the server's delete check, the delete order, then
 * the card event service that removes the card from the watch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class, shadows = BusCardBench.RunningServices.class)
public class DeleteAppActivityTest {

    /**
     * AID handed to the launcher; the same value appears in the other page tests here.
     */
    private static final String AID = "A00000063201010510009156000014A1";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = BusCardBench.start();
        // The watch is connected for both tests, so both flows run with it present.
        BusCardBench.connectWatch();
    }

    private DeleteAppActivity open() {
        // The launcher gets the application, not an activity, so Robolectric records the start on
        // the application; that is why the next line reads the intent there.
        DeleteAppActivity.openActivityRetryDeleteCardByAroute(app, AID, "HB01", "Harbour card", "", "", "3100012", "", "HB");
        Intent started = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume, so the confirm button exists before it is
        // clicked.
        DeleteAppActivity activity = Robolectric.buildActivity(DeleteAppActivity.class, started).setup().get();
        BusCardBench.afterTap();
        activity.findViewById(R.id.btn_confirm_delete_card).performClick();
        return activity;
    }

    /**
     * Returns the first attached DeleteAppCourseFragment, or null while the page still shows the
     * confirm step; the tests poll on this.
     */
    private static DeleteAppCourseFragment course(DeleteAppActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeleteAppCourseFragment) {
                return (DeleteAppCourseFragment) f;
            }
        }
        return null;
    }

    @Test
    public void aConfirmedDeleteOrdersItAndStartsTheCardEventService() {
        // Both answers use code "0", the success code in these scripts; the failing test uses 3002
        // instead.
        BusCardBench.ANSWERS.put("nfc/watch/card/memberCards/del/init/v1", f -> "{\"code\":\"0\",\"data\":{}}");
        BusCardBench.ANSWERS.put("nfc/watch/card/memberCards/del/v3", f -> "{\"code\":\"0\",\"data\":{\"orderNo\":\"V-9\"}}");
        DeleteAppActivity activity = open();

        // until is asserted true, so the test fails if the course page never appears.
        assertTrue(BusCardBench.until(() -> course(activity) != null));
        assertEquals("HB", BusCardBench.FIELDS.get("nfc/watch/card/memberCards/del/init/v1").get("cardCode"));
        // The delete itself goes with password type 5 and no password.
        assertEquals("HB", BusCardBench.FIELDS.get("nfc/watch/card/memberCards/del/v3").get("cardCode"));
        assertEquals("3100012", BusCardBench.FIELDS.get("nfc/watch/card/memberCards/del/v3").get("cardNo"));
        assertEquals("5", BusCardBench.FIELDS.get("nfc/watch/card/memberCards/del/v3").get("passwordType"));
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(HandlerBusCardEventService.class.getName(), service.getComponent().getClassName());
        // The order number from the del/v3 answer, V-9, reaches the course fragment's arguments
        // under vivoOrderNo.
        assertEquals("V-9", course(activity).getArguments().getString("vivoOrderNo"));
    }

    @Test
    public void aRefusedDeleteCheckStaysOnTheConfirmPageWithTheServersWord() {
        // The refusal's msg text is expected word for word in the toast.
        BusCardBench.ANSWERS.put("nfc/watch/card/memberCards/del/init/v1", f -> "{\"code\":\"3002\",\"msg\":\"Card is busy\"}");
        DeleteAppActivity activity = open();

        assertTrue(BusCardBench.until(() -> "Card is busy".equals(ShadowToast.getTextOfLatestToast())));
        // No course page and no del/v3 request: a refused check stops the flow before the order is
        // placed.
        assertEquals(null, course(activity));
        assertEquals(false, BusCardBench.ASKED.contains("nfc/watch/card/memberCards/del/v3"));
    }
}
