package com.vivo.network.okhttp3;

import com.vivo.network.okhttp3.vivo.Interface.ICallExtension;
import com.vivo.network.okhttp3.vivo.monitor.DataReceivedCallback;
import com.vivo.network.okhttp3.vivo.monitor.MonitorEventListener;

import java.io.IOException;

import okio.Timeout;

/**
 * One request, ready to run once, with the per-call state of the vivo layer.
 */
public interface Call extends ICallExtension {
    Request request();

    Response execute() throws IOException;

    void enqueue(Callback responseCallback);

    void cancel();

    /** The limit on the whole call; none until set. */
    Timeout timeout();

    /** The call's capture listener. */
    MonitorEventListener M();

    /** Where the call's capture record is delivered, or null. */
    DataReceivedCallback O();

    /** Whether the call still targets its original domain, not a backup domain. */
    boolean Q();

    /** Whether the call may resolve through HTTP DNS (web-socket calls may not). */
    boolean g0();

    /** Whether the call is on its first route: no DNS or domain retry asked for yet. */
    boolean p();
}
