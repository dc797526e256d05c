/*
 * Drives the SDK from init to the views handed to a host module. The test inits the SDK once for
 * the watch and once for the assistant, then checks that only the watch gets a business wrapper
 * from the factory. It passes that wrapper one flight as a showOrUpdate message whose payload is
 * sealed with NorsabexWrapper.encrypt. It then waits for the module's callbackViews while idling
 * the main looper. Last it checks the views and the flight data the wrapper kept. Ability gives
 * fixed device answers, and Module captures the views.
 */
package com.norsabex.flightsdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.api.INorsabexCallback;
import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.data.ProtocolBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.GsonTool;
import com.norsabex.flightsdk.connect.NorsabexWrapper;
import com.norsabex.flightsdk.event.data.JiJianMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NorsabexSdkTest {

    /**
     * Fixed device answers: UI version 1, device id device-1, ROM version 15 and the above-ROM-14
     * flag set. The other members do nothing or return null.
     */
    public static class Ability implements IDevAbility {
        @Override public void jumpToScheduleAllActivity(String flightNo, String calendarId, String tag) { }
        @Override public void downloadNorsabex() { }
        @Override public JiJianMode getJiJianModeParams() { return null; }
        @Override public int queryUIVersion() { return 1; }
        @Override public String queryDevId() { return "device-1"; }
        @Override public void registerDevConfigChange(INorsabexCallback callback) { }
        @Override public void unregisterDevConfigChange(INorsabexCallback callback) { }
        @Override public boolean isAboveRom14Version() { return true; }
        @Override public float queryRomVersion() { return 15f; }
    }

    /**
     * Host module that stores the views list and opens a latch when the list arrives; every other
     * callback is ignored.
     */
    static class Module implements IModuleCallback {
        /**
         * Opened by the first callbackViews call, which await waits for.
         */
        final CountDownLatch viewsArrived = new CountDownLatch(1);
        /**
         * Written in callbackViews and read by the test only after the latch has opened.
         */
        volatile List<Map<String, NorsabexUiView>> views;

        @Override public void callbackAuthState(boolean isBind) { }
        @Override public void callbackEnableState(boolean isEnable) { }
        @Override public void callbackViews(List<Map<String, NorsabexUiView>> viewMaps) { views = viewMaps; viewsArrived.countDown(); }
        @Override public void callbackException(int exceptionType, Exception exception) { }
        @Override public void callbackDataReport(DataReportBean dataReportBean) { }
        @Override public void callbackConnectDie() { }
        @Override public void callbackServiceConnected() { }
        @Override public void callbackServiceDisconnect() { }
    }

    /**
     * Runs pending main-looper tasks, then waits up to 50 ms on the latch, for at most 100 rounds,
     * about 5 seconds in all. It returns true as soon as the latch opens and false if it never
     * does. The idle step is needed because Robolectric's main looper runs posted tasks only when
     * idled.
     */
    private static boolean await(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (latch.await(50, TimeUnit.MILLISECONDS)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theWatchGetsAClientWrapperThatShowsFlightsPushedByTheService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Module module = new Module();
        NorsabexSdk.init(app, BusinessType.WATCH, module, new Ability());
        // A second init with the assistant type, after which the factory holds a wrapper for the
        // watch and null for the assistant.
        NorsabexSdk.init(app, BusinessType.ASSISTANT, module, new Ability());
        DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.WATCH);
        // The exact class is compared, so a subclass of DefaultBusinessWrapper would fail here.
        assertSame(DefaultBusinessWrapper.class, wrapper.getClass());
        assertEquals(null, BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT));

        String flight = "{\"cardId\":\"card-1\",\"flightNo\":\"MU5101\",\"deptDate\":\"2030-05-01\",\"deptTime\":\"08:00\","
                + "\"deptTimeZone\":\"Asia/Shanghai\"}";
        // The service seals each flight; the wrapper opens it with the same channel key.
        wrapper.callbackServerData(GsonTool.toJson(new ProtocolBean("showOrUpdate", NorsabexWrapper.encrypt(flight))));

        // Fails if the views do not arrive within the waiting rounds.
        assertTrue(await(module.viewsArrived));
        // One flight yields one view map, and its "default" entry holds at least one view.
        assertEquals(1, module.views.size());
        assertNotNull(module.views.get(0).get("default").getViews().get(0));
        // The stored flight carries the flight number from the opened payload and the action from
        // the protocol message.
        assertEquals("MU5101", wrapper.getFlightData().get(0).getFlightNo());
        assertEquals("showOrUpdate", wrapper.getFlightData().get(0).getAction());
    }
}
