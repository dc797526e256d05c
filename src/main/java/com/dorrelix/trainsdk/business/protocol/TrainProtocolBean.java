/*
 * Carries one train ticket card in the unified protocol shape: stations and codes, cities, times,
 * seat, gate, passenger, status, jump links and stops. The nested builder collects the values and
 * cleans up three of them on the way in (gate, buyer and passenger). build() then copies
 * everything into a new bean. TrainProtocolLogic.getTrainProtocol fills this bean from a
 * CrgecentTrainBean, and its create methods turn the bean into a JSON string.
 */
package com.dorrelix.trainsdk.business.protocol;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;

import java.util.List;

/**
 * 列车card卡片通用统一协议实体类，用于创建通用和标准通用协议
 */
@Keep
public class TrainProtocolBean {
  // 出发车站
  public String start_station;
  // 车站出发城市
  public String start_city;
  // 检票口
  public String gate;
  // 席别
  public String seat_number;
  // 原席别
  public String original_seat_number;
  // 出发车站code
  public String start_station_code;
  // 跨天偏移量
  public String train_offset_time;
  // 跳转
  public List<JumpLinkBean> jump_link;
  // 目的站到站时间
  public String trip_end_time;
  // 卡数据源
  public int card_source;
  // 到达车站code
  public String end_station_code;
  // 到达车站名
  public String end_station;
  // 唯一id
  public String card_key;
  // 行程日期
  public String trip_date;
  // 乘车人
  public String passenger;
  // 车票Id
  public int id;
  // 抬头
  public String buyer;
  // 车票状态
  public String ticket_status;
  // 车次
  public String trip_no;
  // 出发时间
  public String trip_start_time;
  // 经停站
  public List<StationBean> stations;
  // 列车状态
  public String train_status;
  // 目的城市
  public String end_city;
  // 车票来源
  public int ticketSource;
  // 行程时长
  public String flyTime;

  /**
   * The builder fields mirror the bean's fields and are public, so they can be assigned directly.
   * Doing that skips the cleanup that gate(), buyer() and passenger() apply.
   */
  public static final class Builder {
    public String start_station;
    public String start_city;
    public String gate;
    public String seat_number;
    public String original_seat_number;
    public String start_station_code;
    public String train_offset_time;
    public String end_station_code;
    public String end_station;
    public String card_key;
    public String trip_date;
    public String ticket_status;
    public String trip_no;
    public String trip_start_time;
    public String train_status;
    public String end_city;
    public String trip_end_time;
    public String passenger;
    public String buyer;

    /**
     * The int fields start at 0, so card_source, id and ticketSource come out as 0 in the bean
     * unless their setters are called.
     */
    public int card_source;
    public List<JumpLinkBean> jump_link;

    public int id;
    public List<StationBean> stations;
    public int ticketSource;
    public String flyTime;

    /**
     * Private, so code outside this file starts a builder through aTrainProtocolBean().
     */
    private Builder() {
    }

    public static Builder aTrainProtocolBean() {
      return new Builder();
    }

    /**
     * Copies every builder value into a fresh bean, one field at a time. Anything not set stays
     * null (strings and lists) or 0 (ints). A new bean field must also be added to the builder and
     * to this list, otherwise it silently stays at its default.
     */
    public TrainProtocolBean build() {
      TrainProtocolBean trainProtocolBean = new TrainProtocolBean();
      trainProtocolBean.start_station = this.start_station;
      trainProtocolBean.start_city = this.start_city;
      trainProtocolBean.gate = this.gate;
      trainProtocolBean.seat_number = this.seat_number;
      trainProtocolBean.original_seat_number = this.original_seat_number;
      trainProtocolBean.train_offset_time = this.train_offset_time;
      // jump_link here and stations further down are assigned by reference. The built bean
      // therefore shares the caller's list objects, and later changes to those lists show up in
      // the bean.
      trainProtocolBean.jump_link = this.jump_link;
      trainProtocolBean.trip_end_time = this.trip_end_time;
      trainProtocolBean.card_source = this.card_source;
      trainProtocolBean.end_station_code = this.end_station_code;
      trainProtocolBean.end_station = this.end_station;
      trainProtocolBean.card_key = this.card_key;
      trainProtocolBean.trip_date = this.trip_date;
      trainProtocolBean.passenger = this.passenger;
      trainProtocolBean.id = this.id;
      trainProtocolBean.buyer = this.buyer;
      trainProtocolBean.ticket_status = this.ticket_status;
      trainProtocolBean.trip_no = this.trip_no;
      trainProtocolBean.trip_start_time = this.trip_start_time;
      trainProtocolBean.stations = this.stations;
      trainProtocolBean.start_station_code = this.start_station_code;
      trainProtocolBean.train_status = this.train_status;
      trainProtocolBean.end_city = this.end_city;
      trainProtocolBean.ticketSource = this.ticketSource;
      trainProtocolBean.flyTime = this.flyTime;
      return trainProtocolBean;
    }

    public Builder start_station(String start_station) {
      this.start_station = start_station;
      return this;
    }

    public Builder start_city(String start_city) {
      this.start_city = start_city;
      return this;
    }

    public Builder gate(String gate) {
      // Null and empty input both become "", so gate is never null once this setter has run. For
      // example, gate(null) stores "", while gate("A3") stores "A3" unchanged.
      if (TextUtils.isEmpty(gate)) {
        gate = "";
      }
      this.gate = gate;
      return this;
    }

    public Builder seat_number(String seat_number) {
      this.seat_number = seat_number;
      return this;
    }

    public Builder original_seat_number(String original_seat_number){
      this.original_seat_number = original_seat_number;
      return this;
    }

    public Builder start_station_code(String start_station_code) {
      this.start_station_code = start_station_code;
      return this;
    }

    /**
     * Expects the day offset already turned into text; getTrainProtocol passes String.valueOf of
     * TrainTicketHelper.getOffsetDays for the trip.
     */
    public Builder train_offset_time(String train_offset_time) {
      this.train_offset_time = train_offset_time;
      return this;
    }

    public Builder jump_link(List<JumpLinkBean> jump_link) {
      this.jump_link = jump_link;
      return this;
    }

    public Builder trip_end_time(String trip_end_time) {
      this.trip_end_time = trip_end_time;
      return this;
    }

    public Builder card_source(int card_source) {
      this.card_source = card_source;
      return this;
    }

    public Builder end_station_code(String end_station_code) {
      this.end_station_code = end_station_code;
      return this;
    }

    public Builder end_station(String end_station) {
      this.end_station = end_station;
      return this;
    }

    public Builder card_key(String card_key) {
      this.card_key = card_key;
      return this;
    }

    public Builder trip_date(String trip_date) {
      this.trip_date = trip_date;
      return this;
    }

    public Builder id(int id) {
      this.id = id;
      return this;
    }

    public Builder ticket_status(String ticket_status) {
      this.ticket_status = ticket_status;
      return this;
    }

    public Builder trip_no(String trip_no) {
      this.trip_no = trip_no;
      return this;
    }

    public Builder trip_start_time(String trip_start_time) {
      this.trip_start_time = trip_start_time;
      return this;
    }

    public Builder stations(List<StationBean> stations) {
      this.stations = stations;
      return this;
    }

    public Builder train_status(String train_status) {
      this.train_status = train_status;
      return this;
    }

    public Builder end_city(String end_city) {
      this.end_city = end_city;
      return this;
    }

    public Builder passenger(String passenger) {
      // Stores the helper's formatted version of the name, not the raw value. This call passes
      // true, while createHbProtocol passes false when it formats the seat text.
      this.passenger = TrainTicketHelper.getFormatPassengerOrSeatInfo(passenger,true);
      return this;
    }

    public Builder buyer(String buyer) {
      // Works like gate(): null or empty becomes "". getTrainProtocol calls buyer(null), so the
      // built bean carries an empty buyer rather than null.
      if (TextUtils.isEmpty(buyer)) {
        buyer = "";
      }
      this.buyer = buyer;
      return this;
    }

    public Builder ticketSource(int ticketSource) {
      this.ticketSource = ticketSource;
      return this;
    }

    public Builder flyTime(String flyTime) {
      this.flyTime = flyTime;
      return this;
    }
  }
}
