/*
 * Sends voice-assistant results to the watch over BLE through VoiceModule's client, passing no
 * response callback. Recognised text and error messages both go out as an AudioResultRequest with
 * command 0, told apart by the type field: 0 for partial text, 1 for final text, and the caller's
 * code for errors. NLU scene lists are converted by VoiceNluToBle, and nothing is sent when that
 * conversion returns null. A separate method sends a bare request with business id 0x80, command
 * id 0x03 and an empty payload.
 */
package com.vivo.health.devices.watch.audio;

import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.devices.watch.audio.ble.AudioResultRequest;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.List;

public class AudioBleHelper {

    //手表识别文本
    public static void sendAudioASR(String text, boolean isLast) {
        AudioResultRequest request = new AudioResultRequest<>();
        request.setCommand(0);
        request.setText(text);
        request.setType(isLast ? (short) 1 : (short) 0);

        LogUtils.i("VoiceModule", "AudioBleHelper sendAudioASR : " + text + " isLast:" + isLast);
        VoiceModule.getBleClient().sendRequest(request, null);
    }

    //手表识别指令
    public static void sendAudioNlu(List<SceneItem> items) {
        AudioResultRequest request = VoiceNluToBle.transNluToBle(items);
        if (request == null)
            return;

        LogUtils.i("VoiceModule", "AudioBleHelper sendAudioNlu : " + request);
        VoiceModule.getBleClient().sendRequest(request, null);
    }

    /**
     * @param type 4 asr识别失败 5 nlu失败
     */
    public static void sendError(String text, short type) {
        AudioResultRequest request = new AudioResultRequest<>();
        request.setCommand(0);
        request.setText(text);
        request.setType(type);

        LogUtils.i("VoiceModule", "AudioBleHelper sendError : " + text);
        VoiceModule.getBleClient().sendRequest(request, null);
    }

    //模拟侧键长按
    public static void sendMockFunctionLongClick(){
        Request request = new Request() {
            @Override
            public byte[] toPayload() {
                return new byte[0];
            }

            @Override
            public int getBusinessId() {
                return 0x80;
            }

            @Override
            public int getCommandId() {
                return 0x03;
            }
        };
        VoiceModule.getBleClient().sendRequest(request, null);
    }
}
