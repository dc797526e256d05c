package com.vivo.railwaysdk.event.data;

import androidx.annotation.Keep;

/**
 * A refresh event: refreshType says what changed.
 */
@Keep
public class RefreshEventData extends EventData {
    private int refreshType;

    public int getRefreshType() {
        return refreshType;
    }
}
