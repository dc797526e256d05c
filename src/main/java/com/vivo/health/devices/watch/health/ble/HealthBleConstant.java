/*
 * Watch Bluetooth message ids: health and sport business ids plus each business's request command
 * ids; responses use the request id plus 0x80.
 */
package com.vivo.health.devices.watch.health.ble;

public @interface HealthBleConstant {
    public static final int BUSINESS_HEALTH_ID = 20;
    public static final int BUSINESS_SPORT_ID = 3;
    public static final int HEALTH_BREATH_REQ_COMMAND_ID = 5;
    public static final int HEALTH_DRINK_WATER_REQ_COMMAND_ID = 7;
    public static final int HEALTH_HEART_RATE_REQ_COMMAND_ID = 2;
    public static final int HEALTH_OXYGEN_SITUATION_REQ_COMMAND_ID = 6;
    public static final int HEALTH_PRESSURE_REQ_COMMAND_ID = 4;
    public static final int HEALTH_SLEEP_REQ_COMMAND_ID = 3;
    public static final int HEALTH_TODAY_ACTIVITY_REQ_COMMAND_ID = 1;
    /**
     * Shares the value 1 with today activity; only the business id, 3 rather than 20, tells them
     * apart.
     */
    public static final int SPORT_MOTION_DETECTION_REQ_COMMAND_ID = 1;
}
