/*
 * Checks the single choice dialog. It lists the given texts in a RecyclerView, marks the row
 * matching the selected text, and on a click of another row reports the pick and closes. Each test
 * shows the dialog through a helper that lays the list out, clicks rows, idles the main looper,
 * checks what the listener got, and releases the dialog at the end. One constructor pairs texts
 * with values and reports wrappers; another takes texts only and reports the text.
 */
package com.vivo.framework.widgets.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vivo.health.framework.R;
import com.vivo.healthview.widget.dialog.BaseWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SingleChoiceDialogTest {

    /**
     * Shows the dialog with a selected text and lays its list out at 480 pixels wide with
     * unbounded height: a RecyclerView creates no row views until it is measured and laid out, and
     * unbounded height lets every row be created.
     */
    private static RecyclerView show(SingleChoiceDialog dialog, Activity activity, String selected) {
        dialog.show(activity, selected);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rv_container);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list;
    }

    /**
     * Reads the title text of the row view at the given child position; the rows must already be
     * laid out.
     */
    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void theRowsAreListed_andAPickReportsItsValueAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BaseWrapper> picks = new ArrayList<>();
        // The cast gives the method reference the wrapper listener type declared at the end of the
        // file; texts and values pair by position, Male with 1 and Female with 2.
        SingleChoiceDialog dialog = new SingleChoiceDialog(
                (CommonBaseDialogWrapperChange) picks::add, R.string.common_sure,
                Arrays.asList("Male", "Female"), Arrays.asList(1, 2));
        RecyclerView list = show(dialog, activity, "Male");
        assertEquals(2, list.getChildCount());
        assertEquals("Male", title(list, 0));
        assertEquals("Female", title(list, 1));
        // Only the row whose text equals the selected one shows its check mark.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_choice).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_choice).getVisibility());

        // The checked row reports nothing and the dialog stays.
        Dialog shown = ShadowDialog.getLatestDialog();
        // Each click is followed by idling the main looper, so any work the click posted runs
        // before the checks.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picks.isEmpty());
        assertTrue(shown.isShowing());

        // Picking Female reports one wrapper holding value 2, its text, and the previously
        // selected text, Male, and the dialog closes.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, picks.size());
        assertEquals(2, picks.get(0).value);
        assertEquals("Female", picks.get(0).text);
        assertEquals("Male", picks.get(0).lastSelected);
        assertFalse(shown.isShowing());
        dialog.release();
    }

    @Test
    public void aDialogOfTextsReportsThePickedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picks = new ArrayList<>();
        SingleChoiceDialog dialog = new SingleChoiceDialog(
                data -> picks.add((String) data), R.string.common_sure, new ArrayList<>(Arrays.asList("App")));
        RecyclerView list = show(dialog, activity, null);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("App"), picks);
        dialog.release();
    }

    @Test
    public void addedItemsAndValuesFollowTheShownOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BaseWrapper> picks = new ArrayList<>();
        SingleChoiceDialog dialog = new SingleChoiceDialog(
                (CommonBaseDialogWrapperChange) picks::add, R.string.common_sure,
                Arrays.asList("Male", "Female"), Arrays.asList(1, 2));
        RecyclerView list = show(dialog, activity, "Male");
        // Added texts and values are appended after the shown ones, so Other takes position 2 with
        // value 3; the list is measured and laid out again so the new row gets a view.
        dialog.addItems(Arrays.asList("Other"));
        dialog.addValues(Arrays.asList(3));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 480, list.getMeasuredHeight());
        assertEquals(3, list.getChildCount());
        assertEquals("Male", title(list, 0));
        assertEquals("Other", title(list, 2));

        // Clicking the appended row reports value 3, the value at the same position.
        list.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, picks.get(0).value);
        dialog.release();
    }

    /**
     * Fixes the listener's type argument to BaseWrapper so that a method reference adding to a
     * list of wrappers fits it.
     */
    private interface CommonBaseDialogWrapperChange
            extends com.vivo.healthview.widget.dialog.CommonBaseDialog.DataInfoWrapperChange<BaseWrapper> {
    }
}
