package com.vivo.aisdk.net;

import com.vivo.aisdk.net.payload.impl.PointPayload;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;

/**
 * NETProcess calls these methods from tasks on LocalThreadPool, so do not assume the main thread.
 */
public interface INETListener {

    /**
     * 状态码返回
     */
    void onStatus(int status);

    /**
     * 语义回调
     *
     * @param payload 语义解析后的结果
     */
    void onNluResult(VerticalsPayload payload);

    /**
     * 场景点参返回
     *
     * @param payload 场景点参信息
     */
    void onPointResult(PointPayload payload);
}
