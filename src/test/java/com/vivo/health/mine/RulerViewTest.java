/*
 * Feeds a RulerView a hand-built down, move and up gesture under Robolectric and checks that the
 * last value its listener received after release is the value the drag reached.
 */
package com.vivo.health.mine;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulerViewTest {

    @Test
    public void releasingAfterADragKeepsTheValueTheDragReached() {
        RulerView ruler = new RulerView(RuntimeEnvironment.getApplication());
        ruler.setRange(170, 100, 250, 1);
        // Every reported value is kept but only the last is asserted, so the number of reports the
        // move produces doesn't matter.
        List<Float> values = new ArrayList<>();
        ruler.setOnValueChangeListener(values::add);

        // Two ticks of 25 px to the left raise the value from 170 to 172.
        ruler.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 10, 0));
        ruler.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 450, 10, 0));
        ruler.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 450, 10, 0));

        assertEquals(172f, values.get(values.size() - 1), 0.001f);
    }
}
