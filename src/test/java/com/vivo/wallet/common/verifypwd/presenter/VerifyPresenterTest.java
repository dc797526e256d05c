/*
 * Checks that VerifyPresenter.verifyPassword reports a server refusal with code "20009" through
 * onNumericPwdVerifyFailed, passing the server's code and message unchanged. The refusal comes
 * from the local WalletServer's "/api/account/verifypassword" path, and a proxy view captures the
 * callback's first two arguments.
 */
package com.vivo.wallet.common.verifypwd.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.WalletServer;
import com.vivo.wallet.common.verifypwd.contract.VerifyContract;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The pay-password check: a refusal the page has no special handling for still ends the check as
 * failed, with the server's code and message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class VerifyPresenterTest {

    @Test
    public void otherRefusalEndsTheCheckAsFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        VivoNfcPayApplication.getInstance().onCreate(app);
        WalletServer server = WalletServer.get();
        // Code 20009 with message "Account frozen" and empty data is the refusal under test.
        server.answer("/api/account/verifypassword",
                p -> "{\"code\":\"20009\",\"msg\":\"Account frozen\",\"data\":{}}");
        final List<String> failed = new CopyOnWriteArrayList<>();
        // Only onNumericPwdVerifyFailed is captured; its first two arguments are added in order,
        // and every other view call is ignored and returns null.
        VerifyContract.VerifyView view = (VerifyContract.VerifyView) Proxy.newProxyInstance(
                VerifyContract.VerifyView.class.getClassLoader(), new Class<?>[]{VerifyContract.VerifyView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onNumericPwdVerifyFailed")) {
                        failed.addAll(Arrays.asList((String) args[0], (String) args[1]));
                    }
                    return null;
                });

        // The check runs asynchronously against the local server; "digest" is what is sent as the
        // password digest.
        new VerifyPresenter(view).verifyPassword(1, "digest");

        WalletServer.await(() -> !failed.isEmpty());
        // Exactly these two entries means the failure was reported once, with the code first and
        // the message second.
        assertEquals(Arrays.asList("20009", "Account frozen"), failed);
    }
}
