/*
 * Drives one ASR WebSocket session. start() opens a WebSocketCall whose connections are
 * AsrWebSocketConnection. sendStart sends the JSON start protocol as text, sendAudio streams
 * binary chunks, and sendEnd sends the "--end--" marker as binary. Incoming text becomes a
 * WsResult for "started", a WsAsrResult for asr results, or a ServerRemoteException for server
 * errors, and is forwarded to the IWsListener. The finished flag, set on the last result or a
 * server error, turns later close and failure events from errors into normal endings.
 */
package com.vivo.speechsdk.core.vivospeech.asr.websocket;

import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.vivospeech.net.IWebSocketListener;
import com.vivo.speechsdk.core.vivospeech.net.IWsListener;
import com.vivo.speechsdk.core.vivospeech.net.WebSocketCall;
import com.vivo.speechsdk.core.vivospeech.net.WebSocketConnection;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsAsrResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsResult;
import com.vivo.speechsdk.core.vivospeech.net.exception.VivoNetException;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public final class AsrWebSocketProtocolParserV2 {
    private static final String TAG = "AsrWebSocketProtocolParserV2";
    /**
     * WebSocket 请求，握手地址
     */
    private final String url;
    /**
     * WebSocket 请求，超时时长
     */
    private final long timeout;
    /**
     * WebSocket 请求，WebSocket 相关监听
     */
    IWsListener listener;
    /**
     * 发送过音频数据的数量
     */
    private int sentChunks = 0;
    /**
     * WebSocket 请求操作类，调用此类的相关方法向 Server 发送数据
     */
    private WebSocketCall call;
    /**
     * 是否已收到最后一个识别结果或服务端错误
     */
    AtomicBoolean finished = new AtomicBoolean(false);

    public AsrWebSocketProtocolParserV2(long timeout, String url,
                                        IWsListener listener) {
        this.timeout = timeout;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Sends made before this find call null and are dropped without notice. Calling start again
     * replaces the previous call without destroying it.
     */
    public synchronized void start() {//开始socket连接
        LogUtil.d(TAG, "start new WebSocketCall");
        call = new WebSocketCall(timeout, url, new IWebSocketListener() {
            @Override
            public void onOpen() {
                LogUtil.v(TAG, "onOpen");
                IWsListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onOpen();
                }
            }

            @Override
            public void onMessage(byte[] bytes) {
            }

            @Override
            public void onMessage(String json) {
                LogUtil.d(TAG, "ws onMessage: " + json);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String action = jsonObject.optString("action"); // start result end error
                    String type = jsonObject.optString("type"); //result[asr，tts，nlp]
                    int code = jsonObject.optInt("code");
                    String desc = jsonObject.optString("desc");
                    String sid = jsonObject.optString("sid");
                    String data = jsonObject.optString("data"); // 可能不存在
                    // Missing fields default to "" for strings, 0 for ints and false for booleans,
                    // so absent values never fail parsing.
                    boolean isFinish = jsonObject.optBoolean("is_finish");
                    int vadCode = jsonObject.optInt("vad_code");

                    // The start acknowledgement is forwarded without result data.
                    if ("started".equals(action)) {
                        WsResult ws = new WsResult(action, code, type, desc, sid, isFinish, vadCode);
                        IWsListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onMessage(ws);
                        }
                        return;
                    }

                    // 如果 action 是 result，表示返回了识别结果
                    if ("result".equals(action)) {
                        JSONObject dataJsonObject = null;
                        // A result with empty data is only logged: nothing is forwarded and
                        // finished stays false.
                        if (TextUtils.isEmpty(data)) {
                            LogUtil.e(TAG, "onMessage json data null");
                        } else {
                            dataJsonObject = new JSONObject(data);
                        }
                        // Only the "asr" type is forwarded; other result types are dropped. type
                        // is never null, because optString returns "" when the field is absent.
                        switch (type) {
                            case "asr":
                                if (null != dataJsonObject) {
                                    String text = dataJsonObject.optString("text"); // 识别结果
                                    int resultId = dataJsonObject.optInt("result_id"); // 句子序号
                                    int reformation = dataJsonObject.optInt("reformation");
                                    String businessInfo = dataJsonObject.optString("business_info"); // 业务相关信息
                                    boolean is_last = dataJsonObject.optBoolean("is_last"); // 是否是最后一个结果
                                    String pinyin = dataJsonObject.optString("pinyin"); // 拼音
                                    WsAsrResult ws = new WsAsrResult(action, code, type, desc, sid, isFinish, vadCode,
                                            new WsAsrResult.AsrData(text, resultId, reformation, businessInfo, is_last, pinyin));
                                    IWsListener currentListener = listener;
                                    if (currentListener != null) {
                                        currentListener.onMessage(ws);
                                    }
                                    // 如果 is_last 为 true 表示这是最后一次识别结果
                                    if (is_last) {
                                        finished.set(true);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        return;
                    }

                    // 如果 action 为 error，表示返回了错误信息
                    if ("error".equals(action) && code != 0) {
                        finished.set(true);
                        IWsListener currentListener = listener;
                        if (currentListener != null) {
                            currentListener.onError(null, new ServerRemoteException(code,
                                    "服务器返回错误 code=" + code + " desc=" + desc));
                        }
                        return;
                    }

                } catch (JSONException e) {
                    LogUtil.e(TAG, "onMessage", e);
                }
            }

            @Override
            public void onClosing(int code, String reason) {
                LogUtil.d(TAG, "onClosing " + " code =" + code + "reason =" + reason);
                // 尚未收到最后结果时服务端关闭连接，按错误回调
                if (!finished.get()) {
                    IWsListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onError(new VivoNetException(15103,
                                "webSocket正在关闭OnClosing，服务端关闭webSocket code="
                                        + code + " reason =" + reason), null);
                    }
                }
            }

            @Override
            public void onClosed(int code, String reason) {
                LogUtil.i(TAG, "onClose code =" + code + " reason=" + reason);
                // Forwarded whether or not the session finished.
                IWsListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onClosed();
                }
            }

            @Override
            public void onFailure(int code, String detailMsg) {
                LogUtil.w(TAG, "webSocket failure code=" + code + " detailMsg=" + detailMsg);
                // Failures after the last result or an error are only logged; before that they
                // become error 15102.
                if (!finished.get()) {
                    IWsListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onError(new VivoNetException(15102,
                                "webSocket发生错误，回调onFailed--" + detailMsg), null);
                    }
                }
            }
        }) {
            @Override
            public WebSocketConnection getConnection(String url) {
                return new AsrWebSocketConnection(url);
            }
        };

        call.start();
    }

    public synchronized void sendAudio(final byte[] buffer) {
        if (call != null) {
            if (sentChunks == 0) {
                LogUtil.i(TAG, "send first audio data");
            }
            sentChunks++;
            call.sendByteData(buffer);
        }
    }

    private synchronized void sendText(String text) {
        if (call != null) {
            call.sendText(text);
        }
    }

    public synchronized void sendStart(long sessionStartTest, String interact, int samplateRate,
                                       int channelCount, String codec, boolean punctuationAdd,
                                       boolean intermediateResult, boolean autoStop) {
        LogUtil.i(TAG, "sendStartProtocol");
        String startJson = AsrProtocolBuilder.buildStartProtocol(sessionStartTest, interact, samplateRate, channelCount, codec,
                punctuationAdd, intermediateResult, autoStop);
        sendText(startJson);
    }

    public synchronized void sendEnd() {
        LogUtil.i(TAG, "sendEndProtocol");
        // The end marker goes through sendAudio, so it is sent as a binary frame and counted in
        // sentChunks.
        sendAudio("--end--".getBytes());
    }

    /**
     * The listener is cleared first, so callbacks arriving during or after teardown are not
     * forwarded. call.destroy receives whether a final result or server error was seen.
     */
    public synchronized void destroy() {
        LogUtil.i(TAG, "destroy has byteData cnt =" + sentChunks);
        listener = null;
        if (call != null) {
            call.destroy(finished.get());
            call = null;
        }
    }
}
