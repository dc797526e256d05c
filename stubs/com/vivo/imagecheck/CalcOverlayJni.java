// Stand-in for the phone maker's image check library (com.vivo.imagecheck): not served by any
// registry; only the members this project calls. The native overlay measure is replaced by a
// plain one: how much of rect is covered by non-transparent pixels of bitmap.
package com.vivo.imagecheck;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

public final class CalcOverlayJni {
    private CalcOverlayJni() {
    }

    /** Share (0..1) of the pixels in rect, clipped to the bitmap, that are not fully transparent. */
    public static float calcOverlayRate(Bitmap bitmap, Rect rect) {
        if (bitmap == null || rect == null) {
            return 0f;
        }
        Rect clip = new Rect(rect);
        if (!clip.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || clip.isEmpty()) {
            return 0f;
        }
        long covered = 0;
        for (int y = clip.top; y < clip.bottom; y++) {
            for (int x = clip.left; x < clip.right; x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    covered++;
                }
            }
        }
        return covered / (float) ((long) clip.width() * clip.height());
    }
}
