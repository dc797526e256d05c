/*
 * Connection operations that QosTransition relies on. It sends frames with sendTo, checks
 * isConnected before pinging, calls forceReConnect after unacknowledged retries, and passes
 * filtered pushes to dispatchNLU or dispatchDirective.
 */
package com.vivo.aisdk.net.vrct;

import com.vivo.aisdk.net.vrct.message.IProtocol;
import com.vivo.aisdk.net.vrct.message.Message;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;

/** The connection as QosTransition and the channel handler use it. */
public interface IVRCT {
    void dispatchNLU(NLUDirectPayload payload);

    void dispatchProtocolPayload(IProtocol payload);

    void dispatchDirective(DirectPayload payload);

    void sendTo(Message message);

    void forceReConnect();

    boolean isConnected();
}
