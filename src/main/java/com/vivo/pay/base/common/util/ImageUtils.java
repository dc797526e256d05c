/*
 * Produces a blurred horizontal band from a bitmap. cutOutblurBitmap crops a strip at fixed
 * fractions of the height, blurBitmap shrinks it to 70% and runs a RenderScript Gaussian blur, and
 * zoomImg scales the result back to the crop size. Shrinking first makes the blur cheaper and
 * softer, and scaling back restores the dimensions of the crop.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.vivo.wallet.common.R;

/**
 * 图像操作工具类
 *
 */

public class ImageUtils {

    /**
     * 裁剪和模糊图片相关.
     */
    private static int cropTopRatio = 76;
    /**
     * Together with cropTopRatio, these are parts of 206: the strip starts 76/206 of the way down
     * and is 54/206 of the height tall.
     */
    private static int cropHeightRatio = 54;

    /**
     * M#裁剪图片
     *
     * @param context context
     * @param bitmap  bitmap
     * @return 尝试获取返回值
     */
    public static Bitmap cutOutblurBitmap(Context context, Bitmap bitmap) {
        // Only read and logged; the crop does not use it.
        int mBottomMargin = context.getResources().getDimensionPixelSize(R.dimen.size_50dp);
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        Logger.d("ImageUtils", "bitmapHeight = " + bitmapHeight
                + ", bitmapWidth = " + bitmapWidth + ", mBottomMargin = " + mBottomMargin);
        int mCropX = 0;
        /**
         * 选取目标图片中裁剪图片的 Y轴值
         */
        int mCropY = cropTopRatio * bitmapHeight / 206;
        /**
         * 裁剪图片的宽高
         */
        int mOutBmpWidth = bitmapWidth;
        // Integer math truncates. For example, height 412 gives a start of 76*412/206 = 152 and a
        // strip height of 54*412/206 = 108, so the strip ends at row 260.
        int mOutBmpHeight = cropHeightRatio * bitmapHeight / 206;
        Bitmap selectedImage =
                Bitmap.createBitmap(bitmap, mCropX, mCropY, mOutBmpWidth, mOutBmpHeight);
        /**模糊度**/
        float radius = 25;
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        selectedImage = blurBitmap(context, selectedImage, radius);
        // blurBitmap returns a bitmap at 70% size, so this scales it back to the crop's width and
        // height.
        selectedImage = zoomImg(selectedImage, mOutBmpWidth, mOutBmpHeight);
        return selectedImage;
    }

    /**
     * M#zoomImg
     *
     * @param bm        bm
     * @param newWidth  newWidth
     * @param newHeight newHeight
     * @return 尝试获取返回值
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // For example, a 700x76 input scaled to 1000x108 gives factors of about 1.43 and 1.42.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newBm;
    }

    /**
     * M#模糊bitmap
     *
     * @param context    context
     * @param bitmap     bitmap
     * @param blurRadius blurRadius
     * @return 尝试获取返回值
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius) {
        float scaleFactor = 0.7f;
        // Uses Math.round; for example, 1000 x 108 becomes 700 x 76, since 75.6 rounds to 76.
        int width = Math.round(bitmap.getWidth() * scaleFactor);
        int height = Math.round(bitmap.getHeight() * scaleFactor);
        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        // Serves as the output buffer that copyTo fills with the blurred pixels.
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);
        RenderScript rs = RenderScript.create(context);
        // A null RenderScript yields null instead of a bitmap.
        if(rs == null){
            return null;
        }
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        // The allocations, the script and the RenderScript context are destroyed only after
        // copyTo, releasing their native resources.
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return outputBitmap;
    }

}
