/*
 * Tests that RailwayAlarmHelper schedules reminders for a ticket at fixed offsets before
 * departure, plus one alarm five minutes after arrival. Any reminder whose time has already passed
 * is left out. The alarms scheduled with the shadow AlarmManager are collected, sorted by trigger
 * time and compared with the expected list.
 */
package com.vivo.railwaysdk.business.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.init.ChinaRailwaySdkTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RailwayAlarmHelperTest {
    private static final long HOUR = 3_600_000L;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BusinessWrapperFactory.wrappers.clear();
        // Registers an assistant wrapper built with the shared test Ability before each test.
        BusinessWrapperFactory.createBusinessWrapperByBusinessType(BusinessType.ASSISTANT, null, app, new ChinaRailwaySdkTest.Ability());
    }

    @Test
    public void aTicketFiftyHoursAwayGetsItsRemindersAndItsRemovalAlarm() {
        ChinaRailwayBean ticket = new ChinaRailwayBean();
        ticket.recognizeId = "t1";
        // At 50 hours out, the 72-hour reminder would fall 22 hours in the past, while the 24-hour
        // one falls 26 hours ahead.
        ticket.depTime = System.currentTimeMillis() + 50 * HOUR;
        ticket.arrTime = ticket.depTime + 4 * HOUR;

        new RailwayAlarmHelper(app).setMultiAlarm(Collections.singletonList(ticket));

        // The shadow records every alarm set through AlarmManager, with its trigger time.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<Long> triggers = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            triggers.add(alarm.triggerAtTime);
        }
        // Sorting makes the comparison independent of the order in which the alarms were set.
        Collections.sort(triggers);
        // 24 h, 3 h and 15 min before departure (72 h has already passed), then 5 min after arrival.
        List<Long> expected = new ArrayList<>();
        expected.add(ticket.depTime - 24 * HOUR);
        expected.add(ticket.depTime - 3 * HOUR);
        expected.add(ticket.depTime - 15 * 60_000L);
        expected.add(ticket.arrTime + 5 * 60_000L);
        assertEquals(expected, triggers);
    }

    @Test
    public void aTicketEightyHoursAwayAlsoGetsTheSeventyTwoHourReminder() {
        ChinaRailwayBean ticket = new ChinaRailwayBean();
        ticket.recognizeId = "t2";
        // At 80 hours out, the 72-hour reminder falls 8 hours ahead, so all five alarms are
        // expected.
        ticket.depTime = System.currentTimeMillis() + 80 * HOUR;
        ticket.arrTime = ticket.depTime + 4 * HOUR;

        new RailwayAlarmHelper(app).setMultiAlarm(Collections.singletonList(ticket));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<Long> triggers = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            triggers.add(alarm.triggerAtTime);
        }
        Collections.sort(triggers);
        List<Long> expected = new ArrayList<>();
        expected.add(ticket.depTime - 72 * HOUR);
        expected.add(ticket.depTime - 24 * HOUR);
        expected.add(ticket.depTime - 3 * HOUR);
        expected.add(ticket.depTime - 15 * 60_000L);
        expected.add(ticket.arrTime + 5 * 60_000L);
        assertEquals(expected, triggers);
    }
}
