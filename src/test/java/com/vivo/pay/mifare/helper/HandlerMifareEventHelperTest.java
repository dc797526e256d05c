/*
 * Feeds the script helper a server reply whose next step is EOF and checks that the registered
 * listener hears only onScriptComplete.
 */
package com.vivo.pay.mifare.helper;

import static org.junit.Assert.assertEquals;

import com.vivo.pay.base.buscard.http.entities.ApduCommands;
import com.vivo.pay.base.http.entities.RetMsg;
import com.vivo.pay.base.http.entities.ReturnMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The card server's script loop: each reply is turned into a callback on the listener that asked.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlerMifareEventHelperTest {

    @Test
    public void theEndOfTheScriptReachesTheListener() {
        List<String> heard = new ArrayList<>();
        // Each callback appends its own label, so the list shows both which callbacks ran and in
        // what order.
        HandlerMifareEventHelper.getInstance().setListener(new HandlerMifareEventHelper.HandlerMifareEventHelperListener() {
            @Override
            public void onCommands(ApduCommands commands) {
                heard.add("commands");
            }

            @Override
            public void onFinished() {
                heard.add("finished");
            }

            @Override
            public void onRequestError(ReturnMsg<Object> response) {
                heard.add("request error");
            }

            @Override
            public void onScriptComplete() {
                heard.add("complete");
            }

            @Override
            public void onScriptError(ReturnMsg<Object> response) {
                heard.add("script error");
            }
        });
        // Reply with resp_code "0" and next_step "EOF", the end of the script.
        RetMsg<ApduCommands> reply = new RetMsg<>();
        reply.resp_code = "0";
        reply.resp_data = new ApduCommands();
        reply.resp_data.next_step = "EOF";

        // Most arguments are null; only the openid, reply, aid and "1" are given.
        HandlerMifareEventHelper.getInstance().requestScript("o1", null, null, null, reply, "A0000001", "1", null);

        // Exactly one callback, complete: no commands, no error and no separate finished call.
        assertEquals(1, heard.size());
        assertEquals("complete", heard.get(0));
    }
}
