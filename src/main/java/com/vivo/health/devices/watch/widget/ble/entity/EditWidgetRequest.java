/*
 * Outgoing edit command, id 1, that sends the chosen permanent and optional widget id lists to the
 * watch with a timestamp. writePayload packs them with MessagePack in a fixed order: the permanent
 * array, the optional array, then the timestamp in seconds.
 */
package com.vivo.health.devices.watch.widget.ble.entity;

import com.vivo.health.devices.watch.widget.ble.entity.base.WidgetBleRequest;

import java.io.IOException;
import java.util.Arrays;

import org.msgpack.core.MessageBufferPacker;

/**
 * Desc : 常驻和备选快应用编辑数据模型
 */
public class EditWidgetRequest extends WidgetBleRequest {

    //常驻，id
    public int[] permanentIds;

    //备选
    public int[] optionalIds;

    //设置时的时间戳,毫秒
    public long timestamp;

    /**
     * Both arrays must be non-null, because their length is read directly; an empty array is
     * packed as an array header of size 0.
     */
    @Override
    public void writePayload(MessageBufferPacker packer) throws IOException {
        //常驻
        packer.packArrayHeader(permanentIds.length);
        for (int id : permanentIds) {
            packer.packInt(id);
        }
        //备选
        packer.packArrayHeader(optionalIds.length);
        for (int id : optionalIds) {
            packer.packInt(id);
        }
        //时间戳，按秒发送
        int timestamp = (int) (this.timestamp / 1000);
        // The milliseconds are divided by 1000 and cut to int, so 12345 ms is sent as 12; a result
        // beyond the int range wraps around.
        packer.packInt(timestamp);
    }

    @Override
    public int getCommandId() {
        return 1;
    }

    @Override
    public String toString() {
        // The timestamp is logged in seconds, which matches the value that is sent rather than the
        // stored milliseconds.
        return "EditWidgetRequest{" +
                "permanent_ids=" + Arrays.toString(permanentIds) +
                ", optional_ids=" + Arrays.toString(optionalIds) +
                ", timestamp=" + this.timestamp / 1000 +
                "} " + super.toString();
    }
}
