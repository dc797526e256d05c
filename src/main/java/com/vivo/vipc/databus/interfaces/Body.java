package com.vivo.vipc.databus.interfaces;

/**
 * 载体
 */
public interface Body {
    /**
     * 序列化二进制数据
     *
     * @return 二进制数据
     */
    byte[] toBytes();
}
