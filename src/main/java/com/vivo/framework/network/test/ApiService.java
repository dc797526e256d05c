/*
 * Empty interface that declares no methods.
 */
package com.vivo.framework.network.test;

public interface ApiService {
}
