package com.norsabex.flightsdk.business.api;

/**
 * The flight data service: all flights of a user, and the user's bind state.
 */
public interface INorsabexNetService extends INorsabexBaseService {
    void queryAllFlightInfo(String userId, INorsabexNetCallBack callBack, String source);

    void queryBindStatus(String userId, IBindCallback callback, String source);
}
