/*
 * Registers the weight card with the widget loader through its metadata annotation and ties it to
 * device support for weight data. The panel lists it only when weight is supported, and
 * availability also requires the base class check to pass.
 */
package com.vivo.health.widget;

import android.content.Context;

import androidx.annotation.Keep;

import com.vivo.framework.utils.VivoHealthFavor;
import com.vivo.widget_loader.metadata.IWidgetMeta;
import com.vivo.widget_loader.metadata.WidgetLoadType;
import com.vivo.widget_loader.metadata.WidgetMetadata;

@WidgetMetadata(
        widgetName = "healthWeightWidgetTitle",
        widgetTitle = "healthWeightWidgetTitle",
        description = "weight_panel_content",
        normalWidgetType = 12,
        previewDrawable = "widget_preview_weight",
        normalCoverImage = "health_weight_preview",
        defaultLoad = true,
        defaultLoadOnThird = true,
        loadType = WidgetLoadType.NORMAL,
        editPanelOrder = 7,
        panelType = "health",
        componentName = "com.vivo.health.main.widget.HealthWeightRealWidget",
        loadOrder = 18
)
@Keep
public class HealthWeightWidget extends IWidgetMeta {

    public HealthWeightWidget(Context context) {
        super(context);
    }

    @Override
    public boolean widgetShowInPanel() {
        return VivoHealthFavor.Companion.isWeightSupported();
    }

    @Override
    public boolean widgetAvailable() {
        // Short-circuit evaluation runs the base check only when weight is supported.
        return VivoHealthFavor.Companion.isWeightSupported() && super.widgetAvailable();
    }
}
