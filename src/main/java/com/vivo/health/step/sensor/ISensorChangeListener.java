/*
 * Generic callback that takes a timestamp and a changed value; StepSensor sends Integer steps.
 */
package com.vivo.health.step.sensor;

/**
 * 根据步数或能耗等数据的变化
 * 抽象回调函数，提供给不同场景使用
 */
public interface ISensorChangeListener<T> {
    void onStepChanged(long timeStamp, T changeValue);
}
