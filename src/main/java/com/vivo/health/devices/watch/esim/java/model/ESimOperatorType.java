package com.vivo.health.devices.watch.esim.java.model;

/**
 * The operators whose eSIM service the watch can open.
 */
public enum ESimOperatorType {
    CMCC,
    CUCC,
    CTCC
}
