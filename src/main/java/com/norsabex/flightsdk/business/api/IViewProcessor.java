package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.ui.NorsabexUiView;

import java.util.List;
import java.util.Map;

/**
 * Hands built views on to the host.
 */
public interface IViewProcessor {
    void processViews(List<Map<String, NorsabexUiView>> viewMaps);
}
