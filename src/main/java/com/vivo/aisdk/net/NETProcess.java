/*
 * Receives server responses through the IDirectCallback and INLUCallback interfaces and passes
 * them to the INETListener that NETManager.connectServer stored. Each response is handled as a
 * task on LocalThreadPool, so listener callbacks run off the caller's thread. Direct responses are
 * dispatched by action: "error" goes to onStatus, "point" goes to onPointResult, and other actions
 * are ignored. NLU responses are copied into a VerticalsPayload and passed to onNluResult.
 */
package com.vivo.aisdk.net;

import com.google.protobuf.Any;
import com.vivo.aisdk.net.payload.impl.PointPayload;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.net.utils.LogUtil;
import com.vivo.aisdk.net.vrct.IDirectCallback;
import com.vivo.aisdk.net.vrct.INLUCallback;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;
import com.vivo.voiceassistant.broker.serialization.BytesTypePb;
import com.vivo.voiceassistant.broker.serialization.IntegerTypePb;
import com.vivo.voiceassistant.broker.serialization.LongTypePb;
import com.vivo.voiceassistant.broker.serialization.StringTypePb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NETProcess implements IDirectCallback, INLUCallback {

    private static final String TAG = "NETProcess";

    /**
     * Maximum age, in milliseconds, that an error response may have and still be forwarded.
     */
    private static final long TIME_OUT = 5 * 1000;

    @Override
    public void onResponse(final DirectPayload payload) {
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // There is no default branch, so actions other than "error" and "point" produce no
                // callback and no log.
                switch (payload.getAction()) {
                    case "error":
                        try {
                            // msgIdtime is parsed as a millisecond timestamp, and the error is
                            // forwarded only if it is under 5000 ms old; a stamp 1200 ms in the
                            // past passes, while one 6000 ms old is only logged. A missing key, a
                            // non-numeric stamp or an uninitialized NETManager all end in the
                            // catch below.
                            String msgIdTime = payload.getPayload().get("msgIdtime").unpack(StringTypePb.StringType.class).getValue();
                            if (System.currentTimeMillis() - Long.valueOf(msgIdTime) < TIME_OUT) {
                                int errorCode = payload.getPayload().get("errorCode").unpack(IntegerTypePb.IntegerType.class).getValue();
                                LogUtil.d(TAG, "errorCode: " + errorCode);
                                // The listener is whatever connectServer last stored; if
                                // connectServer never ran it is null, and the call fails into the
                                // catch.
                                NETManager.getInstance().getASRListener().onStatus(errorCode);
                            } else {
                                LogUtil.d(TAG, "error返回超过5秒");
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "onResponse error", e);
                        }
                        break;
                    case "point":
                        try {
                            Map<String, String> point = new HashMap<>();
                            Map<String, Any> payloadMap = payload.getPayload();
                            Iterator iterator = payloadMap.keySet().iterator();
                            // Every supported value becomes a string, and keys of any other Any
                            // type are skipped. Bytes values are decoded as UTF-8 text.
                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();
                                Any any = payloadMap.get(key);
                                if (any.is(IntegerTypePb.IntegerType.class)) {
                                    IntegerTypePb.IntegerType unpackValue = any.unpack(IntegerTypePb.IntegerType.class);
                                    point.put(key, String.valueOf(unpackValue.getValue()));
                                } else if (any.is(LongTypePb.LongType.class)) {
                                    LongTypePb.LongType unpackValue = any.unpack(LongTypePb.LongType.class);
                                    point.put(key, String.valueOf(unpackValue.getValue()));
                                } else if (any.is(StringTypePb.StringType.class)) {
                                    StringTypePb.StringType unpackValue = any.unpack(StringTypePb.StringType.class);
                                    point.put(key, unpackValue.getValue());
                                } else if (any.is(BytesTypePb.BytesType.class)) {
                                    BytesTypePb.BytesType unpackValue = any.unpack(BytesTypePb.BytesType.class);
                                    point.put(key, unpackValue.getValue().toStringUtf8());
                                }
                            }
                            // Sent even when no value could be converted, in which case
                            // PointPayload receives an empty map; a single unpack failure drops
                            // the whole point result.
                            NETManager.getInstance().getASRListener().onPointResult(new PointPayload(point));
                        } catch (Exception e) {
                            LogUtil.e(TAG, "onResponse point", e);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onResponse(final NLUDirectPayload payload) {
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Copies the message id, session id and scenes, and always marks the result as not
                // local.
                VerticalsPayload verticalsPayload = new VerticalsPayload();
                verticalsPayload.setMsgId(Long.valueOf(payload.getMsgId()));
                verticalsPayload.setLocal(false);
                verticalsPayload.setSessionId(payload.getSessionId());

                // Converts each network SceneItem field by field into the listener-facing
                // SceneItem and keeps the list order; an empty scene list gives an empty list.
                List<SceneItem> sceneItemList = new ArrayList<>();
                List<com.vivo.aisdk.net.vrct.message.nlu.SceneItem> itemList = payload.getSceneList();
                for (com.vivo.aisdk.net.vrct.message.nlu.SceneItem item : itemList) {
                    SceneItem sceneItem = new SceneItem(item.getAction(), item.getExecutable(),
                            item.getScreenLock(), item.getOrder(), item.getRecommendQuery(),
                            item.getDisplay(), item.getNlg(), item.getSlot(), item.getExtraInfo());
                    sceneItemList.add(sceneItem);
                }

                verticalsPayload.setSceneList(sceneItemList);

                // This task has no catch around it, so a missing NETManager instance or listener
                // throws inside the pool task.
                NETManager.getInstance().getASRListener().onNluResult(verticalsPayload);
            }
        });
    }
}
