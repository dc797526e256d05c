/*
 * Operations the UI side can call on the device-process module; currently only registering a state
 * callback.
 */
package com.vivo.health.devices.watch.example.devProcess;

/**
 * Note: 主线程向多进程角度请求方法
 */
public interface IExampleOp {

    void setStateCallback(ExampleStateCallback stateCallback);


}
