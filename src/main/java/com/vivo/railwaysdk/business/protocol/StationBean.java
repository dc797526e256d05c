/*
 * Serializable holder for one train stop's name and its arrival, departure and stop times as
 * strings, with @Keep preserving it from code shrinking.
 */
package com.vivo.railwaysdk.business.protocol;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class StationBean implements Serializable {

    public String name;
    public String arrive_time;
    public String depart_time;
    public String stop_time;

    public static final class Builder {

        public static StationBean.Builder aStationBean() {
            return new StationBean.Builder();
        }
    }
}
