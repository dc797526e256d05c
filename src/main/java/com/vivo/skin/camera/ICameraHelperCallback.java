/*
 * Declares the callbacks a camera helper uses to report face landmarks, tips, errors, focus and
 * preview start, and to obtain its surface, rotation and parameters.
 */
package com.vivo.skin.camera;

import android.graphics.Matrix;

import com.vivo.skin.view.AutoFitSurfaceView;

public interface ICameraHelperCallback {
    void onFaceLandmarks(int[] landmarks, int direction);

    /**
     * 提示用户行为信息
     * @param tipId string值
     */
    void onFaceTip(int tipId);

    void onError(int code);

    void onFocusChanged(boolean success, int code);

    AutoFitSurfaceView getSurface();

    void onPreviewStarted();

    void setPreviewMatrix(Matrix previewMatrix);

    int getRotation();

    Object getCameraParam(int function);
}
