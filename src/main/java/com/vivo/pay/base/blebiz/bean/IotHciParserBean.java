/*
 * Groups three HciParserPos positions (start, mid and end) with a text string. All four fields are
 * plain references with no defaults or checks, so each is null until its setter runs.
 */
package com.vivo.pay.base.blebiz.bean;

public class IotHciParserBean {
    private HciParserPos startPos;
    private HciParserPos midPos;
    private HciParserPos endPos;
    private String text;

    public HciParserPos getStartPos() {
        return startPos;
    }

    public void setStartPos(HciParserPos startPos) {
        this.startPos = startPos;
    }

    public HciParserPos getMidPos() {
        return midPos;
    }

    public void setMidPos(HciParserPos midPos) {
        this.midPos = midPos;
    }

    public HciParserPos getEndPos() {
        return endPos;
    }

    public void setEndPos(HciParserPos endPos) {
        this.endPos = endPos;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
