/*
 * Renders text into a QR code or a Code 128 barcode bitmap with ZXing, turning each set cell of
 * the encoded BitMatrix into an opaque black pixel and every other cell into opaque white.
 * createQrCode can then overlay a logo through addLogo, scaled to a fifth of the code's width and
 * centered. Both public methods return null on empty content, and on any exception during encoding
 * or drawing, which they log at error level.
 */
package com.vivo.pay.base.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class ZxingCommonUtils {

    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        Map<EncodeHintType, Object> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // The highest error-correction level lets the code still decode when the centered logo
        // hides part of it. Margin 0 drops the quiet zone, so modules reach the bitmap edges.
        map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        map.put(EncodeHintType.MARGIN, 0);
        Bitmap result = null;

        try {
            // Negative or zero sizes end in an exception, either here or when the bitmap is
            // created, and the catch turns that into null.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, map);

            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row: with width 200, cell (3, 2) goes to index
                        // 2 * 200 + 3 = 403.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff; // white
                    }
                }
            }
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);

            if (logo != null) {
                // If addLogo fails it returns null, and that null replaces the plain code as the
                // result.
                result = addLogo(result, logo);
            }
        } catch (Exception e) {
            Logger.e("ZxingUtils", "createQrCode Exception:" + e);
            result = null;
        }

        return result;
    }

    /**
     * Draws onto a new bitmap and leaves both inputs unchanged. A zero-sized code gives null,
     * while a missing or zero-sized logo returns the code as passed in.
     */
    private static Bitmap addLogo(Bitmap mBitmap, Bitmap logoBitmap) {
        if (mBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return mBitmap;
        }
        Bitmap resultBitmap = null;
        //二维码的宽高
        int bWidth = mBitmap.getWidth();
        int bHeight = mBitmap.getHeight();
        //logo的宽高
        int iWidth = logoBitmap.getWidth();
        int iHeight = logoBitmap.getHeight();
        //防止传入的bitmap出现问题
        if (bWidth == 0 || bHeight == 0) {
            return null;
        }
        if (iWidth == 0 || iHeight == 0) {
            return mBitmap;
        }
        //计算缩放比例  缩放后logo的边长占二维码宽度的1/5
        float scl = 1f * bWidth / 5 / iWidth;
        //生成结果图片
        resultBitmap = Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888);
        // The scale depends only on widths: for a 500-pixel code and a 200-pixel logo, scl is 500
        // / 5 / 200 = 0.5, so the logo is drawn 100 pixels wide. The same factor applies to both
        // axes, which keeps the logo's aspect ratio.
        try {
            //新建一个画布
            Canvas canvas = new Canvas(resultBitmap);

            // 将二维码画到画布上
            canvas.drawBitmap(mBitmap, 0, 0, null);

            // 然后把logo缩放好，居中后画到二维码上
            canvas.scale(scl, scl, bWidth / 2, bHeight / 2);
            // Scaling about the center maps the offset (500 - 200) / 2 = 150 to 250 + (150 - 250)
            // * 0.5 = 200, so the 100-pixel logo spans 200 to 300 and sits centered.
            canvas.drawBitmap(logoBitmap, (bWidth - iWidth) / 2, (bHeight - iHeight) / 2, null);
        } catch (Exception e) {
            Logger.e("ZxingUtils", "addLogo Exception:" + e);
            resultBitmap = null;
        }
        return resultBitmap;
    }

    public static Bitmap createBarCode(String content, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        Bitmap result = null;
        MultiFormatWriter writer = new MultiFormatWriter();
        Map<EncodeHintType, Object> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        map.put(EncodeHintType.MARGIN, 0);

        try {
            // Code 128 is one-dimensional, so every row of the returned matrix repeats the same
            // bar pattern across the requested height.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.CODE_128, width, height, map);

            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            Logger.e("ZxingUtils", "createBarCode Exception:" + e);
            result = null;
        }

        return result;
    }
}
