/*
 * Immutable value for one recognition result: the text, whether it is final, a result number and a
 * session id. All four are set in the constructor and only read afterwards.
 */
package com.vivo.speechsdk.core.portinglayer.bean;

/** One recognition result: the text so far and whether it is the final one. */
public class AsrInfo {
    private final String text;
    private final boolean last;
    private final int resultId;
    private final String sid;

    public AsrInfo(String text, boolean last, int resultId, String sid) {
        this.text = text;
        this.last = last;
        this.resultId = resultId;
        this.sid = sid;
    }

    public String getText() {
        return text;
    }

    public boolean isLast() {
        return last;
    }

    public int getResultId() {
        return resultId;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public String toString() {
        // The output includes the recognised text.
        return "AsrInfo{text='" + text + "', last=" + last + ", resultId=" + resultId + ", sid=" + sid + '}';
    }
}
