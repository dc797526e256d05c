package com.norsabex.flightsdk.business.api;

import android.content.Context;
import android.view.View;

import com.norsabex.flightsdk.business.data.NorsabexFlightBean;

/**
 * Builds one kind of flight card: createCardView inflates it for a view type, bindViewByData
 * fills it with a flight and returns it.
 */
public interface ICardViewHolder {
    View createCardView(Context context, String viewType, NorsabexFlightBean bean);

    View bindViewByData(String viewType, View cardView, NorsabexFlightBean bean);
}
