/*
 * Builds the start message, business id 250 and command id 48, as twelve bytes of the current
 * local date and time followed by the bytes of timeText with its colons removed.
 */
package com.vivo.health.devices.watch.logwatch.sensor_log;

import com.vivo.health.lib.ble.api.message.Request;

import java.util.Calendar;

public class LogSensorStartRequest extends Request {
    public LogSensorStartRequest() {
        super();
    }

    /**
     * Must be set before the payload is built; left empty, it gives a payload of just the twelve
     * time bytes.
     */
    public String timeText = "";

    @Override
    public byte[] toPayload() {
        return buildPayload();
    }

    public byte[] buildPayload() {
        // Calendar.getInstance uses the default time zone, and Calendar.MONTH counts from zero,
        // hence the plus one below.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR); //多出两个字节，标记年份
        int month = calendar.get(Calendar.MONTH) + 1; //多出两个字节，标记月份
        int day = calendar.get(Calendar.DAY_OF_MONTH); //多出两个字节，标记多少天
        int second = calendar.get(Calendar.SECOND); //多出两个字节，标记秒
        int hour = calendar.get(Calendar.HOUR_OF_DAY); //多出两个字节，标记小时
        int min = calendar.get(Calendar.MINUTE); //多出两个字节，标记分钟

        String timeStr = "";
        // Drops every colon, so a timeText of 08:30:15 becomes 081530.
        for (int i = 0; i < timeText.length(); i++) {
            if (timeText.charAt(i) == ':') {
                continue;
            }
            timeStr += timeText.charAt(i);
        }
        byte[] strByte = timeStr.getBytes();
        // Six fields at two bytes each give 12 bytes, so 081530 makes an array of 18 bytes.
        byte[] totalByteValue = new byte[12 + timeStr.length()];

        // Each field is written low byte first in the order year, month, day, hour, minute,
        // second, which differs from the order they were read; a second of 59 becomes 0x3B then
        // 0x00.
        totalByteValue[0] = (byte) (0xFF & (year >> 0));
        totalByteValue[1] = (byte) (0xFF & (year >> 8));
        totalByteValue[2] = (byte) (0xFF & (month >> 0));
        totalByteValue[3] = (byte) (0xFF & (month >> 8));
        totalByteValue[4] = (byte) (0xFF & (day >> 0));
        totalByteValue[5] = (byte) (0xFF & (day >> 8));
        totalByteValue[6] = (byte) (0xFF & (hour >> 0));
        totalByteValue[7] = (byte) (0xFF & (hour >> 8));
        totalByteValue[8] = (byte) (0xFF & (min >> 0));
        totalByteValue[9] = (byte) (0xFF & (min >> 8));
        totalByteValue[10] = (byte) (0xFF & (second >> 0));
        totalByteValue[11] = (byte) (0xFF & (second >> 8));

        for (int n = 0; n < strByte.length; n++) {
            totalByteValue[n + 12] = strByte[n];
        }

        return totalByteValue;
    }

    @Override
    public int getBusinessId() {
        return 250;
    }

    @Override
    public int getCommandId() {
        return 48;
    }
}
