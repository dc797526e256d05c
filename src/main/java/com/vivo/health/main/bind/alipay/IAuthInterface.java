/*
 * Contract for third-party authorization. doAuth2 starts the flow and reports through
 * IAuthCallback, either as success with a code, message and result bundle, or as failure with an
 * error code and message.
 */
package com.vivo.health.main.bind.alipay;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * 提供给新接入第三方授权接入使用
 */
public interface IAuthInterface {

    interface IAuthCallback {
        void onAuthSuccess(int code, String msg, Bundle data);

        void onAuthFailed(int errorCode, String msg);
    }

    /**
     * 执行授权
     *
     * @param authInfoMap   H5版授权不需要此参数
     */
    void doAuth2(Context context, int thirdType, Map<String, String> authInfoMap, IAuthCallback iAuthCallback);

}
