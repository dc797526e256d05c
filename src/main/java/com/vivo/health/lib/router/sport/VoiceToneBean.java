package com.vivo.health.lib.router.sport;

/**
 * A voice (timbre) of the speech engine used for sport announcements: its id, the engine that
 * provides it and its display name.
 */
public class VoiceToneBean {
    private String timbreId;
    private String engineId;
    private String name;

    public VoiceToneBean() {
    }

    public VoiceToneBean(String timbreId, String engineId, String name) {
        this.timbreId = timbreId;
        this.engineId = engineId;
        this.name = name;
    }

    public String getTimbreId() {
        return timbreId;
    }

    public void setTimbreId(String timbreId) {
        this.timbreId = timbreId;
    }

    public String getEngineId() {
        return engineId;
    }

    public void setEngineId(String engineId) {
        this.engineId = engineId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "VoiceToneBean{" + "timbreId='" + timbreId + '\'' + ", engineId='" + engineId + '\'' + ", name='" + name + '\'' + '}';
    }
}
