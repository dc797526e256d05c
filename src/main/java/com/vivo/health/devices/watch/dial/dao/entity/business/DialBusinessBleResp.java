/*
 * Wraps a watch (BLE) reply as a business result: success comes from isSuccess2, the reply's code
 * is kept, and the message quotes that code.
 */
package com.vivo.health.devices.watch.dial.dao.entity.business;

import com.vivo.health.devices.watch.dial.dao.entity.ble.response.BleDialComResp;

public class DialBusinessBleResp extends DialBusinessComResp {

	public DialBusinessBleResp(BleDialComResp bleRsp) {
		super();
		// A null reply keeps the superclass defaults of result true, code 0 and message "success".
		if (null == bleRsp) {
			return;
		}
		this.result = bleRsp.isSuccess2();
		this.code = bleRsp.code;
		this.message = "ble resp code is " + code;
	}

	@Override
	public String toString() {
		return "DialBusinessBleResp{" +
				"message='" + message + '\'' +
				", result=" + result +
				'}';
	}
}
