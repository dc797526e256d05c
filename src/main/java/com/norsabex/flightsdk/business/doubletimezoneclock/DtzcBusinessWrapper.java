/*
 * Turns a NorsabexFlightBean into one flight card for the host package named in the RemoteViews.
 * generateView admits only the ten notification types in SUPPORT_FLIGHT_NOTIFICATION_LIST and
 * calls innerGenerateView, which starts a fresh RemoteViews from the layout id resolved in the
 * constructor. updateDetail first writes the text that every card type shares: times, airports,
 * gates, counter, carousel and flight number. Exactly one update*View method, picked by
 * notification type, then switches sections between VISIBLE, INVISIBLE and GONE and may overwrite
 * some of that text. All of them write through the shared mRemoteViews field, so the order
 * updateDetail, type method, click intent must hold, and the later action on a view wins when the
 * host applies them in order. The finished RemoteViews is wrapped in a NorsabexUiView with card
 * id, removal time, report data and version.
 */
package com.norsabex.flightsdk.business.doubletimezoneclock;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.norsabex.flightsdk.business.api.IDevAbility;
import com.norsabex.flightsdk.business.api.IModuleCallback;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;
import com.norsabex.flightsdk.common.LogTool;
import com.norsabex.flightsdk.common.ResTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the flight card as a RemoteViews for the host package and wraps it in a NorsabexUiView.
 * updateDetail fills the text shared by all card types. One update method per notification type
 * then sets which sections are visible. Versions below JOVI_NEED_SHOW_FLIGHT_NEW_UI get the older
 * images and the *_norsabex label variants.
 */
public class DtzcBusinessWrapper extends DefaultBusinessWrapper {
  private static final String TAG = "DtzcBusinessWrapper";

  /**
   * Action of the broadcast sent when the card root is tapped. innerGenerateView puts it in an
   * Intent with no extras, so a receiver learns that a card was clicked but not which one.
   */
  private static final String ACTION_CLICK_NORSABEX_CARD =
      "com.vivo.doubletimezoneclock.click.norsabex.card";
  /**
   * Version boundary compared with NorsabexFlightBean.getVersion(). Values below 1, such as 0 or
   * negative numbers, take the path with the *_old images and the *_norsabex label swaps. Values
   * of 1 and above take the *_global_theme images and the ETD-based takeoff times. Every
   * comparison in this class uses either < or >= against this constant, so each version lands on
   * exactly one side.
   */
  public static final int JOVI_NEED_SHOW_FLIGHT_NEW_UI = 1;

  /**
   * Notification types generateView will render; any other type gets an empty map even if
   * innerGenerateView has a case for it. Every entry has a matching case in innerGenerateView's
   * switch, so adding a type means adding it both here and there.
   */
  public static final List<String> SUPPORT_FLIGHT_NOTIFICATION_LIST = new ArrayList<>();

  static {
    SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_departure_notification");
    SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_arrival_station_notification");
    SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_boarding_gate_change_notification");
    SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_check_in_overdue_notification");
    SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_baggage_notification");
    SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_cancel_notification");
    SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_boarding_start_notification");
    SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_take_off_notification");
    SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_boarding_finish_notification");
    SUPPORT_FLIGHT_NOTIFICATION_LIST.add("norsabex_flight_delay_notification");
  }

  /**
   * Card under construction. innerGenerateView replaces it at the start of each call and every
   * update method writes to it, so two calls running at once on the same wrapper would write into
   * one RemoteViews.
   */
  private RemoteViews mRemoteViews;
  /**
   * Layout resource id found once in initView and reused for each new RemoteViews. It keeps its
   * default of 0 if the lookup in the constructor throws.
   */
  private int mLayoutId;

  /**
   * Hands the collaborators to DefaultBusinessWrapper, from which the mContext used throughout
   * this class comes, then prepares the layout.
   */
  public DtzcBusinessWrapper(BusinessType businessType, IModuleCallback moduleCallback,
      Context context, IDevAbility devAbility) {
    super(businessType, moduleCallback, context, devAbility);

    LogTool.d(TAG, "DtzcBusinessWrapper");
    // Any Exception or Error from the resource lookup is logged and swallowed, so construction
    // does not fail here; generateView later builds its RemoteViews from whatever mLayoutId then
    // holds.
    try {
      initView();
    } catch (Exception | Error e) {
      LogTool.e(TAG, "initView Error : " + e.getMessage());
    }
  }

  private void initView() {
    LogTool.d(TAG, "initView");
    // The layout is looked up by name through ResTool with this wrapper's context, and the
    // resulting id is then used together with the host package named below.
    mLayoutId = ResTool.getLayoutId(mContext, "superx_widget_scenes_layout_flight_global_theme");
    // The first argument is the package whose resources inflate the layout, so the id has to
    // resolve there. innerGenerateView replaces this instance before any card is built.
    mRemoteViews = new RemoteViews("com.vivo.doubletimezoneclock", mLayoutId);
  }

  /**
   * 根据通知类型生成卡片视图
   */
  private NorsabexUiView innerGenerateView(NorsabexFlightBean flightBean) {

    // A new RemoteViews per card drops every action from the previous card; without it, text and
    // visibility from an earlier notification type would be replayed under the new one. Sections
    // therefore start from the layout's defaults, which is why each update method sets most
    // section visibilities explicitly.
    mRemoteViews = new RemoteViews("com.vivo.doubletimezoneclock", mLayoutId);
    // A failure while writing text is only logged. The type-specific visibility, the click intent
    // and the NorsabexUiView are still produced, on top of whatever actions updateDetail queued
    // before it threw.
    try {
      updateDetail(flightBean);
    } catch (Exception | Error e) {
      LogTool.w(TAG, "updateDetail mFlightBigStatus Error : " + e.getMessage());
    }

    String currentNotificationType = flightBean.getNotificationType();

    // Runs after updateDetail on purpose: several type methods overwrite text that updateDetail
    // wrote, such as seat number over gate, check-in labels over gate labels, and ETD over
    // boarding open time. When reached from generateView the type is one of the listed strings, so
    // the switch never receives null.
    switch (currentNotificationType) {
      case "norsabex_flight_departure_notification":
        updateFlightDepartureView(flightBean);
        break;
      case "norsabex_flight_boarding_start_notification":
        updateFlightBoardingStartView(flightBean);
        break;
      case "norsabex_flight_boarding_gate_change_notification":
        updateFlightBoardingGateChangeView(flightBean);
        break;
      case "norsabex_flight_cancel_notification":
        updateFlightCancelView(flightBean);
        break;
      case "norsabex_flight_baggage_notification":
        updateFlightBaggageView(flightBean);
        break;
      case "norsabex_flight_take_off_notification":
      // Boarding finished and take-off share one card. Both show the destination section with the
      // arrival text that updateDetail filled.
      case "norsabex_flight_boarding_finish_notification":
        updateFlightTakeOffView(flightBean);
        break;
      case "norsabex_flight_delay_notification":
        updateFlightDelayView(flightBean);
        break;
      case "norsabex_flight_arrival_station_notification":
        updateFlightArrivalView(flightBean);
        break;
      case "norsabex_flight_check_in_overdue_notification":
        updateFlightCheckInOverdueView(flightBean);
        break;
      // Not reached from generateView, since every listed type has a case. A direct caller passing
      // another type would get only updateDetail's text over the layout's default visibility.
      default:
        break;
    }

    // Only the action is set; no component or package is named on the Intent.
    Intent intent1 = new Intent(ACTION_CLICK_NORSABEX_CARD);
    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Request code 1 and the same action for every card make each call resolve to one shared
    // PendingIntent, and FLAG_UPDATE_CURRENT refreshes extras of which there are none. Android 12
    // and later require a mutability flag, and FLAG_IMMUTABLE stops the sender's holder from
    // filling in the intent.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 1, intent1,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // Bound to the card's root view id, the same view that updateDetail targets with
    // setColorForVersion at its end.
    mRemoteViews.setOnClickPendingIntent(
        ResTool.getId(mContext, "superx_widget_scenes_flight"),
        pendingIntent);

    // Wraps exactly one RemoteViews. The timestamp is the build time, not a flight time, and the
    // removal time comes from FlightBeanUtils.getRemoveTime rather than from anything computed
    // here.
    NorsabexUiView umUiView = new NorsabexUiView();
    umUiView.setTimestamp(System.currentTimeMillis());
    ArrayList<RemoteViews> remoteViewsList = new ArrayList<>();
    remoteViewsList.add(mRemoteViews);
    umUiView.setRemoteViews(remoteViewsList);
    umUiView.setCardId(flightBean.getCardId());
    umUiView.setRemoveTime(FlightBeanUtils.getRemoveTime(flightBean));
    umUiView.setDataReport(flightBean.getDataReport());
    umUiView.setVersion(flightBean.getVersion());
    return umUiView;
  }

  /**
   * Writes all text shared by the card types, plus a few baseline visibilities, from the plan,
   * estimated and actual times that FlightBeanUtils extracts and the getTicket*TimeMillis helpers
   * rank. Text also goes into views that a type method may later hide, so one pass serves every
   * layout. Order inside matters wherever a later write hits the same view, as with the takeoff
   * times rewritten for newer versions near the end.
   */
  private void updateDetail(NorsabexFlightBean scenesFlightItemInfo) {
    // Returns before any action is queued, leaving the fresh RemoteViews without text.
    if (scenesFlightItemInfo == null) {
      LogTool.w(TAG, "updateDetail scenesFlightItemInfo==null ");
      return;
    }

    // The delay status literal is tested before the cancel type, so a cancel notification whose
    // flight status is also that literal shows the 'delay' string rather than 'cancel'. When
    // neither matches, the big status text stays as the layout defines it. Its layout is made
    // visible only on the cancel card, the delay card four hours out or more, and the delayed
    // departure card.
    if (TextUtils.equals("延误", scenesFlightItemInfo.getFlightStatus())) {
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_abnormal_status_big"),
          mContext.getResources().getString(ResTool.getStringId(mContext, "delay")));
    } else if (TextUtils.equals(
        scenesFlightItemInfo.getNotificationType(), "norsabex_flight_cancel_notification")) {
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_abnormal_status_big"),
          mContext.getResources().getString(ResTool.getStringId(mContext, "cancel")));
    }

    // An empty departure zone falls back to SimpleClockDateTime.getSuperXTimezoneId(). The same
    // zone is used for all three departure-side clocks below, so they format against one zone.
    String timezone = scenesFlightItemInfo.getDeptTimeZone();
    if (TextUtils.isEmpty(timezone)) {
      timezone = SimpleClockDateTime.getSuperXTimezoneId();
    }

    // Reset first. Only the arrival, gate-change, check-in-overdue and delay cards turn the delay
    // content back on: the first three for delayed flights, the delay card for departures under
    // four hours away.
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_delay_content"), View.GONE);

    // Built from the planned departure only, ignoring estimated and actual times. It drives the
    // ready and gate-row takeoff times and the departure tomorrow marker.
    SimpleClockDateTime readyTakeoffCD = new SimpleClockDateTime(timezone,
        FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo));
    readyTakeoffCD.setmContext(mContext);
    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_status_ready_takeoff_time"),
        readyTakeoffCD.getTimeStr24Formate());
    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_takeoff_time"),
        readyTakeoffCD.getTimeStr24Formate());

    // Uses the best-known departure: actual if positive, else estimated if positive, else planned,
    // as getTicketDepartureTimeMillis ranks them.
    SimpleClockDateTime startBoardingCD = new SimpleClockDateTime(timezone,
        getTicketDepartureTimeMillis(
            FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo),
            FlightBeanUtils.getFlightEtdTimeInMillis(scenesFlightItemInfo),
            FlightBeanUtils.getFlightRealDepartureTimeInMillis(scenesFlightItemInfo)));
    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_status_start_boarding_takeoff_time"),
        startBoardingCD.getTimeStr24Formate());

    // The marker text is always written; the branch below decides whether it shows.
    mRemoteViews
        .setTextViewText(ResTool.getId(mContext, "scenes_flight_status_tomorrow"),
            readyTakeoffCD.getTomorrow());
    // Tomorrow is judged on the planned departure. If it is tomorrow but the flight has the delay
    // status or the card is a delay or cancel notification, no visibility call is made and the
    // marker keeps the layout's own visibility. If it is not tomorrow, the marker is always
    // hidden.
    if (readyTakeoffCD.isTommorrow()) {
      if (!(TextUtils.equals("延误", scenesFlightItemInfo.getFlightStatus())
          || TextUtils.equals(scenesFlightItemInfo.getNotificationType(),
          "norsabex_flight_delay_notification")
          || TextUtils.equals(scenesFlightItemInfo.getNotificationType(),
          "norsabex_flight_cancel_notification"))) {
        mRemoteViews
            .setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_tomorrow"),
                View.VISIBLE);
      }
    } else {
      mRemoteViews
          .setViewVisibility(ResTool.getId(mContext, "scenes_flight_status_tomorrow"),
              View.GONE);
    }

    // The departure place is the airport name from getRefactorAirportName alone, or, when a
    // terminal is present, that name and the terminal passed to the
    // superx_ready_station_with_formula format string. depAirLocal is reused below as the gate-row
    // label for cancel, arrival and delay cards.
    String depAirLocal;
    String deptTerminal = scenesFlightItemInfo.getDeptTerminal();
    if (TextUtils.isEmpty(deptTerminal)) {
      depAirLocal = FlightBeanUtils
          .getRefactorAirportName(scenesFlightItemInfo.getDeptAirportName(),
              scenesFlightItemInfo.getDeptCityName());
    } else {
      depAirLocal = String.format(
          mContext.getResources().getString(ResTool
              .getStringId(mContext, "superx_ready_station_with_formula")),
          FlightBeanUtils
              .getRefactorAirportName(scenesFlightItemInfo.getDeptAirportName(),
                  scenesFlightItemInfo.getDeptCityName()),
          scenesFlightItemInfo.getDeptTerminal()
      );
    }
    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_status_ready_station"),
        depAirLocal);

    // An empty counter shows '--'. updateFlightArrivalView applies the same fallback when it moves
    // the counter into the gate slot.
    String checkinCounterNum = scenesFlightItemInfo.getCheckinCounter();
    if (TextUtils.isEmpty(checkinCounterNum)) {
      checkinCounterNum = "--";
    }
    mRemoteViews
        .setTextViewText(ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
            checkinCounterNum);

    // The old gate is written only when a change is flagged and the old value is non-empty. Below
    // JOVI_NEED_SHOW_FLIGHT_NEW_UI the plain labels are swapped for their *_norsabex variants. The
    // after-check tips view is removed with GONE, while the others use INVISIBLE and keep their
    // space.
    if (scenesFlightItemInfo.isBoardingGateChange() && !TextUtils
        .isEmpty(scenesFlightItemInfo.getOldBoardingGate())) {
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
          scenesFlightItemInfo.getOldBoardingGate());
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number_change"),
          scenesFlightItemInfo.getOldBoardingGate());
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
          scenesFlightItemInfo.getOldBoardingGate());
      // The swap happens only inside the gate-change condition above. Newer versions keep the
      // plain labels even when the gate changed.
      if (scenesFlightItemInfo.getVersion() < JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate"),
            View.INVISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
            View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate"),
            View.INVISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_norsabex"),
            View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips"),
            View.GONE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_norsabex"),
            View.VISIBLE);
      }
    }

    // A gate equal to the localized "norsabex_determined" string counts as no gate, the same as
    // empty. In that case every gate slot gets the "superx_no_boarding_gate" text.
    if (!TextUtils.isEmpty(scenesFlightItemInfo.getBoardingGate()) && !TextUtils
        .equals(mContext.getString(ResTool.getStringId(mContext, "norsabex_determined")),
            scenesFlightItemInfo.getBoardingGate())) {
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number"),
          scenesFlightItemInfo.getBoardingGate());
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number"),
          scenesFlightItemInfo.getBoardingGate());
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number"),
          scenesFlightItemInfo.getBoardingGate());
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number"),
          scenesFlightItemInfo.getBoardingGate());
    } else {
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number"),
          mContext.getResources().getString(
              ResTool.getStringId(mContext, "superx_no_boarding_gate")));
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number"),
          mContext.getResources().getString(
              ResTool.getStringId(mContext, "superx_no_boarding_gate")));
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number"),
          mContext.getResources().getString(
              ResTool.getStringId(mContext, "superx_no_boarding_gate")));
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number"),
          mContext.getResources().getString(
              ResTool.getStringId(mContext, "superx_no_boarding_gate")));
    }

    // For cancel, arrival and delay cards the gate row is repurposed: its label shows the
    // departure place and its value the planned takeoff time. Both label variants are written, so
    // whichever one is visible carries the text. updateFlightArrivalView rewrites these again for
    // newer versions when the user has not checked in.
    if (TextUtils.equals("norsabex_flight_cancel_notification",
        scenesFlightItemInfo.getNotificationType())
        || TextUtils.equals("norsabex_flight_arrival_station_notification",
        scenesFlightItemInfo.getNotificationType())
        || TextUtils.equals("norsabex_flight_delay_notification",
        scenesFlightItemInfo.getNotificationType())) {
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate"),
          depAirLocal);
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
          depAirLocal);
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number"),
          readyTakeoffCD.getTimeStr24Formate());
    }

    // The old carousel number and the *_norsabex tips appear only when a change is flagged and an
    // old value exists. updateFlightBaggageView decides whether the change number itself is
    // visible.
    if (scenesFlightItemInfo.isCarouselChange() && !TextUtils
        .isEmpty(scenesFlightItemInfo.getOldCarousel())) {
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_baggage_number_change"),
          scenesFlightItemInfo.getOldCarousel());
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_baggage_tips"),
          View.INVISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_baggage_tips_norsabex"),
          View.VISIBLE);
    }

    // An empty carousel reuses the superx_no_boarding_gate string, the same placeholder used for a
    // missing gate.
    if (TextUtils.isEmpty(scenesFlightItemInfo.getCarousel())) {
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_baggage_number"),
          mContext.getResources().getString(
              ResTool.getStringId(mContext, "superx_no_boarding_gate")));
    } else {
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_baggage_number"),
          scenesFlightItemInfo.getCarousel());
    }

    // Same format rules as the departure place, applied to the destination airport, city and
    // terminal.
    String destTerminal = scenesFlightItemInfo.getDestTerminal();
    String destAirLocal;
    if (TextUtils.isEmpty(destTerminal)) {
      destAirLocal = FlightBeanUtils.getRefactorAirportName(
          scenesFlightItemInfo.getDestAirportName(), scenesFlightItemInfo.getDestCityName());
    } else {
      destAirLocal = String.format(
          mContext.getResources().getString(
              ResTool.getStringId(mContext, "superx_ready_station_with_formula")),
          FlightBeanUtils.getRefactorAirportName(
              scenesFlightItemInfo.getDestAirportName(), scenesFlightItemInfo.getDestCityName()),
          scenesFlightItemInfo.getDestTerminal()
      );
    }
    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_arrive_city"),
        destAirLocal);

    // Falls back independently of the departure zone, so one side can use the bean's zone while
    // the other uses the default.
    String destTimeZone = scenesFlightItemInfo.getDestTimeZone();
    if (TextUtils.isEmpty(destTimeZone)) {
      destTimeZone = SimpleClockDateTime.getSuperXTimezoneId();
    }

    // Best-known arrival time: actual, else estimated, else planned, each counted only when
    // positive. The arrival tomorrow marker follows this time, unlike the departure marker, which
    // follows the plan. It is shown or hidden without any status exceptions.
    SimpleClockDateTime arriveCD = new SimpleClockDateTime(destTimeZone,
        getTicketArrivalTimeMillis(
            FlightBeanUtils.getFlightPlanDestTimeInMillis(scenesFlightItemInfo),
            FlightBeanUtils.getFlightEtaTimeInMillis(scenesFlightItemInfo),
            FlightBeanUtils.getFlightRealArriveTimeInMillis(scenesFlightItemInfo)));
    arriveCD.setmContext(mContext);
    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_arrive_time"),
        arriveCD.getTimeStr24Formate());

    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_arrive_tomorrow"), arriveCD.getTomorrow());
    if (arriveCD.isTommorrow()) {
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_arrive_tomorrow"),
          View.VISIBLE);
    } else {
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_arrive_tomorrow"),
          View.GONE);
    }

    // Both flight number variants get the text, and the type methods choose which one is visible;
    // delayed and cancelled states use the *_norsabex one.
    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_status_flight_number"),
        scenesFlightItemInfo.getFlightNo());

    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
        scenesFlightItemInfo.getFlightNo());

    // Same best-known departure time as the start boarding slot.
    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
        startBoardingCD.getTimeStr24Formate());

    // Keeps the part after the first space of getBoardingOpenTime. A value with no space is used
    // whole, and '<day> 09:30' gives '09:30'. ' 09:30' splits into an empty first part and still
    // gives '09:30'. With '09:30 ' split drops the trailing empty part, leaving one part, so the
    // whole string, space included, is used. Two spaces in a row give an empty second part and the
    // '--' default.
    String boardingOpenTime = "--";
    if (!TextUtils.isEmpty(scenesFlightItemInfo.getBoardingOpenTime())) {
      String[] time = scenesFlightItemInfo.getBoardingOpenTime().split(" ");
      if (time.length < 2) {
        boardingOpenTime = scenesFlightItemInfo.getBoardingOpenTime();
      } else if (!TextUtils.isEmpty(time[1])) {
        boardingOpenTime = time[1];
      }
    }
    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time_norsabex"),
        boardingOpenTime);

    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_status_start_boarding_flight_number"),
        scenesFlightItemInfo.getFlightNo());

    // Built from the estimated departure only, without the fallback to the plan time that the
    // other departure clocks have.
    SimpleClockDateTime baggageCD = new SimpleClockDateTime(timezone,
        FlightBeanUtils.getFlightEtdTimeInMillis(scenesFlightItemInfo));
    baggageCD.setmContext(mContext);

    // Newer versions overwrite the plan-based times written near the top with this ETD time, so
    // these two views show the estimate while older versions keep the plan. Moving this block
    // above the first writes would reverse which value wins.
    if (scenesFlightItemInfo.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_ready_takeoff_time"),
          baggageCD.getTimeStr24Formate());

      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_takeoff_time"),
          baggageCD.getTimeStr24Formate());
    }

    // When the host applies the card, RemoteViews calls a method named setColorForVersion with the
    // version as an int on the root view. The view class in the layout must therefore expose such
    // a method, and the colour choice lives there.
    mRemoteViews.setInt(ResTool.getId(mContext, "superx_widget_scenes_flight"),
        "setColorForVersion", scenesFlightItemInfo.getVersion());

  }

  /**
   * Arrival-at-airport card: shows the gate and check-in rows and hides the ready, baggage,
   * destination, start boarding, big status and image sections. The text in those rows depends on
   * version, delay and check-in state below.
   */
  private void updateFlightArrivalView(NorsabexFlightBean scenesFlightItemInfo) {
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_ready"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
        View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
        View.VISIBLE);

    // The status layout is shown and the image and simple-mode layers are hidden for every
    // version.
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_layout"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);

    // From JOVI_NEED_SHOW_FLIGHT_NEW_UI on, a delayed flight returns early after showing the delay
    // content and the *_norsabex flight number. The counter and gate text below is then skipped.
    if (scenesFlightItemInfo.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
      // For newer versions the check-in value is made visible before the delay check, so a delayed
      // flight keeps it even though the method returns early.
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
          View.VISIBLE);
      if ("延误".equals(scenesFlightItemInfo.getFlightStatus())) {
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_delay_content"), View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number"), View.GONE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"), View.VISIBLE);
        return;
      }
      // The gate fallback here is '--', whereas updateDetail used the superx_no_boarding_gate
      // string. Only emptiness is checked, so a gate equal to the norsabex_determined text appears
      // here as it is.
      String flightGate = scenesFlightItemInfo.getBoardingGate();
      if (TextUtils.isEmpty(flightGate)) {
        flightGate = "--";
      }
      String checkinCounterNum = scenesFlightItemInfo.getCheckinCounter();
      if (TextUtils.isEmpty(checkinCounterNum)) {
        checkinCounterNum = "--";
      }
      // Before user check-in the two rows trade labels. The gate row is relabelled
      // plane_check_port and shows the counter, and the check-in row is relabelled boarding_port
      // and shows the gate. After check-in nothing is rewritten, so the gate row keeps the
      // departure place and planned time that updateDetail set for arrival cards.
      if (!scenesFlightItemInfo.isUserCheckinStatus()) {
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate"),
            mContext.getResources().getString(ResTool.getStringId(mContext, "plane_check_port")));
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_norsabex"),
            mContext.getResources().getString(ResTool.getStringId(mContext, "plane_check_port")));
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number"),
            checkinCounterNum);
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port"),
            mContext.getResources().getString(ResTool.getStringId(mContext, "boarding_port")));
        mRemoteViews
            .setTextViewText(
                ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
                flightGate);
      }
    } else {
      // Older versions hide the check-in value and put the raw counter, without the '--' fallback,
      // into the gate row's takeoff slot instead.
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
          View.GONE);
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_takeoff_time"),
          scenesFlightItemInfo.getCheckinCounter());
      // Change indicators appear only when a gate change is flagged. The start boarding one always
      // shows in that case, and the other two only for short gates.
      if (scenesFlightItemInfo.isBoardingGateChange()) {
        String boardingGate = scenesFlightItemInfo.getBoardingGate();
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number_change"),
            View.VISIBLE);
        // 'A12' has length 3 and keeps all three indicators visible. 'A12B' has length 4 and hides
        // the arrival-airport and after-check ones. A null gate takes the visible branch.
        if (boardingGate != null && boardingGate.length() > 3) {
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
              View.GONE);
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
              View.GONE);
        } else {
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
              View.VISIBLE);
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
              View.VISIBLE);
        }
      }
      // Older versions still show delay content for a delayed flight, but they keep the plain
      // flight number, unlike the newer path.
      if ("延误".equals(scenesFlightItemInfo.getFlightStatus())) {
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_delay_content"), View.VISIBLE);
      }
    }
  }

  /**
   * Baggage card: hides the ready, gate, destination, check-in, status, start boarding and
   * after-check sections and shows the image and baggage sections. Both branches queue the same
   * actions except for the old-carousel number, which is visible only when a carousel change is
   * flagged.
   */
  private void updateFlightBaggageView(NorsabexFlightBean scenesFlightItemInfo) {

    if (scenesFlightItemInfo.isCarouselChange()) {
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_ready"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_layout"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
          View.GONE);

      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"), View.VISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_baggage"), View.VISIBLE);
      // Visible whenever the flag is set, even if updateDetail left its text unset because the old
      // carousel was empty.
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_baggage_number_change"),
          View.VISIBLE);

      // The luggage image variant depends on version. The three colour layers below use the same
      // drawables for every version.
      if (scenesFlightItemInfo.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
        mRemoteViews.setImageViewResource(
            ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
            ResTool.getDrawableId(mContext, "superx_scenes_flight_luggage_global_theme"));
      } else {
        mRemoteViews.setImageViewResource(
            ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
            ResTool.getDrawableId(mContext, "superx_scenes_flight_luggage_global_old"));
      }
      mRemoteViews.setImageViewResource(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_back_color"),
          ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_back_color"));
      mRemoteViews.setImageViewResource(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_fore_color"),
          ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_fore_color"));
      mRemoteViews.setImageViewResource(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_main_color"),
          ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_main_color"));
    } else {
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_ready"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_layout"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"),
          View.GONE);

      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"), View.VISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_baggage"), View.VISIBLE);
      // Without a flagged change the old-number view is removed with GONE rather than INVISIBLE,
      // so it takes no space.
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_baggage_number_change"), View.GONE);

      if (scenesFlightItemInfo.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
        mRemoteViews.setImageViewResource(
            ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
            ResTool.getDrawableId(mContext, "superx_scenes_flight_luggage_global_theme"));
      } else {
        mRemoteViews.setImageViewResource(
            ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
            ResTool.getDrawableId(mContext, "superx_scenes_flight_luggage_global_old"));
      }
      mRemoteViews.setImageViewResource(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_back_color"),
          ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_back_color"));
      mRemoteViews.setImageViewResource(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_fore_color"),
          ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_fore_color"));
      mRemoteViews.setImageViewResource(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_main_color"),
          ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_luggage_main_color"));
    }
  }

  /**
   * Gate-change card with two layouts, chosen by how far off departure is. The after-check gate
   * layout is used when departure is under 45 minutes away or already past; otherwise the gate and
   * check-in rows are used. After either branch, older versions set the change indicators by gate
   * length.
   */
  private void updateFlightBoardingGateChangeView(NorsabexFlightBean scenesFlightItemInfo) {
    long currentTimeMillis = System.currentTimeMillis();
    long displayTimeMillis = getTicketDepartureTimeMillis(
        FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo),
        FlightBeanUtils.getFlightEtdTimeInMillis(scenesFlightItemInfo),
        FlightBeanUtils.getFlightRealDepartureTimeInMillis(scenesFlightItemInfo));
    // 45 * 60 * 1000 = 2,700,000 ms. A departure 30 minutes ahead gives 1,800,000, under the
    // limit, so the after-check layout is used. 2 hours ahead gives 7,200,000 and takes the else
    // branch. A departure in the past gives a negative difference and also lands here. The
    // best-known departure is measured, not the plan alone.
    if (displayTimeMillis - currentTimeMillis < 45 * 60 * 1000) {
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_ready"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
          View.GONE);

      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_layout"), View.VISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"), View.GONE);

      // The after-check section shows its *_norsabex tips with the boarding open time from
      // updateDetail and hides its own takeoff time, until the delay case below reverses both.
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"), View.VISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_flight_number"), View.VISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
          View.VISIBLE);
      // Old-version change indicators, using the same three-character gate rule as the arrival
      // card.
      if (scenesFlightItemInfo.isBoardingGateChange()
          && scenesFlightItemInfo.getVersion() < JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
        String boardingGate = scenesFlightItemInfo.getBoardingGate();
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number_change"),
            View.VISIBLE);
        if (boardingGate != null && boardingGate.length() > 3) {
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
              View.GONE);
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
              View.GONE);
        } else {
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
              View.VISIBLE);
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
              View.VISIBLE);
        }
      }
      // A delayed flight shows the delay content, the *_norsabex flight number and the takeoff
      // time. It also hides the tips layout that was just made visible.
      if ("延误".equals(scenesFlightItemInfo.getFlightStatus())) {
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_delay_content"), View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number"), View.GONE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"), View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
            View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
            View.GONE);
      }
    } else {
      // Departure 45 minutes or more ahead: same rows as the arrival card, carrying updateDetail's
      // gate and counter text. This type is not in updateDetail's repurposed-row list, so the gate
      // row keeps the gate number.
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_ready"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
          View.VISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
          View.VISIBLE);

      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_layout"), View.VISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
          View.VISIBLE);
      // The flight number variant is chosen by delay status, so in this branch both variants are
      // always set explicitly.
      if ("延误".equals(scenesFlightItemInfo.getFlightStatus())) {
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number"), View.GONE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"), View.VISIBLE);
      } else {
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number"), View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"), View.GONE);
      }
      if (scenesFlightItemInfo.isBoardingGateChange()
          && scenesFlightItemInfo.getVersion() < JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
        String boardingGate = scenesFlightItemInfo.getBoardingGate();
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number_change"),
            View.VISIBLE);
        if (boardingGate != null && boardingGate.length() > 3) {
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
              View.GONE);
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
              View.GONE);
        } else {
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
              View.VISIBLE);
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
              View.VISIBLE);
        }
      }
      if ("延误".equals(scenesFlightItemInfo.getFlightStatus())) {
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_delay_content"), View.VISIBLE);
      }
    }
    // For every older-version card, flagged or not, the start boarding indicator is made visible
    // and the other two follow the three-character rule. These actions are queued last, so they
    // decide the final state of those three views.
    if (scenesFlightItemInfo.getVersion() < JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
      String boardingGate = scenesFlightItemInfo.getBoardingGate();
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number_change"),
          View.VISIBLE);
      if (boardingGate != null && boardingGate.length() > 3) {
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
            View.GONE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
            View.GONE);
      } else {
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
            View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
            View.VISIBLE);
      }
    }
  }

  /**
   * Start boarding card: among the main sections only the start boarding one stays visible. Its
   * label, value and second value are rewritten by version and boarding status, replacing the gate
   * and takeoff time that updateDetail put there.
   */
  private void updateFlightBoardingStartView(NorsabexFlightBean scenesFlightItemInfo) {
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_ready"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
        View.GONE);

    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"), View.GONE);

    if (scenesFlightItemInfo.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
      // The two boarding-status literals here map to the boarding and urge_to_board headlines
      // below. For them the big value becomes the seat and the small slot the gate. For any other
      // status, null included, the big value is the ETD string and the small slot the seat.
      if ("开始登机".equals(scenesFlightItemInfo.getBoardingStatus())
          || "催促登机"
          .equals(scenesFlightItemInfo.getBoardingStatus())) {
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate"),
            mContext.getString(ResTool.getStringId(mContext, "seat_number")));
        if (scenesFlightItemInfo.getSeatNum() == null
            || scenesFlightItemInfo.getSeatNum().isEmpty()) {
          mRemoteViews.setTextViewText(
              ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number"), "--");
        } else {
          mRemoteViews.setTextViewText(
              ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number"),
              scenesFlightItemInfo.getSeatNum());
        }
        if (scenesFlightItemInfo.getBoardingGate() == null
            || scenesFlightItemInfo.getBoardingGate().isEmpty()) {
          mRemoteViews.setTextViewText(
              ResTool.getId(mContext, "scenes_flight_status_start_boarding_takeoff_time"), "--");
        } else {
          mRemoteViews.setTextViewText(
              ResTool.getId(mContext, "scenes_flight_status_start_boarding_takeoff_time"),
              scenesFlightItemInfo.getBoardingGate());
        }
      } else {
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate"),
            mContext.getString(ResTool.getStringId(mContext, "estimated_take_off")));
        // The raw getEtd string is written unchanged, with no '--' fallback and no zone
        // formatting, unlike the clock-based times in updateDetail.
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number"),
            scenesFlightItemInfo.getEtd());
        if (scenesFlightItemInfo.getSeatNum() == null
            || scenesFlightItemInfo.getSeatNum().isEmpty()) {
          mRemoteViews.setTextViewText(
              ResTool.getId(mContext, "scenes_flight_status_start_boarding_takeoff_time"), "--");
        } else {
          mRemoteViews.setTextViewText(
              ResTool.getId(mContext, "scenes_flight_status_start_boarding_takeoff_time"),
              scenesFlightItemInfo.getSeatNum());
        }
      }
      // Headline: the first literal gives boarding, the second gives urge_to_board, and anything
      // else, null included, gives boarded.
      if ("开始登机".equals(scenesFlightItemInfo.getBoardingStatus())) {
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_flight"),
            mContext.getString(ResTool.getStringId(mContext, "boarding")));
      } else if ("催促登机"
          .equals(scenesFlightItemInfo.getBoardingStatus())) {
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_flight"),
            mContext.getString(ResTool.getStringId(mContext, "urge_to_board")));
      } else {
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_flight"),
            mContext.getString(ResTool.getStringId(mContext, "boarded")));
      }
    } else {
      // Older versions keep updateDetail's gate label and number and replace only the takeoff slot
      // with the seat. They choose the headline from isUserBoardingStatus instead of the status
      // string.
      if (scenesFlightItemInfo.getSeatNum() == null
          || scenesFlightItemInfo.getSeatNum().isEmpty()) {
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_takeoff_time"), "--");
      } else {
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_takeoff_time"),
            scenesFlightItemInfo.getSeatNum());
      }
      if (scenesFlightItemInfo.isUserBoardingStatus()) {
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_flight"),
            mContext.getString(ResTool.getStringId(mContext, "boarded")));
      } else {
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_flight"),
            mContext.getString(ResTool.getStringId(mContext, "boarding")));
      }
    }
  }

  /**
   * Cancel card: shows the ready, status and big abnormal status sections with the *_norsabex
   * flight number. The big text comes from updateDetail, which writes 'cancel' for this type
   * unless the flight status is the delay literal. The gate row that updateDetail repurposed for
   * cancel cards stays hidden here.
   */
  private void updateFlightCancelView(NorsabexFlightBean scenesFlightItemInfo) {
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_ready"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_layout"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_flight_number"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);
  }

  /**
   * Shows the after-check gate section with the *_norsabex tips. Delay only changes which time and
   * flight number variant appear.
   */
  private void updateFlightCheckInOverdueView(NorsabexFlightBean scenesFlightItemInfo) {
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_ready"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
        View.GONE);

    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_layout"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"), View.GONE);

    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);
    // Starts with the plain flight number. Delayed flights switch to the *_norsabex variant below,
    // for both versions.
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_flight_number"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
        View.VISIBLE);
    // Newer delayed flights replace the boarding open time in the tips slot with the raw ETD
    // string and relabel the tips as estimated_take_off.
    if (scenesFlightItemInfo.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
      if ("延误".equals(scenesFlightItemInfo.getFlightStatus())) {
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_delay_content"), View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number"), View.GONE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"), View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
            View.GONE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
            View.VISIBLE);
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time_norsabex"),
            scenesFlightItemInfo.getEtd());
        mRemoteViews.setTextViewText(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time_tips_norsabex"),
            mContext.getString(ResTool.getStringId(mContext, "estimated_take_off")));
      }
    } else {
      // Older versions apply the arrival card's gate-change rule: the start boarding indicator is
      // visible, and the other two only for gates of at most three characters.
      if (scenesFlightItemInfo.isBoardingGateChange()) {
        String boardingGate = scenesFlightItemInfo.getBoardingGate();
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_start_boarding_gate_number_change"),
            View.VISIBLE);
        if (boardingGate != null && boardingGate.length() > 3) {
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
              View.GONE);
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
              View.GONE);
        } else {
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_number_change"),
              View.VISIBLE);
          mRemoteViews.setViewVisibility(
              ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
              View.VISIBLE);
        }
      }
      // Older delayed flights switch from the tips layout to the plain takeoff time. This is the
      // reverse of the newer path, which keeps the tips and rewrites their text.
      if ("延误".equals(scenesFlightItemInfo.getFlightStatus())) {
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_delay_content"), View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number"), View.GONE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"), View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_takeoff_time"),
            View.VISIBLE);
        mRemoteViews.setViewVisibility(
            ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_tips_layout_norsabex"),
            View.GONE);
      }
    }
  }

  /**
   * Delay card: first hides everything except the status layout and the *_norsabex flight number,
   * then opens sections according to how soon the best-known departure is.
   */
  private void updateFlightDelayView(NorsabexFlightBean scenesFlightItemInfo) {
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_ready"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_layout"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_flight_number"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);

    // For every version the check-in value is hidden, and the raw counter overwrites the takeoff
    // time that updateDetail wrote in the gate row's takeoff slot.
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_number"),
        View.GONE);
    mRemoteViews.setTextViewText(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_takeoff_time"),
        scenesFlightItemInfo.getCheckinCounter());

    long displayTimeMillis = getTicketDepartureTimeMillis(
        FlightBeanUtils.getFlightPlanDepartTimeInMillis(scenesFlightItemInfo),
        FlightBeanUtils.getFlightEtdTimeInMillis(scenesFlightItemInfo),
        FlightBeanUtils.getFlightRealDepartureTimeInMillis(scenesFlightItemInfo));
    // Three tiers. Under 45 minutes (2,700,000 ms) shows delay content and the after-check gate
    // section. Under 4 hours (14,400,000 ms) shows the gate and check-in rows with delay content.
    // Anything later shows the ready section with the big delay text. For a departure 3 hours
    // ahead, 10,800,000 ms is not under 2,700,000 but is under 14,400,000, so the middle tier
    // applies. Both products fit in an int.
    if (displayTimeMillis < System.currentTimeMillis() + 45 * 60 * 1000) {
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_delay_content"), View.VISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"), View.VISIBLE);
    } else if (displayTimeMillis < System.currentTimeMillis() + 4 * 60 * 60 * 1000) {
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
          View.VISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
          View.VISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_delay_content"), View.VISIBLE);
    } else {
      // The big text is set to the 'delay' string directly here, so it shows even when the flight
      // status is not the literal that updateDetail checks.
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_ready"), View.VISIBLE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"), View.VISIBLE);
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_abnormal_status_big"),
          mContext.getResources().getString(ResTool.getStringId(mContext, "delay")));
    }

    // Only the after-check change indicator is touched here, and only for older versions with a
    // flagged gate change.
    if (scenesFlightItemInfo.getVersion() < JOVI_NEED_SHOW_FLIGHT_NEW_UI && scenesFlightItemInfo
        .isBoardingGateChange()) {
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate_number_change"),
          View.VISIBLE);
    }
  }

  /**
   * Departure card: shows the ready section and the aircraft image. A delayed flight trades the
   * image for the status layout and the big delay text.
   */
  @SuppressLint("SetTextI18n")
  private void updateFlightDepartureView(NorsabexFlightBean scenesFlightItemInfo) {
    LogTool.d(TAG, "updateFlightDepartureView");
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_ready"), View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_layout"), View.GONE);
    // Made visible here and hidden again for delayed flights below. RemoteViews applies actions in
    // order, so the later GONE wins.
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"), View.VISIBLE);

    if ("延误".equals(scenesFlightItemInfo.getFlightStatus())) {
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
          View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "simple_mode_img_layout"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_layout"), View.VISIBLE);

      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_flight_number"), View.GONE);
      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_status_flight_number_norsabex"),
          View.VISIBLE);

      mRemoteViews.setViewVisibility(
          ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"), View.VISIBLE);
      // A literal is written into the same view where updateDetail put the localized 'delay'
      // string, replacing it.
      mRemoteViews.setTextViewText(
          ResTool.getId(mContext, "scenes_flight_abnormal_status_big"),
          "延误");
    }
    // The image variant is set even for delayed flights whose image view is hidden, so the same
    // image actions are queued either way.
    if (scenesFlightItemInfo.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
      mRemoteViews.setImageViewResource(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
          ResTool.getDrawableId(mContext, "superx_scenes_flight_aircraft_global_theme"));
    } else {
      mRemoteViews.setImageViewResource(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
          ResTool.getDrawableId(mContext, "superx_scenes_flight_aircraft_global_old"));
    }
    // The aircraft image uses no back colour layer, so a null bitmap clears it. The baggage card
    // sets a drawable on that layer instead.
    mRemoteViews.setImageViewBitmap(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_back_color"),
        null);
    mRemoteViews.setImageViewResource(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_fore_color"),
        ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_aircraft_fore_color"));
    mRemoteViews.setImageViewResource(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_main_color"),
        ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_aircraft_main_color"));
  }

  /**
   * Take-off and boarding-finished card: shows the destination section, whose airport, arrival
   * time and tomorrow marker updateDetail filled, plus the arrival image layers.
   */
  private void updateFlightTakeOffView(NorsabexFlightBean scenesFlightItemInfo) {
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_ready"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_boarding_gate_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_after_check_boarding_gate"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_baggage"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_arrive_destination_layout"),
        View.VISIBLE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_abnormal_status_big_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_arrival_airport_check_in_port_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_layout"), View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_status_start_boarding_layout"),
        View.GONE);
    mRemoteViews.setViewVisibility(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"), View.VISIBLE);
    if (scenesFlightItemInfo.getVersion() >= JOVI_NEED_SHOW_FLIGHT_NEW_UI) {
      mRemoteViews.setImageViewResource(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
          ResTool.getDrawableId(mContext, "superx_scenes_flight_arrives_global_theme"));
    } else {
      mRemoteViews.setImageViewResource(
          ResTool.getId(mContext, "scenes_flight_mezzanine_element_base"),
          ResTool.getDrawableId(mContext, "superx_scenes_flight_arrives_global_old"));
    }
    // The back colour layer is cleared as on the departure card; only the fore and main layers get
    // arrival drawables.
    mRemoteViews.setImageViewBitmap(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_back_color"),
        null);
    mRemoteViews.setImageViewResource(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_fore_color"),
        ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_arrives_fore_color"));
    mRemoteViews.setImageViewResource(
        ResTool.getId(mContext, "scenes_flight_mezzanine_element_base_main_color"),
        ResTool.getDrawableId(mContext, "ic_superx_scenes_flight_arrives_main_color"));
  }

  @Override
  public Map<String, NorsabexUiView> generateView(NorsabexFlightBean flightBean) {
    // A null bean, an unlisted type or an Exception from innerGenerateView all return an empty
    // map; an Error thrown outside updateDetail is not caught here. A built card is stored under
    // the single key "dtcNorsabexUiView".
    if (flightBean == null) {
      LogTool.d(TAG, "NorsabexFlightBean is null");
      return new HashMap<>();
    }

    String currentNotificationType = flightBean.getNotificationType();
    LogTool.d(TAG, "generateView notificationType = " + currentNotificationType);

    Map<String, NorsabexUiView> uiViewMap = new HashMap<>();
    // A null notification type fails this check, because the list holds no null, so such beans
    // take the unsupported branch and never reach the switch.
    if (SUPPORT_FLIGHT_NOTIFICATION_LIST.contains(currentNotificationType)) {
      // 仅支持的通知类型才创建view
      try {
        // The map holds at most this one entry, and callers find the card under this fixed key.
        uiViewMap.put("dtcNorsabexUiView", innerGenerateView(flightBean));
      } catch (Exception e) {
        LogTool.e(TAG, "generateView Error : " + e.getMessage());
      }
    } else {
      LogTool.d(TAG,  "NightPearl not support currentNotificationType");
    }
    return uiViewMap;
  }

  /**
   * 根据状态判断 起飞/到达 时间
   */
  public static long getTicketArrivalTimeMillis(long planTime, long etaTime, long realTime) {
    // Priority is actual, then estimated, then planned, and only strictly positive values count as
    // present. With plan 1000, eta 0 and real 0 the result is 1000. Eta 1500 gives 1500. Real 1800
    // wins over both. With all three at 0 or below, the planned value is returned unchanged, even
    // if it is 0.
    if (realTime > 0) {
      return realTime;
    }
    return etaTime > 0 ? etaTime : planTime;
  }

  /**
   * 根据状态判断 起飞/到达 时间
   */
  public static long getTicketDepartureTimeMillis(long planTime, long etdTime, long realTime) {
    // Same ranking for departure, used by updateDetail and by the gate-change and delay time
    // thresholds. With plan 5000, etd -1 and real 0 the result is 5000, because neither -1 nor 0
    // counts as set.
    if (realTime > 0) {
      return realTime;
    }
    return etdTime > 0 ? etdTime : planTime;
  }

}
