/*
 * Marker interface with no declared methods.
 */
package com.vivo.health.step;

public interface IStepData {
}
