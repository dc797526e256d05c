/*
 * Source-retained annotation holding a single int constant, 1, which is inlined wherever it is
 * used.
 */
package com.vivo.health.devices.watch.bid;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * error code
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {
    int ERROR_HEALTH_FALL_NOTICE_SEND_MSG_FAIL = 1;
}
