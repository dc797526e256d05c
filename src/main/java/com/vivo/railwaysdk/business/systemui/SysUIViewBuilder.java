/*
 * Contract for deciding whether a railway notification bean is shown on one system UI surface.
 */
package com.vivo.railwaysdk.business.systemui;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

public interface SysUIViewBuilder {

    boolean shouldDisplay(ChinaRailwayBean railwayBean);

}
