/*
 * Starts ShiftInActivity through its static launcher and checks the card event service intent it
 * sends. The test then runs that service itself against a refused script answer. The page first
 * shows its course fragment. When the service's request fails, the page shows the fail fragment,
 * carrying the server's code and message.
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
import com.vivo.pay.buscard.fragment.ShiftInCourseFragment;
import com.vivo.pay.buscard.fragment.ShiftInFailFragment;
import com.vivo.pay.buscard.service.HandlerBusCardEventService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Moving a card onto the watch ("/nfcbus/shiftinactivity", started once the server has made the
 * shift-in order): the card event service does the move and the page shows its outcome.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class, shadows = BusCardBench.RunningServices.class)
public class ShiftInActivityTest {

    private static final String AID = "A00000063201010510009156000014A1";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = BusCardBench.start();
        BusCardBench.connectWatch();
    }

    private static Fragment page(ShiftInActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void theShiftInRunsTheCardEventServiceAndShowsItsFailure() {
        // T-5 and V-5 come back below as extra.mOrderTsmNo and extra.orderNo.
        ShiftInActivity.shiftInByAroute(app, AID, "HB01", "HB", "Harbour card", "", 100000, 0, "T-5", "V-5");
        ShiftInActivity activity = Robolectric.buildActivity(ShiftInActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The course page shows at once, before any service answer.
        assertTrue(page(activity) instanceof ShiftInCourseFragment);

        Intent service = shadowOf(app).getNextStartedService();
        assertNotNull(service);
        assertEquals(HandlerBusCardEventService.class.getName(), service.getComponent().getClassName());
        // bizType 5 is sent for a shift-in; the shift-out test expects 4.
        assertEquals("5", service.getStringExtra("extra.mBizType"));
        assertEquals("T-5", service.getStringExtra("extra.mOrderTsmNo"));
        assertEquals("V-5", service.getStringExtra("extra.orderNo"));
        // No security domain made on this watch yet: the move starts by making one.
        assertEquals("createAmsd", service.getStringExtra("extra.mActionType.CreateAmsd"));

        // Scripted just before the service runs: a refusal with code 4008.
        BusCardBench.ANSWERS.put("nfc/watch/script/init/v3", f -> "{\"code\":\"4008\",\"msg\":\"Order closed\"}");
        // Robolectric only records started services, so the captured intent is replayed into a
        // built service: create, then startCommand with flags 0 and startId 1.
        Robolectric.buildService(HandlerBusCardEventService.class, service).create().startCommand(0, 1);
        assertTrue(BusCardBench.until(() -> page(activity) instanceof ShiftInFailFragment));
        // The service asked for the move's card script with the order and was refused.
        assertEquals("T-5", BusCardBench.FIELDS.get("nfc/watch/script/init/v3").get("orderNo"));
        assertEquals("5", BusCardBench.FIELDS.get("nfc/watch/script/init/v3").get("bizType"));
        assertEquals("createAmsd", BusCardBench.FIELDS.get("nfc/watch/script/init/v3").get("actionType"));
        // The refusal's code and message reach the fail page's arguments unchanged.
        assertEquals("4008", page(activity).getArguments().getString("normalErrorCode"));
        assertEquals("Order closed", page(activity).getArguments().getString("normalErrorMsg"));
    }
}
