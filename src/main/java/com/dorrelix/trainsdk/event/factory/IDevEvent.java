/*
 * Contract for chained handlers: set a successor, then handle or forward a JSON message.
 */
package com.dorrelix.trainsdk.event.factory;

import android.content.Context;

public interface IDevEvent {
    IDevEvent setNext(IDevEvent devEvent);

    void onEvent(String jsonMsg, Context context);
}
