package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.common.BusinessType;

/**
 * Device events the host passes to a business, as JSON.
 */
public interface INorsabexCallback {
    void onEvent(BusinessType type, String event);
}
