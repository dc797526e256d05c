// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader.utils;

import android.view.DragEvent;
import android.view.View;

/** The drag listener of the home screen's widget list: it accepts the drop of the posted widget. */
public final class WidgetRecyclerDragListener implements WidgetDragListener {
    private static final WidgetRecyclerDragListener INSTANCE = new WidgetRecyclerDragListener();

    private String postData;

    private WidgetRecyclerDragListener() {
    }

    public static WidgetRecyclerDragListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void setPostData(String data) {
        postData = data;
    }

    /** The widget key of the drag in progress, or null. */
    public String getPostData() {
        return postData;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                return postData != null;
            case DragEvent.ACTION_DROP:
                return postData != null;
            case DragEvent.ACTION_DRAG_ENDED:
                postData = null;
                return true;
            default:
                return true;
        }
    }
}
