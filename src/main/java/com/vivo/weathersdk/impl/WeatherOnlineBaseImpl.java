/*
 * Fetches weather for one location by POSTing a JSON body through a Volley queue, then passes the
 * parsed onlineWeatherInfoBean or the error to the caller's RequestCallback.
 * requestWeatherInfoOnline builds the body and cancels any earlier request that carries the shared
 * tag. It then queues a GsonRequest whose listener forwards the result. The queue is created on
 * first use and kept, so all calls on one instance share it, and a newer call drops an older
 * pending one.
 */
package com.vivo.weathersdk.impl;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.vivo.weathersdk.IWeatherOnlineBase;
import com.vivo.weathersdk.bean.onlineInfo.onlineWeatherInfoBean;
import com.vivo.weathersdk.net.GsonRequest;
import com.vivo.weathersdk.net.OnResponseListener;
import com.vivo.weathersdk.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class WeatherOnlineBaseImpl implements IWeatherOnlineBase {
    private static final String TAG = "WeatherOnlineBaseImpl";

    /**
     * Read once at class load from the system property weathersdk.requestUrl, with the built-in
     * default as fallback; it is public and not final, and each request reads its current value.
     */
    public static String REQUEST_URL = System.getProperty("weathersdk.requestUrl", "https://weather-api.example");
    public static final String REQUEST_URL_TEST = "https://weather-api.example";
    public static final String WEATHERINFO_NAME = "/weather-service/getWeather";
    private RequestQueue mRequestQueue = null;
    private Context mContext = null;
    /**
     * Every request from this class carries this tag, which is how cancelAll finds them.
     */
    private static final String mVolleyTagForOnlineWeatherInfo = "tag_for_weatherinfo";

    public WeatherOnlineBaseImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void requestWeatherInfoOnline(String longitude, String latitude,
                                         String country, String province, String city, String district,
                                         String locationKey, String imei, String model, String cfrom,
                                         String version,RequestCallback<onlineWeatherInfoBean> callback) {
        JSONObject jsonBody = buildJsonBody(longitude, latitude, country, province, city, district, locationKey, imei, model, cfrom, version);

        VLog.d(TAG, "requestWeatherInfoOnline,url:" + REQUEST_URL + WEATHERINFO_NAME);
        VLog.d(TAG, "requestWeatherInfoOnline,jsonBody:" + jsonBody.toString());

        RequestQueue requestQueue = getRequestQueue(mContext);
        // Cancelling first means only the latest request answers; GsonRequest.cancel clears its
        // listener, so the success of a superseded request never reaches its callback.
        requestQueue.cancelAll(mVolleyTagForOnlineWeatherInfo);

        // method 1 is POST
        GsonRequest<onlineWeatherInfoBean> request = new GsonRequest<onlineWeatherInfoBean>(
                1, REQUEST_URL + WEATHERINFO_NAME, jsonBody,
                onlineWeatherInfoBean.class, new OnResponseListener<onlineWeatherInfoBean>() {

            @Override
            public void onSuccessResponse(onlineWeatherInfoBean info) {
                VLog.d(TAG, "onSuccessResponse.");
                if (callback == null) {
                    VLog.d(TAG, "onSuccessResponse,callback is null,return.");
                    return;
                }
                callback.onSuccess(info);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                VLog.d(TAG, "onErrorResponse,volleyError:" + error);
                if (callback == null) {
                    VLog.d(TAG, "onErrorResponse,callback is null,return.");
                    return;
                }
                callback.onError(error);
            }
        });

        // Replaces the 7500 ms default set in GsonRequest's constructor with a 20000 ms timeout
        // and one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        // Skips Volley's response cache, so every call goes to the network.
        request.setShouldCache(false);
        request.setTag(mVolleyTagForOnlineWeatherInfo);
        requestQueue.add(request);
    }

    private JSONObject buildJsonBody(String longitude, String latitude,
                                     String country, String province, String city, String district,
                                     String locationKey, String imei, String model, String cfrom,
                                     String version) {
        JSONObject body = new JSONObject();
        JSONObject location = new JSONObject();
        try {
            location.put("lon", longitude);
            location.put("lat", latitude);
            location.put("country", country);
            location.put("province", province);
            location.put("city", city);
            // The district argument is sent under the key "area"; a null value leaves its key out,
            // because org.json's put removes a mapping when given null.
            location.put("area", district);
            location.put("locationKey", locationKey);
            location.put("imei", imei);
            location.put("model", model);
            location.put("cfrom", cfrom);
            location.put("version", version);
            body.put("location",location);
        } catch (JSONException e) {
            // The exception is only printed; since "location" is added last, body then comes back
            // as an empty object.
            e.printStackTrace();
        }
        return body;
    }

    public RequestQueue getRequestQueue(Context mContext) {
        if (mRequestQueue == null) {
            // Built from the application context and reused by later calls; the parameter shadows
            // the field of the same name, so the argument is used, not the stored context.
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        return mRequestQueue;
    }
}
