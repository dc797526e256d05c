/*
 * Checks the small flight widget that Widget22RemoteViewGenerate builds from a flight bean parsed
 * from JSON. The generator is a shared instance, initView is called before innerGenerate22View,
 * and the returned RemoteViews are inflated into a real view so their texts and click behaviour
 * can be read. Two widgets built one after the other by the same instance must each keep their own
 * card id when tapped.
 */
package com.norsabex.flightsdk.business.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.common.ResTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Widget22RemoteViewGenerateTest {

    @Test
    public void theSmallWidgetShowsFlightDepartureAndGate() {
        Context context = RuntimeEnvironment.getApplication();
        NorsabexFlightBean bean = GsonTool.fromJson("{\"cardId\":\"c2\",\"flightNo\":\"MU5101\","
                + "\"deptDate\":\"2099-05-01\",\"deptTime\":\"21:45\",\"deptTimeZone\":\"Asia/Shanghai\","
                + "\"destDate\":\"2099-05-02\",\"destTime\":\"00:15\",\"destTimeZone\":\"Asia/Shanghai\","
                + "\"deptAirportName\":\"北京首都机场\",\"deptCityName\":\"北京\",\"boardingGate\":\"待定\"}", NorsabexFlightBean.class);

        Widget22RemoteViewGenerate generate = Widget22RemoteViewGenerate.getInstance(context);
        generate.initView();
        NorsabexUiView uiView = generate.innerGenerate22View(bean, null);

        assertEquals("c2", uiView.getCardId());
        // apply inflates the first RemoteViews into a real view under a FrameLayout, so
        // findViewById works on it.
        View widget = uiView.getRemoteViews().get(0).apply(context, new FrameLayout(context));
        assertEquals("MU5101", ((TextView) widget.findViewById(ResTool.getId(context, "card22_flight_number"))).getText().toString());
        assertEquals("21:45", ((TextView) widget.findViewById(ResTool.getId(context, "card22_flight_start_time"))).getText().toString());
        // The expected station is the airport name without the city prefix and the trailing 机场:
        // 北京首都机场 with city 北京 shows 首都.
        assertEquals("首都", ((TextView) widget.findViewById(ResTool.getId(context, "card22_flight_start_station"))).getText().toString());
        // The gate value 待定 is shown as the placeholder --.
        assertEquals("--", ((TextView) widget.findViewById(ResTool.getId(context, "card22_flight_gate"))).getText().toString());
        assertNotNull(widget.findViewById(ResTool.getId(context, "kg_widget_22card_view")));
    }

    /**
     * A minimal flight with only number, times and zones, differing just by card id.
     */
    private static NorsabexFlightBean flight(String cardId) {
        return GsonTool.fromJson("{\"cardId\":\"" + cardId + "\",\"flightNo\":\"MU5101\",\"deptDate\":\"2099-05-01\","
                + "\"deptTime\":\"21:45\",\"deptTimeZone\":\"Asia/Shanghai\",\"destDate\":\"2099-05-02\","
                + "\"destTime\":\"00:15\",\"destTimeZone\":\"Asia/Shanghai\"}", NorsabexFlightBean.class);
    }

    @Test
    public void tappingAnEarlierFlightsWidgetReportsThatFlight() {
        Application context = RuntimeEnvironment.getApplication();
        Widget22RemoteViewGenerate generate = Widget22RemoteViewGenerate.getInstance(context);
        generate.initView();
        NorsabexUiView first = generate.innerGenerate22View(flight("c1"), null);
        // c2's widget is built on the same instance after c1's; the assertion below fails if that
        // later build changes what c1's widget sends.
        generate.innerGenerate22View(flight("c2"), null);

        View widget = first.getRemoteViews().get(0).apply(context, new FrameLayout(context));
        widget.findViewById(ResTool.getId(context, "kg_widget_22card_view")).performClick();

        // The last broadcast sent by the application is taken as the one the tap produced.
        Intent tapped = shadowOf(context).getBroadcastIntents().get(shadowOf(context).getBroadcastIntents().size() - 1);
        assertEquals("c1", tapped.getStringExtra("key_flight_card_id"));
    }
}
