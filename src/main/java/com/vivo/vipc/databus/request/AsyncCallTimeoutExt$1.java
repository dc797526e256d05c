package com.vivo.vipc.databus.request;

import com.vivo.vipc.databus.interfaces.Subscriber;

class AsyncCallTimeoutExt$1 implements Timeout.CallBack {
    Subscriber delegate;
    AsyncCallTimeoutExt asyncCall;

    /**
     * The call is ended first. The delegate then gets a TIME_OUT or UNKNOW_ERROR response that
     * carries no data.
     */
    @Override
    public void onTimeout() {
        //结束请求
        asyncCall.execute();

        //回调超时错误
        if (delegate != null) {
            delegate.onResponse(Response.obtainError(Response.Code.TIME_OUT, "request timeout"));
        }
    }
    
    @Override
    public void onError(Exception e) {
        asyncCall.execute();
        //回调未知错误
        if (delegate != null) {
            // The message holds the exception's toString.
            delegate.onResponse(Response.obtainError(Response.Code.UNKNOW_ERROR, "unknow error :" + e));
        }
    }
}
