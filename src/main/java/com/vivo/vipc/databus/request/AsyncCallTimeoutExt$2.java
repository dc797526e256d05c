package com.vivo.vipc.databus.request;

import com.vivo.vipc.databus.interfaces.Subscriber;

class AsyncCallTimeoutExt$2 extends Subscriber {
    Timeout timeout;
    Subscriber delegate;
    
    /**
     * A real reply cancels the timer before forwarding, so onTimeout cannot also report this call.
     * The response is passed on unchanged.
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
