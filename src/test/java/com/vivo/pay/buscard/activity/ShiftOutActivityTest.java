/*
 * Starts ShiftOutActivity through its static launcher and taps confirm. The tests then check the
 * shift-out request and what follows from it. An accepted answer must lead to the course fragment
 * and a card event service intent. That intent carries the two order numbers and the AID. A
 * code-550 answer must show a hint dialog built from a string resource, keep the confirm page and
 * start no service.
 */
package com.vivo.pay.buscard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.buscard.BusCardBench;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.fragment.ShiftOutConfirmFragment;
import com.vivo.pay.buscard.fragment.ShiftOutCourseFragment;
import com.vivo.pay.buscard.service.HandlerBusCardEventService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Moving a card off the watch ("/nfcbus/shiftoutactivity", from the card's more-info page): the
 * server's shift-out order, then the card event service that moves the card out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class, shadows = BusCardBench.RunningServices.class)
public class ShiftOutActivityTest {

    private static final String AID = "A00000063201010510009156000014A1";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = BusCardBench.start();
    }

    /**
     * Checks that the confirm page comes first, then taps confirm; it returns while the shift-out
     * request may still be pending, so callers poll.
     */
    private ShiftOutActivity confirm() {
        // Balance 2345L reaches the request as the string "2345".
        ShiftOutActivity.openActivityShiftOutCardByAroute(app, AID, "HB01", "Harbour card", "3100012", "HB", 2345L,
                "WALLET_PAY", "", "20301231", "", "");
        Intent started = shadowOf(app).getNextStartedActivity();
        ShiftOutActivity activity = Robolectric.buildActivity(ShiftOutActivity.class, started).setup().get();
        assertTrue(page(activity) instanceof ShiftOutConfirmFragment);
        activity.findViewById(R.id.btn_confirm_shift_out).performClick();
        return activity;
    }

    private static Fragment page(ShiftOutActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aConfirmedShiftOutOrdersItAndStartsTheCardEventService() {
        // orderNo V-7 and cupsOrderNo T-7 become extra.orderNo and extra.mOrderTsmNo on the
        // service intent.
        BusCardBench.ANSWERS.put("nfc/watch/card/shift/out/v3", f -> "{\"code\":\"0\",\"data\":{\"orderNo\":\"V-7\",\"cupsOrderNo\":\"T-7\"}}");
        ShiftOutActivity activity = confirm();

        assertTrue(BusCardBench.until(() -> page(activity) instanceof ShiftOutCourseFragment));
        assertEquals("HB", BusCardBench.FIELDS.get("nfc/watch/card/shift/out/v3").get("cardCode"));
        assertEquals("3100012", BusCardBench.FIELDS.get("nfc/watch/card/shift/out/v3").get("cardNo"));
        assertEquals("2345", BusCardBench.FIELDS.get("nfc/watch/card/shift/out/v3").get("balance"));
        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(HandlerBusCardEventService.class.getName(), service.getComponent().getClassName());
        // bizType 4 for a shift-out, against 5 for a shift-in.
        assertEquals("4", service.getStringExtra("extra.mBizType"));
        assertEquals("V-7", service.getStringExtra("extra.orderNo"));
        assertEquals("T-7", service.getStringExtra("extra.mOrderTsmNo"));
        assertEquals(AID, service.getStringExtra("extra.mAid"));
    }

    @Test
    public void aCardOfAnotherAccountIsRefusedOnTheConfirmPage() {
        // Code 550 carries a masked account in msg, which must appear in the hint's title.
        BusCardBench.ANSWERS.put("nfc/watch/card/shift/out/v3", f -> "{\"code\":\"550\",\"msg\":\"x***@mail\"}");
        ShiftOutActivity activity = confirm();

        assertTrue(BusCardBench.until(() ->
                activity.getSupportFragmentManager().findFragmentByTag("CommonSingleOptionsDialogFragment") != null));
        Fragment hint = activity.getSupportFragmentManager().findFragmentByTag("CommonSingleOptionsDialogFragment");
        // The expected title is built with String.format from the same string resource, so the
        // test follows the resource's wording.
        assertEquals(String.format(activity.getString(R.string.shift_out_not_belong), "x***@mail"),
                hint.getArguments().getString("titleText"));
        assertTrue(page(activity) instanceof ShiftOutConfirmFragment);
        // peekNextStartedService leaves the queue as it is; null means no service was started.
        assertFalse(shadowOf(app).peekNextStartedService() != null);
    }
}
