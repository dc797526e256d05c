/*
 * Runs the account manager singleton against the local AccountServer. signIn stores an account
 * directly through AccountPassportOperator, getAccountInfoForResult asks the user-show path, and
 * removeAccount is expected to notify listeners and call logout. setUp calls AccountServer.get()
 * first, which clears handlers and recorded paths, then removes any account an earlier test left
 * in the shared manager.
 */
package com.evmerel.account.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.evmerel.account.base.passport.activity.LoginMsgVerifyActivity;
import com.evmerel.account.base.passport.data.AccountPassportOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The account calls the app makes through BBKAccountManager.
 */
@RunWith(RobolectricTestRunner.class)
public class BBKAccountManagerTest {

    private AccountServer mServer;
    private Application mApp;
    private BBKAccountManager mManager;

    @Before
    public void setUp() throws Exception {
        mServer = AccountServer.get();
        mApp = RuntimeEnvironment.getApplication();
        mManager = BBKAccountManager.getInstance();
        mManager.init(mApp);
        mManager.removeAccount();
        // Only openid "o8" with token "t8" passes, and the reply carries phone 13600000000, not
        // the 13500000000 that signIn stores, so a refresh shows. Any other token gets stat 20002.
        mServer.answer("/v2/main/user/show", p -> "o8".equals(p.get("openid")) && "t8".equals(p.get("vivotoken"))
                ? "{\"stat\":200,\"username\":\"Bo\",\"openid\":\"o8\",\"vivotoken\":\"t8\",\"phonenum\":\"13600000000\"}"
                : "{\"stat\":20002,\"msg\":\"token expired\"}");
    }

    /**
     * Stores the account locally without any request, with phone 13500000000.
     */
    private void signIn(String token) {
        Bundle extras = new Bundle();
        extras.putString("phonenum", "13500000000");
        extras.putString("accountNameType", "phonenum");
        new AccountPassportOperator(mApp).addAccounts("o8", token, extras);
    }

    /**
     * Waits until the callback has run exactly once and returns what it received, which is null if
     * the callback was given null.
     */
    private String fetchAccountInfo() throws Exception {
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicInteger calls = new AtomicInteger();
        mManager.getAccountInfoForResult(true, Robolectric.setupActivity(Activity.class), info -> {
            reply.set(info);
            calls.incrementAndGet();
        });
        AccountServer.await(() -> calls.get() == 1);
        return reply.get();
    }

    @Test
    public void accountInfoComesFromTheServerAndRefreshesTheStoredAccount() throws Exception {
        signIn("t8");
        assertTrue(mManager.isLogin());

        String reply = fetchAccountInfo();
        assertTrue(reply, reply.contains("\"stat\":200"));
        // The stored phone changing to 136… shows the server reply replaced the signed-in values.
        assertEquals("13600000000", mManager.getPhonenum());
        assertEquals("o8", mManager.getOpenid());
    }

    @Test
    public void staleTokenIsRefusedAndTheStoredAccountStays() throws Exception {
        signIn("old");

        String reply = fetchAccountInfo();
        assertTrue(reply, reply.contains("\"stat\":20002"));
        // After stat 20002 the phone stored by signIn (135…) is kept.
        assertEquals("13500000000", mManager.getPhonenum());
    }

    @Test
    public void signedOutAskNothingAndGetsNoInfo() throws Exception {
        assertFalse(mManager.isLogin());
        assertNull(fetchAccountInfo());
        // paths() records every request, including ones that get 404, so an empty list means no
        // request was made at all.
        assertTrue(mServer.paths().isEmpty());
    }

    @Test
    public void signOutRemovesTheAccountAndTellsListenersAndServer() throws Exception {
        signIn("t8");
        // Runs any main-looper task queued by sign-in before the listener is registered, so only
        // the removal is counted.
        shadowOf(Looper.getMainLooper()).idle();
        mServer.answer("/usrlg/v5/s6/logout", p -> "o8".equals(p.get("openid")) ? "{\"code\":0}" : "{\"code\":1}");
        AtomicInteger updates = new AtomicInteger();
        OnBBKAccountsUpdateListener listener = accounts -> updates.incrementAndGet();
        mManager.registBBKAccountsUpdateListener(listener);
        // The listener is unregistered even on failure because the manager singleton outlives this
        // test.
        try {
            mManager.removeAccount();
            AccountServer.await(() -> updates.get() == 1 && mServer.paths().contains("/usrlg/v5/s6/logout"));
            assertFalse(mManager.isLogin());
            assertNull(mManager.getOpenid());
        } finally {
            mManager.unRegistBBKAccountsUpdateListener(listener);
        }
    }

    @Test
    public void signInOpensTheSmsCodeScreen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Only the started intent is checked, so no server handler is needed.
        mManager.accountLogin(mApp.getPackageName(), "detail", "2", activity);

        assertEquals(LoginMsgVerifyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
