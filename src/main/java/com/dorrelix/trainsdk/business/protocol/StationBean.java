/*
 * Holds one stop on a train's route as four strings (name, arrival, departure and stop duration).
 * Callers start with aStationBean(), chain any of the setters in any order, then call build().
 * @Keep stops code shrinking from removing or renaming the class and its fields.
 */
package com.dorrelix.trainsdk.business.protocol;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 经停信息
 */
@Keep
public class StationBean implements Serializable {
  // 到站时间
  public String arrive_time;
  // 车站名称
  public String name;
  // 出发时间
  public String depart_time;
  // 停靠时间
  public String stop_time;


  public static final class Builder {
    public String arrive_time;
    public String name;
    public String depart_time;

    public String stop_time;

    private Builder() {
    }

    public static Builder aStationBean() {
      return new Builder();
    }

    public Builder arrive_time(String arrive_time) {
      this.arrive_time = arrive_time;
      return this;
    }

    /**
     * Copies the four builder values into a new bean, so a setter that was never called leaves its
     * field null.
     */
    public StationBean build() {
      StationBean propValue = new StationBean();
      propValue.arrive_time = this.arrive_time;
      propValue.name = this.name;
      propValue.depart_time = this.depart_time;
      propValue.stop_time = this.stop_time;
      return propValue;
    }

    public Builder depart_time(String depart_time) {
      this.depart_time = depart_time;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder stop_time(String stop_time) {
      this.stop_time = stop_time;
      return this;
    }
  }
}
