/*
 * Declares an empty final class that has no members or behavior.
 */
package com.vivo.analytics;

public final class Placeholder {
}
