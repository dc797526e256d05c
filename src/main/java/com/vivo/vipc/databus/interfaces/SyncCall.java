package com.vivo.vipc.databus.interfaces;

/**
 * 同步请求接口
 */
public interface SyncCall {
}
