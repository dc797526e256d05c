/*
 * Exercises MessageRegister.parse, which maps a (bid, cid) pair to a registered message class and
 * decodes the msgpack payload into it, falling back to raw request or raw response classes for
 * unregistered pairs. It also covers the static command id helpers on Message and how
 * CommonResponse builds a reply to an incoming request and reads its code.
 */
package com.vivo.health.lib.ble.api.message;

import android.app.Application;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vivo.health.lib.ble.api.RawRequestMessage;
import com.vivo.health.lib.ble.api.RawResponseMessage;
import com.vivo.health.lib.ble.api.message.account.BindRequest;
import com.vivo.health.lib.ble.api.message.account.KeyResponse;
import com.vivo.health.lib.ble.api.message.ota.OtaStatusRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageRegisterTest {

    @Test
    public void incomingBytesDecodeToTheRegisteredClassOrARawMessage() {
        // (0x17, 1) is registered to OtaStatusRequest: one msgpack string.
        byte[] ota = {(byte) 0xa2, 'o', 'k'};
        Message m = MessageRegister.parse(0x17, 1, ota);
        assertEquals("ok", ((OtaStatusRequest) m).status);
        assertArrayEquals(ota, m.getOriginPayload());
        // A cut-off payload is logged (as hex) and gives no message.
        assertNull(MessageRegister.parse(0x17, 1, new byte[]{(byte) 0xa2, 'o'}));

        // Unregistered ids: bit 0x80 of the cid picks the raw response or raw request class.
        byte[] pl = {1, 2, 3};
        // 0x85 has bit 0x80 set, so it is treated as a response id.
        Message res = MessageRegister.parse(0x30, 0x85, pl);
        assertTrue(res instanceof RawResponseMessage);
        assertEquals(0x30, res.getBusinessId());
        assertEquals(0x85, res.getCommandId());
        assertArrayEquals(pl, res.toPayload());
        Message req = MessageRegister.parse(0x30, 0x05, pl);
        assertTrue(req instanceof RawRequestMessage);
        assertArrayEquals(pl, req.toPayload());

        // A later registration replaces the class for that key.
        MessageRegister.register(0x31, 0x84, KeyResponse.class);
        MessageRegister.register(0x31, 0x84, RawResponseMessage.class);
        assertTrue(MessageRegister.parse(0x31, 0x84, pl) instanceof RawResponseMessage);
    }

    @Test
    public void commandIdRules() {
        // match pairs a request cid with the response cid that adds bit 0x80: 0x05 and 0x85 match,
        // a response on the left fails, and 0x86 differs in the low bits.
        assertTrue(Message.match(0x05, 0x85));
        assertFalse(Message.match(0x85, 0x85));
        assertFalse(Message.match(0x05, 0x86));
        // resCmdId sets bit 0x80 and reqCmdId clears it: 0x01 becomes 0x81 and back.
        assertEquals(0x81, Message.resCmdId(0x01));
        assertEquals(0x01, Message.reqCmdId(0x81));

        // The reply to a request that came in from the watch.
        Request req = (Request) MessageRegister.parse(0x30, 0x02, new byte[0]);
        // The ack takes bid 0x30 from the request and cid 0x02 | 0x80 = 0x82; code 3 is non-zero,
        // so isSuccess is false.
        CommonResponse ack = CommonResponse.from(req, 3);
        assertEquals(0x30, ack.getBusinessId());
        assertEquals(0x82, ack.getCommandId());
        assertEquals(3, ack.code);
        assertFalse(ack.isSuccess());

        // check accepts a request and a response whose cid has bit 0x80, and rejects the response
        // once its cid is reset to the request form 0x02.
        assertTrue(Message.check(new BindRequest(), false));
        assertTrue(Message.check(ack, false));
        ack.setCid(0x02);
        assertFalse(Message.check(ack, false));
    }

    @Test
    public void commonResponseReadsItsCodeAsUnsigned16Bits() {
        CommonResponse r = new CommonResponse();
        // 0xff is msgpack negative fixint -1; kept as unsigned 16 bits it reads as 0xffff.
        r.parsePayload(new byte[]{(byte) 0xff});
        assertEquals(0xffff, r.code);
        // 0xcd marks a msgpack uint16 followed big-endian by 0x01 0x2c, which is 300.
        r.parsePayload(new byte[]{(byte) 0xcd, 0x01, 0x2c});
        assertEquals(300, r.code);
    }
}
