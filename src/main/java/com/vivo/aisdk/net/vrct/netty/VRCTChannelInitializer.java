/*
 * Builds the pipeline of each new channel, so incoming bytes are cut into frames and turned into
 * Message objects for the processing handler, and outgoing Message objects go out as frames. A
 * frame is the header that VRCTMessageFactory.encode writes (type byte, qos byte, message id int,
 * body length int), then the body. Each channel gets its own FrameDecoder, which keeps partial
 * frames in its buffer between reads.
 */
package com.vivo.aisdk.net.vrct.netty;

import com.vivo.aisdk.net.NETManager;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

/** Sets up a new channel: frame decoder, frame encoder, then the message handler. */
public class VRCTChannelInitializer extends ChannelInitializer<Channel> {
    /** Frames larger than this are refused: 4 MB. */
    static final int MAX_BODY = 4 * 1024 * 1024;

    @Override
    protected void initChannel(Channel channel) {
        // Inbound events go through the decoder first, so the processing handler only sees decoded
        // messages. A new decoder for each channel keeps one connection's buffered bytes apart
        // from another's.
        channel.pipeline().addLast(new FrameDecoder(), new FrameEncoder(), NETManager.getInstance().createProcess());
    }

    /** Collects bytes until a whole frame is there, then passes its Message on. */
    static final class FrameDecoder extends ChannelInboundHandlerAdapter {
        /**
         * Holds bytes that do not yet make a whole frame across reads; it is released in
         * handlerRemoved.
         */
        private ByteBuf cumulation = Unpooled.buffer();

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (!(msg instanceof ByteBuf)) {
                ctx.fireChannelRead(msg);
                return;
            }
            ByteBuf in = (ByteBuf) msg;
            try {
                // The incoming buffer is copied and released at once, because this handler
                // consumes it and does not pass it on.
                cumulation.writeBytes(in);
            } finally {
                in.release();
            }
            while (cumulation.readableBytes() >= FixedHeader.LENGTH) {
                int start = cumulation.readerIndex();
                // Reads the body length at offset 6, after type, qos and id, without moving the
                // reader index, so an incomplete frame stays whole for the next read.
                int length = cumulation.getInt(start + 6);
                // Any length outside 0 to 4194304 bytes is refused; the IOException then goes to
                // the pipeline's exception handling.
                if (length < 0 || length > MAX_BODY) {
                    throw new java.io.IOException("bad VRCT frame length " + length);
                }
                // Example: a 20-byte body needs the header plus 20 bytes to be readable; with
                // fewer, the loop stops and waits for more data.
                if (cumulation.readableBytes() < FixedHeader.LENGTH + length) {
                    break;
                }
                int type = cumulation.readUnsignedByte();
                int qos = cumulation.readUnsignedByte();
                int messageId = cumulation.readInt();
                // Skips the length field that was already read above.
                cumulation.skipBytes(4);
                byte[] body = new byte[length];
                cumulation.readBytes(body);
                // The loop goes on, so each of several frames that arrive in one read is delivered
                // in turn.
                ctx.fireChannelRead(VRCTMessageFactory.decode(type, qos, messageId, body));
            }
            // Drops the consumed bytes so the buffer does not keep growing with every frame.
            cumulation.discardReadBytes();
        }

        @Override
        public void handlerRemoved(ChannelHandlerContext ctx) {
            cumulation.release();
        }
    }

    /** Writes each outgoing Message as one frame. */
    static final class FrameEncoder extends ChannelOutboundHandlerAdapter {
        @Override
        public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
            if (msg instanceof Message) {
                // A Message becomes one wrapped frame; any other object is passed on unchanged.
                ctx.write(Unpooled.wrappedBuffer(VRCTMessageFactory.encode((Message) msg)), promise);
            } else {
                ctx.write(msg, promise);
            }
        }
    }
}
