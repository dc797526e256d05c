// Stand-in for the phone maker's video editor SDK (com.vivo.videoeditorsdk): not served by any
// registry; only the members this project calls.
package com.vivo.videoeditorsdk.videoeditor;

import com.vivo.videoeditorsdk.layer.Clip;

import java.util.ArrayList;
import java.util.List;

/** The clips a VideoFactory plays. */
public class VideoProject {
    private final List<Clip> clips = new ArrayList<>();

    public void addClip(Clip clip) {
        if (clip != null) {
            clips.add(clip);
        }
    }

    public List<Clip> getClips() {
        return clips;
    }
}
