/*
 * Tests RailwayDataManager's ticket store. It keeps one entry per recognize id, and the newest
 * update replaces the older one. It stamps a notification type from the time to departure. It
 * drops tickets that are cancelled, long since arrived or missing a station. Removing one ticket's
 * dismissal leaves other ids' dismissals in place.
 */
package com.vivo.railwaysdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RailwayDataManagerTest {
    private static final long HOUR = 3_600_000L;
    private RailwayDataManager manager;

    @Before
    public void setUp() {
        // Each test gets an empty wrapper registry and a new manager, so stored tickets do not
        // carry over.
        BusinessWrapperFactory.wrappers.clear();
        manager = new RailwayDataManager(RuntimeEnvironment.getApplication());
    }

    /**
     * departureIn is measured from now and may be negative for a past train; arrival is always one
     * hour after departure.
     */
    private static ChinaRailwayBean ticket(String id, String status, long departureIn) {
        ChinaRailwayBean bean = new ChinaRailwayBean();
        bean.recognizeId = id;
        bean.statusCode = status;
        bean.trainNo = "G7";
        bean.depStation = "Hangzhou";
        bean.arrStation = "Shanghai";
        bean.depTime = System.currentTimeMillis() + departureIn;
        bean.arrTime = bean.depTime + HOUR;
        return bean;
    }

    @Test
    public void aTicketIsStoredOncePerIdWithTheNotificationOfItsTimeWindow() {
        manager.updateAllDatas(ticket("t1", "Train_01_00", 30 * HOUR));
        // Same id as the first update, so the 2-hour ticket with Train_02_00 replaces the 30-hour
        // one.
        List<ChinaRailwayBean> stored = manager.updateAllDatas(ticket("t1", "Train_02_00", 2 * HOUR));

        assertEquals(1, stored.size());
        assertEquals("Train_02_00", stored.get(0).statusCode);
        assertEquals("china_railway_3h_notification", stored.get(0).notificationType);
        assertEquals(stored.get(0), manager.findBeanById("t1"));
    }

    @Test
    public void cancelledExpiredAndIncompleteTicketsLeaveTheStore() {
        manager.updateAllDatas(ticket("t1", "Train_01_00", 80 * HOUR));
        // A departure 80 hours out is expected to get the buy-ticket notification type.
        assertEquals("china_railway_buy_ticket_notification", manager.findBeanById("t1").notificationType);

        // Arrived more than five minutes ago.
        manager.updateAllDatas(ticket("old", "Train_01_00", -2 * HOUR));
        ChinaRailwayBean noStation = ticket("bad", "Train_01_00", 5 * HOUR);
        // An empty departure station makes the ticket incomplete.
        noStation.depStation = "";
        manager.updateAllDatas(noStation);
        // Neither the old ticket nor the incomplete one is stored, so only t1 is left.
        assertEquals(1, manager.queryAllDatas().size());

        // Status Train_09_00 for t1 removes that ticket from the store.
        manager.updateAllDatas(ticket("t1", "Train_09_00", 80 * HOUR));
        assertTrue(manager.queryAllDatas().isEmpty());
    }

    @Test
    public void clearingOneTicketKeepsTheDismissalOfATicketWhoseIdContainsItsId() {
        manager.updateAllDatas(ticket("t1", "Train_01_00", 30 * HOUR));
        manager.updateAllDatas(ticket("t12", "Train_01_00", 30 * HOUR));
        // The dismissed-id set is read directly, so the tests can count its entries.
        manager.markSuperXDeleted("t12");
        assertEquals(1, manager.superXDeleteIds.size());

        // "t12" contains "t1", so a match by substring would drop t12's entry; the test expects it
        // to stay.
        manager.removeSuperXDeleteBean(ticket("t1", "Train_01_00", 30 * HOUR));

        assertEquals(1, manager.superXDeleteIds.size());
    }
}
