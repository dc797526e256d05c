/*
 * Common base for the bind requests: its package-private constructor applies encrypted(false) to
 * every subclass instance.
 */
package com.vivo.health.devices.watch.bind.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public abstract class BaseRequest extends Request {

    BaseRequest() {
        encrypted(false);
    }
}
