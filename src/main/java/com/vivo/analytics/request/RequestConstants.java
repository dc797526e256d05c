/*
 * Non-instantiable holder with no members; the private constructor blocks instances.
 */
package com.vivo.analytics.request;

public final class RequestConstants {
    private RequestConstants() {
    }
}
