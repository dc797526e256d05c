// Stand-in for the phone maker's video editor SDK (com.vivo.videoeditorsdk): not served by any
// registry; only the members this project calls.
package com.vivo.videoeditorsdk.layer;

/** A media clip of a project, made from a file path. */
public class Clip {
    private final String path;

    private Clip(String path) {
        this.path = path;
    }

    /** A clip for the file at path; null when the path is null. */
    public static Clip getSupportedClip(String path) {
        return path == null ? null : new Clip(path);
    }

    public String getPath() {
        return path;
    }
}
