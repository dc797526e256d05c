/*
 * Turns one train bean into its card views, keyed by card type.
 */
package com.vivo.railwaysdk.business.api;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;

import java.util.Map;

public interface IViewGenerator {

    Map<String, ChinaRailwayUiView> generateViews(ChinaRailwayBean bean);
}
