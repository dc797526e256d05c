/*
 * Checks that GetAccountPhotoPresenter asks the avatar endpoint with the signed-in account's uuid
 * and reports the answer through its listener. setUp stores an account whose extras carry uuid u9,
 * and the handler returns an avatar address only for u9. load() turns either callback into one
 * status-and-text string and waits for it, so successes and errors are compared the same way.
 */
package com.evmerel.account.base.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.evmerel.account.base.AccountServer;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountPhotoDataListener;
import com.evmerel.account.base.passport.data.AccountPassportOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GetAccountPhotoPresenterTest {

    private AccountServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        mServer = AccountServer.get();
        mApp = RuntimeEnvironment.getApplication();
        BBKAccountManager.getInstance().init(mApp);
        Bundle extras = new Bundle();
        extras.putString("uuid", "u9");
        // The uuid in the account extras is what the presenter sends; changing it changes the
        // server's answer.
        new AccountPassportOperator(mApp).addAccounts("o9", "t9", extras);
        mServer.answer("/v2/main/getAvatar", p -> "u9".equals(p.get("uuid"))
                ? "{\"stat\":200,\"avatarURL\":\"http://127.0.0.1/a/u9.png\"}"
                : "{\"stat\":404,\"msg\":\"no such user\"}");
    }

    private static String load() throws Exception {
        // The callback may arrive on another thread, so the result is held in an AtomicReference
        // and waited on.
        AtomicReference<String> result = new AtomicReference<>();
        new GetAccountPhotoPresenter().getAccountPhoto(new OnAccountPhotoDataListener() {
            @Override
            public void onPhotoLoad(int statusCode, String avatarUrl) {
                result.set(statusCode + " " + avatarUrl);
            }

            @Override
            public void onPhotoError(int statusCode, String msg) {
                result.set(statusCode + " " + msg);
            }
        });
        AccountServer.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void avatarOfTheSignedInAccountIsLoaded() throws Exception {
        assertEquals("200 http://127.0.0.1/a/u9.png", load());
    }

    @Test
    public void unknownUserAndLostServerAreReportedAsErrors() throws Exception {
        // Replaces the stored uuid with u0, which the handler does not know, so stat 404 and its
        // msg come back through onPhotoError.
        new AccountPassportOperator(mApp).updateAccountInfo("uuid", "u0");
        assertEquals("404 no such user", load());
        // The handler now throws, so the request fails and the presenter reports status 13 with
        // its own network error text instead of a server answer.
        mServer.answer("/v2/main/getAvatar", p -> {
            throw new IllegalStateException("server down");
        });
        assertEquals("13 网络连接错误", load());
    }
}
