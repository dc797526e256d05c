/*
 * Image-loader processor that, when a mask resource is set, replaces each loaded bitmap with a
 * masked copy made by ImageUtils.decorateBitmap.
 */
package com.vivo.wallet.common.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.vivo.ic.BaseLib;

public class ImageMaskProcessor implements BitmapProcessor {

    private int mImageMaskRes = -1;

    private int mImageBackgroundRes = -1;

    public ImageMaskProcessor(int imageMaskRes, int imageBackgroundRes) {
        mImageMaskRes = imageMaskRes;
        mImageBackgroundRes = imageBackgroundRes;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap ret = bitmap;
        // Resource ids of 0 or below, including the default -1, skip masking and return the input
        // unchanged.
        if (mImageMaskRes > 0) {
            ret = ImageUtils.decorateBitmap(BaseLib.getContext().getApplicationContext(), bitmap, mImageMaskRes, mImageBackgroundRes);
            if (ret != null) {
                // The input is recycled only when a distinct result exists; a null result falls
                // back to the input.
                if (ret != bitmap) {
                    bitmap.recycle();
                }
                return ret;
            }
        }
        return bitmap;
    }
}
