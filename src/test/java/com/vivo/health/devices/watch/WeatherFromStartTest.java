package com.vivo.health.devices.watch;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import com.vivo.health.app.AppStart;
import com.vivo.health.app.VivoHealthApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * When the watch connects, the weather of the phone's place goes to it: the weather server (a local
 * one, through the "weathersdk.requestUrl" setting) gives the sea-level pressure, and the watch gets
 * the pressure at the place's weather station, from its altitude in the station table.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivoHealthApplication.class)
public class WeatherFromStartTest {

    @Test
    public void theWatchGetsThePressureAtThePlacesStation() throws Exception {
        JSONArray daily = new JSONArray();
        for (int i = 0; i < 8; i++) {
            daily.put(new JSONObject().put("date", "d" + i).put("maxTemp", 30).put("minTemp", 20).put("icon", 1)
                    .put("sunRise", "2026-12-15 07:30").put("sunSet", "2026-12-15 16:50"));
        }
        JSONArray hourly = new JSONArray();
        for (int i = 0; i < 24; i++) {
            hourly.put(new JSONObject().put("time", String.format("2026-12-15 %02d:00", i)).put("temp", 2).put("icon", 1));
        }
        byte[] weather = new JSONObject().put("code", 0).put("data", new JSONObject()
                .put("location", new JSONObject().put("nameZh", "").put("city", "Beijing").put("locationKey", "101010100"))
                .put("current", new JSONObject().put("icon", 1).put("temp", 2).put("pressure", 1000))
                .put("air", new JSONObject().put("levelCode", 1))
                .put("daily", daily).put("hourly", hourly)).toString().getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/weather-service/getWeather", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, weather.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(weather);
            }
        });
        server.start();
        System.setProperty("weathersdk.requestUrl", "http://127.0.0.1:" + server.getAddress().getPort());

        AppStart.run();
        DevicesMockBleClient watch = (DevicesMockBleClient) DevicesApplicationLifecycleImpl.mockBleClient;
        AppStart.awaitTicking(() -> watch.weather != null);

        // 1000 hPa from the server, converted by the station table's 31.3 m for Beijing: 996.3 hPa
        assertEquals(1000 * Math.pow(1 - 31.3 / 44330.77, 5.255876), watch.weather.realTimeWeather.getPressure(), 0.01);
        assertEquals("Beijing", watch.weather.realTimeWeather.getLocation());
        server.stop(0);
    }
}
