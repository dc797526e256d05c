package com.vivo.health.devices.watch.file.param;

/**
 * Size of a piece of file over classic Bluetooth, as agreed with the watch.
 */
public class MtuManager {

    public static final int DEFAULT_MTU_BT = 990;

    private static volatile int mtuBt = DEFAULT_MTU_BT;

    public static int getMtuBt() {
        return mtuBt;
    }

    public static void setMtuBt(int mtu) {
        if (mtu > 0) {
            mtuBt = mtu;
        }
    }
}
