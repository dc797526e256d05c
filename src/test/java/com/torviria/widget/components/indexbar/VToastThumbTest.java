/*
 * Checks the index bar. After measuring, each index gets itemHeight pixels, and a touch down maps
 * its y to an index and shows that letter in a popup. Lifting the finger reports the position and
 * the letter to the simple-changed listener. The thumb is placed in a real activity, so the popup
 * has a window to show in.
 */
package com.torviria.widget.components.indexbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VToastThumbTest {
    @Test
    public void touchingALetterShowsItInTheToastAndReleaseCommitsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VToastThumb thumb = new VToastThumb(activity);
        thumb.setIndexes(Arrays.asList("A", "B", "C", "D"));
        List<String> committed = new ArrayList<>();
        // Records the position and content joined, such as "2C".
        thumb.setOnSimpleChangedListener((position, content) -> committed.add(position + content));
        activity.setContentView(thumb);
        // AT_MOST sets a cap rather than a fixed size, so the measured height comes from the
        // items.
        thumb.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        thumb.layout(0, 0, thumb.getMeasuredWidth(), thumb.getMeasuredHeight());
        // Four items, each itemHeight high.
        assertEquals(4 * thumb.itemHeight, thumb.getMeasuredHeight());

        // 2.5 item heights lies in the middle of the third item, index 2, which is C.
        float yOfC = 2.5f * thumb.itemHeight;
        long now = SystemClock.uptimeMillis();
        thumb.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, yOfC, 0));
        // Robolectric keeps the most recently shown popup, which here is the letter toast.
        PopupWindow toast = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(toast.isShowing());
        assertEquals("C", ((TextView) ((android.view.ViewGroup) toast.getContentView()).getChildAt(0)).getText().toString());

        // Lifting at the same y commits index 2 with the text C, exactly once.
        thumb.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, yOfC, 0));
        assertEquals(Arrays.asList("2C"), committed);
    }
}
