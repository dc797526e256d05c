/*
 * Empty marker type that AppSpeedTracer implements; it declares no methods.
 */
package com.vivo.framework.core.app;

public interface IAppTracer {
}
