/*
 * Declares no members; it exists only as a type.
 */
package com.vivo.railwaysdk.common;

public interface MsgConsatants {
}
