/*
 * Empty interface with no methods; HttpService implements it.
 */
package com.vivo.analytics.request;

public interface HttpApi {
}
