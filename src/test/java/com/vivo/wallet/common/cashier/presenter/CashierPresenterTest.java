/*
 * Sends a payment through CashierPresenter.callTrans to the local WalletServer, whose
 * "/api/pay/trans" path answers with an HTML page instead of JSON. The view is a dynamic proxy
 * that records the name of every method called on it. The test waits until onTransFailed shows up,
 * then checks that exactly one outcome callback (failure or success) was made.
 */
package com.vivo.wallet.common.cashier.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.WalletServer;
import com.vivo.wallet.common.cashier.contract.CashierContract;
import com.vivo.wallet.common.model.BaseRequestParams;
import com.vivo.wallet.common.model.CashierParams;
import com.vivo.wallet.common.model.CashierRequestKeyParams;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.utils.BaseConstants;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The cashier's payment call: an answer that is not JSON, such as a gateway's error page, ends the
 * payment as failed for the view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class CashierPresenterTest {

    @Test
    public void errorPageAnswerFailsThePayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        VivoNfcPayApplication.getInstance().onCreate(app);
        WalletServer server = WalletServer.get();
        // The HTML body goes out with the server's JSON content type, so only the body shows it is
        // not JSON.
        server.answer("/api/pay/trans", p -> "<html>Service busy</html>");
        final List<String> calls = new CopyOnWriteArrayList<>();
        // Every call on the view is recorded by name in call order, and every call returns null.
        CashierContract.View view = (CashierContract.View) Proxy.newProxyInstance(
                CashierContract.View.class.getClassLoader(), new Class<?>[]{CashierContract.View.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });

        BaseRequestParams request = new BaseRequestParams();
        // The domain here is the loopback address that WalletServer.get just set.
        request.setUrl(BaseConstants.getServerApiDomain() + "/api/pay/trans");
        CashierRequestKeyParams keys = new CashierRequestKeyParams();
        // The key names for request number, card id, pay type, payment way code and password are
        // set with the flag set to true; the server ignores the form fields either way.
        keys.setSetKey(true);
        keys.setRequestNoKey("requestNo");
        keys.setCardIdKey("cardId");
        keys.setPayTypeKey("payType");
        keys.setPaymentWayCodeKey("paymentWayCode");
        keys.setPayPasswordKey("password");
        PayType payType = new PayType();
        payType.setCardId("C1");
        payType.setPayType("1");
        payType.setPaymentWayCode("W1");
        // The password digest is passed as "digest"; its value does not matter, since the server's
        // answer is fixed.
        new CashierPresenter(view).callTrans("CashierPresenterTest", request, new CashierParams(), "R1",
                payType, "digest", "", "", keys);

        // The request runs asynchronously, so the test waits until the view has been told the
        // payment failed.
        WalletServer.await(() -> calls.contains("onTransFailed"));
        // Counting both outcome methods catches the case where the failure comes alongside a
        // success for the same answer.
        assertEquals("one answer, one outcome", 1, calls.stream().filter(
                n -> n.equals("onTransFailed") || n.equals("onTransSuccess")).count());
    }
}
