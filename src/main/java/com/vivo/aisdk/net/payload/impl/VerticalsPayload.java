/*
 * Mutable bean for one understanding result, filled field by field through setters after
 * construction.
 */
package com.vivo.aisdk.net.payload.impl;

import java.util.ArrayList;
import java.util.List;

/** The understanding (NLU) result of one utterance: its scenes, in the server's order. */
public class VerticalsPayload {
    private long msgId;
    private boolean local;
    private String sessionId;
    /**
     * Starts as an empty, modifiable list, so a fresh object returns no scenes rather than null.
     * The getter hands out this same list, so callers can add to it directly.
     */
    private List<SceneItem> sceneList = new ArrayList<>();

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<SceneItem> getSceneList() {
        return sceneList;
    }

    public void setSceneList(List<SceneItem> sceneList) {
        this.sceneList = sceneList;
    }
}
