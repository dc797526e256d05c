/*
 * Builds a notification row from a flight bean through SysUINorsabexUiView and reads its views by
 * resource name. text() finds a TextView by its name through ResTool, using the row's own context.
 * The bean sets a boarding-start notification type and supportBoardingPass true, and the row's
 * button is expected to carry the boardingPass jump key.
 */
package com.norsabex.flightsdk.business.systemui.notification;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.systemui.SysUINorsabexUiView;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.ResTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationRowBuilderTest {

    private static String text(View row, String id) {
        Context context = row.getContext();
        return ((TextView) row.findViewById(ResTool.getId(context, id))).getText().toString();
    }

    @Test
    public void theRowShowsTheComingDepartureAndItsButtonOpensTheBoardingPass() {
        Context context = RuntimeEnvironment.getApplication();
        NorsabexFlightBean bean = GsonTool.fromJson("{\"cardId\":\"c1\",\"flightNo\":\"CA1501\",\"flightStatus\":\"起飞\","
                + "\"deptDate\":\"2099-05-01\",\"deptTime\":\"08:10\",\"deptTimeZone\":\"Asia/Shanghai\","
                + "\"deptAirportName\":\"上海虹桥机场\",\"deptCityName\":\"上海\",\"deptTerminal\":\"T2\","
                + "\"boardingGate\":\" a12 \",\"supportBoardingPass\":true,"
                + "\"notificationType\":\"norsabex_flight_boarding_start_notification\"}", NorsabexFlightBean.class);

        View row = new SysUINorsabexUiView(bean).makeNotificationRow(context, null, null);

        assertEquals("CA1501", text(row, "superx_flight_title"));
        assertEquals("起飞", text(row, "superx_flight_status"));
        // The content line shows the departure time as given in the bean.
        assertEquals("08:10", text(row, "superx_flight_content"));
        // The airport name without its city prefix and trailing 机场, joined to the terminal: 上海虹桥机场
        // in 上海 with T2 gives 虹桥T2.
        assertEquals("虹桥T2", text(row, "superx_flight_sub_content"));
        // The gate " a12 " is trimmed and upper-cased to A12.
        assertEquals("A12", text(row, "superx_flight_extra"));
        View button = row.findViewById(ResTool.getId(context, "superx_flight_button"));
        // getJumpLinkKey reads the key from the button view; for this bean with
        // supportBoardingPass true it must be boardingPass.
        assertEquals("boardingPass", new NotificationRowBuilder().getJumpLinkKey(context, button));
    }
}
