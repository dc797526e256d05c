// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader.metadata;

import android.content.Context;

/** A home page widget kind; its @WidgetMetadata tells the rest. */
public abstract class IWidgetMeta {
    protected final Context context;

    public IWidgetMeta(Context context) {
        this.context = context;
    }

    /** Whether the widget is offered in the edit panel. */
    public boolean widgetShowInPanel() {
        return true;
    }

    /** Whether the widget can be shown at all. */
    public boolean widgetAvailable() {
        return true;
    }
}
