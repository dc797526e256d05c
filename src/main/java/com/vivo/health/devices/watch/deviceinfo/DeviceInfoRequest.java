/*
 * Request for business 25, command 2, that carries the phone's time, GMT zone and a capability
 * bitmask to the watch. The constructor fills all three, so each instance holds the values from
 * when it was created. toPayload packs them with MessagePack.
 */
package com.vivo.health.devices.watch.deviceinfo;

import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * <pre>
 * 〈向设备请求设备信息 (获取设备信息，检查设备兼容性)〉
 *
 * 消息请求定时发送 (APP and Device)
 *</pre>
 */
@MsgPackData
public class DeviceInfoRequest extends Request {

    /**
     * 手表侧主控MCU的时间（s）
     */
    @MsgPackFieldOrder(order = 100)
    public int syncTime;

    /**
     * GMT时区
     */
    @MsgPackFieldOrder(order = 200)
    public int timeZone;

    /**
     * 设备端能力检测信息（bitmask）：
     * bit 0：AI大脑安装状态
     */
    @MsgPackFieldOrder(order = 300)
    public int capability;

    /**
     * Whole seconds since the epoch cast to int, so 1534036403222 ms gives 1534036403.
     */
    public static int getSyncTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public DeviceInfoRequest() {
        syncTime = getSyncTime();
        timeZone = WatchBindManager.getGmtTimeZone();
        int capbility = 0;
        // Bit 0 is set to 1 when the package checked here is installed, otherwise it is 0; the
        // other bits stay clear.
        capbility |= Utils.isAppInstalled(CommonInit.INSTANCE.getApplication(), "com.vivo.agent") ? 1 << 0 : 0;
        this.capability = capbility;
    }

    /**
     * Fields are packed by position, syncTime then timeZone then capability; swapping them changes
     * what the watch reads.
     */
    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packInt(syncTime);
            packer.packInt(timeZone);
            packer.packInt(capability);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 25;
    }

    @Override
    public int getCommandId() {
        return 2;
    }

    /**
     * Response bytes are ignored.
     */
    @Override
    public void parsePayload(byte[] data) {
    }
}
