// Stand-in for the phone maker's video editor SDK (com.vivo.videoeditorsdk): not served by any
// registry; only the members this project calls.
package com.vivo.videoeditorsdk.videoeditor;

/** Plays a VideoProject into a VideoEditorView; here it keeps the player's state only. */
public class VideoFactory {
    private VideoEditorView view;
    private VideoProject project;
    private VideoFactoryListener listener;
    private int positionMs;
    private boolean playing;
    private boolean released;

    public void setVideoView(VideoEditorView view) {
        this.view = view;
    }

    public void setProject(VideoProject project) {
        this.project = project;
    }

    public void setEventHandler(VideoFactoryListener listener) {
        this.listener = listener;
    }

    public void seekTo(int positionMs) {
        if (released) {
            return;
        }
        this.positionMs = Math.max(0, positionMs);
        if (listener != null) {
            listener.onPositionChanged(this.positionMs);
        }
    }

    public void play() {
        setPlaying(!released && view != null && project != null);
    }

    public void stopSync() {
        setPlaying(false);
    }

    public void release() {
        setPlaying(false);
        released = true;
        view = null;
        project = null;
    }

    private void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            if (listener != null) {
                listener.onPlayStateChanged(playing);
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }
}
