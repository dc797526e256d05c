/*
 * Immutable NLU push: a transport id, a request id string, a session id and the list of scenes,
 * all stored as passed in.
 */
package com.vivo.aisdk.net.vrct.message.nlu;

import com.vivo.aisdk.net.vrct.message.IProtocol;

import java.util.List;

/** The server's understanding of an utterance: its scenes, for the request msgId. */
public class NLUDirectPayload implements IProtocol {
    /**
     * The int transport id that QosTransition acknowledges and deduplicates on; it is separate
     * from msgId, the string that names the request.
     */
    private final int messageId;
    private final String msgId;
    private final String sessionId;
    private final List<SceneItem> sceneList;

    public NLUDirectPayload(int messageId, String msgId, String sessionId, List<SceneItem> sceneList) {
        this.messageId = messageId;
        this.msgId = msgId;
        this.sessionId = sessionId;
        this.sceneList = sceneList;
    }

    @Override
    public int getMessageId() {
        return messageId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<SceneItem> getSceneList() {
        return sceneList;
    }
}
