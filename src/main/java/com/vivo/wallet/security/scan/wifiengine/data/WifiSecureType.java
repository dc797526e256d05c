package com.vivo.wallet.security.scan.wifiengine.data;

/**
 * Groups one nested holder per check; none of them declares any members.
 */
public class WifiSecureType {

    //arp 欺骗的类型
    public static class ArpSecureType{

    }

    //middle attack 中间人攻击类型
    public static class MiddleAttackSecureType{

    }

    //evil device 恶意劫持设备类型
    public static class EvilDeviceSecureType{

    }

    public static class StateSecureType{

    }

}
