/*
 * Record of the last shown push: its epoch-millisecond time and its type, TYPE_RANK or TYPE_WEEK.
 */
package com.vivo.health.push;

import java.io.Serializable;

public class PushNoticeBean implements Serializable {
    public static final int TYPE_RANK = 0;
    public static final int TYPE_WEEK = 1;
    public long time = 0;
    public long type = 0;
    public boolean isEmpty() {
        return type == 0 && time == 0;
    }
}
