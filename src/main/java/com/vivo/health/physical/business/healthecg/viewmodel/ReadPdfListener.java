/*
 * Callback for reading a PDF, receiving either a rendered Bitmap or the exception.
 */
package com.vivo.health.physical.business.healthecg.viewmodel;

import android.graphics.Bitmap;

public interface ReadPdfListener {
    void onBitmapReady(Bitmap bitmap);// 读取pdf成功的后续操作
    void onError(Exception e);// 读取pdf出错
}
