/*
 * Shows the fragment the router builds for /skin/home inside a bare host activity and checks three
 * things: its report card, its guide when no report exists, and the Jovi advice card. show binds
 * the app's advice service to the real service instance and attaches the fragment with the host's
 * intent, so extras such as reportId reach it. await and SkinUiData.nextStarted poll while idling
 * the main looper, since those results arrive asynchronously.
 */
package com.vivo.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.skin.controller.JoviSuggestController;
import com.vivo.skin.services.JoviAdviceService;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The skin home page (/skin/home), a fragment the router makes for the screen that shows it: the
 * report card (the one the screen names, else the latest) and the Jovi advice card, fed by the
 * advice service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkinTestApp.class)
public class HomeSkinFragmentTest {

    /** A screen of the app that shows a fragment and nothing else. */
    public static class Host extends BaseActivity {
        @Override
        protected int getLayoutId() {
            return R.layout.framentwork_activity_base;
        }

        @Override
        public boolean isDefaultTitleBarEnable() {
            return false;
        }
    }

    /**
     * Each call builds a new fragment and host, so one test can show the page twice with different
     * intents.
     */
    private static HomeSkinFragment show(Intent hostIntent) {
        // binding the app's own advice service reaches the service itself
        JoviAdviceService service = Robolectric.setupService(JoviAdviceService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JoviAdviceService.class), service.onBind(null));
        Object made = ARouter.getInstance().build("/skin/home").navigation();
        assertTrue(made instanceof HomeSkinFragment);
        // setup takes the host through create, start and resume; the host's intent is what the
        // fragment reads for reportId.
        Host host = Robolectric.buildActivity(Host.class, hostIntent).setup().get();
        // commitNow attaches the fragment and creates its view before returning, so getView is
        // usable at once; the looper idle then runs the work the fragment posted.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) made).commitNow();
        ShadowLooper.idleMainLooper();
        return (HomeSkinFragment) made;
    }

    private static String text(HomeSkinFragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about two seconds, idling the main looper each
     * round so posted callbacks run. The final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theCardShowsTheReportTheScreenNamesElseTheLatest() {
        long now = System.currentTimeMillis();
        // Report 4, five days old: color 3, texture 0, age 35.
        SkinUiData.report(4, 66, 3, 0, 35, now - 5 * SkinUiData.DAY);
        SkinUiData.report(5, 80, 1, 3, 27, now);
        // With no reportId the card takes report 5, the newer by record time, and shows its
        // texture type 3 as 混合性.
        HomeSkinFragment latest = show(new Intent());
        assertEquals(View.VISIBLE, latest.getView().findViewById(R.id.ll_detect_report).getVisibility());
        assertEquals("混合性", text(latest, R.id.tv_skin_texture));
        assertEquals(5, latest.lastReportId);

        // reportId 4 picks the older report over the latest, so its color 3 shows as 暗沉 and its
        // age gap as five days.
        HomeSkinFragment named = show(new Intent().putExtra("reportId", 4));
        assertEquals("暗沉", text(named, R.id.tv_skin_color));
        assertEquals("肌龄 35 岁", text(named, R.id.tv_skin_age));
        assertEquals("距上次检测已 5 天，再测一次吧", text(named, R.id.tv_detect_tips));
    }

    @Test
    public void withoutAReportTheGuideShowsAndTheCardOpensNothing() {
        HomeSkinFragment fragment = show(new Intent());
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.ll_detect_guide).getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.ll_detect_report).getVisibility());
        // Clears the double-tap guard so the click is not swallowed as a repeat; a null result
        // then means the card started no screen.
        SkinUiData.pause();
        fragment.getView().findViewById(R.id.main_score_layout).performClick();
        assertEquals(null, SkinUiData.nextStarted());
    }

    @Test
    public void adviceFromTheServiceFillsTheJoviCard() throws InterruptedException {
        HomeSkinFragment fragment = show(new Intent());
        View advice = fragment.getView().findViewById(R.id.layout_jovi_advice);
        View empty = fragment.getView().findViewById(R.id.layout_jovi_advice_empty);
        // no advice yet: the empty card
        await(() -> empty.getVisibility() == View.VISIBLE && advice.getVisibility() == View.GONE);

        // The weather fields are set straight on the fragment's model; the card shows them when
        // the suggestion below makes it visible.
        fragment.weather.setLocation("Shenzhen");
        fragment.weather.setUvValue("6");
        fragment.weather.setUvLevel(7);
        fragment.weather.setPm25Value("75");
        // Setting a suggestion on the controller is what moves the card from empty to advice.
        JoviSuggestController.getInstance().setSuggestion("Wear sunscreen");
        await(() -> advice.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Shenzhen", text(fragment, R.id.tv_jovi_location));
        assertEquals("6", text(fragment, R.id.tv_uv_value));
        assertEquals("75", text(fragment, R.id.tv_pm25_value));
        // the UV level is capped at 4
        assertEquals(4, fragment.weather.getUvLevel());
        // Humidity is never set, so its field shows the placeholder.
        assertEquals("--", text(fragment, R.id.tv_humidity_value));
    }
}
