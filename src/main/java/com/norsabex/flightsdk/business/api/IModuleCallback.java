/*
 * Callbacks from the flight SDK to the module that hosts it: bind and enable state, built card
 * views, exceptions, data reports, and the state of the service connection.
 */
package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.business.data.DataReportBean;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;

import java.util.List;
import java.util.Map;

/**
 * What the flight SDK tells the module that hosts it.
 */
public interface IModuleCallback {
    void callbackAuthState(boolean isBind);

    void callbackEnableState(boolean isEnable);

    void callbackViews(List<Map<String, NorsabexUiView>> viewMaps);

    void callbackException(int exceptionType, Exception exception);

    void callbackDataReport(DataReportBean dataReportBean);

    void callbackConnectDie();

    void callbackServiceConnected();

    void callbackServiceDisconnect();
}
