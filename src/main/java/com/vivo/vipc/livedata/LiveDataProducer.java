package com.vivo.vipc.livedata;

import android.content.ContentValues;
import android.content.Context;

/**
 * Produces the LiveData of one schema when a consumer fetches a command id. Register it with
 * ProducerManager.registerLiveDataProducer.
 */
public abstract class LiveDataProducer {

    public abstract String getSchema();

    /** The data for the command id, or null when there is none. */
    public abstract LiveData produce(Context context, int cmd, ContentValues params);

    /** The version stored with every LiveData of this producer; must not be negative. */
    public int getVersion() {
        return 0;
    }

    /** How the data is stored: 0 plain, above 0 encrypted with that type. */
    public int isEncryptEnable() {
        return 0;
    }

    /** The card layout and listener for the command id's data, or null when it has no card. */
    public NuwaViewMeta getNuwaViewMeta(Context context, int cmd) {
        return null;
    }
}
