/*
 * Holder-class singleton: the JVM initializes SingletonInstance, and so creates the single
 * instance, on the first getInstance call.
 */
package com.vivo.pay.base.bank.core;

public class UnionPayMgmt {

    static class SingletonInstance {
        private final static UnionPayMgmt instance = new UnionPayMgmt();

        private SingletonInstance() {}
    }

    public static UnionPayMgmt getInstance() {
        return SingletonInstance.instance;
    }
}
