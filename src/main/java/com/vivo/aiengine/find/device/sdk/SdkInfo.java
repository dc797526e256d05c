/*
 * Holds the SDK's version number as one constant, now 1.
 */
package com.vivo.aiengine.find.device.sdk;

public class SdkInfo{
    public static final int VERSION_CODE = 1;
}
