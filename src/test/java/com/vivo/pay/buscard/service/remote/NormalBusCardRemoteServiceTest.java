/*
 * Drives NormalBusCardRemoteService as a bound caller would. The getCardInfo call blocks on its
 * own thread while the service starts EseCoreService, and the test runs that service's start
 * command so the answer reaches the caller. The tests check the answer's codes when the wallet's
 * security is not set up, and that the answer broadcast carries this app's package. They also
 * check that the service registers its answer receiver with RECEIVER_NOT_EXPORTED.
 */
package com.vivo.pay.buscard.service.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.buscard.IHealthRemoteNormalBusCardTask;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.base.service.ese.EseCoreService;
import com.vivo.pay.buscard.BusCardBench;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Another app asks the transit-card service for the card data: the request runs in the
 * secure-element service and its answer comes back to the caller through the service's receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class NormalBusCardRemoteServiceTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = BusCardBench.start();
        // The system's process-keeping service is not on this phone.
        shadowOf(app).declareActionUnbindable("com.vivo.pem.PemService");
    }

    @Test
    public void aRequestBeforeTheWalletsSecurityIsSetUpIsRefusedWith1005() throws Exception {
        // Both codes are read with getAsString, so the check holds whether the JSON gives them as
        // strings or numbers.
        JsonObject result = JsonParser.parseString(askForTheCardData()).getAsJsonObject();
        assertEquals("-1", result.get("resultCd").getAsString());
        assertEquals("1005", result.get("resultCode").getAsString());
    }

    @Test
    public void theAnswerGoesToThisAppAloneAndNotToEveryListeningApp() throws Exception {
        askForTheCardData();

        // Of all broadcasts sent during the call, the first with the answer's action must exist
        // (get throws otherwise), and its package must be this app's.
        Intent answer = shadowOf(app).getBroadcastIntents().stream()
                .filter(sent -> "action.normal.buscard.get.cplc".equals(sent.getAction())).findFirst().get();
        assertEquals(app.getPackageName(), answer.getPackage());
    }

    @Test
    public void theReceiverOfTheAnswersTakesNoBroadcastFromOtherApps() {
        Robolectric.buildService(NormalBusCardRemoteService.class).create();

        // The receiver is picked by its type from those registered while the service was created;
        // the RECEIVER_NOT_EXPORTED bit must be set in its flags.
        ShadowApplication.Wrapper receiver = shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof NormalBusCardRemoteService.ReceiveBroadCast).findFirst().get();
        assertTrue((receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
    }

    /** Asks the service for the card data as another app does and returns its answer. */
    private String askForTheCardData() throws Exception {
        NormalBusCardRemoteService service = Robolectric.buildService(NormalBusCardRemoteService.class).create().get();
        // The binder from onBind goes through Stub.asInterface, giving the interface a client
        // calls.
        IHealthRemoteNormalBusCardTask task = IHealthRemoteNormalBusCardTask.Stub.asInterface(service.onBind(new Intent()));

        // The caller waits on its own thread, as a binder call does.
        AtomicReference<String> answer = new AtomicReference<>();
        // The call blocks until the answer comes, so it cannot run on the test thread, which must
        // start EseCoreService meanwhile. An exception becomes a "failed: " answer so the poll
        // below still ends.
        Thread caller = new Thread(() -> {
            try {
                answer.set(task.getCardInfo());
            } catch (Exception e) {
                answer.set("failed: " + e);
            }
        });
        caller.start();

        AtomicReference<Intent> started = new AtomicReference<>();
        // Polls until the service asks for a service to start; the started intent is kept so that
        // same intent drives EseCoreService.
        assertTrue(BusCardBench.until(() -> {
            started.set(shadowOf(app).getNextStartedService());
            return started.get() != null;
        }));
        assertEquals(EseCoreService.class.getName(), started.get().getComponent().getClassName());
        // startCommand(0, 1) runs EseCoreService with the intent it was started with, which lets
        // the blocked caller receive its answer.
        Robolectric.buildService(EseCoreService.class, started.get()).create().startCommand(0, 1);
        assertTrue(BusCardBench.until(() -> answer.get() != null));
        // The join is bounded to 1000 ms because the answer is already set; it only gives the
        // caller thread time to end.
        caller.join(1000);
        return answer.get();
    }
}
