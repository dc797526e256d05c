/*
 * Mock BLE client that answers bind-protocol requests with canned successful responses instead of
 * talking to a watch. buildResponse tests the request type with instanceof checks from top to
 * bottom, and the first match returns a response with code 0 and fixed payload values. The init
 * response carries mockUserState, so a test can steer the reported user state. Any unmatched
 * message yields null.
 */
package com.vivo.health.devices.watch.bind;

import com.vivo.health.devices.watch.bind.message.BindAuthRequest;
import com.vivo.health.devices.watch.bind.message.BindAuthResponse;
import com.vivo.health.devices.watch.bind.message.BindBindRequest;
import com.vivo.health.devices.watch.bind.message.BindBindResponse;
import com.vivo.health.devices.watch.bind.message.BindConnectConfirmRequest;
import com.vivo.health.devices.watch.bind.message.BindConnectConfirmResponse;
import com.vivo.health.devices.watch.bind.message.BindInitRequest;
import com.vivo.health.devices.watch.bind.message.BindInitResponse;
import com.vivo.health.devices.watch.bind.message.BindResetRequest;
import com.vivo.health.devices.watch.bind.message.BindResetResponse;
import com.vivo.health.devices.watch.bind.message.BindUnbindRequest;
import com.vivo.health.devices.watch.bind.message.BindUnbindResponse;
import com.vivo.health.devices.watch.bind.message.BindUpdateKeyRequest;
import com.vivo.health.devices.watch.bind.message.BindUpdateKeyResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;
import com.vivo.health.lib.ble.util.Log;

public class BindMockClient extends MockBleClient {

    private static final String TAG = BindMockClient.class.getSimpleName();

    /** User state answered to the bind init; set by WatchBindManager.setMockUserState. */
    static volatile int mockUserState = 1;

    /**
     * Every request passes through the log first, so each mocked exchange shows up in Logcat.
     */
    @Override
    public Response buildResponse(Message from) {
        Log.i(TAG, "from:" + from);
        // Auth always answers code 0 with random fixed at 100.
        if (from instanceof BindAuthRequest) {
            BindAuthResponse response = new BindAuthResponse();
            response.code = 0;
            response.random = 100;
            return response;
        }

        // mockUserState is volatile and read when the response is built, so a value set from
        // another thread before the bind starts is used: setting 3 yields state 3 here.
        if (from instanceof BindInitRequest) {
            BindInitResponse response = new BindInitResponse();
            response.code = 0;
            response.setOpenId("12345");
            response.setPackSize(123456);
            response.setState(mockUserState);
            return response;
        }

        if (from instanceof BindResetRequest) {
            BindResetResponse response = new BindResetResponse();
            response.code = 0;
            return response;
        }

        // The key-update answer always carries the same fixed aesSign string.
        if (from instanceof BindUpdateKeyRequest) {
            BindUpdateKeyResponse response = new BindUpdateKeyResponse();
            response.code = 0;
            response.aesSign = "12345";
            return response;
        }

        if (from instanceof BindBindRequest) {
            BindBindResponse response = new BindBindResponse();
            response.code = 0;
            return response;
        }

        if (from instanceof BindResetRequest) {
            BindResetResponse response = new BindResetResponse();
            response.code = 0;
            return response;
        }

        if (from instanceof BindConnectConfirmRequest) {
            BindConnectConfirmResponse response = new BindConnectConfirmResponse();
            response.code = 0;
            return response;
        }

        if (from instanceof BindUnbindRequest) {
            BindUnbindResponse response = new BindUnbindResponse();
            response.code = 0;
            return response;
        }

        // Any other message type gets null rather than a response.
        return null;
    }

    /**
     * Protected constructor that passes null for both base-class arguments.
     */
    protected BindMockClient() {
        super(null, null);
    }

}
