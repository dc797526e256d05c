/*
 * Holds a raw byte payload with its module, event id and custom field name. Tracker.onDataEvent
 * sends the bytes Base64-encoded under field, and drops the event when the data is null.
 */
package com.vivo.vcode.bean;

/** A block of raw data reported under a custom field name. */
public class DataEvent {
    private final String moduleId;
    private final String eventId;
    private final String customFieldName;
    private final byte[] data;

    public DataEvent(String moduleId, String eventId, String customFieldName, byte[] data) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.customFieldName = customFieldName;
        this.data = data;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getCustomFieldName() {
        return customFieldName;
    }

    public byte[] getData() {
        return data;
    }
}
