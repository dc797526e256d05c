/*
 * Starts a JDK HttpServer on a free loopback port that answers the upgrade check with a fixed JSON
 * offer of version 9.9.9. Before launch, the test points the upgrade library at that server
 * through a system property. It then walks to the settings screen and clicks the update row. After
 * waiting for the library's dialog data and for an activity to be started, it follows into that
 * activity. It then checks the latest dialog's title, its version text and its OK button. The
 * titles helper collects the pager's tab titles depth first, so a tab can be clicked by index.
 */
package com.vivo.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The update row of the settings: with the upgrade server (a local one, through the
 * "upgradelibrary.hostChina" setting) offering 9.9.9, the check opens the upgrade dialog with the
 * offered version and its buttons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class UpgradeFromStartTest {

    @Test
    public void theUpdateRowShowsTheOfferedVersionInTheUpgradeDialog() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below. A backlog of 0 takes
        // the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String offer = "{\"retcode\":0,\"message\":\"ok\",\"data\":{\"pkgName\":\"com.vivo.health\",\"versionCode\":999,"
                + "\"versionName\":\"9.9.9\",\"downloadUrl\":\"http://127.0.0.1:" + 9 + "/app.apk\",\"apkSize\":1000,"
                + "\"apkMd5\":\"0\",\"level\":1,\"notifyContent\":\"Faster sync\"}}";
        // Every request to this path gets the same offer, whatever its query or body.
        server.createContext("/appSelfUpgrade", exchange -> {
            byte[] body = offer.getBytes(StandardCharsets.UTF_8);
            // The length is sent up front. Closing the body in the try block ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set before launch, so the check made later goes to the local server.
        System.setProperty("upgradelibrary.hostChina", "127.0.0.1:" + server.getAddress().getPort());
        // Gives Robolectric's StatFs shadow block counts for the files directory, so space queries
        // on it return these figures.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);

        MainActivity main = AppStart.run();
        // the mine tab, then its settings icon
        titles(main.findViewById(R.id.magic_indicator), new ArrayList<>()).get(2).performClick();
        main.findViewById(R.id.iv_main_right_title).performClick();
        Activity settings = AppStart.follow(main);
        settings.findViewById(R.id.layout_set_update).performClick();
        // The check's result arrives asynchronously. The test waits on the library's own flag,
        // then for the activity it starts, then follows into it.
        AppStart.await(VivoUpgradeActivityDialog::isDialogInfoExists);
        AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppStart.follow(settings);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AppStart.shownLabelled(dialog.findViewById(com.vivo.upgradelibrary.R.id.vivo_upgrade_title),
                "Health: new version available");
        TextView version = dialog.findViewById(com.vivo.upgradelibrary.R.id.vivo_upgrade_version);
        // The actual text is the failure message, so a failed match shows what was displayed.
        assertTrue(version.getText().toString(), version.getText().toString().contains("9.9.9"));
        assertEquals(View.VISIBLE, dialog.findViewById(com.vivo.upgradelibrary.R.id.vivo_upgrade_ok).getVisibility());
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Walks the view tree depth first and adds each CommonPagerTitleView in child order without
     * looking inside it. The walk appends to the list it was given and returns that same list.
     */
    private static List<View> titles(View view, List<View> found) {
        if (view instanceof CommonPagerTitleView) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
