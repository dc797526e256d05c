// Stand-in for the phone maker's video editor SDK (com.vivo.videoeditorsdk): not served by any
// registry; only the members this project calls.
package com.vivo.videoeditorsdk.videoeditor;

import android.content.Context;
import android.view.View;

/** The surface a VideoFactory renders into. */
public class VideoEditorView extends View {
    public VideoEditorView(Context context) {
        super(context);
    }
}
