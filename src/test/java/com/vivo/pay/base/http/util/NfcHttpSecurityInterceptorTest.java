/*
 * Sends a form POST through an OkHttp client built from two interceptors. The first is the
 * wallet's security interceptor, and the second takes the place of the network, reading the form
 * body the first one passed on. Because the second builds the response itself without proceeding,
 * nothing is sent to the loopback URL. The test checks that a value containing an ampersand and a
 * plain aid both arrive decoded unchanged.
 */
package com.vivo.pay.base.http.util;

import static org.junit.Assert.assertEquals;

import com.vivo.health.devices.watch.WatchLink;
import com.vivo.pay.mifare.DoorCardBench;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * The wallet's request interceptor: the form fields a caller sends reach the server as they were,
 * beside the base parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WatchLink.App.class)
public class NfcHttpSecurityInterceptorTest {

    @Test
    public void aFieldWithAnAmpersandReachesTheServerWhole() throws Exception {
        DoorCardBench.start();
        final Map<String, String> sent = new HashMap<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NfcHttpSecurityInterceptor())
                .addInterceptor(chain -> {
                    Buffer body = new Buffer();
                    // The request body is written into an okio Buffer to read the exact bytes the
                    // security interceptor passed on, including any fields it added.
                    chain.request().body().writeTo(body);
                    // Splitting on a raw ampersand before decoding works because a form body
                    // encodes a literal ampersand as %26. The value "Tom & Jerry" therefore stays
                    // one pair and decodes back whole.
                    for (String pair : body.readUtf8().split("&")) {
                        // A limit of 2 keeps any equals sign inside a value; a pair with no equals
                        // sign is recorded with an empty value.
                        String[] kv = pair.split("=", 2);
                        sent.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length == 2 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                    }
                    // A fixed 200 JSON reply lets execute return normally; the response is closed
                    // at once, since only the captured fields are checked.
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\":\"0\"}"))
                            .build();
                })
                .build();
        Request request = new Request.Builder().url("http://127.0.0.1:9/nfc/card/edit")
                .post(new FormBody.Builder().add("cardName", "Tom & Jerry").add("aid", "A0000001").build())
                .build();

        client.newCall(request).execute().close();

        assertEquals("Tom & Jerry", sent.get("cardName"));
        assertEquals("A0000001", sent.get("aid"));
    }
}
