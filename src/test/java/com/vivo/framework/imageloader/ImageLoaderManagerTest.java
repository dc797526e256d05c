/*
 * Checks that a DisplayImageConfig carrying RoundedCornersTransformation(20, 0) makes the shown
 * image transparent at its corner while its centre keeps its colour. The test writes a solid 40×40
 * red PNG to the cache directory, displays it into a 40×40 ImageView and polls the main looper
 * until a BitmapDrawable appears. Native graphics mode makes PNG encoding and pixel reads behave
 * as on a device.
 */
package com.vivo.framework.imageloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.framework.imageloader.transformation.RoundedCornersTransformation;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderManagerTest {

    @Test
    public void roundedCornersConfigClearsTheCorners() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The image is red everywhere, so any pixel that isn't red afterwards was changed by the
        // transformation.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File file = new File(context.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(context);
        // The view's size matches the image, so the displayed bitmap can be read at the same
        // coordinates.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        DisplayImageConfig.Builder builder = new DisplayImageConfig.Builder();
        // A radius of 20 on a 40-pixel square is half the side, so pixel (0, 0) lies outside the
        // rounded area and pixel (20, 20) well inside it.
        builder.transformation = new RoundedCornersTransformation(20, 0);

        ImageLoaderManager.getImageLoader().display(context, file.getAbsolutePath(), view, builder.build());
        // Up to 200 tries 50 ms apart, about ten seconds; each pass runs the main looper so the
        // loader can set the drawable.
        for (int i = 0; i < 200 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Alpha 0 at the corner means it was cleared; the centre stays fully opaque red.
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(Color.RED, shown.getPixel(20, 20));
    }
}
