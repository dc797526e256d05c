/*
 * Request type whose outgoing body is always empty, while parsePayload unpacks received
 * MessagePack bytes for the subclass's readPayload.
 */
package com.vivo.framework.ble;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public abstract class BleSyncRequestWrapper extends Request {
	@Override
	public byte[] toPayload() {
		return new byte[0];
	}

	@Override
	public void parsePayload(byte[] bytes) {
		MessageUnpacker messageUnpacker = MessagePack.newDefaultUnpacker(bytes, 0, bytes.length);
		try {
			// Unlike BleResponseWrapper, no unpackCode call comes first, so readPayload sees the
			// stream from its first value.
			readPayload(messageUnpacker);
			messageUnpacker.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * doc {@link MessageUnpacker}
	 */
	protected abstract void readPayload(MessageUnpacker unpacker) throws IOException;
}
