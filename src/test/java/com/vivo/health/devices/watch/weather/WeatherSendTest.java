/*
 * Covers the weather push to the watch in two parts. First, a hand-built request is encoded and
 * checked byte for byte against the expected payload, together with the watch's acknowledgement.
 * Second, a server weather response built by online() is converted by WeatherInfoUtils into the
 * realtime, hourly and daily beans the watch takes. The conversion tests pin down how today's
 * values are picked, how alerts are trimmed, which days and hours are kept, and the defaults for
 * pressure, switch state and unit. The fake link is reset after each test.
 */
package com.vivo.health.devices.watch.weather;

import static com.vivo.health.devices.watch.WatchLink.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.vivo.health.devices.watch.WatchLink;
import com.vivo.health.devices.watch.weather.ble.WeatherBleHelper;
import com.vivo.health.devices.watch.weather.ble.bean.FiveDayWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.FiveHourWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.RealtimeWeatherBean;
import com.vivo.health.devices.watch.weather.ble.bean.WeatherWarnBean;
import com.vivo.health.devices.watch.weather.ble.model.WeatherSendRequest;
import com.vivo.health.devices.watch.weather.ble.model.WeatherSendResponse;
import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean;

import io.reactivex.observers.TestObserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class WeatherSendTest {
    @After
    public void tearDown() {
        WatchLink.reset();
    }


    @Test
    public void weatherPush_isLaidOutInFieldOrder_andTheWatchAckDecodes() {
        // reply returns the link, so installing it and queueing code 0 fit in one statement.
        WatchLink link = WatchLink.install().reply(bytes(0x00));
        WeatherSendRequest request = new WeatherSendRequest();
        request.setTimestamp(1);
        // The realtime bean carries one warning, and each list in the request holds a single
        // entry, which keeps the expected bytes short.
        request.setRealTimeWeather(new RealtimeWeatherBean("SZ", (short) 1, 25, 30, 20, (short) 2, 0, 0, 1010f,
                Collections.singletonList(new WeatherWarnBean((short) 1, (short) 3, "R", "D"))));
        request.setFiveHourWeather(Collections.singletonList(new FiveHourWeatherBean((short) 8, (short) -3, (short) 40, (short) 7)));
        request.setFiveDayWeather(Collections.singletonList(new FiveDayWeatherBean("d", 31, -2, (short) 50, (short) 3)));
        request.setState(true);
        request.setUnit(1);

        // Subscribing starts the send, and settle lets the queued reply arrive.
        TestObserver<WeatherSendResponse> observer = WeatherBleHelper.weatherSendToDevice(request).test();
        WatchLink.settle();

        // The expected array follows the order of the request's parts: timestamp, realtime bean,
        // hour list, day list, then state and unit. Reordering a field in the encoder breaks this
        // comparison.
        byte[] expected = bytes(
                0x01,                                   // timestamp
                0xc4, 0x18,                             // realtime bean, 24 bytes
                0xa2, 'S', 'Z', 0x01, 0x19, 0x1e, 0x14, 0x02, 0x00, 0x00,
                0xca, 0x44, 0x7c, 0x80, 0x00,           // 1010f
                0x91, 0xc4, 0x06, 0x01, 0x03, 0xa1, 'R', 0xa1, 'D',
                0x91, 0xc4, 0x04, 0x08, 0xfd, 0x28, 0x07, // one hour: 8h, -3, 40%, id 7
                0x91, 0xc4, 0x06, 0xa1, 'd', 0x1f, 0xfe, 0x32, 0x03,
                0xc3, 0x01);                            // state on, unit 1
        // Business 8 with command 3 identifies the weather push.
        assertEquals(8, link.sent.get(0).getBusinessId());
        assertEquals(3, link.sent.get(0).getCommandId());
        // Unlike the notify tests, this payload is taken from the request itself through toPayload
        // rather than from link.payloads.
        assertArrayEquals(expected, link.sent.get(0).toPayload());
        observer.assertValue(r -> r.getCode() == 0);
    }

    /**
     * Builds a server response as JSON and maps it through Gson into the SDK bean, so the
     * conversion is tested on the shape it reads. The response has eight days with highs 30+i,
     * lows 20+i, rain 10*i and icon i, and 24 hours with temperature i. It also has two alerts,
     * the first with a 250-character text.
     */
    private static onlineWeatherInfoBean online() throws Exception {
        JSONArray daily = new JSONArray();
        for (int i = 0; i < 8; i++) {
            daily.put(new JSONObject().put("date", "d" + i).put("maxTemp", 30 + i).put("minTemp", 20 + i)
                    .put("prob", 10 * i).put("icon", i)
                    .put("sunRise", "2024-05-01 05:40").put("sunSet", "2024-05-01 18:50"));
        }
        JSONArray hourly = new JSONArray();
        for (int i = 0; i < 24; i++) {
            // Entry i carries hour (8 + i) mod 24, so entry 0 has hour 8 and entry 23 has (8 + 23)
            // mod 24 = 7.
            hourly.put(new JSONObject().put("time", String.format("2024-05-01 %02d:00", (8 + i) % 24))
                    .put("temp", i).put("prob", 5).put("icon", 2));
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 250; i++) {
            // The text cycles through the alphabet, so its start stays predictable after trimming.
            text.append((char) ('a' + i % 26));
        }
        JSONArray alert = new JSONArray()
                .put(new JSONObject().put("alertType", "High temperature").put("alertLevel", "Orange").put("alertText", text))
                .put(new JSONObject().put("alertType", "Hail").put("alertLevel", "Blue").put("alertText", "x"));
        // The empty nameZh is what makes the converter fall back to the city.
        JSONObject data = new JSONObject()
                .put("location", new JSONObject().put("nameZh", "").put("city", "Shenzhen").put("locationKey", "k"))
                .put("current", new JSONObject().put("icon", 7).put("temp", 26).put("pressure", 1000))
                .put("air", new JSONObject().put("levelCode", 2))
                .put("daily", daily).put("hourly", hourly).put("alert", alert);
        return new Gson().fromJson(new JSONObject().put("code", 0).put("data", data).toString(), onlineWeatherInfoBean.class);
    }

    @Test
    public void onlineWeather_convertsToTheWatchBeans() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WeatherSendRequest request = WeatherInfoUtils.getInstance().buildSendRequest(online(), context);

        RealtimeWeatherBean now = request.realTimeWeather;
        // no Chinese name: the city is shown; today's high/low and sun times come from daily[0]
        assertEquals("Shenzhen", now.getLocation());
        assertEquals(7, now.getWeather_id());
        assertEquals(26, now.getCurrent_temper());
        // High 30 and low 20 are daily[0]'s values, not derived from the current temperature of
        // 26.
        assertEquals(30, now.getTemper_high());
        assertEquals(20, now.getTemper_low());
        assertEquals(2, now.getAir_quality());
        // The sun times are read as local times in the system zone, so the expected millis are
        // built the same way to match on any machine.
        assertEquals(LocalDateTime.of(2024, 5, 1, 5, 40).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), now.getSunRise());
        assertEquals(LocalDateTime.of(2024, 5, 1, 18, 50).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), now.getSunSet());
        // no station altitude known for the location: the standard pressure
        assertEquals(1010f, now.getPressure(), 0f);

        // only the first alert goes out: "High temperature" is category 6, "Orange" level 2,
        // the title is cut to 20 characters and the text to 200
        assertEquals(1, now.getWeather_warn().size());
        WeatherWarnBean warn = now.getWeather_warn().get(0);
        assertEquals(6, warn.getType());
        assertEquals(2, warn.getLevel());
        // The title is the alert type followed by its level, cut to 20 characters: "High
        // temperature" uses 16, which leaves room for 4 characters of "Orange".
        assertEquals("High temperatureOran", warn.getType_name());
        // The 250-character text is cut to 200.
        assertEquals(200, warn.getDetails().length());
        assertTrue(warn.getDetails().startsWith("abcdefghijklmnopqrstuvwxyz"));

        // the coming days are daily[1..7]; the hours are all 24 with the hour taken from the time
        assertEquals(7, request.fiveDayWeather.size());
        // tomorrow is daily[1]: high 30+1 = 31, low 20+1 = 21, rain 10, icon 1.
        FiveDayWeatherBean tomorrow = request.fiveDayWeather.get(0);
        assertEquals("d1", tomorrow.getTime());
        assertEquals(31, tomorrow.getTemper_high());
        assertEquals(21, tomorrow.getTemper_low());
        assertEquals(10, tomorrow.getRainrate());
        assertEquals(1, tomorrow.getWeather_id());
        assertEquals("d7", request.fiveDayWeather.get(6).getTime());
        assertEquals(24, request.fiveHourWeather.size());
        FiveHourWeatherBean first = request.fiveHourWeather.get(0);
        assertEquals(8, first.getHour());
        // The first hour has temperature 0, rain 5 and icon 2, as built for i = 0.
        assertEquals(0, first.getTemper());
        assertEquals(5, first.getRainrate());
        assertEquals(2, first.getWeather_id());
        assertEquals(7, request.fiveHourWeather.get(23).getHour());
        // switch on and Celsius until the user changed them
        assertTrue(request.state);
        assertEquals(0, request.unit);
    }

    @Test
    public void onlineWeather_withFewerHours_sendsTheHoursItHas() throws Exception {
        onlineWeatherInfoBean online = online();
        // Removing entries 12 to 23 leaves the twelve hours starting at 8.
        online.getData().getHourly().subList(12, 24).clear();
        WeatherSendRequest request = WeatherInfoUtils.getInstance().buildSendRequest(online, RuntimeEnvironment.getApplication());

        assertEquals(12, request.fiveHourWeather.size());
        // The last kept entry, index 11, has hour (8 + 11) mod 24 = 19, and the days are
        // unaffected.
        assertEquals(19, request.fiveHourWeather.get(11).getHour());
        assertEquals(7, request.fiveDayWeather.size());
    }
}
