/*
 * Robolectric tests for the detection-record list, a single report and the care plan. Reports are
 * stored through SkinUiData.report, and open routes to a path with a reportId extra, asserts the
 * target class and builds that activity. rows reads a list as date|score pairs, and page reads one
 * plan page's answer text. The tests cover newest-first ordering, opening and deleting records,
 * choosing a plan by a report's skin type, and the guide shown when no report exists.
 */
package com.vivo.skin.ui.record;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.skin.R;
import com.vivo.skin.SkinTestApp;
import com.vivo.skin.SkinUiData;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.ui.plan.SkinPlanActivity;
import com.vivo.skin.ui.report.DetectReportActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Detection records (/skin/detect/record), a report (/skin/detect/report) and the care plan a
 * report leads to (/skin/plan).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkinTestApp.class)
public class DetectRecordActivityTest {
    /**
     * A fixed base time keeps the expected date strings independent of the real clock.
     */
    private static final long T = 1_700_000_000_000L;

    /**
     * A reportId of -1 stands for no chosen report. asSubclass makes buildActivity accept the type
     * and throws if the type is not an Activity; the built activity is then cast back to the
     * requested type.
     */
    private static <T> T open(String path, int reportId, Class<T> type) {
        ARouter.getInstance().build(path).withInt("reportId", reportId).navigation();
        Intent intent = SkinUiData.nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(Robolectric.buildActivity(type.asSubclass(android.app.Activity.class), intent).setup().get());
    }

    private static List<String> rows(RecyclerView list) {
        SkinUiData.layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row becomes "date|score". The report screen reuses the same view ids for its
            // label and value, so the same helper reads it as label|value.
            rows.add(((TextView) row.findViewById(R.id.skin_record_date)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.skin_record_score)).getText());
        }
        return rows;
    }

    @Test
    public void recordsListNewestFirstAndOpenTheirReport() {
        SkinUiData.report(1, 60, 0, 0, 30, T);
        // Report 2 is two days after report 1. Its fourth argument is the skin type the plan test
        // reads (2), and its fifth argument shows as the skin age 28.
        SkinUiData.report(2, 75, 1, 2, 28, T + 2 * SkinUiData.DAY);
        DetectRecordActivity records = open("/skin/detect/record", -1, DetectRecordActivity.class);
        RecyclerView list = records.mRecyclerView;
        String newer = com.vivo.skin.utils.CalendarUtil.getReportDateString(T + 2 * SkinUiData.DAY);
        String older = com.vivo.skin.utils.CalendarUtil.getReportDateString(T);
        // Newest first: report 2, dated two days later, comes before report 1.
        assertEquals(List.of(newer + "|75", older + "|60"), rows(list));

        // Row 0 is the newest record, so the report built from the intent shows score 75 and skin
        // age 28.
        list.getChildAt(0).performClick();
        Intent intent = SkinUiData.nextStarted();
        assertEquals(DetectReportActivity.class.getName(), intent.getComponent().getClassName());
        DetectReportActivity report = Robolectric.buildActivity(DetectReportActivity.class, intent).setup().get();
        assertEquals(List.of("检测日期|" + newer, "综合评分|75", "肌龄|28", "肤色|自然", "肤质|油性"),
                rows(report.mRecyclerView));
    }

    @Test
    public void aLongPressDeletesTheRecordAfterConfirming() {
        SkinUiData.report(1, 60, 0, 0, 30, T);
        DetectRecordActivity records = open("/skin/detect/record", -1, DetectRecordActivity.class);
        // With one record stored, the content layout is visible before the delete.
        assertEquals(View.VISIBLE, records.mLayoutContent.getVisibility());
        rows(records.mRecyclerView);
        // A long press asks for confirmation. After the positive button and a pause, the store is
        // empty and the screen swaps to its no-content layout.
        records.mRecyclerView.getChildAt(0).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SkinUiData.pause();
        assertEquals(0, SkinDataController.getInstance().getReports().size());
        assertEquals(View.VISIBLE, records.mLayoutNoContent.getVisibility());
        assertEquals(View.GONE, records.mLayoutContent.getVisibility());
    }

    private static String page(ViewPager pager, int index) {
        SkinUiData.layout(pager);
        // The pager is laid out so its page views exist; the answer text of the child at the given
        // index is then read.
        return ((TextView) pager.getChildAt(index).findViewById(R.id.skin_help_answer)).getText().toString();
    }

    @Test
    public void thePlanFollowsTheSkinTypeOfTheChosenReport() {
        // Report 1 has skin type 4 and report 2 has skin type 2. Report 2 is one day later, so it
        // is the latest.
        SkinUiData.report(1, 60, 0, 4, 30, T);
        SkinUiData.report(2, 75, 1, 2, 28, T + SkinUiData.DAY);
        // Both plan arrays are indexed by skin type; pager page 0 shows the morning text and page
        // 1 the evening text.
        String[] morning = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.skin_plan_morning);
        String[] evening = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.skin_plan_evening);

        // no report named: the latest, an oily skin (type 2)
        SkinPlanActivity latest = open("/skin/plan", -1, SkinPlanActivity.class);
        // A report exists, so the detection guide is hidden.
        assertEquals(View.GONE, latest.mLayoutDetectGuide.getVisibility());
        assertEquals(morning[2], page(latest.mViewPager, 0));
        assertEquals(evening[2], page(latest.mViewPager, 1));

        // the older report, a sensitive skin (type 4)
        SkinPlanActivity older = open("/skin/plan", 1, SkinPlanActivity.class);
        // Asking for report 1 gives type 4, so the morning page shows the fifth entry of the
        // morning array.
        assertEquals(morning[4], page(older.mViewPager, 0));
    }

    @Test
    public void withoutAReportThePlanGuidesToADetection() {
        // No report was stored, so the plan shows the detection guide in place of the report
        // layout.
        SkinPlanActivity plan = open("/skin/plan", -1, SkinPlanActivity.class);
        assertEquals(View.VISIBLE, plan.mLayoutDetectGuide.getVisibility());
        assertEquals(View.GONE, plan.mLayoutReport.getVisibility());
    }
}
