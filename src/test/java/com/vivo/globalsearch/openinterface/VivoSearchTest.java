/*
 * Tests VivoSearch against a fake global search service bound through Robolectric's shadow
 * application. The first two tests cover init: it binds, registers a listener and removes the
 * caller's old entries. They then cover search, which becomes setConfig, and result filtering,
 * where only results for the caller's own package reach the SearchListener. They also cover
 * closeSearch, which clears history and unregisters, and the moment the connected callback fires.
 * The third test runs the AIDL proxy over a binder that forwards raw transactions, so each call is
 * written to and read back from a Parcel.
 */
package com.vivo.globalsearch.openinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.vivo.globalsearch.openinterface.data.SearchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VivoSearchTest {

    /** The global search app's service: records each call. */
    static class FakeSearchService extends IOpenSearchService.Stub {
        final List<String> calls = new CopyOnWriteArrayList<>();
        /**
         * Counted down by registerListener and removeAll, so it reaches zero only after both calls
         * made during init.
         */
        final CountDownLatch connected = new CountDownLatch(2);
        /**
         * Volatile because the binder call that sets it and the test thread that reads it may
         * differ.
         */
        volatile IOpenSearchListener listener;

        @Override
        public void registerListener(IOpenSearchListener listener) {
            this.listener = listener;
            calls.add("register");
            connected.countDown();
        }

        @Override
        public void unregisterListener(IOpenSearchListener listener) {
            calls.add("unregister");
        }

        @Override
        public void removeAll(String packageName) {
            calls.add("removeAll " + packageName);
            connected.countDown();
        }

        @Override
        public void clearHistory(String packageName) {
            calls.add("clearHistory " + packageName);
        }

        @Override
        public void setConfig(int type, String keyword, String config) {
            calls.add("setConfig " + type + " " + keyword + " " + config);
        }
    }

    /**
     * Turns each callback into a short string, so one list comparison checks both which results
     * arrived and their order.
     */
    static class RecordingListener implements VivoSearch.SearchListener {
        final List<String> results = new CopyOnWriteArrayList<>();

        @Override
        public void onSearchSuccess(String keyword, String packageName, String result) {
            results.add("success " + keyword + " " + result);
        }

        @Override
        public void onSearchFailed(String keyword, int moduleType, String triggerPackageName, int errorCode) {
            results.add("failed " + keyword + " " + errorCode);
        }

        @Override
        public void onServerSearchSuccess(String keyword, String resType, String result) {
            results.add("server " + keyword);
        }

        @Override
        public void onServerSearchFailed(String keyword, String resType, int errorCode) {
            results.add("server failed " + keyword);
        }

        @Override
        public void onSearchDataReceived(String keyword, int moduleType, String triggerPackageName, SearchData searchData) {
            results.add("data " + keyword);
        }
    }

    @Test
    public void searchGoesToTheBoundServiceAndOnlyOwnResultsComeBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FakeSearchService service = new FakeSearchService();
        // Makes bindService for this action and package connect to the fake stub, with no real
        // global search app present.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.vivo.globalsearch.OpenSearchService").setPackage("com.vivo.globalsearch"),
                new ComponentName("com.vivo.globalsearch", "OpenSearchService"), service);
        VivoSearch search = new VivoSearch();
        RecordingListener listener = new RecordingListener();
        search.setSearchListener(listener);

        search.init(context, context.getPackageName(), null);
        // Each round runs pending main-looper work, such as the connection callback, then waits up
        // to 20 ms on the latch. 100 rounds bound the wait to about two seconds plus looper time.
        for (int i = 0; i < 100 && service.connected.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            service.connected.await(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(service.calls.contains("register"));
        assertTrue(service.calls.contains("removeAll " + context.getPackageName()));

        search.search(2, "steps", "{}");
        assertTrue(service.calls.contains("setConfig 2 steps {}"));

        // onQueryResult takes success, keyword, the triggering package, the result and an error
        // code. The second call names another package and must be dropped.
        service.listener.onQueryResult(true, "steps", context.getPackageName(), "[1]", 0);
        service.listener.onQueryResult(true, "steps", "com.other.app", "[2]", 0);
        service.listener.onQueryResult(false, "sleep", context.getPackageName(), null, 7);
        // Only the first and third results arrive, in call order. A failure reports its keyword
        // and error code, here 7.
        assertEquals(List.of("success steps [1]", "failed sleep 7"), listener.results);

        search.closeSearch();
        assertTrue(service.calls.contains("clearHistory " + context.getPackageName()));
        assertTrue(service.calls.contains("unregister"));
    }

    @Test
    public void connectedIsReportedOnceTheResultListenerIsRegistered() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FakeSearchService service = new FakeSearchService();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.vivo.globalsearch.OpenSearchService").setPackage("com.vivo.globalsearch"),
                new ComponentName("com.vivo.globalsearch", "OpenSearchService"), service);
        VivoSearch search = new VivoSearch();
        List<String> states = new CopyOnWriteArrayList<>();

        // The callback records the connected flag together with the service's calls at that
        // moment.
        search.init(context, context.getPackageName(), connected -> states.add(connected + " " + service.calls));
        for (int i = 0; i < 100 && states.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The call list seen by the callback shows it fired only after both register and
        // removeAll, and exactly once.
        assertEquals(List.of("true [register, removeAll " + context.getPackageName() + "]"), states);
        search.closeSearch();
    }

    @Test
    public void proxyWritesEachCallInTheOrderTheStubReadsIt() throws Exception {
        FakeSearchService service = new FakeSearchService();
        // The Proxy sends each call through ForwardingBinder.transact, so the arguments are
        // marshalled into a Parcel instead of reaching the stub directly.
        IOpenSearchService proxy = new IOpenSearchService.Stub.Proxy(new ForwardingBinder(service));

        proxy.setConfig(3, "heart", "{\"a\":1}");
        proxy.clearHistory("com.example");

        // Both calls arrive intact and in order, showing the proxy writes the fields in the order
        // the stub's onTransact reads them, including the quoted JSON string.
        assertEquals(List.of("setConfig 3 heart {\"a\":1}", "clearHistory com.example"), service.calls);
    }

    /** A binder in another "process": hides the local interface so calls go through parcels. */
    static class ForwardingBinder extends android.os.Binder {
        private final IOpenSearchService.Stub target;

        ForwardingBinder(IOpenSearchService.Stub target) {
            this.target = target;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            // Hands the proxy's parcels to the stub's own dispatch, which unmarshals them and
            // calls the matching FakeSearchService method.
            return target.onTransact(code, data, reply, flags);
        }
    }
}
