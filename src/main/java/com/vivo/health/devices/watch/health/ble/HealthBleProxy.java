/*
 * Mock BLE client that builds health replies locally. Loading the class registers the same eight
 * response classes as HealthBleHelper.registerRsp. buildResponse then answers a motion detection
 * request by parsing the request's own payload, and answers any other message with an empty health
 * response.
 */
package com.vivo.health.devices.watch.health.ble;

import com.vivo.health.devices.watch.health.ble.request.MotionDetectionRequest;
import com.vivo.health.devices.watch.health.ble.response.HealthBaseBleResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthBreatheResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthDrinkWaterResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthHeartRateResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthOxygenResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthPressureResponse;
import com.vivo.health.devices.watch.health.ble.response.HealthSleepResponse;
import com.vivo.health.devices.watch.health.ble.response.MotionDetectionResponse;
import com.vivo.health.devices.watch.health.ble.response.TodayActivityResponse;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.impl.mock.MockBleClient;

public class HealthBleProxy extends MockBleClient {

    static {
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

    /**
     * Protected, so only subclasses and same-package code can create it; both arguments passed to
     * MockBleClient are null.
     */
    protected HealthBleProxy() {
        super(null, null);
    }

    /**
     * Adds nothing to the parent's release.
     */
    @Override
    public void release() {
        super.release();
    }

    /**
     * 实现构造response，并返回结果
     */
    @Override
    public Response buildResponse(Message msg) {
        // Declared as the common base type so that both branches can share the status assignment
        // below.
        HealthBaseBleResponse response;

        // A MotionDetectionRequest is answered with a MotionDetectionResponse that parses the
        // request's own payload.
        if (msg instanceof MotionDetectionRequest) {
            // directly assembly
            response = new MotionDetectionResponse();
            // The response is filled from the request's own bytes, so its fields reflect what was
            // sent rather than data from a watch.
            response.parsePayload(msg.toPayload());
        } else {
            // Any other message, health requests included, gets an anonymous response reporting
            // business id 0 and command id 0, which matches neither registered business id, 3 or
            // 20.
            response = new HealthBaseBleResponse() {
                // 可构造子类参与之后返回数组的解析
                @Override
                public int getBusinessId() {
                    return 0;
                }

                @Override
                public int getCommandId() {
                    return 0;
                }
            };
        }
        // Both kinds of response leave with status code 0.
        response.code = 0;
        // Never null: every message gets one of the two responses.
        return response;
    }

}
