// Stand-in for the phone maker's widget loader library (com.vivo.widget_loader): not served by any
// registry; only the members this project calls.
package com.vivo.widget_loader.metadata;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a home page widget on its IWidgetMeta class: names and pictures are resource names,
 * componentName is the class of its view.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WidgetMetadata {
    String widgetName();

    String widgetTitle();

    String description();

    int normalWidgetType();

    String previewDrawable();

    String normalCoverImage();

    boolean defaultLoad() default false;

    boolean defaultLoadOnThird() default false;

    WidgetLoadType loadType() default WidgetLoadType.NORMAL;

    int editPanelOrder();

    String panelType();

    String componentName();

    int loadOrder();
}
