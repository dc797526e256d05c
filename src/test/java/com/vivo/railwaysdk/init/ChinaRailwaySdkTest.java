/*
 * Tests ChinaRailwaySdk's static initialisation for the watch and how tickets and unbinds pushed
 * by the service come back to the module. Messages are injected through the watch wrapper's
 * RailwayConnect callback. The module's callbacks release latches. Because the handling runs on
 * other threads, the test alternates between running the main looper and waiting on a latch.
 * Ability and Module are stubs reused by the other railway tests.
 */
package com.vivo.railwaysdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.api.IRailwayCallback;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.data.DataReportBean;
import com.vivo.railwaysdk.business.data.ProtocolBean;
import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.watch.WatchBusinessWrapper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.connect.RailwayConnect;
import com.vivo.railwaysdk.event.data.JiJianMode;

import org.junit.Before;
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
public class ChinaRailwaySdkTest {

    /**
     * A device ability with fixed answers: ROM 15, open id "open-1" and device id "device-1". It
     * keeps the registered callback so tests can check which object registered itself.
     */
    public static class Ability implements IChinaRailwayDevAbility {
        IRailwayCallback registered;

        @Override public void registerCallback(IRailwayCallback callback) { registered = callback; }
        @Override public float getRomVersion() { return 15f; }
        @Override public void jumpToScheduleAllActivity(String stationName, String qrCode, String key) { }
        @Override public String queryOpenId() { return "open-1"; }
        @Override public String getSystemProperty(String key) { return ""; }
        @Override public String getDeviceId() { return "device-1"; }
        @Override public String getDeviceModel() { return "model"; }
        @Override public boolean queryBusinessState(String businessName) { return true; }
        @Override public JiJianMode getJiJianModeParams() { return null; }
        /**
         * Prefixes the code so a result can be traced back to its input.
         */
        @Override public String generateJws(String code) { return "jws-" + code; }
    }

    /**
     * Records the views and auth state delivered to the module. Each latch opens on its first
     * callback, and the volatile fields make the callback threads' values visible to the waiting
     * test thread.
     */
    static class Module implements IModuleCallback {
        final CountDownLatch viewsArrived = new CountDownLatch(1);
        final CountDownLatch authArrived = new CountDownLatch(1);
        volatile List<Map<String, ChinaRailwayUiView>> views;
        volatile Boolean bound;

        @Override public void callbackAuthState(boolean isBind) { bound = isBind; authArrived.countDown(); }
        @Override public void callbackEnableState(boolean isRegister) { }
        @Override public void callbackViews(List<Map<String, ChinaRailwayUiView>> cardDataBeans) {
            views = cardDataBeans;
            viewsArrived.countDown();
        }
        @Override public void callbackException(int errorCode, Exception e) { }
        @Override public void callbackConnectDie() { }
        @Override public void callbackServiceConnected() { }
        @Override public void callbackServiceDisconnect() { }
        @Override public void reportData(DataReportBean bean) { }
        @Override public void callbackNoInstallApp() { }
        @Override public void callbackNotSupportedAppVersion() { }
    }

    private final Ability ability = new Ability();
    private final Module module = new Module();
    private Application app;

    @Before
    public void reset() {
        // ChinaRailwaySdk keeps its state in static fields and the factory keeps a static
        // registry, so both are reset before every test.
        ChinaRailwaySdk.initialized.set(false);
        ChinaRailwaySdk.businessWrapper = null;
        BusinessWrapperFactory.wrappers.clear();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits for the handler threads, running the main looper in between.
     */
    private static boolean await(CountDownLatch latch) throws InterruptedException {
        // Up to 100 rounds of running pending main-looper tasks and then waiting 50 ms, so about
        // five seconds at most before giving up.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (latch.await(50, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;
    }

    private static ChinaRailwayBean ticket(String id, String trainNo, long depTime) {
        ChinaRailwayBean bean = new ChinaRailwayBean();
        bean.recognizeId = id;
        bean.trainNo = trainNo;
        bean.depTime = depTime;
        // Arrival one hour after departure keeps the ticket's times in order.
        bean.arrTime = depTime + 3_600_000L;
        return bean;
    }

    private static DefaultBusinessWrapper watchWrapper() {
        return BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.WATCH);
    }

    private void push(String action, String param) throws Exception {
        // The cast assumes the watch wrapper was built with a RailwayConnect, which the first test
        // checks.
        RailwayConnect connect = (RailwayConnect) watchWrapper().clientConnect;
        // Feeds the message to the connection's callback as JSON, the way data from the service
        // would arrive.
        connect.railwayCallback.callbackData(GsonTool.toJson(new ProtocolBean(action, param)));
    }

    @Test
    public void initCreatesOneClientWrapperForTheWatch() {
        ChinaRailwaySdk.init(app, null, module, ability);
        // A null business type leaves the SDK uninitialised.
        assertFalse(ChinaRailwaySdk.initialized.get());

        ChinaRailwaySdk.init(app, BusinessType.WATCH, module, ability);
        // The second init, with ASSISTANT, does not replace the watch wrapper set up by the first
        // one.
        ChinaRailwaySdk.init(app, BusinessType.ASSISTANT, module, ability);

        assertTrue(ChinaRailwaySdk.businessWrapper instanceof WatchBusinessWrapper);
        assertSame(ChinaRailwaySdk.businessWrapper, watchWrapper());
        assertTrue(watchWrapper().clientConnect instanceof RailwayConnect);
        // The watch wrapper registers itself with the device ability as the railway callback.
        assertSame(watchWrapper(), ability.registered);
    }

    @Test
    public void ticketsPushedByTheServiceReachTheWatchAsViewsInDepartureOrder() throws Exception {
        ChinaRailwaySdk.init(app, BusinessType.WATCH, module, ability);
        // "late" is listed first, but "early" departs sooner, so it should come out first.
        List<ChinaRailwayBean> tickets = Arrays.asList(ticket("late", "G2", 2_000_000_000_000L), ticket("early", "G1", 1_900_000_000_000L));

        push("allData_12306", GsonTool.toJson(tickets));

        assertTrue(await(module.viewsArrived));
        assertEquals(2, module.views.size());
        // Each card map holds its views under "KEY_WATCH_DUMMY_VIEW", and the view's tag carries
        // the ticket, stamped with the action it arrived under.
        View first = module.views.get(0).get("KEY_WATCH_DUMMY_VIEW").getViews().get(0);
        ChinaRailwayBean shown = (ChinaRailwayBean) first.getTag();
        assertEquals("early", shown.recognizeId);
        assertEquals("allData_12306", shown.action);
    }

    @Test
    public void anUnbindFromTheServiceReportsUnboundAndClearsTheTickets() throws Exception {
        ChinaRailwaySdk.init(app, BusinessType.WATCH, module, ability);
        // Adds a ticket directly to the wrapper so the unbind has data to clear.
        watchWrapper().addData(ticket("t1", "G1", 1_900_000_000_000L));

        // The unbind message carries "0" as its parameter.
        push("unbind_12306", "0");

        // The auth state arrives as unbound, then an empty view list follows and the wrapper's
        // ticket data is emptied.
        assertTrue(await(module.authArrived));
        assertFalse(module.bound);
        assertTrue(await(module.viewsArrived));
        assertTrue(module.views.isEmpty());
        assertTrue(watchWrapper().getTrainData().isEmpty());
    }
}
