package com.vivo.health.sport.view;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SportCircleViewTest {

    @Test
    public void halfTheTargetDrawsTheEndDot() {
        SportCircleView view = new SportCircleView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        view.setAimsStep(10000);
        view.setCurrentStep(5000);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        view.draw(new Canvas(bitmap));

        // sport_circle_width is only 4dp, so the ring closes in on the centre and the end dot lies
        // just below it.
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(50, 54));
    }
}
