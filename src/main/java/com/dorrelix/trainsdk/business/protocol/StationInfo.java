package com.dorrelix.trainsdk.business.protocol;

import androidx.annotation.Keep;

/**
 * One stop of a train as the trip service sends it: its name, arrival, departure and stop time.
 */
@Keep
public class StationInfo {
    private String name;
    private String arrive_time;
    private String depart_time;
    private String stop_time;

    public String getName() {
        return name;
    }

    public String getArrive_time() {
        return arrive_time;
    }

    public String getDepart_time() {
        return depart_time;
    }

    public String getStop_time() {
        return stop_time;
    }
}
