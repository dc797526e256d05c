/*
 * Raises the not-signed-in case through WalletErrorCodeHandlerUtils.handlerUnLogin and then drives
 * the page it starts. open checks that the call reported true, takes the intent Robolectric
 * recorded, and builds UnLogonActivity from it. Each test first sets up the route tables,
 * initialises the pay application, and resets the shared WalletServer. The retry path signs in
 * against the fake login endpoint; the cancel path is watched through EventBus.
 */
package com.vivo.wallet.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.pay.buscard.utils.WalletErrorCodeHandlerUtils;
import com.vivo.wallet.WalletServer;
import com.vivo.wallet.common.event.WalletLogonErrorEvent;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The page a wallet call opens when the wallet finds nobody signed in (code 20005): it asks the
 * user to sign in again; a retry that the server accepts saves the member and closes it, a cancel
 * closes it and tells the waiting screens that the sign-in failed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class UnLogonActivityTest {

    private WalletServer mServer;
    /**
     * Filled by onLogonError, and only while this test object is registered on the default
     * EventBus.
     */
    private final List<Object> mEvents = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        VivoNfcPayApplication.getInstance().onCreate(app);
        // Called after the pay application is set up, which leaves the server with no handlers and
        // no recorded requests for this test.
        mServer = WalletServer.get();
    }

    @Subscribe
    public void onLogonError(WalletLogonErrorEvent event) {
        mEvents.add(event);
    }

    @Test
    public void retryThatTheServerAcceptsSignsInAndCloses() throws Exception {
        // The login path answers code "0" with member number M7, the value checked after the
        // retry.
        mServer.answer("/api/account/login", p -> "{\"code\":\"0\",\"data\":{\"memberNo\":\"M7\",\"walletToken\":\"wt\"}}");
        // A key planted beforehand so the wipe that code 20005 performs can be seen.
        PreferenceManager.getInstance().putString("stale", "x");
        UnLogonActivity page = open("20005", "Please sign in");
        // 20005 wipes the stored wallet state before asking.
        assertEquals("", PreferenceManager.getInstance().getString("stale", ""));
        Dialog ask = ShadowDialog.getLatestDialog();
        TextView message = ask.findViewById(R.id.common_dialog_message);
        assertEquals(page.getString(R.string.common_unlogon_text), message.getText().toString());

        // The positive button sends the login request to the fake server. The reply arrives
        // asynchronously, so the test waits until the page is finishing.
        ask.findViewById(R.id.common_dialog_positive_layout).performClick();
        WalletServer.await(page::isFinishing);
        assertEquals("M7", AppUtils.getInstance().getMemberNo());
        // The first recorded request is the login; it must not carry an smsCode parameter.
        assertFalse(mServer.requests().get(0).containsKey("smsCode"));
    }

    @Test
    public void cancelClosesAndReportsTheFailedSignIn() throws Exception {
        // Unregistered in finally, so a failed assertion does not leave this object subscribed for
        // later tests.
        EventBus.getDefault().register(this);
        try {
            UnLogonActivity page = open("20005", "Please sign in");
            // The negative button closes the page at once; finishing is asserted without waiting.
            ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_negative_layout).performClick();
            assertTrue(page.isFinishing());
            assertEquals(1, mEvents.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // An account whose authorisation failed (20002) closes at once; a code without a message
        // opens nothing.
        assertTrue(open("20002", "Authorise again").isFinishing());
        // With an empty message the call reports false, and the check that follows shows no
        // activity was started.
        assertFalse(WalletErrorCodeHandlerUtils.handlerUnLogin("20005", ""));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static UnLogonActivity open(String code, String message) {
        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the application's shadow. setup then runs the page through create, start and
        // resume.
        assertTrue(WalletErrorCodeHandlerUtils.handlerUnLogin(code, message));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnLogonActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UnLogonActivity.class, intent).setup().get();
    }
}
