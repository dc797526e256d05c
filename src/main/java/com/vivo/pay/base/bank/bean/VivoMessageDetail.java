/*
 * Message record with seven private String fields, filled through setters only; it defines no
 * getters, toString, equals or hashCode.
 */
package com.vivo.pay.base.bank.bean;

public class VivoMessageDetail
{
    private String messageId;
    private String title;
    private String content;
    private String time;
    private String type;
    private String sender;
    private String url;

    /**
     * Each setter stores the value as given, without checks, and accepts null.
     */
    public void setMessageId(String messageId)
    {
        this.messageId = messageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
