/*
 * Sends calls through the generated Proxy into an in-process Stub whose methods return their own
 * name and arguments as text. A returned string therefore shows both that the arguments survived
 * marshalling and that the right method ran.
 */
package com.vivo.buscard;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IHealthRemoteNormalBusCardTaskTest {
    @Test
    public void requestsTravelThroughTheBinderAndAnswersComeBack() throws Exception {
        IHealthRemoteNormalBusCardTask.Stub service = new IHealthRemoteNormalBusCardTask.Stub() {
            @Override
            public String checkCard(Map params) {
                return "check " + params;
            }

            @Override
            public String deleteCard(Map params) {
                return "delete " + params;
            }

            @Override
            public String getCardInfo() {
                return "info";
            }

            @Override
            public String getCardInfoByKey(String key, int type) {
                return key + "#" + type;
            }

            @Override
            public String processRequest(Map params) {
                return "process " + params;
            }

            @Override
            public String queryCard(Map params) {
                return "query " + params;
            }

            @Override
            public String syncCard(Map params) {
                return "sync " + params;
            }

            @Override
            public String updateCard(Map params) {
                return "update " + params;
            }
        };
        // The Stub is its own binder, so the Proxy's transact lands in this Stub's onTransact
        // without any service connection.
        IHealthRemoteNormalBusCardTask client = new IHealthRemoteNormalBusCardTask.Stub.Proxy(service);

        // The map arrives as a Map whose toString gives {aid=A0000001}, after the method's word;
        // getCardInfoByKey's string and int come back joined as card-9#3.
        assertEquals("process {aid=A0000001}", client.processRequest(Collections.singletonMap("aid", "A0000001")));
        assertEquals("card-9#3", client.getCardInfoByKey("card-9", 3));
    }
}
