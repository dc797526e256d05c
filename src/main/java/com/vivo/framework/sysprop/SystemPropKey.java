/*
 * Empty interface that declares no constants or methods.
 */
package com.vivo.framework.sysprop;

public interface SystemPropKey {
}
