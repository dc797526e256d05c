/*
 * Maps a network response entity onto the shared business result by copying its success flag, code
 * and message.
 */
package com.vivo.health.devices.watch.dial.dao.entity.business;

import com.vivo.framework.network.base.BaseResponseEntity;

public class DialBusinessNetResp extends DialBusinessComResp {
	public DialBusinessNetResp(BaseResponseEntity bseEntity) {
		super();
		// A null entity keeps the superclass defaults of result true, code 0 and message
		// "success".
		if (null == bseEntity) {
			return;
		}
		result = bseEntity.isSuccess();
		code = bseEntity.getCode();
		message = bseEntity.getMsg();
	}

	@Override
	public String toString() {
		return "DialBusinessNetResp{" +
				"message='" + message + '\'' +
				", result=" + result +
				'}';
	}
}
