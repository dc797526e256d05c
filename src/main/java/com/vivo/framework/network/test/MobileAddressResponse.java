/*
 * Empty class with no fields or methods.
 */
package com.vivo.framework.network.test;

public class MobileAddressResponse {
}
