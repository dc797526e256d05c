/*
 * Sends watch Bluetooth messages through the shared device client and registers which response
 * class answers each health and sport request. Response command ids are the request id plus 0x80,
 * so heart rate request 2 is answered on command 0x82 (130) under business 20.
 */
package com.vivo.health.devices.watch.health.ble;

import com.vivo.framework.CenterManager.DeviceClientManager;
import com.vivo.health.devices.watch.health.ble.response.HealthBreatheResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthDrinkWaterResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthHeartRateResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthOxygenResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthPressureResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthSleepResponse;
import com.vivo.health.devices.watch.health.ble.response.MotionDetectionResponse;
import com.vivo.health.devices.watch.health.ble.response.TodayActivityResponse;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class HealthBleHelper {

    /**
     * Has no members and source retention, so it is discarded at compile time and can only mark
     * code for readers and source tools.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizKey {
    }

    /**
     * Looks up DeviceClientManager's singleton BLE client on every call, so it uses whichever
     * client the manager holds at that moment; the callback is passed through unchanged.
     */
    public static void sendMessage(Message message, IResponseCallback responseCallback) {
        DeviceClientManager.getInstance().getBleClient().sendMessage(message, responseCallback);
    }

    /**
     * Pairs each business id and response command id with its response class, eight entries in
     * all; motion detection uses the literal business id 3, the same value as BUSINESS_SPORT_ID,
     * while the other seven use health business 20.
     */
    public static void registerRsp() {
        // 注册响应消息Response，register请求返回的响应
        MessageRegister.add(3, HealthBleConstant.SPORT_MOTION_DETECTION_REQ_COMMAND_ID + 0x80, MotionDetectionResponse.class);
        //今日活动
        MessageRegister.add(HealthBleConstant.BUSINESS_HEALTH_ID, HealthBleConstant.HEALTH_TODAY_ACTIVITY_REQ_COMMAND_ID + 0x80, TodayActivityResponse.class);
        //心率
        MessageRegister.add(HealthBleConstant.BUSINESS_HEALTH_ID, HealthBleConstant.HEALTH_HEART_RATE_REQ_COMMAND_ID + 0x80, HealthHeartRateResponse.class);
        //睡眠
        MessageRegister.add(HealthBleConstant.BUSINESS_HEALTH_ID, HealthBleConstant.HEALTH_SLEEP_REQ_COMMAND_ID + 0x80, HealthSleepResponse.class);
        //压力
        MessageRegister.add(HealthBleConstant.BUSINESS_HEALTH_ID, HealthBleConstant.HEALTH_PRESSURE_REQ_COMMAND_ID + 0x80, HealthPressureResponse.class);
        //血氧
        MessageRegister.add(HealthBleConstant.BUSINESS_HEALTH_ID, HealthBleConstant.HEALTH_OXYGEN_SITUATION_REQ_COMMAND_ID + 0x80, HealthOxygenResponse.class);
        //饮水
        MessageRegister.add(HealthBleConstant.BUSINESS_HEALTH_ID, HealthBleConstant.HEALTH_DRINK_WATER_REQ_COMMAND_ID + 0x80, HealthDrinkWaterResponse.class);
        //呼吸率
        MessageRegister.add(HealthBleConstant.BUSINESS_HEALTH_ID, HealthBleConstant.HEALTH_BREATH_REQ_COMMAND_ID + 0x80, HealthBreatheResponse.class);


    }


}
