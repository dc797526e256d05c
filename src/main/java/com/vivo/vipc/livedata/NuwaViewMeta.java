package com.vivo.vipc.livedata;

/**
 * How a producer's data is shown as a card: the layout file and who hears clicks and exposure.
 */
public class NuwaViewMeta {
    private final String nuwaLayoutPath;
    private final NuwaViewListener nuwaViewListener;

    public NuwaViewMeta(String nuwaLayoutPath, NuwaViewListener nuwaViewListener) {
        this.nuwaLayoutPath = nuwaLayoutPath;
        this.nuwaViewListener = nuwaViewListener;
    }

    public String getNuwaLayoutPath() {
        return nuwaLayoutPath;
    }

    public NuwaViewListener getNuwaViewListener() {
        return nuwaViewListener;
    }
}
