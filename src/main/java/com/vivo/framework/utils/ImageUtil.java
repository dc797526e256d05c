/*
 * Turns drawables into bitmaps and blurs bitmaps on the CPU. getBlurBitmap copies the source into
 * a mutable ARGB_8888 bitmap and reads its pixels into an int array. It then runs three rounds of
 * a horizontal box blur into a buffer followed by a vertical one back into the array, and writes
 * the result into the copy. boxBlur keeps running channel sums over a sliding window, clamp
 * repeats the edge pixels, and index maps a line and a position to a row-major offset in either
 * direction.
 */
package com.vivo.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Picture helpers: drawing a drawable into a bitmap and blurring a bitmap.
 */
public class ImageUtil {

    private ImageUtil() {
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is handed back as is, and no new bitmap is drawn.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so at least one pixel is used, since
        // createBitmap rejects zero or negative sizes.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A blurred copy of the bitmap (box blur, three passes, which is close to a gaussian blur of
     * that radius). A radius below 1 returns a plain copy.
     */
    public static Bitmap getBlurBitmap(Bitmap source, Context context, int radius) {
        // The source must not be null; the copy leaves it untouched and gives writable pixels for
        // setPixels.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each round ends with the result back in pixels: the horizontal pass reads pixels into
        // buffer and the vertical pass reads buffer into pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** One box blur along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // The first window covers positions -radius..radius, with edges clamped; for radius 2
            // at position 0 it reads indices 0, 0, 0, 1 and 2.
            for (int i = -radius; i <= radius; i++) {
                int c = src[index(line, clamp(i, length), width, horizontal)];
                // The unsigned shift keeps alpha at 0..255, so an opaque pixel adds 255 rather
                // than -1.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            // Integer division truncates each average; radius 2 divides by 5.
            int size = radius * 2 + 1;
            for (int i = 0; i < length; i++) {
                dst[index(line, i, width, horizontal)] = ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                // After writing position i, the window drops i-radius and adds i+radius+1, so the
                // sums cover the window of i+1 for the next step.
                int out = src[index(line, clamp(i - radius, length), width, horizontal)];
                int in = src[index(line, clamp(i + radius + 1, length), width, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    /**
     * A horizontal line is a row; a vertical line is a column, stepping by width.
     */
    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }
}
