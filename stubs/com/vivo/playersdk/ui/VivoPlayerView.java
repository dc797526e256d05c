// Stand-in for the phone maker's video player SDK (com.vivo.playersdk): not served by any
// registry; only the members this project calls. It decodes and renders nothing.
package com.vivo.playersdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.vivo.playersdk.player.UnitedPlayer;

/** The view a player draws into: here a black frame that holds its player and settings. */
public class VivoPlayerView extends FrameLayout {
    private UnitedPlayer player;
    private String title;
    private int customViewMode;
    private boolean useController = true;

    public VivoPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public UnitedPlayer getPlayer() {
        return player;
    }

    public void setPlayer(UnitedPlayer player) {
        this.player = player;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        setContentDescription(title);
    }

    public void setCustomViewMode(int customViewMode) {
        this.customViewMode = customViewMode;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }
}
