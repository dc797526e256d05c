package com.vivo.framework.devices.vipc.rpchandler;

/**
 * Debug parameters read from the evaluation file on the phone by the device test tools.
 */
public class DebugParams {
    /** Package name of a phone app standing in for the third-party app under test. */
    public String third_phone_pkg_name;
}
