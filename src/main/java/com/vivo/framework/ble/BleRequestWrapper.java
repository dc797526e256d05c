/*
 * Serializes a BLE request body with MessagePack: toPayload creates a buffer packer, lets the
 * subclass write its fields through writePayload, and returns the packed bytes.
 */
package com.vivo.framework.ble;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * 这里直接包装了BLE框架的Request，隔绝了第三方请求框架。
 */
public abstract class BleRequestWrapper extends Request {
	@Override
	public byte[] toPayload() {
		MessageBufferPacker messageBufferPacker = MessagePack.newDefaultBufferPacker();
		// If writing or packing throws IOException, the stack trace is printed and this empty
		// array is returned instead of partial bytes.
		byte[] bytes = new byte[0];
		try {
			writePayload(messageBufferPacker);
			bytes = messageBufferPacker.toByteArray();
			messageBufferPacker.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bytes;
	}

	/**
	 * doc {@link org.msgpack.core.MessagePacker}
	 */
	protected abstract void writePayload(MessageBufferPacker packer) throws IOException;
}
