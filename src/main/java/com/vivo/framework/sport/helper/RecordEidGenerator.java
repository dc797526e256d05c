/*
 * Builds a record eid as open id, underscore, start time.
 */
package com.vivo.framework.sport.helper;

public final class RecordEidGenerator {

    public static String generate(String openId, long startTime) {
        return openId + "_" + startTime;
    }
}
