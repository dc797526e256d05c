/*
 * Ends a request by telling its CallProxy to finish, which unregisters the observer and recycles
 * the Request; does nothing while callProxy is null.
 */
package com.vivo.vipc.databus.request;

import com.vivo.vipc.databus.interfaces.AsyncCall;

/**
 * 异步请求任务的结束等操作。
 */
public class AsyncCallImp implements AsyncCall {
    private CallProxy callProxy;

    @Override
    public void execute() {
        if (callProxy != null) {
			callProxy.finish();
		}
    }
}
