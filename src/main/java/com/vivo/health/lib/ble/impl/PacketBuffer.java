/*
 * Holds one packet as a byte array whose first byte is the header and whose remaining bytes are
 * the payload.
 */
package com.vivo.health.lib.ble.impl;

public class PacketBuffer {
    // | header | payload |
    private byte[] buffer;

    public PacketBuffer(int length) {
        buffer = new byte[length];
    }

    public PacketBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    public static PacketBuffer allocate(int payloadLength){
        // +1 is for header
        int allocSize = payloadLength + 1;
        return new PacketBuffer(allocSize);
    }

    public void setPayload(byte[] payload) {
        if(payload == null || payload.length == 0){
            return;
        }

        // Copies from index 1; a payload longer than the buffer minus its header byte makes
        // arraycopy throw.
        System.arraycopy(payload, 0, buffer, 1, payload.length);
    }

    public byte[] getPayload() {
        byte[] payload = new byte[buffer.length - 1];
        System.arraycopy(buffer, 1, payload, 0, buffer.length - 1 );
        return payload;
    }


    public byte[] getBuffer() {
        return buffer;
    }

    public int getHeader() {
        // The header comes back sign-extended: a stored 0xF0 is returned as -16.
        return buffer[0];
    }

    public void setHeader(int nHeader) {
        buffer[0] = (byte) nHeader;
    }
}
