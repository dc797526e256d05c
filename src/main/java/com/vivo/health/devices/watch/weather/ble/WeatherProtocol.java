/*
 * Holds the five weather command ids, each derived by Message.resCmdId from the numbers 1 to 5.
 * The helper and the mock use them as MessageRegister keys.
 */
package com.vivo.health.devices.watch.weather.ble;

import com.vivo.health.lib.ble.api.message.Message;

public class WeatherProtocol {
    public static final int openWeatherCmd = Message.resCmdId(1);
    public static final int weatherUnitCmd = Message.resCmdId(2);
    public static final int weatherSendCmd = Message.resCmdId(3);
    public static final int historyCmd = Message.resCmdId(4);
    public static final int weatherConfigCmd = Message.resCmdId(5);

}
