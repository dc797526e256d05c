/*
 * Last handler of the event chain: it forwards to a next handler if one was set, then logs that no
 * handler matched, since isUnhandled always returns true.
 */
package com.vivo.railwaysdk.event.factory;

import android.content.Context;

import com.vivo.railwaysdk.common.LogTool;

public class DefaultDevEvent extends DevAbstractEvent {

    public boolean isUnhandled(String eventData) {
        return true;

    }

    @Override
    public void onEvent(String eventData, Context context) {
        super.onEvent(eventData, context);
        if (isUnhandled(eventData)) {
            LogTool.d("DefaultDevEvent", "the event don't have class to handle");
        }
    }


}
