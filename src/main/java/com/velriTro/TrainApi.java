/*
 * Runs three server calls (order detail, unbind and verify code) as tasks on the shared
 * EventPoolExecutor, so each public method returns at once and reports later through
 * TrainApiCallBack. Each task builds a URL with ConstantManager and fills a string map, which
 * HttpClient sends as the JSON body. The task then maps the ResponseBean: flag "success" goes to
 * onSuccess with the reply body, and any other flag goes to onError with the flag and message.
 * Callbacks run on a pool thread, not on the caller's thread.
 */
package com.velriTro;

import android.content.Context;
import android.text.TextUtils;

import com.velriTro.bean.ResponseBean;
import com.velriTro.utils.DeviceUtils;
import com.velriTro.utils.EventPoolExecutor;
import com.velriTro.utils.HttpClient;
import com.velriTro.utils.RandomUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class TrainApi {
    /**
     * 获取订单详情
     *
     * @param code        授权码
     * @param eventId     事件ID
     * @param accessToken 拼接在请求地址上的access_token
     * @param imei        用户设备唯一ID
     * @param deviceInfo  调用方传入的设备信息（JSON）
     * @param callBack    订单详情回调
     */
    public static void getNegativeData(String code, String eventId, String accessToken, String imei, String deviceInfo, Context ctx, TrainApiCallBack callBack) {

        // Any exception inside the task is printed and then reported through onError.
        EventPoolExecutor.getInstance().execute(() -> {
            try {

                // The order-detail URL ends in "?access_token", so appending "=" and the token
                // completes the query parameter; a token abc gives
                // ".../order/detail?access_token=abc".
                String url = ConstantManager.getInstance().getOrderDetailUrl(ctx) + "=" + accessToken;
                // These entries are not HTTP headers: HttpClient serializes this map as the JSON
                // request body and hashes that body into X-Auth-Token.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("auth_code", code);
                headers.put("eventId", eventId);
                headers.put("deviceInfo", buildDeviceInfo(ctx, deviceInfo).toString());
                ResponseBean bean = HttpClient.useHttpUrlConnectionPost(url, headers, imei, ctx);
                if ("success".equals(bean.flag)) {
                    // onSuccess is called inside the try, so an exception thrown by the callback
                    // itself is caught below and followed by onError("fail", message).
                    callBack.onSuccess(bean.data);
                } else {
                    callBack.onError(bean.flag, bean.data);
                }


            } catch (Exception e) {
                e.printStackTrace();
                callBack.onError("fail", e.getMessage());
            }

        });

    }

    /**
     * 解绑
     *
     * @param code       授权码
     * @param imei       用户设备唯一ID
     * @param deviceInfo 调用方传入的设备信息（JSON）
     * @param callBack   解绑回调
     */
    public static void unbind(String code, String imei, String deviceInfo, Context ctx, TrainApiCallBack callBack) {

        EventPoolExecutor.getInstance().execute(() -> {
            try {

                String url = ConstantManager.getInstance().getUnbindUrl(ctx);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("auth_code", code);
                // A fresh 16-character random string under key "randdom" makes each unbind body,
                // and so its hash, differ between calls.
                headers.put("randdom", RandomUtils.generateRandomString(16));
                headers.put("deviceInfo", buildDeviceInfo(ctx, deviceInfo).toString());
                ResponseBean bean = HttpClient.useHttpUrlConnectionPost(url, headers, imei, ctx);
                if ("success".equals(bean.flag)) {
                    callBack.onSuccess(bean.data);
                } else {
                    callBack.onError(bean.flag, bean.data);
                }


            } catch (Exception e) {
                e.printStackTrace();
                callBack.onError("fail", e.getMessage());
            }

        });
    }

    /**
     * 验证码校验
     *
     */
    public static void verifyCode(String type, String imei, Context ctx, TrainApiCallBack callBack) {

        EventPoolExecutor.getInstance().execute(() -> {
            try {
                String url = ConstantManager.getInstance().getVerifyCodeUrl(ctx);
                HashMap<String, String> headers = new HashMap<>();
                headers.put("randdom", RandomUtils.generateRandomString(16));
                // A null or empty type is sent as "" rather than null, so the key stays in the
                // body; JSONObject.put with a null value would remove it.
                headers.put("type", TextUtils.isEmpty(type) ? "" : type);
                ResponseBean bean = HttpClient.useHttpUrlConnectionPost(url, headers, imei, ctx);
                if ("success".equals(bean.flag)) {
                    callBack.onSuccess(bean.data);
                } else {
                    callBack.onError(bean.flag, bean.data);
                }


            } catch (Exception e) {
                e.printStackTrace();
                callBack.onError("fail", e.getMessage());
            }

        });
    }

    /**
     * Starts from the caller's JSON, or from an empty object when deviceInfo is null or empty, and
     * puts the fixed device fields on top. A caller key with the same name, such as "model", is
     * therefore overwritten. Any exception, such as invalid deviceInfo JSON or the unchecked
     * camera exception from DeviceUtils, returns a new empty object, so the caller's fields are
     * lost too.
     */
    public static JSONObject buildDeviceInfo(Context ctx, String deviceInfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            //固定字段由本方法填充，其余需要传输的字段由调用方传入
            if (!TextUtils.isEmpty(deviceInfo)) {
                jsonObject = new JSONObject(deviceInfo);
            }
            jsonObject.put("board", DeviceUtils.getBoardName());
            jsonObject.put("cpu", DeviceUtils.getCpuModel());
            jsonObject.put("model", DeviceUtils.getModel());
            jsonObject.put("hardware", DeviceUtils.getHardwareName());
            jsonObject.put("os", DeviceUtils.getOS());
            jsonObject.put("osv", DeviceUtils.getOSVersion());
            jsonObject.put("ppi", DeviceUtils.getScreenPpi(ctx));
            jsonObject.put("cameraNum", DeviceUtils.getNumberOfCameras(ctx));
            jsonObject.put("sensorNum", DeviceUtils.getNumberOfSensors(ctx));
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }


    /**
     * onError gets the ResponseBean flag and data, or "fail" and the exception message when the
     * task throws.
     */
    public interface TrainApiCallBack {

        void onSuccess(String data);

        void onError(String flag, String data);

    }


}
