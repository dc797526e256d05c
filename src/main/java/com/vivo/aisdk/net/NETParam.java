/*
 * Holds the slot map that sendMessage turns into a text payload; the map starts empty, and a null
 * slot makes sendMessage log and send nothing.
 */
package com.vivo.aisdk.net;

import java.util.HashMap;
import java.util.Map;

public class NETParam {

    private Map<String, String> slot = new HashMap<>();

    public NETParam() {

    }

    public NETParam(Map<String, String> slot) {
        this.slot = slot;
    }

    public Map<String, String> getSlot() {
        return slot;
    }

    public void setSlot(Map<String, String> slot) {
        this.slot = slot;
    }

    /**
     * Prints an empty slot when the map is null; sendMessage uses this text in its log line.
     */
    @Override
    public String toString() {
        String s = "";
        try {
            if (slot != null) {
                s = slot.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "NETParam{" +
                "slot=" + s +
                '}';
    }
}
