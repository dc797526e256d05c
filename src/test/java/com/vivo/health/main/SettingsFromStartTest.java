package com.vivo.health.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.browser.WebAgentActivity;
import com.vivo.framework.constant.Constant;
import com.vivo.framework.utils.ManifestUtils;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.main.activity.AboutActivity;
import com.vivo.health.main.activity.MainActivity;
import com.vivo.health.main.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the mine tab: its rows labelled; settings, its rows labelled; the help page, about with the
 * app's version and its user agreement; the sport settings' switch titles and voice choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class SettingsFromStartTest {

    @Test
    public void mineRows_settings_help_about_voice() throws Exception {
        MainActivity main = AppStart.run();
        AppStart.tap(main.getWindow().getDecorView(), "Me");
        // The rows the page answers show their titles; feedback is reached through settings.
        assertNotNull(AppStart.shown(main.findViewById(R.id.ll_sports_weekly), "Weekly report"));
        assertNotNull(AppStart.shown(main.findViewById(R.id.ll_ranking), "Ranking"));
        assertNotNull(AppStart.shown(main.findViewById(R.id.ll_sync_step), "Third-party step sync"));

        AppStart.tap(main.findViewById(R.id.iv_main_right_title));
        SettingActivity settings = AppStart.follow(main);
        assertNotNull(AppStart.shown(settings.getTitleBar(), "Settings"));
        assertEquals("Help", text(settings, R.id.tv_set_help));
        assertEquals("About", text(settings, R.id.tv_set_about));
        assertNotNull(AppStart.shown(settings.findViewById(R.id.layout_set_update), "Check for updates"));

        // Help: the web screen opens the help page.
        settings.findViewById(R.id.tv_set_help).performClick();
        Activity help = AppStart.follow(settings);
        assertEquals(Constant.H5.helpUrl, loadedUrl(help));
        // No title is configured, so nothing is appended to the user agent.
        WebView helpView = (WebView) ((ViewGroup) help.findViewById(R.id.wv_base_container)).getChildAt(0);
        assertFalse(helpView.getSettings().getUserAgentString().endsWith("null"));

        // About: the version, and the user agreement in the web screen.
        settings.findViewById(R.id.tv_set_about).performClick();
        AboutActivity about = AppStart.follow(settings);
        assertEquals("Version " + ManifestUtils.getApplicationVersionName(about), text(about, R.id.tv_set_version));
        about.findViewById(R.id.tv_about_protocol).performClick();
        assertEquals(Constant.H5.agreementUrl, loadedUrl(AppStart.follow(about)));

        // Sport settings: the switches show their titles; the voice row, tapped on the voice it
        // shows, lists both voices, and the pick is shown and kept.
        AppStart.tap(settings.findViewById(R.id.tv_set_sport));
        Activity sport = AppStart.follow(settings);
        assertNotNull(AppStart.shown(sport.findViewById(R.id.item_voice_switcher), "Voice broadcast"));
        assertNotNull(AppStart.shown(sport.findViewById(R.id.item_rank_switcher), "Ranking"));
        assertNotNull(AppStart.shown(sport.findViewById(R.id.ll_voice_option), "Voice"));
        AppStart.tap(sport.findViewById(R.id.tv_voice_type));
        shadowOf(Looper.getMainLooper()).idle();
        View list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_container);
        assertNotNull(AppStart.shown(list, "Male voice"));
        AppStart.tap(list, "Female voice");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Female voice", text(sport, R.id.tv_voice_type));
        assertEquals(1, ARouter.getInstance().navigation(IAccountService.class).getAccountInfo().voiceType);
    }

    /** The address the web screen's page loaded. */
    static String loadedUrl(Activity web) {
        assertEquals(WebAgentActivity.class, web.getClass());
        shadowOf(Looper.getMainLooper()).idle();
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.wv_base_container)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
