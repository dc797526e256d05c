package com.vivo.wallet.common.webjs;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.pay.base.VivoNfcPayApplication;
import com.vivo.wallet.common.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = com.vivo.health.devices.watch.WatchLink.App.class)
public class CommonWebActivityTest {

    @Test
    public void aPageOfAnotherHostCannotUseTheJsInterface() {
        Application app = RuntimeEnvironment.getApplication();
        TestRouteTables.init(app);
        VivoNfcPayApplication.getInstance().onCreate(app);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("web_url", "https://pay.example/recharge")).setup().get();
        // WebActivity holds the CommonWebActivity that handles the page in its mFakeActivity
        // field.
        CommonWebActivity web = (CommonWebActivity) activity.mFakeActivity;
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard is seeded first, so a refused call is visible as the clip staying "card
        // 6222".
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "card 6222"));

        // The page now loading is on other.org, not the host of the web_url the activity was
        // opened with.
        web.onPageStarted("https://other.org/offer");
        web.clipboard("replaced");

        assertEquals("card 6222", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Same host as the opening url, with a longer path, so the next clipboard call is
        // accepted.
        web.onPageStarted("https://pay.example/recharge/done");
        web.clipboard("order 42");
        assertEquals("order 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
