// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader.utils;

import androidx.recyclerview.widget.ItemTouchHelper;

/** Drags the widget cards of the home page; handed to each widget view by the loader. */
public class WidgetItemTouchHelper extends ItemTouchHelper {
    public WidgetItemTouchHelper(Callback callback) {
        super(callback);
    }
}
