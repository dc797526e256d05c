// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader.utils;

import android.view.View;

/** Listens to the drag of a widget from the edit panel; the posted data names the widget. */
public interface WidgetDragListener extends View.OnDragListener {
    void setPostData(String data);
}
