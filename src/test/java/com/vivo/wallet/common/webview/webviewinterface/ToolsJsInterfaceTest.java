/*
 * Checks that the httpRequest bridge of ToolsJsInterface leaves out the security parameters for a
 * request to a host other than the page's. This is the same check the CommonJs test makes, but
 * here the host comes from a BaseWebActivity opened at pay.example. The request goes through the
 * web view to the WalletServer stub, and the test then reads the first request the stub recorded.
 */
package com.vivo.wallet.common.webview.webviewinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.WalletServer;
import com.vivo.wallet.common.network.utils.RequestParams;
import com.vivo.wallet.common.utils.BaseConstants;
import com.vivo.wallet.common.webview.activity.BaseWebActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class ToolsJsInterfaceTest {

    @Test
    public void httpRequestToAnotherHostGoesWithoutTheSecurityParams() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        VivoNfcPayApplication.getInstance().onCreate(app);
        WalletServer server = WalletServer.get();
        server.answer("/partner/query", p -> "{\"code\":\"0\"}");
        // The activity's web_url extra sets the page host that the request url is compared
        // against.
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class,
                new Intent().putExtra("web_url", "https://pay.example/")).setup().get();
        CommonWebView webView = new CommonWebView(activity);
        // Not kept: the constructor's link to the web view is what lets execute reach httpRequest.
        new ToolsJsInterface(activity, webView);
        // The type is "1" here, where the CommonJs test uses CommonJs.POST, and the params are
        // again a JSON string nested in the request.
        JSONObject request = new JSONObject()
                .put("url", BaseConstants.getServerApiDomain() + "/partner/query")
                .put("params", new JSONObject().put("orderId", "7").toString())
                .put("type", "1")
                .put("isNeedSecurityParams", true);

        webView.execute("httpRequest", request.toString(), "cb");
        // Nothing is read from the stub until it has recorded at least one request.
        WalletServer.await(() -> !server.requests().isEmpty());

        Map<String, String> sent = server.requests().get(0);
        assertEquals("7", sent.get("orderId"));
        // orderId must arrive, and the UUID key must not, even though isNeedSecurityParams is
        // true.
        assertFalse(sent.containsKey(RequestParams.LoanRequestParam.UUID));
    }
}
