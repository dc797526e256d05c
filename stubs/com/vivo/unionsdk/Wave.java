// Stand-in for the phone maker's billing SDK (com.vivo.unionsdk, not served by any registry): only
// the members this project calls. The SDK is not rebuilt: its request signing is not available, so
// every signature is empty, which the callers treat as no signature.
package com.vivo.unionsdk;

import java.util.List;

public final class Wave {
    private Wave() {
    }

    public static String getM2(List<String> values) {
        return "";
    }

    public static String getM2(String url) {
        return "";
    }

    public static String getM2ForPost(List<String> values) {
        return "";
    }

    public static String waveStringNet(String value) {
        return "";
    }

    public static String getWaveEnd(String value) {
        return "";
    }
}
