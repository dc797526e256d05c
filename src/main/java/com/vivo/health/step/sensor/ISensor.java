/*
 * Empty marker interface; StepSensor implements it with Integer as the type.
 */
package com.vivo.health.step.sensor;

public interface ISensor<T> {

}
