/*
 * Packs annotated objects with Msgpack.pack and compares the exact bytes: fields are written in
 * the order their annotations give, with no surrounding array or map header.
 */
package com.vivo.health.lib.ble.impl;

import android.app.Application;
import static org.junit.Assert.assertArrayEquals;

import com.vivo.framework.devices.didi.NorsabexFlightDataReq;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgpackTest {

    /**
     * The output is just the two field values in order 1 then 2, so a default instance packs to
     * two bytes.
     */
    @MsgPackData
    public static class Named {
        @MsgPackFieldOrder(order = 1)
        public String name;
        @MsgPackFieldOrder(order = 2)
        public int count = 5;
    }

    @Test
    public void unsetStringFieldIsPackedAsNil() {
        // 0xc0 is msgpack nil for the null name, and 5 is a positive fixint for count.
        assertArrayEquals(new byte[]{(byte) 0xc0, 5}, Msgpack.pack(new Named()));
    }

    @Test
    public void flightRecordsArePackedAsBinaryEntries() {
        NorsabexFlightDataReq req = new NorsabexFlightDataReq();
        req.flightDataList.add(new byte[]{1, 2});
        // 0x91 is a fixarray of one entry, and 0xc4 2 is a bin8 header for the two bytes 1, 2.
        assertArrayEquals(new byte[]{(byte) 0x91, (byte) 0xc4, 2, 1, 2}, Msgpack.pack(req));
    }
}
