package com.vivo.vipc.databus.request;

import com.vivo.vipc.databus.interfaces.AsyncCall;

/**
 * 扩展异步请求, 支持超时
 */
public class AsyncCallTimeoutExt {
    private AsyncCall call;
    
    public void execute() {
        // Ends the wrapped call. The timeout and error callbacks run this before they report
        // anything.
        call.execute();
    }
    
}
