/*
 * Checks that ObjectJsInterface.clipboard writes only while the activity's current page is on the
 * host it was opened with. The activity is opened at pay.example, and the clipboard is seeded with
 * known text. Then onPageStarted moves the page to another host and back, and each time the test
 * looks at whether the clipboard text changed.
 */
package com.vivo.wallet.common.webview.webviewinterface;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.common.webview.activity.BaseWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class ObjectJsInterfaceTest {

    @Test
    public void aPageOfAnotherHostCannotSetTheClipboard() {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        VivoNfcPayApplication.getInstance().onCreate(app);
        // The web_url extra gives the activity the host that later pages are compared against.
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class,
                new Intent().putExtra("web_url", "https://pay.example/")).setup().get();
        ObjectJsInterface page = new ObjectJsInterface(activity, new CommonWebView(activity));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The seeded text lets the test tell a refused write, where the text stays, from an
        // accepted one.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "card 6222"));

        // A page on other.org is current, so "replaced" must not reach the clipboard.
        activity.onPageStarted("https://other.org/offer");
        page.clipboard("replaced");
        assertEquals("card 6222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Back on pay.example, even at another path, the write goes through.
        activity.onPageStarted("https://pay.example/done");
        page.clipboard("order 42");
        assertEquals("order 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
