/*
 * Common fields of every parsed server message, held immutable. WsAsrResult, WsNluResult and
 * WsTtsResult extend it with their own bodies.
 */
package com.vivo.speechsdk.core.vivospeech.net.bean;

/** A message of the speech server: action (started, result, error), code, type and session. */
public class WsResult {
    private final String action;
    private final int code;
    private final String type;
    private final String desc;
    private final String sid;
    private final boolean finish;
    private final int vadCode;

    /**
     * Values are stored exactly as given, without checks, so null strings stay null.
     */
    public WsResult(String action, int code, String type, String desc, String sid, boolean finish, int vadCode) {
        this.action = action;
        this.code = code;
        this.type = type;
        this.desc = desc;
        this.sid = sid;
        this.finish = finish;
        this.vadCode = vadCode;
    }

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getSid() {
        return sid;
    }

    /**
     * Returns the finish flag as passed to the constructor. Callers use this lowercase name.
     */
    public boolean isfinish() {
        return finish;
    }

    public int getVadCode() {
        return vadCode;
    }
}
