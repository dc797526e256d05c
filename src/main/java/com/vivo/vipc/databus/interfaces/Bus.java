/*
 * Declares the notifyAction values that CallProxy.onChange reads from the "action" query parameter
 * of a change URI.
 */
package com.vivo.vipc.databus.interfaces;

/**
 * 用于行为控制的接口
 */
public interface Bus {
    @interface Action {
        /**
         * 仅仅对数据进行通知
         */
        String NOTIFY_ONLY = "NOTIFY_ONLY";
        /**
         * 对数据进行通知，并把数据返回
         */
        String NOTIFY_DATA = "NOTIFY_DATA";
        /**
         * 对数据进行通知，并把数据返回
         */
        String RETURN_DATA = "RETURN_DATA";
    }
}
