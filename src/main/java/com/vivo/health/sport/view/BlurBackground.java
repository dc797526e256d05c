package com.vivo.health.sport.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a picture (the wallpaper behind the lock screen sporting page). The picture is shrunk, its
 * pixels are averaged with their neighbours within the radius (a box blur, run three times so it
 * looks like a soft gaussian blur), and it is scaled back to its size.
 * <pre>BlurBackground.with(context).source(bitmap).radius(20).build()</pre>
 */
public final class BlurBackground {
    private static final int SHRINK = 4;
    private static final int PASSES = 3;

    private Bitmap source;
    private int radius = 10;

    private BlurBackground() {
    }

    public static BlurBackground with(Context context) {
        return new BlurBackground();
    }

    public BlurBackground source(Bitmap bitmap) {
        source = bitmap;
        return this;
    }

    /** Blur radius in pixels of the full-size picture. */
    public BlurBackground radius(int radius) {
        this.radius = Math.max(1, radius);
        return this;
    }

    /** The blurred copy, or null without a source picture. */
    public Bitmap build() {
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            return null;
        }
        int w = Math.max(1, source.getWidth() / SHRINK);
        int h = Math.max(1, source.getHeight() / SHRINK);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int r = Math.max(1, radius / SHRINK);
        int[] buffer = new int[pixels.length];
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, buffer, w, h, r, true);
            boxBlur(buffer, pixels, w, h, r, false);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        return Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
    }

    /** One box-blur pass along rows (horizontal) or columns, from in to out. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, green = 0, blue = 0;
            int count = 0;
            for (int k = -r; k <= r; k++) {
                if (k >= 0 && k < length) {
                    int p = in[index(line, k, w, horizontal)];
                    a += p >>> 24; red += (p >> 16) & 0xFF; green += (p >> 8) & 0xFF; blue += p & 0xFF;
                    count++;
                }
            }
            for (int pos = 0; pos < length; pos++) {
                out[index(line, pos, w, horizontal)] = (int) ((a / count) << 24 | (red / count) << 16 | (green / count) << 8 | (blue / count));
                int leave = pos - r;
                int enter = pos + r + 1;
                if (leave >= 0) {
                    int p = in[index(line, leave, w, horizontal)];
                    a -= p >>> 24; red -= (p >> 16) & 0xFF; green -= (p >> 8) & 0xFF; blue -= p & 0xFF;
                    count--;
                }
                if (enter < length) {
                    int p = in[index(line, enter, w, horizontal)];
                    a += p >>> 24; red += (p >> 16) & 0xFF; green += (p >> 8) & 0xFF; blue += p & 0xFF;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int pos, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }
}
