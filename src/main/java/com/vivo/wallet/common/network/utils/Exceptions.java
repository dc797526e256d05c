/*
 * Always throws IllegalArgumentException, with its message built by String.format from msg and
 * params.
 */
package com.vivo.wallet.common.network.utils;

/**
 * 异常工具
 */

public class Exceptions {

    public static void illegalArgument(String msg, Object... params) {
        throw new IllegalArgumentException(String.format(msg, params));
    }
}
