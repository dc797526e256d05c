package com.vivo.vipc.livedata;

/**
 * Hears, on the producer's side, what consumers did with its cards.
 */
public interface NuwaViewListener {
    void onClick(String schema, int cmd, String viewId, String fromPkgName, String nuwaJsonContent);

    void onExposure(String schema, int cmd, boolean exposure, String fromPkgName, String nuwaJsonContent);
}
