/*
 * Holds one card's display state (id, view lists, version, timestamps, a report string and a
 * priority bit set) and builds widget RemoteViews for that card on request. The priority field is
 * a bit set: setPriority edits it, and isTopCard and isRecentCategory each test one bit of it.
 * updateWidgetCardView looks up the card's flight bean by cardId, so cardId must be set first. It
 * then passes the bean and the config to the generator for the requested layout and returns
 * whatever that generator returns, not this object.
 */
package com.norsabex.flightsdk.business.ui;

import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.norsabex.flightsdk.business.assistant.Widget22RemoteViewGenerate;
import com.norsabex.flightsdk.business.assistant.Widget42RemoteViewGenerate;
import com.norsabex.flightsdk.business.data.EnvironmentConfig;
import com.norsabex.flightsdk.business.data.NorsabexFlightBean;
import com.norsabex.flightsdk.business.factory.BusinessWrapperFactory;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.business.utils.CommonUtils;
import com.norsabex.flightsdk.business.utils.FlightBeanUtils;
import com.norsabex.flightsdk.common.BusinessType;

import java.util.List;

public class NorsabexUiView {
    /**
     * Package-private, unlike the other fields; updateWidgetCardView uses it as the key for the
     * flight bean lookup.
     */
    String cardId; // id
    private List<RemoteViews> remoteViews; // RemoteViews list
    private List<RemoteViews> widgetRemoteViews; // Widget RemoteViews list
    private int version; // 版本号
    private List<View> views; // View list
    /**
     * A bit set rather than a rank. It starts at 0, so no flag is set until setPriority is called.
     */
    private int priority; // 卡片优先级
    private long timestamp; // 时间戳
    private long removeTime; // 卡片删除时间
    private String dataReport; // 埋点

    public String getCardId() {
        return cardId;
    }

    public String getDataReport() {
        return dataReport;
    }

    public List<RemoteViews> getRemoteViews() {
        return remoteViews;
    }

    public long getRemoveTime() {
        return removeTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getVersion() {
        return version;
    }

    public List<View> getViews() {
        return views;
    }

    public List<RemoteViews> getWidgetRemoteViews() {
        return widgetRemoteViews;
    }

    /**
     * True only when priority is positive and bit 0x10 is set; e.g. 0x11 gives true and 0x01 gives
     * false.
     */
    public boolean isRecentCategory() {
        return priority > 0 && (priority & 0x10) != 0;
    }

    /**
     * Tests the lowest bit, independently of bit 0x10, so 0x11 counts as both a top card and a
     * recent category.
     */
    public boolean isTopCard() {
        return priority > 0 && (priority & 1) != 0;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setDataReport(String dataReport) {
        this.dataReport = dataReport;
    }

    /**
     * With add true, every bit of the argument is set; with add false, every bit of the argument
     * is cleared; other bits keep their values. For example, 0x11 with (false, 0x10) becomes 0x01.
     */
    public void setPriority(boolean add, int priority) {
        if (add) {
            this.priority |= priority;
        } else {
            this.priority &= (~priority);
        }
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
     * 根据卡片类型生成widget卡片的视图
     *
     * @param cardType 卡片的类型，表明是几乘几的布局
     * @param config 更新卡片时的配置数据
     */
    public NorsabexUiView updateWidgetCardView(String cardType , EnvironmentConfig config) {
        // queryRomVersion returns -1 when it has no wrapper or ability, so that case also falls
        // through to null.
        if (CommonUtils.queryRomVersion() >= 15) {
            // The context always comes from the assistant wrapper, whatever the current business
            // type is; a missing wrapper gives null.
            DefaultBusinessWrapper wrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
            if (null == wrapper) {
                return null;
            }
            Context context = wrapper.getContext();
            // cardType must not be null, because switching on a null String throws
            // NullPointerException; an unknown type returns null.
            switch (cardType) {
                case "22card":
                    // initView runs on the shared generator instance before every generation, and
                    // the bean is looked up again from cardId on each call.
                    Widget22RemoteViewGenerate.getInstance(context).initView();
                    NorsabexFlightBean beanByCardId = FlightBeanUtils.getNorsabexBeanByCardId(cardId);
                    return Widget22RemoteViewGenerate.getInstance(context).innerGenerate22View(beanByCardId , config);
                case "42card":
                    Widget42RemoteViewGenerate.getInstance(context).initView();
                    NorsabexFlightBean bean42ByCardId = FlightBeanUtils.getNorsabexBeanByCardId(cardId);
                    return Widget42RemoteViewGenerate.getInstance(context).innerGenerate42View(bean42ByCardId , config);
                default:
                    break;
            }
        }
        return null;
    }
}
