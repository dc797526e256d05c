/*
 * Decodes a BLE response body from MessagePack: parsePayload calls the inherited unpackCode and
 * then the subclass's readPayload on one shared unpacker.
 */
package com.vivo.framework.ble;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public abstract class BleResponseWrapper extends Response {

	@Override
	public void parsePayload(byte[] bytes) {
		MessageUnpacker messageUnpacker = MessagePack.newDefaultUnpacker(bytes, 0, bytes.length);
		try {
			// Order matters because both calls consume the same stream; readPayload starts where
			// unpackCode stopped.
			unpackCode(messageUnpacker);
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
