// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader.metadata;

/** How a widget is loaded: as a view of the app, or as a system widget of OS version 1 or 2. */
public enum WidgetLoadType {
    NORMAL,
    OS_1,
    OS_2
}
