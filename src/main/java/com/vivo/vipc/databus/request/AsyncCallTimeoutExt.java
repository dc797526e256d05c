/*
 * Adds timeout handling around an AsyncCall. execute delegates to the wrapped call.
 * TimeoutReporter ends the call and reports a TIME_OUT or UNKNOW_ERROR Response when the Timeout
 * fires or fails. TimeoutCancellingSubscriber cancels the Timeout before forwarding a real
 * Response.
 */
package com.vivo.vipc.databus.request;

import com.vivo.vipc.databus.interfaces.AsyncCall;
import com.vivo.vipc.databus.interfaces.Subscriber;

/**
 * 扩展异步请求, 支持超时
 */
public class AsyncCallTimeoutExt {
    private AsyncCall call;
    
    public void execute() {
        call.execute();
    }
    

    static class TimeoutReporter implements Timeout.CallBack {
        Subscriber delegate;
        AsyncCallTimeoutExt asyncCall;

        /**
         * Ends the request before reporting; the delegate then receives an error Response with
         * code TIME_OUT and no data.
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
                delegate.onResponse(Response.obtainError(Response.Code.UNKNOW_ERROR, "unknow error :" + e));
            }
        }
    }

    static class TimeoutCancellingSubscriber extends Subscriber {
        Timeout timeout;
        Subscriber delegate;

        /**
         * Each real response cancels the pending timer first and is then forwarded unchanged.
         */
        @Override
        public void onResponse(Response response) {
            //关闭定时任务
            timeout.cancel();
            //转发回调
            if (delegate != null) {
                delegate.onResponse(response);
            }
        }
    }
}
