package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;

import java.util.Map;

/**
 * Builds the views of one flight, keyed by view type.
 */
public interface IViewGenerator {
    Map<String, NorsabexUiView> generateView(NorsabexFlightBean bean);
}
