/*
 * Runs ActionCourseActivity under Robolectric with course packs written as small zips, stepping
 * the main looper by hand and waiting in real time for the activity's background unpacking. One
 * case walks a two-action course from the first action to the second, pauses, confirms finishing
 * in the dialog, and checks the result handed back; the other starts the screen with no course and
 * checks that it closes at once with a toast.
 */
package cn.jalvovio.course.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jalvovio.course.R;
import cn.jalvovio.course.bean.ActionInfo;
import cn.jalvovio.course.bean.CourseResultInfo;
import cn.jalvovio.course.bean.MiaoCourseInfo;
import cn.jalvovio.course.utils.ValidationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ActionCourseActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every action gets an interval of 1, so the cases differ only in name, unit and count.
     */
    private static ActionInfo action(String name, String unit, int count) {
        ActionInfo action = new ActionInfo();
        action.setName(name);
        action.setUnit(unit);
        action.setCount(count);
        action.setInterval(1f);
        return action;
    }

    /**
     * Writes a zip at the path ValidationUtil gives for user u1 and this id, with one single-byte
     * entry per name, so the pack exists without real media.
     */
    private void writePack(String id, String... names) throws IOException {
        File zip = new File(ValidationUtil.getValidationZipPath(context, "u1", id));
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(new byte[]{1});
                out.closeEntry();
            }
        }
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(ActionCourseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void coursePlaysItsActionsAndStoppingReturnsAnUnfinishedResult() throws Exception {
        // The course pack holds a video and an audio clip for each action name; a second pack
        // under another id holds the go, di and background-music sounds.
        writePack("c300", "squat.mp4", "squat.mp3", "jump.mp4", "jump.mp3");
        writePack("11118888aabb", "go.mp3", "di.mp3", "background-music.mp3");
        MiaoCourseInfo course = new MiaoCourseInfo();
        course.setUserId("u1");
        course.setCourseId("c300");
        course.setActions(Arrays.asList(action("squat", "times", 12), action("jump", "seconds", 30)));
        Intent intent = new Intent(context, ActionCourseActivity.class)
                .putExtra(ActionCourseActivity.KEY_COURSE_INFO, course);
        // Each clip plays for a second, as a real one does.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

        // setup() takes the activity through create, start, resume and its first layout, with the
        // course carried in the intent.
        ActivityController<ActionCourseActivity> controller =
                Robolectric.buildActivity(ActionCourseActivity.class, intent).setup();
        ActionCourseActivity activity = controller.get();
        // The packs are checked and unpacked on the activity's own thread.
        for (int i = 0; i < 100 && text(activity, R.id.tvCourseInfo).isEmpty(); i++) {
            // Sleeping lets that thread progress in real time, and advancing the looper runs what
            // it posts back; the loop stops once the info text appears or after 100 rounds, about
            // five seconds.
            Thread.sleep(50);
            advance(10);
        }

        // The first action shows as position/total and name, and its progress starts at zero of
        // its count of 12 with the unit word mapped from "times".
        assertEquals("1/2 squat", text(activity, R.id.tvCourseInfo));
        assertEquals("0/12 次", text(activity, R.id.tvProgress));
        // The first action has no previous action to go back to, so its button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.btnPrevious).getVisibility());
        // Status 1 means the course pack has been unpacked, as ValidationUtilTest also shows.
        assertEquals(1, ValidationUtil.resourceValidationStatus(context, "u1", "c300"));

        // Next moves to the second action, whose progress shows its count of 30 with the unit word
        // mapped from "seconds".
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("2/2 jump", text(activity, R.id.tvCourseInfo));
        assertEquals("0/30 秒", text(activity, R.id.tvProgress));

        // 600 ms pass before each click so the looper runs what the previous step scheduled.
        advance(600);
        activity.findViewById(R.id.btnPause).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlPause).getVisibility());
        advance(600);
        activity.findViewById(R.id.btnFinish).performClick();
        // Finishing from the pause panel asks for confirmation in a dialog first.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        advance(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogFinish).performClick();

        // Confirming ends the screen with result code 2100 and a result marked not complete, whose
        // end time is no earlier than its start time.
        assertTrue(activity.isFinishing());
        assertEquals(2100, shadowOf(activity).getResultCode());
        CourseResultInfo result = (CourseResultInfo) shadowOf(activity).getResultIntent()
                .getSerializableExtra(ActionCourseActivity.KEY_COURSE_RESULT_INFO);
        assertFalse(result.isComplete());
        assertTrue(result.getStartTime() > 0 && result.getEndTime() >= result.getStartTime());
        // Takes the activity through the rest of its lifecycle so its teardown code runs as well.
        controller.pause().stop().destroy();
    }

    @Test
    public void missingCourseEndsTheScreenAtOnce() {
        // The intent carries no course extra at all.
        ActionCourseActivity activity = Robolectric.buildActivity(ActionCourseActivity.class,
                new Intent(context, ActionCourseActivity.class)).setup().get();

        assertTrue(activity.isFinishing());
        // The screen finishes during setup and shows this toast text.
        assertEquals("传入参数有误", ShadowToast.getTextOfLatestToast());
    }
}
