/*
 * Checks under Robolectric how the business wrappers turn pushed protocol messages into trip data.
 * Each message is a ProtocolBean serialised with GsonTool whose data is itself serialised trips.
 * The watch test initialises the SDK, fetches the wrapper from the factory and waits for Module to
 * receive the built views. The car-launcher test builds its wrapper directly and polls the
 * wrapper's stored trip list. Ability answers every device query with a fixed value.
 */
package com.dorrelix.trainsdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.api.IRailwayCallback;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.business.data.ProtocolBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.business.watch.WatchBusinessWrapper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.event.data.JiJianMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RailwaySdkTest {

    /**
     * Records only the views callback and ignores the rest. views is volatile so the test thread
     * sees the list stored by whichever thread delivers the callback.
     */
    static class Module implements IModuleCallback {
        final CountDownLatch viewsArrived = new CountDownLatch(1);
        volatile List<Map<String, RailwayUiView>> views;

        @Override public void callbackAuthState(boolean isAuth) { }
        /**
         * The list is stored before the latch is counted down, so a waiter released by the latch
         * finds it set.
         */
        @Override public void callbackViews(List<Map<String, RailwayUiView>> views) { this.views = views; viewsArrived.countDown(); }
        @Override public void callbackException(int eventId, Exception e) { }
        @Override public void callbackEnableState(boolean state) { }
        @Override public void callbackConnectDie() { }
        @Override public void callbackServiceConnected() { }
        @Override public void callbackServiceDisconnect() { }
        @Override public void callbackDataReport(DataReportBean dataReport) { }
    }

    /**
     * Fixed answers: UI version 1, every business state enabled, ROM version 15 and a constant
     * open id. Navigation and registration calls do nothing.
     */
    static class Ability implements ICrgtDevAbility {
        @Override public void jumpToScheduleAllActivity(String fromCode, String toCode, String selectDate) { }
        @Override public JiJianMode getJiJianModeParams() { return null; }
        @Override public int queryUIVersion() { return 1; }
        @Override public boolean queryBusinessState(String businessFlag) { return true; }
        @Override public void jumpToHybrid(String url, String title) { }
        @Override public void registerDevConfigChange(IRailwayCallback callback) { }
        @Override public void unregisterDevConfigChange(IRailwayCallback callback) { }
        @Override public void jumpCrgtWxDetail(String url) { }
        @Override public float getRomVersion() { return 15f; }
        @Override public String queryOpenId() { return "open-1"; }
    }

    /**
     * Arrival is always one hour after departure. For example, trip("1", 1_900_000_000_000L) gives
     * train number "D1" and arrival 1_903_600_000_000.
     */
    private static CrgecentTrainBean trip(String id, long departure) {
        CrgecentTrainBean bean = new CrgecentTrainBean();
        bean.recognizeId = id;
        bean.trainNumber = "D" + id;
        bean.departureTime = departure;
        bean.arrivalTime = departure + 3_600_000L;
        return bean;
    }

    @Test
    public void theWatchWrapperTurnsPushedTripsIntoViewsCarryingEachTrip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Module module = new Module();
        // After init, the factory lookup on the next line is expected to return a
        // WatchBusinessWrapper for the watch type.
        RailwaySdk.init(app, BusinessType.WATCH, module, new Ability());
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.WATCH);
        assertTrue(wrapper instanceof WatchBusinessWrapper);

        // Trips are sent later-first ("2" departs at 2.0e12, "1" at 1.9e12) under the action
        // "allData".
        wrapper.callbackServerData(GsonTool.toJson(new ProtocolBean("allData",
                GsonTool.toJson(Arrays.asList(trip("2", 2_000_000_000_000L), trip("1", 1_900_000_000_000L))))));

        // Runs at most 100 rounds of draining the main looper and waiting 50 ms, about 5 s in all,
        // and stops early once the latch reaches zero. The loop itself never fails; if no views
        // arrive, views stays null and the size check throws.
        for (int i = 0; i < 100 && module.viewsArrived.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            module.viewsArrived.await(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, module.views.size());
        // Trip "1" was sent second but is expected first, so views should be ordered by ascending
        // departure. Each bean should also carry the protocol's action.
        CrgecentTrainBean first = (CrgecentTrainBean) module.views.get(0)
                .get(WatchBusinessWrapper.KEY_WATCH_DUMMY_VIEW).getViews().get(0).getTag();
        assertEquals("D1", first.trainNumber);
        assertEquals("allData", first.action);
    }

    @Test
    public void aTripUpdateWithNoTripIsSkippedAndTheNextOneIsStillKept() throws Exception {
        // Builds the wrapper without calling RailwaySdk.init, so nothing here relies on the
        // SDK-level registration.
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.createBusinessWrapperByBusinessType(
                BusinessType.CARLAUNCHER, new Module(), RuntimeEnvironment.getApplication(), new Ability());

        // A message whose data is empty carries no trip; the test expects it to be dropped without
        // blocking the next message.
        wrapper.callbackServerData(GsonTool.toJson(new ProtocolBean("showOrUpdate", "")));
        wrapper.callbackServerData(GsonTool.toJson(new ProtocolBean("showOrUpdate",
                GsonTool.toJson(trip("5", 2_000_000_000_000L)))));

        // Polls with plain sleeps, for up to about 5 s, until getTrainData is non-empty; the main
        // looper is never drained here.
        for (int i = 0; i < 100 && wrapper.getTrainData().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("D5", wrapper.getTrainData().get(0).trainNumber);
    }
}
