/*
 * Contract for a single readiness check, isReady.
 */
package com.vivo.framework.interfaces;

public interface IMainInterface {
    boolean isReady();
}
