/*
 * Contract for objects that turn themselves into a MessagePack byte array.
 */
package com.vivo.health.devices.watch.myschedule;

import java.io.IOException;

public interface PackInterface {
    public byte[] pack() throws IOException;
}
