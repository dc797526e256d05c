/*
 * Holds the display state of one train card: its id, departure details, timestamps, lists of views
 * and RemoteViews, and a priority bit mask. The getters and setters store and return values with
 * no checks or copying. The bit mask is written by setPriority(boolean, int) and read by isTopCard
 * (bit 1) and isRecentCategory (bit 16). updateWidgetCardView builds a separate RailwayUiView for
 * a widget card from the train bean found by this object's cardId, and it leaves this object
 * unchanged.
 */
package com.dorrelix.trainsdk.business.ui;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.dorrelix.trainsdk.business.assistant.AssistantCardUtils;
import com.dorrelix.trainsdk.business.assistant.Widget22RemoteViewGenerate;
import com.dorrelix.trainsdk.business.assistant.Widget42RemoteViewGenerate;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;

import java.util.List;

public class RailwayUiView {
    /**
     * Package-private, and the key updateWidgetCardView passes to
     * TrainBeanUtils.getRailwayBeanByCardId.
     */
    String cardId;
    private String dataReport;
    private String departureCityName;
    private String departureStationForRemoveDuplicates;
    private long departureTime;
    private long departureTimeForRemoveDuplicates;
    /**
     * Bit mask of card flags; bit 1 marks a top card and bit 16 the recent category.
     */
    private int priority;
    private long realDepartureTimeStamp;
    private List<RemoteViews> remoteViews;
    private long removeTime;
    private long timestamp;
    private String trainNumberForRemoveDuplicates;
    public int version;
    private List<View> views;
    private List<RemoteViews> widgetRemoteViews;

    public String getCardId() {
        return this.cardId;
    }

    public String getDataReport() {
        return this.dataReport;
    }

    public String getDepartureCityName() {
        return this.departureCityName;
    }

    public String getDepartureStationForRemoveDuplicates() {
        return this.departureStationForRemoveDuplicates;
    }

    public long getDepartureTime() {
        return this.departureTime;
    }

    public long getDepartureTimeForRemoveDuplicates() {
        return this.departureTimeForRemoveDuplicates;
    }

    public int getPriority() {
        return this.priority;
    }

    public long getRealDepartureTimeStamp() {
        return this.realDepartureTimeStamp;
    }

    public List<RemoteViews> getRemoteViews() {
        return this.remoteViews;
    }

    public long getRemoveTime() {
        return this.removeTime;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTrainNumberForRemoveDuplicates() {
        return this.trainNumberForRemoveDuplicates;
    }

    public int getVersion() {
        return this.version;
    }

    public List<View> getViews() {
        return this.views;
    }

    public List<RemoteViews> getWidgetRemoteViews() {
        return this.widgetRemoteViews;
    }

    /**
     * A zero or negative priority gives false even when bit 16 is set. Example: priority 17 gives
     * 17 & 16 = 16, so true; priority 1 gives 0, so false.
     */
    public boolean isRecentCategory() {
        int currentPriority = this.priority;
        return currentPriority > 0 && (currentPriority & 16) != 0;
    }

    /**
     * Example: priority 17 gives 17 & 1 = 1, so true; priority 16 gives 0, so false. A negative
     * priority is always false.
     */
    public boolean isTopCard() {
        int currentPriority = this.priority;
        return currentPriority > 0 && (currentPriority & 1) != 0;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDataReport(String dataReport) {
        this.dataReport = dataReport;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public void setDepartureStationForRemoveDuplicates(String departureStationForRemoveDuplicates) {
        this.departureStationForRemoveDuplicates = departureStationForRemoveDuplicates;
    }

    public void setDepartureTime(long departureTime) {
        this.departureTime = departureTime;
    }

    public void setDepartureTimeForRemoveDuplicates(long departureTimeForRemoveDuplicates) {
        this.departureTimeForRemoveDuplicates = departureTimeForRemoveDuplicates;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRealDepartureTimeStamp(long realDepartureTimeStamp) {
        this.realDepartureTimeStamp = realDepartureTimeStamp;
    }

    public void setRemoteViews(List<RemoteViews> remoteViews) {
        this.remoteViews = remoteViews;
    }

    public void setRemoveTime(long removeTime) {
        this.removeTime = removeTime;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrainNumberForRemoveDuplicates(String trainNumberForRemoveDuplicates) {
        this.trainNumberForRemoveDuplicates = trainNumberForRemoveDuplicates;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setViews(List<View> views) {
        this.views = views;
    }

    public void setWidgetRemoteViews(List<RemoteViews> widgetRemoteViews) {
        this.widgetRemoteViews = widgetRemoteViews;
    }

    /**
     * Returns null when there is no assistant wrapper, when the ROM version is below 15.0, when
     * cardType is neither "42card" nor "22card", or when anything inside the try throws. A null
     * cardType makes hashCode throw, which the catch turns into null.
     */
    public RailwayUiView updateWidgetCardView(String cardType) {
        DefaultBusinessWrapper businessWrapperByBusinessType = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        if (businessWrapperByBusinessType == null) {
            return null;
        }
        // Widget cards are built only on ROM version 15.0 or later; 14.9, for example, returns
        // null here.
        if (AssistantCardUtils.queryRomVersion() < 15.0f) {
            return null;
        }
        try {
            Context context = businessWrapperByBusinessType.getContext();
            int cardIndex = -1;
            // The hash value only narrows the choice; equals then confirms the exact string.
            // "42card" selects index 0, "22card" selects index 1, and every other value stays at
            // -1.
            int hashCode = cardType.hashCode();
            if (hashCode != 1480679760) {
                if (hashCode == 1537938062 && cardType.equals("42card")) {
                    cardIndex = 0;
                }
            } else if (cardType.equals("22card")) {
                cardIndex = 1;
            }
            if (cardIndex == 0) {
                // The generator singleton gets initView before generating, and both branches look
                // up the bean for this.cardId.
                Widget42RemoteViewGenerate.getInstance(context).initView();
                return Widget42RemoteViewGenerate.getInstance(context).innerGenerate42View(TrainBeanUtils.getRailwayBeanByCardId(this.cardId));
            } else if (cardIndex != 1) {
                return null;
            } else {
                Widget22RemoteViewGenerate.getInstance(context).initView();
                return Widget22RemoteViewGenerate.getInstance(context).innerGenerate22View(TrainBeanUtils.getRailwayBeanByCardId(this.cardId));
            }
        } catch (Exception e) {
            LogTool.e("RailwayUiView", "updateWidgetCardView err");
            return null;
        }
    }

    /**
     * Sets or clears all bits of flag at once, and calling it twice with the same arguments
     * changes nothing more. Example: priority 1 with enable true and flag 16 becomes 17; priority
     * 17 with enable false and flag 1 becomes 17 & ~1 = 16.
     */
    public void setPriority(boolean enable, int flag) {
        if (enable) {
            this.priority |= flag;
        } else {
            this.priority = (~flag) & this.priority;
        }
    }
}
