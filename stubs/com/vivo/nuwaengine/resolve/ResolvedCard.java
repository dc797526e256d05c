// Stand-in for the phone's card engine (com.vivo.nuwaengine, not served by any registry): only the members
// this project calls. A card the engine built from a layout; the engine is not rebuilt, so no card is
// ever built here.
package com.vivo.nuwaengine.resolve;

import android.view.View;

public abstract class ResolvedCard {

    /** Puts new JSON content into a built card. */
    public interface AppletUpdateHelper {
        void applyUpdateForCard(String jsonContent);
    }

    public abstract View getResolvedView();

    public abstract AppletUpdateHelper getAppletUpdateHelper();
}
