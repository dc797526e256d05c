/*
 * Turns a CrgecentTrainBean into a TrainProtocolBean and serializes that bean to JSON. The static
 * getTrainProtocol does the field mapping. The two instance methods then produce either the JSON
 * as it stands, or JSON whose seat text has been reformatted first.
 */
package com.dorrelix.trainsdk.business.protocol;

import androidx.annotation.NonNull;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.GsonTool;

import java.util.ArrayList;
import java.util.List;

/**
 * card卡片统一协议实体类通用逻辑
 */
public class TrainProtocolLogic {
  /**
   * Both constants are fixed tags that getTrainProtocol writes into every bean it builds: this one
   * into ticketSource, the next one into card_source.
   */
  public static final int TICKET_SOURCE_ORDER_CRGECENT = 33;
  public static final int INT_CP_CRGECENT = 4;

  /**
   * 获取经停信息(当前暂不需要)
   * @param stationInfo 经停站
   * @return StationBean
   */
  private StationBean getStationBean(@NonNull StationInfo stationInfo) {
    // Copies the four StationInfo getter values into a StationBean, one field to one field.
    return StationBean.Builder.aStationBean()
            .name(stationInfo.getName())
            .arrive_time(stationInfo.getArrive_time())
            .depart_time(stationInfo.getDepart_time())
            .stop_time(stationInfo.getStop_time())
            .build();
  }

  /**
   * 构建通用协议实体
   * @param crgecentTrainBean 统一bean
   * @return TrainProtocolBean
   */
  @NonNull
  public static TrainProtocolBean getTrainProtocol(@NonNull CrgecentTrainBean crgecentTrainBean) {
    // 经停站
    List<StationBean> stations = new ArrayList<>();
    // 跳转按钮
    List<JumpLinkBean> jumpLinks = TrainTicketHelper.getButtonLinkList(crgecentTrainBean);

    // id is fixed at 0 and stations is always an empty list. seat_number and original_seat_number
    // both start from seatNumber, so original_seat_number keeps the raw seat text after
    // createHbProtocol reformats seat_number. Times, the day offset and the duration are turned
    // into text with String.valueOf. buyer(null) becomes "" inside the builder.
    return TrainProtocolBean.Builder.aTrainProtocolBean()
            .id(0)
            .card_key(crgecentTrainBean.recognizeId)
            .ticket_status(crgecentTrainBean.status)
            .trip_date(crgecentTrainBean.trainDate)
            .trip_start_time(String.valueOf(crgecentTrainBean.departureTime))
            .trip_end_time(String.valueOf(crgecentTrainBean.arrivalTime))
            .train_offset_time(String.valueOf(TrainTicketHelper.getOffsetDays(crgecentTrainBean)))
            .trip_no(crgecentTrainBean.trainNumber)
            .seat_number(crgecentTrainBean.seatNumber)
            .original_seat_number(crgecentTrainBean.seatNumber)
            .start_station(crgecentTrainBean.departureStationName)
            .start_station_code(crgecentTrainBean.departureStation)
            .end_station(crgecentTrainBean.arrivalStationName)
            .end_station_code(crgecentTrainBean.arrivalStation)
            .start_city(crgecentTrainBean.departureCityName)
            .end_city(crgecentTrainBean.arrivalCityName)
            .buyer(null)
            .passenger(crgecentTrainBean.userName)
            .gate(crgecentTrainBean.checkPoint)
            .train_status(TrainTicketHelper.getTrainStatus(crgecentTrainBean))
            .card_source(INT_CP_CRGECENT)
            .jump_link(jumpLinks)
            .stations(stations)
            .ticketSource(TICKET_SOURCE_ORDER_CRGECENT)
            .flyTime(String.valueOf(crgecentTrainBean.hours))
            .build();
  }
  @NonNull
  public String createGeneralProtocol(@NonNull TrainProtocolBean startTabProtocolBean) {
    // Serializes the bean exactly as it is, with no formatting step.
    return GsonTool.toJsonWithNull(startTabProtocolBean);
  }

  /**
   * 创建席别信息格式化后的通用协议
   * @param startTabProtocolBean 需要解析的数据
   * @return 协议字符串
   */
  @NonNull
  public String createHbProtocol(@NonNull TrainProtocolBean startTabProtocolBean) {
    // Overwrites seat_number on the caller's own bean before serializing, so the change persists.
    // A later createGeneralProtocol call on the same bean also emits the formatted seat text.
    String seatInfo = startTabProtocolBean.seat_number;
    String formatSeatInfo = TrainTicketHelper.getFormatPassengerOrSeatInfo(seatInfo, false);
    startTabProtocolBean.seat_number = formatSeatInfo;
    return GsonTool.toJsonWithNull(startTabProtocolBean);
  }

}
