package com.vivo.skin.camera;

import androidx.annotation.Keep;

/**
 * 相机类型
 */
@Keep
public interface CameraType {
    /**
     * 后置摄像头
     */
    String BACK = "0";
    /**
     * 前置摄像头
     */
    String FRONT = "1";
}
