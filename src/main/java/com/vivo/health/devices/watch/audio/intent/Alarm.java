/*
 * Packs an alarm intent as four MessagePack values in fixed order: the open-page flag as a
 * boolean, then operation, clock_calculated and repeat as strings. Each setter turns null or empty
 * input into "", so once all have run no packed string is null.
 */
package com.vivo.health.devices.watch.audio.intent;

import android.text.TextUtils;

import com.vivo.health.devices.watch.myschedule.PackInterface;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class Alarm implements PackInterface {
    private boolean open_page;
    private String operation;
    private String clock_calculated;
    private String repeat;

    @Override
    public byte[] pack() throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        // A reader must take the boolean first, then the three strings in this order.
        packer.packBoolean(open_page);
        packer.packString(operation);
        packer.packString(clock_calculated);
        packer.packString(repeat);
        byte[] bytes = packer.toByteArray();
        packer.close();
        return bytes;
    }

    /**
     * 跳转至该应用程序
     */
    public void setOpenPage(String open_page) {
        int value = 0;
        try {
            // Example: "1", "01" and "+1" parse to 1 and give true; "0" or "2" give false; null,
            // "" or "yes" throw NumberFormatException, which is printed and leaves value at 0, so
            // they give false too.
            value = Integer.parseInt(open_page);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        this.open_page = value == 1 ? true : false;
    }

    /**
     * 定时器操作
     */
    public void setOperation(String operation) {
        if (TextUtils.isEmpty(operation)) {
            this.operation = "";
        } else {
            this.operation = operation;
        }
    }

    /**
     * 定时钟表时间（可空）
     */
    public void setClockCalculated(String clock_calculated) {
        if (TextUtils.isEmpty(clock_calculated)) {
            this.clock_calculated = "";
        } else {
            this.clock_calculated = clock_calculated;
        }
    }

    /**
     * 重复天数
     */
    public void setRepeat(String repeat) {
        if (TextUtils.isEmpty(repeat)) {
            this.repeat = "";
        } else {
            this.repeat = repeat;
        }
    }

    @Override
    public String toString() {
        return "Alarm{" +
                "open_page=" + open_page +
                ", operation='" + operation + '\'' +
                ", clock_calculated='" + clock_calculated + '\'' +
                ", repeat='" + repeat + '\'' +
                '}';
    }
}
