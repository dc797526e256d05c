package com.vivo.pay.base.core;

/**
 * 公交卡管理类
 */
public class BusCardMgmt {

    /**
     * The holder class is loaded only on the first getInstance call, which creates the single
     * instance.
     */
    static class SingletonInstance {
        private static final BusCardMgmt INSTANCE = new BusCardMgmt();

        private SingletonInstance() {}
    }

    public static BusCardMgmt getInstance() {
        return BusCardMgmt.SingletonInstance.INSTANCE;
    }

}
