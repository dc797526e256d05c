/*
 * Error handler that logs each error code; error_msg is not used, and no switch branch takes
 * further action for any code.
 */
package com.vivo.health.example;

import com.vivo.framework.network.IErrorHandle;
import com.vivo.framework.utils.LogUtils;

public class ErrorHandle implements IErrorHandle {
    @Override
    public void handleError(int error_code, String error_msg) {
        LogUtils.i("ErrorHandle","error_code:" + error_code);
        switch (error_code){
            case 20002:
            case 1003:
                break;
            case 400:
                break;
            default:
                break;
        }
    }
}
