/*
 * A test double of the BLE client that answers messages locally instead of talking to a device.
 * buildResponse chooses a reply from the runtime class of the message it is given. For the four
 * notify classes it returns a new instance of that same class with code 0. Any other message,
 * including every weather message, gets null. Its static block registers weather commands in
 * MessageRegister in the same way as WeatherBleHelper.
 */
package com.vivo.health.devices.watch.weather.ble;

import com.vivo.health.devices.watch.notify.ble.model.DeleteALLMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.DeleteMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.HistoryMessageResponse;
import com.vivo.health.devices.watch.notify.ble.model.NewNotifyResponse;
import com.vivo.health.devices.watch.weather.ble.model.OpenWeatherResponse;
import com.vivo.health.devices.watch.weather.ble.model.WeatherSendResponse;
import com.vivo.health.devices.watch.weather.ble.model.WeatherUnitResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

public class WeatherMockBleClient extends MockBleClient {
    static {
        MessageRegister.add(8, WeatherProtocol.openWeatherCmd, OpenWeatherResponse.class);
        MessageRegister.add(8, WeatherProtocol.weatherUnitCmd, WeatherUnitResponse.class);
        MessageRegister.add(8, WeatherProtocol.weatherSendCmd, WeatherSendResponse.class);
        MessageRegister.add(8, WeatherProtocol.historyCmd, HistoryMessageResponse.class);
        MessageRegister.add(8, WeatherProtocol.weatherConfigCmd, HistoryMessageResponse.class);

    }

    @Override
    public Response buildResponse(Message request) {
        // Stays null when no branch below matches, and callers then receive null.
        Response response = null;

        // Branches are tested in order, and the first instanceof match wins.
        if (request instanceof NewNotifyResponse) {
            response = new NewNotifyResponse();
            response.code = 0;
        } else if (request instanceof DeleteMessageResponse) {
            response = new DeleteMessageResponse();
            response.code = 0;
        } else if (request instanceof DeleteALLMessageResponse) {
            response = new DeleteALLMessageResponse();
            response.code = 0;
        } else if (request instanceof HistoryMessageResponse) {
            response = new HistoryMessageResponse();
            response.code = 0;
        }

        return response;
    }

    /**
     * Protected, so only subclasses or code in this package can create the mock. It passes null
     * for both MockBleClient constructor arguments.
     */
    protected WeatherMockBleClient() {
        super(null, null);
    }
}
