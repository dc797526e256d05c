/*
 * Carries one flight card between the data the service sends and the cards, widgets and reports
 * built from it. GsonTool.toJson writes it by reflection on the private fields, and @Keep stops
 * shrinking from renaming them, so the JSON keys stay equal to these field names. Most fields are
 * read-only through getters. The six setters cover what changes on the device: notificationType,
 * action, and the old values and change flags of the gate and carousel. Fields never set stay
 * null, false or zero.
 */
package com.norsabex.flightsdk.business.data;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One flight card as the flight service sends it (JSON, these field names): the flight, its
 * departure and destination with planned (date, time), estimated (etd/eta with estDepDate and
 * estArrDate) and actual (atd/ata with astDepDate and astArrDate) times in their airports' time
 * zones, the boarding and baggage state, and the card's jump links. The old gate and carousel and
 * the change flags are set on the device when a new answer differs from the stored one.
 */
@Keep
public class NorsabexFlightBean {
    /**
     * The key of the card: the widget click intent carries it, its string hash is the widget's
     * PendingIntent request code, and reports name it.
     */
    private String cardId;
    private String flightNo;
    private String airlineName;
    private String flightDate;
    private String flightStatus;
    /**
     * Set on the device through its setter and sent as the type of the "notification_create"
     * report.
     */
    private String notificationType;
    private String action;
    private String dataReport;
    private int version;
    private long timeout;
    private String deptAirportName;
    private String deptCityName;
    private String deptTerminal;
    private String deptDate;
    /**
     * Planned departure time, shown as the card's start time and compared with etd; if etd or eta
     * is missing, the plan counts as unchanged.
     */
    private String deptTime;
    private String deptTimeZone;
    private String destAirportName;
    private String destCityName;
    private String destTerminal;
    private String destDate;
    private String destTime;
    private String destTimeZone;
    /**
     * Estimated times; isFlightPlanTimeChange compares them as plain strings with deptTime and
     * destTime, so "08:30" against "8:30" counts as a change.
     */
    private String etd;
    private String eta;
    private String atd;
    private String ata;
    private String estDepDate;
    private String estArrDate;
    private String astDepDate;
    private String astArrDate;
    private String boardingGate;
    /**
     * Gate before the latest change, with boardingGateChange as its flag; both change only through
     * their setters.
     */
    private String oldBoardingGate;
    private boolean boardingGateChange;
    private String boardingOpenTime;
    private String boardingStatus;
    private String carousel;
    private String oldCarousel;
    private boolean carouselChange;
    private String seatNum;
    private String checkinCounter;
    private String checkinStatus;
    private boolean supportCheckin;
    private boolean supportBoardingPass;
    private boolean userCheckinStatus;
    private boolean userBoardingStatus;
    private boolean securityCheckStatus;
    /**
     * Looked up by key, and the first match wins; the car card uses the "activityDetail" entry as
     * its tap target.
     */
    private List<JumpBean> jumpUrlList;

    public String getCardId() {
        return cardId;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public String getFlightStatus() {
        return flightStatus;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getAction() {
        return action;
    }

    public String getDataReport() {
        return dataReport;
    }

    public int getVersion() {
        return version;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getDeptAirportName() {
        return deptAirportName;
    }

    public String getDeptCityName() {
        return deptCityName;
    }

    public String getDeptTerminal() {
        return deptTerminal;
    }

    public String getDeptDate() {
        return deptDate;
    }

    public String getDeptTime() {
        return deptTime;
    }

    public String getDeptTimeZone() {
        return deptTimeZone;
    }

    public String getDestAirportName() {
        return destAirportName;
    }

    public String getDestCityName() {
        return destCityName;
    }

    public String getDestTerminal() {
        return destTerminal;
    }

    public String getDestDate() {
        return destDate;
    }

    public String getDestTime() {
        return destTime;
    }

    public String getDestTimeZone() {
        return destTimeZone;
    }

    public String getEtd() {
        return etd;
    }

    public String getEta() {
        return eta;
    }

    public String getAtd() {
        return atd;
    }

    public String getAta() {
        return ata;
    }

    public String getEstDepDate() {
        return estDepDate;
    }

    public String getEstArrDate() {
        return estArrDate;
    }

    public String getAstDepDate() {
        return astDepDate;
    }

    public String getAstArrDate() {
        return astArrDate;
    }

    public String getBoardingGate() {
        return boardingGate;
    }

    public String getOldBoardingGate() {
        return oldBoardingGate;
    }

    public boolean isBoardingGateChange() {
        return boardingGateChange;
    }

    public String getBoardingOpenTime() {
        return boardingOpenTime;
    }

    public String getBoardingStatus() {
        return boardingStatus;
    }

    public String getCarousel() {
        return carousel;
    }

    public String getOldCarousel() {
        return oldCarousel;
    }

    public boolean isCarouselChange() {
        return carouselChange;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public String getCheckinCounter() {
        return checkinCounter;
    }

    public String getCheckinStatus() {
        return checkinStatus;
    }

    public boolean isSupportCheckin() {
        return supportCheckin;
    }

    public boolean isSupportBoardingPass() {
        return supportBoardingPass;
    }

    public boolean isUserCheckinStatus() {
        return userCheckinStatus;
    }

    public boolean isUserBoardingStatus() {
        return userBoardingStatus;
    }

    public boolean isSecurityCheckStatus() {
        return securityCheckStatus;
    }

    public List<JumpBean> getJumpUrlList() {
        return jumpUrlList;
    }
    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Only the old values and change flags of gate and carousel can be set; the current
     * boardingGate and carousel have no setter.
     */
    public void setOldBoardingGate(String oldBoardingGate) {
        this.oldBoardingGate = oldBoardingGate;
    }

    public void setBoardingGateChange(boolean boardingGateChange) {
        this.boardingGateChange = boardingGateChange;
    }

    public void setOldCarousel(String oldCarousel) {
        this.oldCarousel = oldCarousel;
    }

    public void setCarouselChange(boolean carouselChange) {
        this.carouselChange = carouselChange;
    }

    /**
     * Logs only a subset: each end's date, time and zone, plus gate and carousel. Seat, estimated
     * and actual times, and jump links are left out.
     */
    @Override
    public String toString() {
        return "NorsabexFlightBean{cardId='" + cardId + "', flightNo='" + flightNo + "', flightStatus='" + flightStatus
                + "', notificationType='" + notificationType + "', dept=" + deptDate + " " + deptTime + " " + deptTimeZone
                + ", dest=" + destDate + " " + destTime + " " + destTimeZone + ", boardingGate='" + boardingGate
                + "', carousel='" + carousel + "'}";
    }
}
