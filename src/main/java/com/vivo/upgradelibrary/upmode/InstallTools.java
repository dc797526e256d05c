package com.vivo.upgradelibrary.upmode;

/**
 * What an app that takes over installing (InstallOptimal) can do with a downloaded update.
 */
public interface InstallTools {
    /** Starts the normal install screen now; false when there is no package to install. */
    boolean installNow();

    /** Installs silently once the app exits. */
    void installOnAppExit();
}
