package com.dorrelix.trainsdk.business.data;

/**
 * String constants naming report events: card click, button click and notification creation.
 */
public interface DataReportAction {
    //点击卡片
    String ACTION_REPORT_CARD_CLICK = "card_click";

    //点击按钮
    String ACTION_REPORT_BUTTON_CLICK = "button_click";

    //展示
    String ACTION_REPORT_NOTIFICATION_CREATE = "notification_create";
}
