package com.vivo.speechsdk.core.vivospeech.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.vivo.speechsdk.core.portinglayer.bean.AsrInfo;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrClient;
import com.vivo.speechsdk.core.vivospeech.asr.impl.VivoAsrRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VivoAsrClientTest {
    private final List<AsrInfo> results = new CopyOnWriteArrayList<>();
    private final List<String> errors = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private VivoRecognizeEngine engine;

    private final IRecognizeListener listener = new IRecognizeListener() {
        @Override
        public void onAsrResult(AsrInfo asrInfo) {
            results.add(asrInfo);
        }

        @Override
        public void onSpeechStart() {
        }

        @Override
        public void onSpeechEnd() {
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

        @Override
        public void onAudioProcess(byte[] data, int length) {
        }

        @Override
        public void onRecordStart() {
            events.add("recordStart");
        }

        @Override
        public void onRecordEnd() {
            events.add("recordEnd");
        }

        @Override
        public void onEnd() {
            events.add("end");
        }

        @Override
        public void onEvent(int event, Bundle bundle) {
        }

        @Override
        public void onError(int code, String msg) {
            errors.add(code + ":" + msg);
        }
    };

    @Before
    public void setUp() {
        int code = VivoAsrSpeechCore.init(RuntimeEnvironment.getApplication(), "860000000000001", "model",
                "sys", "1.0", "product", "15", "com.vivo.health", "app1", "key1", "user1", 0, false, false, false);
        assertEquals(0, code);
        engine = new VivoRecognizeEngine();
        engine.init(null, null);
    }

    @After
    public void tearDown() {
        engine.destroyEngine();
        System.clearProperty("speechsdk.asrUrl");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recognitionStreamsAudioAndDeliversTheFinalText() throws Exception {
        String result = new JSONObject().put("action", "result").put("type", "asr").put("code", 0).put("sid", "s1")
                .put("data", new JSONObject().put("text", "打开音乐").put("result_id", 1).put("is_last", true)
                        .toString()).toString();
        try (WebSocketTestServer server = new WebSocketTestServer(new WebSocketTestServer.Script() {
            @Override
            public String onText(String text) {
                return null;
            }

            @Override
            public String onBinary(byte[] data) {
                return "--end--".equals(new String(data, StandardCharsets.UTF_8)) ? result : null;
            }
        })) {
            System.setProperty("speechsdk.asrUrl", server.url());
            VivoAsrClient client = engine.newAsrClient(new VivoAsrRequest.Builder().withVadEnable(false).build(),
                    listener);
            assertEquals(0, client.startRecognize());
            byte[] pcm = new byte[640];
            Arrays.fill(pcm, (byte) 7);
            client.feedAudioData(pcm, pcm.length);
            await(() -> server.binary.size() >= pcm.length);
            client.stopRecognize();

            await(() -> events.contains("end"));
            assertEquals(1, results.size());
            assertEquals("打开音乐", results.get(0).getText());
            assertTrue(results.get(0).isLast());
            assertTrue(errors.isEmpty());
            JSONObject start = new JSONObject(server.texts.get(0));
            assertEquals("pcm", start.getJSONObject("audio").getString("codec"));
            byte[] sent = server.binary.toByteArray();
            assertTrue(Arrays.equals(pcm, Arrays.copyOf(sent, pcm.length)));
        }
    }

    @Test
    public void aStyleThatWaitsForStopDoesNotAskTheServerToStopOnSilence() throws Exception {
        try (WebSocketTestServer server = new WebSocketTestServer(new WebSocketTestServer.Script() {
            @Override
            public String onText(String text) {
                return null;
            }

            @Override
            public String onBinary(byte[] data) {
                return null;
            }
        })) {
            System.setProperty("speechsdk.asrUrl", server.url());
            VivoAsrClient client = engine.newAsrClient(new VivoAsrRequest.Builder().withVadEnable(true)
                    .withAsrStyle(1).build(), listener);
            assertEquals(0, client.startRecognize());
            await(() -> !server.texts.isEmpty());
            client.cancelRecognize();
            await(() -> events.contains("end"));

            JSONObject start = new JSONObject(server.texts.get(0));
            assertEquals(false, start.getJSONObject("options").getBoolean("auto_stop"));
        }
    }

    @Test
    public void serverErrorEndsTheRecognitionWithItsCode() throws Exception {
        String error = new JSONObject().put("action", "error").put("code", 40001).put("desc", "bad app").toString();
        try (WebSocketTestServer server = new WebSocketTestServer(new WebSocketTestServer.Script() {
            @Override
            public String onText(String text) {
                return error;
            }

            @Override
            public String onBinary(byte[] data) {
                return null;
            }
        })) {
            System.setProperty("speechsdk.asrUrl", server.url());
            VivoAsrClient client = engine.newAsrClient(new VivoAsrRequest.Builder().withVadEnable(false).build(),
                    listener);
            assertEquals(0, client.startRecognize());

            await(() -> events.contains("end"));
            assertEquals(1, errors.size());
            assertTrue(errors.get(0), errors.get(0).startsWith("40001:"));
            assertTrue(results.isEmpty());
        }
    }
}
