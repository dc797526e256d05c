// Stand-in for the phone maker's video player SDK (com.vivo.playersdk): not served by any
// registry; only the members this project calls. It decodes and renders nothing.
package com.vivo.playersdk.player;

import android.content.Context;

import com.vivo.playersdk.common.Constants;

/** A player that reads its source through the SDK's caching proxy; here the source is read as is. */
public class ProxyPlayer extends UnitedPlayer {
    public ProxyPlayer(Context context, Constants.PlayerType playerType) {
        super(context, playerType);
    }
}
