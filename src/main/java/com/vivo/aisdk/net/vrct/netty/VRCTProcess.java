/*
 * Is the handler at the end of a VRCT channel. It routes each decoded server message to the
 * VRCTClient by type, and it reports the channel's closing and its errors to that client. Nothing
 * is passed further along the pipeline.
 */
package com.vivo.aisdk.net.vrct.netty;

import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.vrct.VRCTClient;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.IProtocol;
import com.vivo.aisdk.net.vrct.message.Message;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckPayload;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckVariableHeader;
import com.vivo.aisdk.net.vrct.message.requestack.RequestAckPayload;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/** Last stage of the channel: hands each decoded server message to the client. */
public class VRCTProcess extends ChannelInboundHandlerAdapter {
    private static final String TAG = "VRCTProcess";
    private final VRCTClient client;

    public VRCTProcess(VRCTClient client) {
        this.client = client;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        // Non-Message objects and a handler built without a client are dropped here without
        // logging.
        if (!(msg instanceof Message) || client == null) {
            return;
        }
        Message message = (Message) msg;
        switch (message.getFixedHeader().getMessageType()) {
            case FixedHeader.CONNACK:
                // The channel is passed along so the client can tie the accepted connection to it.
                client.handleConnAck((ConnAckVariableHeader) message.getVariableHeader(),
                        (ConnAckPayload) message.getPayload(), ctx.channel());
                break;
            case FixedHeader.PONG:
                client.receivedPong();
                break;
            case FixedHeader.REQUEST_ACK:
                // The cast relies on decode building RequestAckPayload for this type; any other
                // payload would throw ClassCastException.
                client.handleRequestACK((RequestAckPayload) message.getPayload());
                break;
            case FixedHeader.NLU:
                // An NLU result first marks a message as received, then is dispatched; directives
                // are only dispatched.
                client.receivedMsg();
                client.dispatchProtocolPayload((IProtocol) message.getPayload());
                break;
            case FixedHeader.DIRECTIVE:
                client.dispatchProtocolPayload((IProtocol) message.getPayload());
                break;
            case FixedHeader.DISCONNECT:
                // Closing the channel also leads to channelInactive, which tells the client.
                ctx.close();
                break;
            default:
                // Ping, protocol acks, text and other types reach here and are only logged.
                LogUtil.d(TAG, "ignored " + message);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        if (client != null) {
            // Called on every loss of the channel, whether it closed itself or was closed by the
            // server.
            client.channelInactive(ctx.channel());
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        LogUtil.e(TAG, "channel error, closing", cause);
        // Any pipeline error, including a bad frame length or a bad body, closes the connection
        // instead of carrying on with an unknown stream state.
        ctx.close();
    }
}
