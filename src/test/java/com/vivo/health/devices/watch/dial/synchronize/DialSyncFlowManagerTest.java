/*
 * Starts the whole app against the watch page's server and waits until a watch is connected. It
 * then queues a dial with action 3 and waits until the sync status table holds a row for that
 * watch. After that the running sync id must be empty, showing the task ended even though no store
 * page was listening, so later queued dials can run.
 */
package com.vivo.health.devices.watch.dial.synchronize;

import static org.junit.Assert.assertEquals;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.devices.watch.dial.dao.DialSyncDbManager;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.home.WatchPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class DialSyncFlowManagerTest {

    /** A dial queued for install while no store page listens: its task ends, so the queue goes on. */
    @Test
    public void aDialQueuedWithNoStoreListening_endsItsTask() throws Exception {
        WatchPage.server();
        AppStart.run();
        AppStart.awaitTicking(OnlineDeviceManager::isConnected);
        DialInfo dial = new DialInfo(2001, "Ocean", null, false, null, null, false);
        dial.action = 3;

        DialSyncFlowManager.Companion.getInstance().enqueueTask(dial);
        // The id is read once connected, since status rows are looked up per watch.
        String watch = OnlineDeviceManager.getDeviceId();
        AppStart.awaitTicking(() -> !DialSyncDbManager.getInstance().querySyncStatusList(watch).isEmpty());

        // The check is for an empty string specifically, not null.
        assertEquals("", DialSyncFlowManager.Companion.getInstance().getRunningSyncId());
    }
}
