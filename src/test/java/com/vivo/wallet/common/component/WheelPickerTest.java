/*
 * Drags an empty picker set to wrap downward, then draws it on a separate thread with a 10 s
 * limit, so a drawing loop that never ends fails the test instead of hanging it.
 */
package com.vivo.wallet.common.component;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelPickerTest {

    @Test
    public void draggingAnEmptyWrappingWheelDownStillDraws() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final WheelPicker wheel = new WheelPicker(activity);
        // An empty list of items is the case under test; with wrapping set, the picker has no rows
        // to cycle through.
        wheel.setRange(new ArrayList<String>(), 5);
        wheel.setWrapWheel(true);
        // Laying out directly gives the view a 300 by 430 size without a parent or a measure pass.
        wheel.layout(0, 0, 300, 430);

        // Down at y=100, then moves to 200 and 300, a downward drag of 200 px that changes the
        // wheel's offset.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        // Drawing computes the selected row from the offset; it must return.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(300, 430, Bitmap.Config.ARGB_8888));
        Thread draw = new Thread(new Runnable() {
            @Override
            public void run() {
                wheel.draw(canvas);
            }
        });
        // A daemon thread does not keep the JVM alive if draw never returns, and join gives it at
        // most 10 s.
        draw.setDaemon(true);
        draw.start();
        draw.join(10000);
        assertFalse("draw never returned", draw.isAlive());
    }
}
