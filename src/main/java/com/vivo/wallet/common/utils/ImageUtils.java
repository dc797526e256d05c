/*
 * Shapes a bitmap by a mask resource: the source is scaled to the mask's size, drawn over an
 * optional background and cut to the mask's alpha, giving a new ARGB_8888 bitmap the size of the
 * mask.
 */
package com.vivo.wallet.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class ImageUtils {

    /**
     * Returns null when the input is null or the mask fails to decode; the input bitmap is never
     * recycled here, only the scaled intermediate copy.
     */
    public static Bitmap decorateBitmap(Context context, Bitmap bitmap, int maskImageRes, int backgroundRes) {
        if (bitmap == null) {
            return null;
        }

        Resources resources = context.getResources();
        Bitmap maskBitmap = BitmapFactory.decodeResource(resources, maskImageRes);
        if (maskBitmap != null) {
            int maskWidth = maskBitmap.getWidth();
            int maskHeight = maskBitmap.getHeight();

            Matrix matrix = new Matrix();
            // Example: a 200x100 source and a 100x100 mask give scales 0.5 and 1.0, so the scaled
            // copy is 100x100 and lines up with the mask at the origin.
            float scaleWidth = ((float) maskWidth / (float) bitmap.getWidth());
            float scaleHeight = ((float) maskHeight / (float) bitmap.getHeight());

            matrix.setScale(scaleWidth, scaleHeight);

            Bitmap realBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            Bitmap retBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));

            canvas.setBitmap(retBitmap);
            // A background id of 0 or below skips the background.
            if (backgroundRes > 0) {
                Bitmap backBitmap = BitmapFactory.decodeResource(resources, backgroundRes);
                if (backBitmap != null) {
                    canvas.drawBitmap(backBitmap, 0, 0, null);
                }
            }
            // Image and mask are drawn in a separate layer so DST_IN trims only the image; the
            // background drawn earlier shows wherever the mask removed the image once the layer is
            // restored.
            canvas.saveLayer(0f, 0f, retBitmap.getWidth(), retBitmap.getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                    | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.drawBitmap(realBitmap, 0, 0, null);
            // keep only the parts of the image covered by the mask
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            PorterDuffXfermode maskMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            paint.setXfermode(maskMode);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            canvas.restore();

            // createBitmap can return the source itself when no scaling is needed, so only a
            // separate copy is recycled.
            if (realBitmap != bitmap && !realBitmap.isRecycled()) {
                realBitmap.recycle();
            }

            return retBitmap;
        }

        return null;
    }
}
