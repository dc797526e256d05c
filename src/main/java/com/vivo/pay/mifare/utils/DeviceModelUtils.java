/*
 * Holds one private static int cache set to -1, with no methods.
 */
package com.vivo.pay.mifare.utils;

public class DeviceModelUtils {
    private static int cachedModel = -1;
}
