/*
 * Read-only holder of a string map, which is kept as passed in, not copied.
 */
package com.vivo.aisdk.net.payload.impl;

import java.util.Map;

/** Scene point parameters the server sent, as text. */
public class PointPayload {
    private final Map<String, String> point;

    public PointPayload(Map<String, String> point) {
        this.point = point;
    }

    public Map<String, String> getPoint() {
        return point;
    }

    @Override
    public String toString() {
        // Appends the map's own text, for example "PointPayload{a=1}".
        return "PointPayload" + point;
    }
}
