/*
 * Maps each pair of business id and command id to the Message class that decodes incoming
 * payloads, and builds messages from raw bytes. A static block and register fill the registry.
 * parse looks up the class, or picks a raw request or raw response class by bit 7 of the command
 * id. It then decodes the payload and stamps the wire ids and the payload onto the result.
 */
package com.vivo.health.lib.ble.api.message;

import com.vivo.health.lib.ble.api.Constants;
import com.vivo.health.lib.ble.api.RawRequestMessage;
import com.vivo.health.lib.ble.api.RawResponseMessage;
import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.account.AuthRequest;
import com.vivo.health.lib.ble.api.message.account.AuthResponse;
import com.vivo.health.lib.ble.api.message.account.BindResponse;
import com.vivo.health.lib.ble.api.message.ota.OtaStatusRequest;
import com.vivo.health.lib.ble.impl.Msgpack;
import com.vivo.health.lib.ble.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MessageRegister {
    /**
     * A plain HashMap keyed by buildKey strings and shared by every caller of register and parse.
     */
    static Map<String, Class> registry = new HashMap<>();

    static {
        // Runs once when the class is initialised, so these four entries exist before any register
        // or parse call.
        add(23, 1, OtaStatusRequest.class);
        //account
        add(1, 1, AuthRequest.class);
        add(1, Constants.c_auth, AuthResponse.class);
        add(1, Constants.c_bind, BindResponse.class);
    }

    /**
     * @deprecated 改用 {@link #register(int, int, Class)}
     */
    @Deprecated
    public static void add(int bId, int cId, Class clazz) {
        register(bId, cId, clazz);
    }

    /**
     * 注册一个自定义的Message类，要传入对应的bId cId 和 用来收发的类，内部会进行时机的解析
     * 非@MsgPackData注解的类，框架会使用你传入的class创建一个 使用parsePayload进行解析，
     * 注意：你的产品需要先继承Message 再注册 并且实现parsePayload方法
     *
     * @param bId   业务id
     * @param cId   命令id
     * @param clazz 要注册的类
     */
    public static void register(int bId, int cId, Class clazz) {
        String key = buildKey(bId, cId);
        // Duplicates are allowed: the old class is only logged and then overwritten.
        if (registry.containsKey(key)) {
            Class old = registry.get(key);
            Log.w("MessageRegister", "new class will replace old one. new:" + clazz + " old:" + old);
        }
        registry.put(key, clazz);
    }

    /**
     * 解析从手环端发来的订制message
     *
     * @param bId     业务id
     * @param cId     命令id
     * @param payload payload byte数组
     * @return 解析结果，可能为null
     */
    public static Message parse(int bId, int cId, byte[] payload) {
        String key = buildKey(bId, cId);
        Class clazz = registry.get(key);

        if (clazz == null) {
            // Unregistered ids fall back by bit 7, so cid 0x81 gives RawResponseMessage and cid
            // 0x01 gives RawRequestMessage.
            if (Message.isResCmdId(cId)) {
                clazz = RawResponseMessage.class;
            } else {
                clazz = RawRequestMessage.class;
            }
            Log.w("MessageRegister", "no class for key:" + key + " U must register this by MessageRegister.register(int, int, Class). use default:" + clazz);
        }

        Message ret = null;
        try {
            // Annotated classes are decoded by Msgpack.unPack and their parsePayload is not
            // called. Other classes need a no-arg constructor that newInstance can reach, after
            // which parsePayload fills them.
            if (clazz.isAnnotationPresent(MsgPackData.class)) {
                ret = (Message) Msgpack.unPack(payload, clazz);
                Log.d("MessageRegister", "auto msgpack message:" + ret);
            } else {
                ret = (Message) clazz.newInstance();
                ret.parsePayload(payload);
            }
            if (ret != null) {
                // The wire bId and cId overwrite whatever the decoded object held, and raw
                // messages also keep the whole payload.
                ret.setBid(bId);
                ret.setCid(cId);
                ret.setOriginPayload(payload);
                if (ret instanceof RawResponseMessage) {
                    ((RawResponseMessage) ret).setPayload(payload);
                } else if (ret instanceof RawRequestMessage) {
                    ((RawRequestMessage) ret).setPayload(payload);
                }
            } else {
                Log.w("MessageRegister", "parse message fail." + "  bId:" + Util.bIdStr(bId) + " cId:" + Util.cIdStr(cId) + " payload:" + com.vivo.health.lib.ble.util.Util.toHexString(payload));
            }
        } catch (Exception e) {
            // An exception thrown after the instance exists leaves ret set. In that case the partly
            // filled message is dropped and null is returned.
            Log.w("MessageRegister", "parse message Exception." + "  bId:" + Util.bIdStr(bId) + " cId:" + Util.cIdStr(cId) + " payload:" + com.vivo.health.lib.ble.util.Util.toHexString(payload));
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    static String buildKey(int bId, int cId) {
        // Ids are written in decimal, so bId 1 with cId 0x81 gives "bid1+cid129".
        return "bid" + bId + "+cid" + cId;
    }
}
