package com.vivo.health.devices.watch.file.message.v2.rcvd;

/**
 * Ids of version 2 of the receiving file transfer, on the classic Bluetooth file business (0x41):
 * the phone sets up the transfer, asks for the data, the watch sends it in pieces, the phone ends
 * it. Each message names the business (module) the file belongs to.
 */
public final class RcvdProtocolV2 {
    public static final int BID = 0x41;
    public static final int CMD_SETUP = 0x21;
    public static final int CMD_FETCH = 0x22;
    public static final int CMD_SEND = 0x23;
    public static final int CMD_END = 0x24;

    private RcvdProtocolV2() {
    }
}
