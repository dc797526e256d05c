/*
 * Empty generic type; declares no fields or methods.
 */
package com.vivo.framework.network.base;

public class BaseRequestEntity<T> {
}
