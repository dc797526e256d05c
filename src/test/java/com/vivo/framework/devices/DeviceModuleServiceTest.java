/*
 * Checks that when the WatchLink client is replaced in the middle of a sync and a second sync
 * starts before the first ends, the end of the first sync still leaves the second one counted as
 * running. HeldModule blocks inside onSyncDataFromDevice2Phone until the test gives it a permit,
 * which lets the test hold two syncs at once, release one, and watch the backup and restore
 * callbacks to see what the service runs next. tearDown frees any sync still held and resets
 * WatchLink so neither blocked threads nor client state carry over into later tests.
 */
package com.vivo.framework.devices;

import static org.junit.Assert.assertEquals;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.health.lib.ble.api.message.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class DeviceModuleServiceTest {

    /** A module whose sync holds until the test lets it go, and that counts its restores. */
    static class HeldModule implements IDeviceModule {
        /**
         * Released once each time a sync enters the module; the test acquires it to know a sync
         * has started.
         */
        final Semaphore syncing = new Semaphore(0);
        /**
         * Starts with no permits, so every sync waits here until the test releases one.
         */
        final Semaphore go = new Semaphore(0);
        /**
         * Volatile because it is set on the thread running the backup and read by the polling test
         * thread; the test joins this thread to know the backup has returned.
         */
        volatile Thread lastBackup;
        /**
         * Counted on the service's thread and read by the test; it must stay 0 while a sync is
         * still held.
         */
        volatile int restores;

        @Override public void onInit() { }
        @Override public int getPriority() { return Integer.MIN_VALUE; }
        @Override public void onConnected(IDeviceModuleService moduleService, ConnectInfo connectInfo) { }
        @Override public void onDisconnected(IDeviceModuleService moduleService, int disconnectReason) { }
        @Override public void onSyncDataFromDevice2Phone(IDeviceModuleService moduleService) {
            syncing.release();
            go.acquireUninterruptibly();
        }
        @Override public void onBackupPhoneData2Server(IDeviceModuleService moduleService) {
            lastBackup = Thread.currentThread();
        }
        @Override public void onRestoreDeviceDataFromServer(IDeviceModuleService moduleService) {
            restores++;
        }
        @Override public void onRcvdMessage(IDeviceModuleService moduleService, Message message) { }
    }

    private final HeldModule module = new HeldModule();

    @After
    public void tearDown() {
        // Ten permits is more than the held syncs, so any sync still waiting returns and its
        // thread can end.
        module.go.release(10);
        WatchLink.reset();
    }

    @Test
    public void theSyncOfAReplacedClientLeavesTheNextSyncRunning() throws Exception {
        DeviceModuleService service = DeviceModuleService.getInstance();
        service.registerDeviceModule(module);
        WatchLink.install();
        service.dispatchSyncData();
        module.syncing.acquire();
        // the client is replaced during the sync, and the next sync starts before the first ends
        WatchLink.install();
        service.dispatchSyncData();
        module.syncing.acquire();
        // A single permit lets exactly one of the two held syncs return, and the other stays
        // blocked.
        module.go.release();
        // The backup that follows the released sync is the sign that the service has finished
        // handling it.
        while (module.lastBackup == null) {
            Thread.sleep(10);
        }
        module.lastBackup.join();

        // the second sync still runs: a restore waits for it
        service.dispatchRestoreData();
        // Gives a restore time to run; a count still at 0 afterwards shows it waits for the sync
        // that is still held.
        Thread.sleep(300);
        assertEquals(0, module.restores);
    }
}
