package com.vivo.vipc.livedata;

/**
 * Shows the LiveData of the command ids it accepts.
 */
public interface NuwaAdapter {
    boolean accept(int cmd);

    void onChanged(int cmd, LiveData data);
}
