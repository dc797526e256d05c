// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.widget_loader.utils.WidgetItemTouchHelper;

/** A widget card the loader shows on the home page and tells about its life. */
public interface IWidgetView {
    /** The view that is placed on the page. */
    View getRealView();

    /** Shows the card's state for data that could not be loaded. */
    void loadErrorView();

    /** The card became visible. */
    void onActive();

    /** The card is no longer visible. */
    void onInactive();

    /** Loads the card's data again. */
    void refresh();

    /** The card is removed; destroy is true when its page goes away too. */
    void release(boolean destroy);

    /** The helper that drags the card, its holder and its position for event tracking. */
    void setItemTouchHelper(WidgetItemTouchHelper itemTouchHelper, RecyclerView.ViewHolder holder,
                            int eventTrackPosition);
}
