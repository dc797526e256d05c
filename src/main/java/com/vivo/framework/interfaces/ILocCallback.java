package com.vivo.framework.interfaces;

import android.location.Location;

/**
 * 接口回调
 *
 */
public interface ILocCallback {
    /**
     * 定位成功回调
     */
     void onLocation(Location location);
    
    /**
     * 定位失败回调
     * @param errorCode 错误编码
     */
     void onError(int errorCode);
}
