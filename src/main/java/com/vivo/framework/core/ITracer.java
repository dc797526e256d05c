/*
 * Contract for a collector that begins gathering data when start is called.
 */
package com.vivo.framework.core;

public interface ITracer {
    //开启数据采集
    void start();
}
