// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader;

import com.vivo.widget_loader.metadata.WidgetInfo;

import java.util.ArrayList;
import java.util.List;

/** Keeps the widgets the home screen can load, in the order the edit panel lists them. */
public final class WidgetLoaderManager {
    private static final WidgetLoaderManager INSTANCE = new WidgetLoaderManager();

    private final List<WidgetInfo> panelWidgets = new ArrayList<>();

    private WidgetLoaderManager() {
    }

    public static WidgetLoaderManager getInstance() {
        return INSTANCE;
    }

    /** Adds a widget to the panel, after those already there. */
    public synchronized void registerPanelWidget(WidgetInfo info) {
        if (info != null && !panelWidgets.contains(info)) {
            panelWidgets.add(info);
        }
    }

    /** The panel's widgets in panel order. */
    public synchronized List<WidgetInfo> getSortedPanelWidgetList() {
        return new ArrayList<>(panelWidgets);
    }

    /** The key a dragged widget is posted under: its component and its widget name. */
    public static String generateWidgetKey(WidgetInfo info) {
        return info.getComponentName() + "#" + info.getWidgetName();
    }
}
