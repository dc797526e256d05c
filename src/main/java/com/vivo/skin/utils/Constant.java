/*
 * Holds the module's initialized flag; volatile makes writes visible across threads.
 */
package com.vivo.skin.utils;

/**
 * 肌肤模块的全局状态
 */
public final class Constant {
    /**
     * 模块是否已初始化（SkinApplication.init 只执行一次）
     */
    public static volatile boolean initialized;

    private Constant() {
    }
}
