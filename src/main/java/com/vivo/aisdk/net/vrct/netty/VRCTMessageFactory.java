/*
 * Builds VRCT messages and converts them to and from frames. encode writes the fixed header and
 * then a body that encodeBody picks by message type. decode is called by the channel's frame
 * decoder once the header fields are read, and it rebuilds a Message with the right header and
 * payload classes for that type. JSON parse failures are turned into IOException, so the decoder's
 * caller sees one failure type.
 */
package com.vivo.aisdk.net.vrct.netty;

import com.google.protobuf.Any;
import com.vivo.aisdk.net.vrct.message.FixedHeader;
import com.vivo.aisdk.net.vrct.message.Message;
import com.vivo.aisdk.net.vrct.message.connect.ConnectPayload;
import com.vivo.aisdk.net.vrct.message.connect.ConnectVariableHeader;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckPayload;
import com.vivo.aisdk.net.vrct.message.connectack.ConnAckVariableHeader;
import com.vivo.aisdk.net.vrct.message.directive.DirectPayload;
import com.vivo.aisdk.net.vrct.message.media.MediaPayload;
import com.vivo.aisdk.net.vrct.message.nlu.NLUDirectPayload;
import com.vivo.aisdk.net.vrct.message.nlu.SceneItem;
import com.vivo.aisdk.net.vrct.message.ping.PingMessage;
import com.vivo.aisdk.net.vrct.message.requestack.RequestAckPayload;
import com.vivo.aisdk.net.vrct.message.text.TextMessage;
import com.vivo.aisdk.net.vrct.message.text.TextPayload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes VRCT messages and turns them into frames and back. After the fixed header the body is
 * JSON (connect, connack, text, NLU), or binary: media = UTF parameters JSON + int length + audio;
 * directive = UTF action + int count + (UTF key + int length + google.protobuf.Any bytes) each.
 * Ping, pong, disconnect and the acks have an empty body; an ack carries the confirmed id in the
 * header.
 */
public final class VRCTMessageFactory {
    private VRCTMessageFactory() {
    }

    /**
     * A ping ignores every argument and gets id 0. A TextPayload makes a TextMessage. Everything
     * else becomes a generic Message, also with id 0.
     */
    public static Message newMessage(FixedHeader fixedHeader, Object variableHeader, Object payload, int qos) {
        if (fixedHeader.getMessageType() == FixedHeader.PING) {
            return new PingMessage(0);
        }
        if (payload instanceof TextPayload) {
            return new TextMessage(fixedHeader, (TextPayload) payload, qos, 0);
        }
        return new Message(fixedHeader, variableHeader, payload, qos, 0);
    }

    /** A whole frame: fixed header then body. */
    public static byte[] encode(Message message) {
        // encodeBody runs first because the header needs the body length.
        byte[] body;
        try {
            body = encodeBody(message);
        } catch (IOException | JSONException e) {
            // Body errors become an unchecked exception, which reaches the caller of write.
            throw new IllegalArgumentException("cannot encode " + message, e);
        }
        ByteBuffer frame = ByteBuffer.allocate(FixedHeader.LENGTH + body.length);
        // Type and qos are stored as single bytes, and id and length as 4-byte big-endian ints,
        // the order that FrameDecoder reads back.
        frame.put((byte) message.getFixedHeader().getMessageType());
        frame.put((byte) message.getQos());
        frame.putInt(message.getMessageId());
        frame.putInt(body.length);
        frame.put(body);
        return frame.array();
    }

    private static JSONObject json(Map<String, String> map) {
        // A null map is written as an empty JSON object, so the receiver always finds the key.
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    private static byte[] encodeBody(Message message) throws IOException, JSONException {
        Object payload = message.getPayload();
        switch (message.getFixedHeader().getMessageType()) {
            case FixedHeader.CONNECT: {
                ConnectVariableHeader header = (ConnectVariableHeader) message.getVariableHeader();
                ConnectPayload connect = (ConnectPayload) payload;
                // The connect fields come first, so any of them named clean, keepAlive or param
                // are replaced by the header values and the param map.
                JSONObject body = json(connect.getFields());
                body.put("clean", header.isCleanSession());
                body.put("keepAlive", header.getKeepAlive());
                body.put("param", json(connect.getParam()));
                return utf8(body);
            }
            case FixedHeader.CONNACK: {
                JSONObject body = new JSONObject();
                body.put("status", ((ConnAckVariableHeader) message.getVariableHeader()).getStatus());
                body.put("payload", json(((ConnAckPayload) payload).getPayload()));
                return utf8(body);
            }
            case FixedHeader.TEXT:
                return utf8(new JSONObject().put("param", json(((TextPayload) payload).getParam())));
            case FixedHeader.MEDIA: {
                MediaPayload media = (MediaPayload) payload;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                // writeUTF adds a 2-byte length and fails with an IOException when the JSON is
                // longer than 65535 encoded bytes. That failure surfaces from encode as
                // IllegalArgumentException.
                out.writeUTF(json(media.getParam()).toString());
                // Null audio is sent as length 0 with no bytes.
                byte[] audio = media.getAudio() == null ? new byte[0] : media.getAudio();
                out.writeInt(audio.length);
                out.write(audio);
                return bytes.toByteArray();
            }
            case FixedHeader.DIRECTIVE: {
                DirectPayload directive = (DirectPayload) payload;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(directive.getAction());
                // The count comes before the entries, so decode knows how many key, length and
                // bytes groups to read.
                out.writeInt(directive.getPayload().size());
                // Entries are written in the map's iteration order; decode puts them back into a
                // HashMap, so order is not kept.
                for (Map.Entry<String, Any> entry : directive.getPayload().entrySet()) {
                    byte[] any = entry.getValue().toByteArray();
                    out.writeUTF(entry.getKey());
                    out.writeInt(any.length);
                    out.write(any);
                }
                return bytes.toByteArray();
            }
            case FixedHeader.NLU: {
                NLUDirectPayload nlu = (NLUDirectPayload) payload;
                JSONArray scenes = new JSONArray();
                for (SceneItem item : nlu.getSceneList()) {
                    scenes.put(new JSONObject()
                            .put("action", item.getAction())
                            .put("executable", item.getExecutable())
                            .put("screenLock", item.getScreenLock())
                            .put("order", item.getOrder())
                            .put("recommendQuery", item.getRecommendQuery())
                            .put("display", json(item.getDisplay()))
                            .put("nlg", json(item.getNlg()))
                            .put("slot", json(item.getSlot()))
                            .put("extraInfo", json(item.getExtraInfo())));
                }
                // Missing maps in a scene become empty objects through json, so the decode side
                // gets empty maps instead of nulls.
                return utf8(new JSONObject().put("msgId", nlu.getMsgId()).put("sessionId", nlu.getSessionId())
                        .put("scenes", scenes));
            }
            default:
                // Ping, pong, disconnect and acks carry nothing after the header.
                return new byte[0];
        }
    }

    private static byte[] utf8(JSONObject json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Every value is read back as a string through optString, so a number 5 becomes "5". A missing
     * or non-object value gives an empty map, never null.
     */
    private static Map<String, String> map(JSONObject json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        }
        return map;
    }

    /** The message of one frame whose fixed header has been read. */
    public static Message decode(int type, int qos, int messageId, byte[] body) throws IOException {
        try {
            switch (type) {
                case FixedHeader.CONNACK: {
                    // A missing or non-integer "status" throws a JSONException, reported as a bad
                    // body; a missing "payload" gives an empty map.
                    JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    return new Message(new FixedHeader(type), new ConnAckVariableHeader(json.getInt("status")),
                            new ConnAckPayload(map(json.optJSONObject("payload"))), qos, messageId);
                }
                case FixedHeader.TEXT: {
                    JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    return new TextMessage(new FixedHeader(type), new TextPayload(map(json.optJSONObject("param"))),
                            qos, messageId);
                }
                case FixedHeader.DIRECTIVE: {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
                    String action = in.readUTF();
                    int count = in.readInt();
                    Map<String, Any> values = new HashMap<>();
                    for (int i = 0; i < count; i++) {
                        String key = in.readUTF();
                        // A body that ends too soon makes readUTF, readInt or readFully throw an
                        // EOFException, which is an IOException. Any.parseFrom also throws an
                        // IOException subtype on bad bytes.
                        byte[] any = new byte[in.readInt()];
                        in.readFully(any);
                        values.put(key, Any.parseFrom(any));
                    }
                    // The directive payload takes the frame's message id, so replies can be
                    // matched to it.
                    return new Message(new FixedHeader(type), null, new DirectPayload(messageId, action, values),
                            qos, messageId);
                }
                case FixedHeader.NLU: {
                    JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    JSONArray array = json.optJSONArray("scenes");
                    List<SceneItem> scenes = new ArrayList<>();
                    // Without "scenes" the list is empty. Missing scene fields take optString,
                    // optBoolean and optInt defaults: "", false and 0.
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject s = array.getJSONObject(i);
                        scenes.add(new SceneItem(s.optString("action"), s.optBoolean("executable"),
                                s.optBoolean("screenLock"), s.optInt("order"), s.optString("recommendQuery"),
                                map(s.optJSONObject("display")), map(s.optJSONObject("nlg")),
                                map(s.optJSONObject("slot")), map(s.optJSONObject("extraInfo"))));
                    }
                    return new Message(new FixedHeader(type), null, new NLUDirectPayload(messageId,
                            json.optString("msgId"), json.optString("sessionId"), scenes), qos, messageId);
                }
                case FixedHeader.REQUEST_ACK:
                    // An ack has no body; the confirmed id is the header's message id.
                    return new Message(new FixedHeader(type), null, new RequestAckPayload(messageId), qos, messageId);
                case FixedHeader.PING:
                case FixedHeader.PONG:
                case FixedHeader.DISCONNECT:
                case FixedHeader.PROTOCOL_ACK:
                    return new Message(new FixedHeader(type), null, null, qos, messageId);
                default:
                    // Connect, media and any other type without a case here are refused, and the
                    // decoder's caller gets the exception.
                    throw new IOException("unknown VRCT message type " + type);
            }
        } catch (JSONException e) {
            throw new IOException("bad VRCT body of type " + type, e);
        }
    }
}
