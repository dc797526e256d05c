// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader.metadata;

import android.appwidget.AppWidgetProviderInfo;

/** One widget the home screen can load: what it is, how it loads and how often it is loaded. */
public class WidgetInfo {
    private final String widgetName;
    private final String description;
    private final String componentName;
    private final String normalCoverImage;
    private final int normalWidgetType;
    private final WidgetLoadType loadType;
    private final int maxLoadCount;
    private int currentLoadCount;
    private AppWidgetProviderInfo providerInfo;
    private WidgetInfo next;

    public WidgetInfo(String widgetName, String description, String componentName, String normalCoverImage,
                      int normalWidgetType, WidgetLoadType loadType, int maxLoadCount) {
        this.widgetName = widgetName;
        this.description = description;
        this.componentName = componentName;
        this.normalCoverImage = normalCoverImage;
        this.normalWidgetType = normalWidgetType;
        this.loadType = loadType;
        this.maxLoadCount = maxLoadCount;
    }

    /** Name of the string resource with the widget's title. */
    public String getWidgetName() {
        return widgetName;
    }

    /** Name of the string resource with the widget's description. */
    public String getDescription() {
        return description;
    }

    public String getComponentName() {
        return componentName;
    }

    /** Name of the drawable shown as the widget's cover. */
    public String getNormalCoverImage() {
        return normalCoverImage;
    }

    public int getNormalWidgetType() {
        return normalWidgetType;
    }

    public WidgetLoadType getLoadType() {
        return loadType;
    }

    public int getMaxLoadCount() {
        return maxLoadCount;
    }

    public int getCurrentLoadCount() {
        return currentLoadCount;
    }

    public void setCurrentLoadCount(int currentLoadCount) {
        this.currentLoadCount = currentLoadCount;
    }

    /** The system widget behind an OS widget (load types OS_1 and OS_2). */
    public AppWidgetProviderInfo getProviderInfo() {
        return providerInfo;
    }

    public void setProviderInfo(AppWidgetProviderInfo providerInfo) {
        this.providerInfo = providerInfo;
    }

    /** The widget loaded together with this one, below it. */
    public WidgetInfo getNext() {
        return next;
    }

    public void setNext(WidgetInfo next) {
        this.next = next;
    }

    /** True when the widget is loaded as a group with the next one. */
    public boolean isLoadGroup() {
        return next != null;
    }
}
