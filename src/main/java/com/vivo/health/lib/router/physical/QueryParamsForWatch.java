package com.vivo.health.lib.router.physical;

import androidx.annotation.Keep;

/**
 * One question the watch's voice assistant asks about health data: which data (type) and for
 * which period (milliseconds).
 */
@Keep
public class QueryParamsForWatch {
    public String type;
    public long startTime;
    public long endTime;

    @Override
    public String toString() {
        return "QueryParamsForWatch{" + "type='" + type + '\'' + ", startTime=" + startTime + ", endTime=" + endTime + '}';
    }
}
