/*
 * Marks a WebSocket connection as idle again once an ASR session ends, and decides whether a
 * pooled connection can serve a new handshake URL. isAvailable compares the decoded scheme,
 * authority and path of the new URL with the stored one. handleMessageEvent reads server text and
 * marks the connection idle on a final result or an error.
 */
package com.vivo.speechsdk.core.vivospeech.asr.websocket;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.log.LogUtil;
import com.vivo.speechsdk.core.vivospeech.net.WebSocketConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

public final class AsrWebSocketConnection extends WebSocketConnection {

    private static final String TAG = "AsrWebSocketConnection";

    public AsrWebSocketConnection(@Nullable String mHandShakeUrl) {
        super(mHandShakeUrl); //握手的url的存储
    }

    @Override
    public synchronized boolean isAvailable(String handShakeUrl) {
        try {
            if (TextUtils.isEmpty(handShakeUrl)) {
                return false;
            }
            Uri newUri = Uri.parse(URLDecoder.decode(handShakeUrl, "utf-8"));
            Uri oldUri = Uri.parse(
                    URLDecoder.decode(super.mHandShakeUrl, "utf-8"));

            String newAsrBaseUrl = newUri.getScheme() + newUri.getAuthority() +
                    newUri.getPath();//scheme为协议类型
            //authority 域名 和 端口 path 路径
            String oldAsrBaseUrl = oldUri.getScheme() + oldUri.getAuthority() + oldUri.getPath();
            LogUtil.d(TAG, "AsrWebSocketConnection newAsrBaseUrl =" + newAsrBaseUrl);
            LogUtil.d(TAG, "AsrWebSocketConnection oldAsrBaseUrl =" + oldAsrBaseUrl);
            return mIsIdle.get() && mIsHealthy.get() && newAsrBaseUrl.equals(oldAsrBaseUrl);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "isAvailable error e =" + e.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, "isAvailable error e =" + e.toString());
        }
        return false;
    }

    @Override
    public synchronized void handleMessageEvent(WebSocket webSocket, String txt) {
        if (!TextUtils.isEmpty(txt)) { //过滤message的数据
            try {
                JSONObject message = new JSONObject(txt);
                String action = message.optString("action"); //message中获取action
                String data = message.optString("data");
                int code = message.optInt("code");
                if ("result".equals(action) && !TextUtils.isEmpty(data)) {
                    //判断是否为结果的话
                    if (new JSONObject(data).optBoolean("is_last")) {
                        LogUtil.i(TAG, "AsrWebSocketConnection handleMessage is_last true");
                        setConnIntoIdle(System.currentTimeMillis());
                    }
                } else if ("error".equals(action) && code != 0) {
                    setConnIntoIdle(System.currentTimeMillis());
                }

            } catch (JSONException e) {
                // 无法解析的消息直接忽略
            }
        }
    }

}
