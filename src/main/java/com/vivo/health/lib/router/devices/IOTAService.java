/*
 * OTA router service; its listener receives version-check data, or an error code and message.
 */
package com.vivo.health.lib.router.devices;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * OTA 相关接口
 */
public interface IOTAService extends IProvider {

    interface CheckVersionListener<T> {
        void onSuccess(T data);
        void onError(int code, String msg);
    }

}
