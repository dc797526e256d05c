package com.norsabex.flightsdk.business.api;

/**
 * Common type of the services kept in ServiceManager.
 */
public interface INorsabexBaseService {
}
