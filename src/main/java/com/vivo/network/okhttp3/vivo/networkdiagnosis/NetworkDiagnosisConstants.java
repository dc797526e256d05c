package com.vivo.network.okhttp3.vivo.networkdiagnosis;

/**
 * Values of the diagnosis record.
 */
public final class NetworkDiagnosisConstants {
    /** A yes/no field before it is measured. */
    public static final boolean DEFAULT_BOOLEAN = false;

    private NetworkDiagnosisConstants() {
    }
}
