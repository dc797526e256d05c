/*
 * Generic marker interface that declares no methods for its type parameter.
 */
package com.vivo.health.step;

public interface ISensor<T> {
}
