/*
 * Empty interface with no methods, used only as a type.
 */
package com.vivo.framework.module;

public interface IService {
}
