/*
 * Event with a string type fixed at construction and a payload that is null after the one-argument
 * constructor and can be replaced through setObject.
 */
package com.vivo.framework.eventbus;

public class MusicEvent {

    private String type;
    private Object object;

    public MusicEvent(String type) {
        this.type = type;
    }

    public MusicEvent(String type, Object obj) {
        this.type = type;
        this.object = obj;
    }

    public String getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
