package com.vivo.healthservice.kit.bean.dbOperation;

import android.os.Parcelable;

/**
 * A data operation sent to the health service; the action names it on the service's side.
 */
public abstract class BaseOperation implements Parcelable {

    public abstract String getAction();

    @Override
    public int describeContents() {
        return 0;
    }
}
