/*
 * Opens the assistant through the router the way the physical data page does, captures the intent
 * the router starts and builds the activity from it. It then checks the report card, the detection
 * guide and the taps that start other screens. Before each tap, SkinUiData.pause clears the
 * double-tap guards. SkinUiData.nextStarted waits for the router to start the next screen and
 * returns null when nothing starts.
 */
package com.vivo.skin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.skin.R;
import com.vivo.skin.SkinTestApp;
import com.vivo.skin.SkinUiData;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.data.sp.SkinSP;
import com.vivo.skin.ui.camera.CameraActivity;
import com.vivo.skin.ui.goods.GoodsManagerActivity;
import com.vivo.skin.ui.plan.SkinPlanActivity;
import com.vivo.skin.ui.report.DetectReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The skin assistant (/skin/main), opened from the physical data page: the last report's card or
 * the guide to a first detection, and the entries to goods, plan, report and camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkinTestApp.class)
public class SkinAssistantActivityTest {

    /**
     * The router starts the activity asynchronously, so the intent is fetched from the shadow
     * application and built into a real activity with its extras, including page_from 2.
     */
    private SkinAssistantActivity open() {
        ARouter.getInstance().build("/skin/main").withInt("page_from", 2).navigation();
        Intent intent = SkinUiData.nextStarted();
        // The route must point at SkinAssistantActivity.
        assertEquals(SkinAssistantActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SkinAssistantActivity.class, intent).setup().get();
    }

    @Test
    public void withoutAReportTheGuideToAFirstDetectionShows() {
        SkinAssistantActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_detect_guide).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_detect_report).getVisibility());
        // the report card leads nowhere yet
        SkinUiData.pause();
        activity.findViewById(R.id.main_score_layout).performClick();
        assertNull(SkinUiData.nextStarted());
    }

    @Test
    public void theLatestReportIsShownAndOpensItsReportAndPlan() {
        long now = System.currentTimeMillis();
        // Report 3 is ten days old. Report 8, three days old, is newer by record time and is the
        // one shown.
        SkinUiData.report(3, 70, 0, 2, 30, now - 10 * SkinUiData.DAY);
        SkinUiData.report(8, 82, 2, 1, 26, now - 3 * SkinUiData.DAY);
        SkinAssistantActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_detect_report).getVisibility());
        // Report 8's color 2 shows as 小麦 and its texture type 1 as 中性.
        assertEquals("小麦", text(activity, R.id.tv_skin_color));
        assertEquals("中性", text(activity, R.id.tv_skin_texture));
        assertEquals("肌龄 26 岁", text(activity, R.id.tv_skin_age));
        // Three days have passed since report 8's record time.
        assertEquals("距上次检测已 3 天，再测一次吧", text(activity, R.id.tv_detect_tips));

        SkinUiData.pause();
        activity.findViewById(R.id.main_score_layout).performClick();
        Intent report = SkinUiData.nextStarted();
        assertEquals(DetectReportActivity.class.getName(), report.getComponent().getClassName());
        // The report screen gets the shown report's id, 8, not the first stored one.
        assertEquals(8, report.getIntExtra("reportId", -1));

        SkinUiData.pause();
        activity.findViewById(R.id.layout_skin_plan).performClick();
        Intent plan = SkinUiData.nextStarted();
        assertEquals(SkinPlanActivity.class.getName(), plan.getComponent().getClassName());
        // The plan screen gets the same report id.
        assertEquals(8, plan.getIntExtra("reportId", -1));

        SkinUiData.pause();
        activity.findViewById(R.id.layout_goods_manager).performClick();
        assertEquals(GoodsManagerActivity.class.getName(), SkinUiData.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aReportSavedWhileTheScreenIsOpenReplacesTheGuide() {
        SkinAssistantActivity activity = open();
        SkinUiData.report(1, 90, 1, 0, 22, System.currentTimeMillis());
        // Called only to idle the main looper for up to two seconds, giving the screen time to
        // react to the new report; its result is ignored.
        SkinUiData.nextStarted();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_detect_report).getVisibility());
        // today's report asks for no new detection
        assertEquals(View.GONE, activity.findViewById(R.id.tv_detect_tips).getVisibility());
    }

    @Test
    public void detectionOpensTheCameraOnlyForALoggedInUser() {
        SkinAssistantActivity activity = open();
        SkinUiData.pause();
        activity.findViewById(R.id.btn_detect).performClick();
        // No user is loaded, so the detection button starts nothing.
        assertNull(SkinUiData.nextStarted());

        SkinSP.getInstance().setUserId("open-id-1");
        // Reloads the user from SkinSP, so the controller now holds the id just saved.
        UserDataController.getInstance().loadLocalUser();
        SkinUiData.pause();
        activity.findViewById(R.id.btn_detect).performClick();
        assertEquals(CameraActivity.class.getName(), SkinUiData.nextStarted().getComponent().getClassName());
    }

    /**
     * Reads a TextView's text by id from the activity.
     */
    private static String text(SkinAssistantActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
