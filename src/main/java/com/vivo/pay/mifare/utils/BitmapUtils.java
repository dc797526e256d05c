package com.vivo.pay.mifare.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmaps of the app's pictures.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The picture of the resource, decoded at its own size with 16 bits a pixel (RGB_565) to save
     * memory; null when it cannot be decoded.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try (InputStream is = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
