/*
 * Holds one alarm for a device. fastjson maps its fields to JSON keys such as "enabled", "period"
 * and "snoozeTime", and pack/unpack give it a compact MessagePack form. Equality and hashing look
 * only at deviceId and alarmId, but ordering is by time of day. Two alarms at the same hour and
 * minute therefore compare as 0 even when their ids differ. getTime falls back to hour and minutes
 * when no time text is stored.
 */
package com.vivo.framework.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.IOException;
import java.io.Serializable;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AlarmBean implements Serializable, Cloneable,Comparable<AlarmBean> {

    private static final long serialVersionUID = 1L;


    /**
     * The alarmId of a bean built with the no-arg constructor. The full constructor overwrites it.
     */
    public final static int ALARMID_NEW = 99;
    private Long id;
    @JSONField(name = "deviceId")
    private String deviceId;

    @JSONField(name = "alarmId")
    private int alarmId = ALARMID_NEW;// 闹钟id

    private int hour;
    private int minutes;
    @JSONField(name = "enabled")
    private boolean state;// 是否启用

    @JSONField(name = "period")
    private int freq;// 周期

    @JSONField(name = "snoozeTime")
    private int snooze;// 小睡时间

    @JSONField(name = "time")
    private String time;

    public AlarmBean(Long id, String deviceId, int alarmId, int hour, int minutes,
                     boolean state, int freq, int snooze, String time) {
        this.id = id;
        this.deviceId = deviceId;
        this.alarmId = alarmId;
        this.hour = hour;
        this.minutes = minutes;
        this.state = state;
        this.freq = freq;
        this.snooze = snooze;
        this.time = time;
    }

    public AlarmBean() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    @JSONField(name = "enabled")
    public boolean isState() {
        return state;
    }

    @JSONField(name = "enabled")
    public void setState(boolean state) {
        this.state = state;
    }

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public int getSnooze() {
        return snooze;
    }

    public void setSnooze(int snooze) {
        this.snooze = snooze;
    }

    /**
     * With a null or empty time, the text is built from hour and minutes, zero-padded: hour 7,
     * minutes 5 gives "07:05". Stored text is returned as it is, even if it disagrees with hour
     * and minutes.
     */
    public String getTime() {
        if (TextUtils.isEmpty(time)) {
            return String.format("%02d:%02d", hour, minutes);
        }
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        // deviceId is compared null-safely. A non-AlarmBean argument falls back to identity
        // comparison.
        if (o instanceof AlarmBean){
            AlarmBean bean = (AlarmBean) o;
            return TextUtils.equals(bean.getDeviceId(),this.getDeviceId())
                    && bean.getAlarmId() == this.getAlarmId();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Matches equals by using only deviceId and alarmId. A null deviceId counts as 0, so the
        // hash is then just alarmId.
        return 31 * (deviceId == null ? 0 : deviceId.hashCode()) + alarmId;
    }

    @Override
    public int compareTo(AlarmBean alarmBean) {
        // Compares minutes since midnight. 08:30 against 07:45 gives 510 - 465 = 45, which is
        // positive, so 08:30 sorts after 07:45.
        return this.getHour() * 60 + this.getMinutes() -
                (alarmBean.getHour() * 60 + alarmBean.getMinutes());

    }

    public Long getId() {
        return id;
    }

    public boolean getState() {
        return state;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Writes alarmId, hour, minutes, state, freq and snooze in that order, with each int narrowed
     * to a short. Values outside the short range wrap. id, deviceId and time are not written.
     */
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packShort((short)this.getAlarmId());
        packer.packShort((short)this.getHour());
        packer.packShort((short)this.getMinutes());
        packer.packBoolean(this.getState());
        packer.packShort((short)this.getFreq());
        packer.packShort((short)this.getSnooze());
        return packer.toByteArray();
    }

    /**
     * Reads the six values in exactly the order pack writes them. id, deviceId and time keep their
     * current values.
     */
    public void unpack(MessageUnpacker unpacker) throws IOException {

        this.setAlarmId(unpacker.unpackShort());
        this.setHour(unpacker.unpackShort());
        this.setMinutes(unpacker.unpackShort());
        this.setState(unpacker.unpackBoolean());
        this.setFreq(unpacker.unpackShort());
        this.setSnooze(unpacker.unpackShort());
    }

    @Override
    public String toString() {
        return "AlarmBean{" +
                "id=" + id +
                ", deviceId='" + deviceId + '\'' +
                ", alarmId=" + alarmId +
                ", hour=" + hour +
                ", minutes=" + minutes +
                ", state=" + state +
                ", freq=" + freq +
                ", snooze=" + snooze +
                ", time='" + time + '\'' +
                '}';
    }

    @Override
    public AlarmBean clone() {
        // The copy is shallow, but every field is a primitive, a String or a Long, so the copy can
        // be changed without touching the original.
        AlarmBean o = null;

        try {
            o = (AlarmBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            o = this;
        }
        return o;

    }
}
