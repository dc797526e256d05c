/*
 * Declares an empty abstract base type for message dispatchers.
 */
package com.vivo.health.devices.watch.distribute;

@Deprecated
public abstract class MessageDispatch {
}
