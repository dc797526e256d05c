/*
 * Reports analytics events for the bus-card local card page, the batch shift-out result dialog and
 * page, and the old-card shift page, each under one fixed event id handed to VivoStDataReportUtil.
 * Exposures go through traceReportCommon with no parameters, button clicks through traceReportJump
 * with a map of string fields, and per-card shift-out results through singleReportCommon, with one
 * call per card. The class holds no state, so its methods can be called in any order.
 */
package com.vivo.pay.buscard.utils;

import com.vivo.pay.base.bean.BaseCardInfo;
import com.vivo.pay.base.common.util.VivoStDataReportUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 公交卡（本机卡片管理、批量迁出、旧卡迁移）埋点工具类
 */
public class BuscardStReportUtils {

    /**
     * Event ids are sent exactly as written; each public method uses exactly one of them.
     */
    private static final String EVENT_LOCAL_CARD_PAGE_EXP = "982|001|02|033";
    private static final String EVENT_LOCAL_CARD_PAGE_BTN_CLICK = "982|001|01|033";
    private static final String EVENT_SHIFT_OUT_RESULT_DIALOG_EXP = "982|002|02|033";
    private static final String EVENT_SHIFT_OUT_RESULT_DIALOG_CONFIRM = "982|002|01|033";
    private static final String EVENT_SHIFT_OUT_RESULT_CARD = "982|003|02|033";
    private static final String EVENT_SHIFT_OUT_RESULT_PAGE_EXP = "982|004|02|033";
    private static final String EVENT_SHIFT_OUT_RESULT_PAGE_CLICK = "982|004|01|033";
    private static final String EVENT_OLD_CARD_SHIFT_PAGE_EXP = "982|005|02|033";

    /**
     * Private so the class is used only through its static methods.
     */
    private BuscardStReportUtils() {
    }

    /**
     * 本机卡片页，页面曝光
     */
    public static void localCardListPageExp() {
        VivoStDataReportUtil.traceReportCommon(EVENT_LOCAL_CARD_PAGE_EXP, null);
    }

    /**
     * 本机卡片页，点击按钮（批量迁出、迁出、删除）
     */
    public static void localCardListPageBtnClick(String buttonName, String cardType, String cardId, String cardName) {
        // Values are put as given, so a null argument goes into the map as a null value, which
        // HashMap accepts.
        Map<String, String> params = new HashMap<>();
        params.put("button_name", buttonName);
        params.put("card_type", cardType);
        params.put("card_id", cardId);
        params.put("card_name", cardName);
        VivoStDataReportUtil.traceReportJump(EVENT_LOCAL_CARD_PAGE_BTN_CLICK, params);
    }

    /**
     * 批量迁出结果弹窗，弹窗曝光
     */
    public static void batchShiftOutResultDialogExp() {
        VivoStDataReportUtil.traceReportCommon(EVENT_SHIFT_OUT_RESULT_DIALOG_EXP, null);
    }

    /**
     * 批量迁出结果弹窗，点击“确定”
     */
    public static void batchShiftOutResultDialogConfirmClick() {
        VivoStDataReportUtil.traceReportJump(EVENT_SHIFT_OUT_RESULT_DIALOG_CONFIRM, null);
    }

    /**
     * 批量迁出结果，每张卡一条：迁出成功的卡 result 为 1，失败的为 0
     */
    public static void batchShiftOutResultCard(Collection<? extends BaseCardInfo> successCards,
                                               Collection<? extends BaseCardInfo> failCards) {
        // Successful cards are reported before failed ones: lists of 3 and 2 cards give five
        // reports, three with result "1" and then two with "0".
        reportShiftResult(successCards, "1");
        reportShiftResult(failCards, "0");
    }

    /**
     * Sends one report per non-null card; a null collection sends nothing, and a null element is
     * skipped without stopping the loop.
     */
    private static void reportShiftResult(Collection<? extends BaseCardInfo> cards, String result) {
        if (cards == null) {
            return;
        }
        for (BaseCardInfo card : cards) {
            if (card == null) {
                continue;
            }
            // A new map is built for each card, so each report carries only that card's fields and
            // its result.
            Map<String, String> params = new HashMap<>();
            // String.valueOf turns whatever getCardType returns into text, because the map holds
            // strings only.
            params.put("card_type", String.valueOf(card.getCardType()));
            params.put("card_id", card.getCardId());
            params.put("card_name", card.getCardName());
            params.put("result", result);
            VivoStDataReportUtil.singleReportCommon(EVENT_SHIFT_OUT_RESULT_CARD, params);
        }
    }

    /**
     * 批量迁出结果页，页面曝光
     */
    public static void batchShiftOutResultPageExp() {
        VivoStDataReportUtil.traceReportCommon(EVENT_SHIFT_OUT_RESULT_PAGE_EXP, null);
    }

    /**
     * 批量迁出结果页，点击按钮
     */
    public static void batchShiftOutResultPageClick(String buttonName) {
        Map<String, String> params = new HashMap<>();
        params.put("button_name", buttonName);
        VivoStDataReportUtil.traceReportJump(EVENT_SHIFT_OUT_RESULT_PAGE_CLICK, params);
    }

    /**
     * 旧卡迁移页，页面曝光
     */
    public static void oldCardShiftPageExp() {
        VivoStDataReportUtil.traceReportCommon(EVENT_OLD_CARD_SHIFT_PAGE_EXP, null);
    }
}
