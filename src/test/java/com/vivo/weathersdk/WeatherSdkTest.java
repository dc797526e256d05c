/*
 * Tests the weather SDK in two parts. The first points the online request at a local HttpServer
 * that records the POST body and answers with canned JSON. It then polls until the callback fires
 * and checks both the parsed bean and the posted location. The second registers fake content
 * providers under DBUtils.AUTHORITY_CITY and checks how queryCityByName turns a name into
 * selection args and result codes.
 */
package com.vivo.weathersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;
import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean;
import com.vivo.weathersdk.bean.result.CityInfoResult;
import com.vivo.weathersdk.impl.WeatherBaseImpl;
import com.vivo.weathersdk.impl.WeatherOnlineBaseImpl;
import com.vivo.weathersdk.net.RequestCallback;
import com.vivo.weathersdk.utils.DBUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WeatherSdkTest {

    @Test
    public void onlineQueryPostsTheLocationAndParsesTheWeather() throws Exception {
        AtomicReference<String> posted = new AtomicReference<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler stores the raw request body so the test can check what was posted after the
        // call returns.
        server.createContext("/weather-service/getWeather", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                posted.set(body.toString(StandardCharsets.UTF_8.name()));
            }
            byte[] reply = "{\"code\":0,\"data\":{\"hourly\":[{\"time\":\"10:00\",\"temp\":19}]}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The second argument is the exact body length in bytes, sent as Content-Length.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // REQUEST_URL is a static field, so it is saved here and restored in finally; otherwise
        // later tests would keep calling the closed local server.
        String previousUrl = WeatherOnlineBaseImpl.REQUEST_URL;
        WeatherOnlineBaseImpl.REQUEST_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AtomicReference<onlineWeatherInfoBean> result = new AtomicReference<>();
            AtomicReference<VolleyError> error = new AtomicReference<>();
            // The location fields are passed in order: lon, lat, country, province, city, area.
            // The test later finds "108.9" as lon and "Yanta" as area in the body.
            WeatherBaseManager.getInstanceOnline(app).requestWeatherInfoOnline("108.9", "34.3", "CN", "Shaanxi",
                    "Xi'an", "Yanta", "key-1", "", "V2", "com.vivo.health", "1.0",
                    new RequestCallback<onlineWeatherInfoBean>() {
                        @Override
                        public void onSuccess(onlineWeatherInfoBean info) {
                            result.set(info);
                        }

                        @Override
                        public void onError(VolleyError errorInfo) {
                            error.set(errorInfo);
                        }
                    });
            // Volley answers on the main looper, so the loop idles it and sleeps in turn. It stops
            // on either callback or after 500 rounds, which is at least about 5 seconds.
            for (int i = 0; i < 500 && result.get() == null && error.get() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            // The message carries any VolleyError, so a timeout can be told apart from a failed
            // request.
            assertNotNull("no answer, error " + error.get(), result.get());
            assertEquals(0, result.get().getCode());
            assertEquals(19, result.get().getData().getHourly().get(0).getTemp());
            // The posted body is JSON with a location object.
            JSONObject location = new JSONObject(posted.get()).getJSONObject("location");
            assertEquals("108.9", location.getString("lon"));
            assertEquals("Yanta", location.getString("area"));
        } finally {
            // Restored even when an assertion fails, and then the server is stopped at once.
            WeatherOnlineBaseImpl.REQUEST_URL = previousUrl;
            server.stop(0);
        }
    }

    /** The weather app's city table: records the selection args of each query and answers one city. */
    public static class CityProvider extends ContentProvider {
        /**
         * Static so the test can read it after the SDK's query; each query clears it first, so it
         * holds only the last call's args.
         */
        static final List<String> lastArgs = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            lastArgs.clear();
            lastArgs.addAll(Arrays.asList(selectionArgs));
            // The cursor takes the caller's projection, so it must have exactly the 10 columns
            // this row fills, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The English country is "China " with a trailing space; the test expects "China", so
            // the SDK trims it.
            cursor.addRow(new Object[]{"101110101", "西安", "Xi'an", "西安", "Xi'an", "陕西", "Shaanxi", "中国", "China ", "+8"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void cityNamesAreMatchedBySubstringInChineseByPrefixInLatinAndNotAtAllOtherwise() {
        // Registers the provider under the city authority, so the SDK's query reaches it.
        Robolectric.setupContentProvider(CityProvider.class, DBUtils.AUTHORITY_CITY);
        IWeatherBase weather = WeatherBaseManager.getInstance(RuntimeEnvironment.getApplication());

        CityInfoResult chinese = weather.queryCityByName("西安");
        assertEquals(0, chinese.getCode());
        // A Chinese name is wrapped as %name%, a substring match.
        assertEquals("%西安%", CityProvider.lastArgs.get(0));
        assertEquals("China", chinese.getCityBeanList().get(0).getCountryEn());

        assertEquals(0, weather.queryCityByName("Xi an").getCode());
        // A Latin name only gets a trailing %, a prefix match.
        assertEquals("Xi an%", CityProvider.lastArgs.get(0));

        // Clearing the list before the next two calls shows they never reached the provider.
        CityProvider.lastArgs.clear();
        assertEquals(3, weather.queryCityByName("Xi'an 2").getCode());
        assertEquals(1, weather.queryCityByName("").getCode());
        // Codes 3 and 1 come back without a query, since the list is still empty.
        assertEquals(0, CityProvider.lastArgs.size());
    }

    /** A city table that runs the query's selection; its one row has no English country name. */
    public static class CityTable extends CityProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // create(null) makes an in-memory database, rebuilt on each query, so the SDK's own
            // selection is run against real SQL.
            SQLiteDatabase db = SQLiteDatabase.create(null);
            db.execSQL("create table city (area_id, city, city_en, higher_city, higher_city_en, province,"
                    + " province_en, country, country_en, timezone)");
            // A doubled quote stands for one quote in SQL; country_en is null, which the test
            // below depends on.
            db.execSQL("insert into city values ('101110101', '西安', 'Xi''an', '西安', 'Xi''an', '陕西',"
                    + " 'Shaanxi', '中国', null, '+8')");
            // The projection, selection and args are used exactly as the SDK sends them.
            return db.query("city", projection, selection, selectionArgs, null, null, sortOrder);
        }
    }

    @Test
    public void latinSearchFindsACityByItsProvinceThoughItHasNoEnglishCountry() {
        Robolectric.setupContentProvider(CityTable.class, DBUtils.AUTHORITY_CITY);
        // Built directly, not through WeatherBaseManager, so this provider's class gets its own
        // fresh instance.
        CityInfoResult result = new WeatherBaseImpl(RuntimeEnvironment.getApplication()).queryCityByName("Shaanxi");

        assertEquals(0, result.getCode());
        // The row is found by its province "Shaanxi" although country_en is null.
        assertEquals("101110101", result.getCityBeanList().get(0).getAreaId());
    }
}
