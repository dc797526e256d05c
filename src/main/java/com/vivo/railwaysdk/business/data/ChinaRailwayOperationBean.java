/*
 * Models a tree of button settings: the outer bean holds one ButtonGroup per state key, each
 * ButtonGroup holds three lists of ButtonConfig, and each ButtonConfig holds a label stored as a
 * JSON string plus a URL keyword. getButtonGroupByState maps a state string to the matching field
 * and logs what it found. parseMultiLanguageText turns a label string into a MultiLanguageText
 * through Gson, and getTextByLanguage then picks one language from it. Every field starts null and
 * is filled either by setters or by mapping JSON keys onto the private field names, so callers
 * must handle null groups, lists and texts.
 */
package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.vivo.railwaysdk.common.LogTool;

import java.util.List;

@Keep
public class ChinaRailwayOperationBean {

    private static final String TAG = "ChinaRailwayOperationBean";

    @Keep
    public static class MultiLanguageText {
        private String zh_cn; // 简体中文
        private String en_us; // 英文
        private String zh_tw; // 繁体中文
        private String zh_hk; // 繁体中文

        /**
         * Null or whitespace-only input, and any exception thrown while parsing, give an empty
         * instance with all four fields null; keys absent from the JSON also stay null, so
         * '{"en_us":"Refund"}' yields getEnglish() == "Refund" and null for the other three.
         */
        public static MultiLanguageText fromJson(String json) {
            if (json == null || json.trim().isEmpty()) {
                return new MultiLanguageText();
            }
            Gson gson = new Gson();
            MultiLanguageText bean;
            try {
                bean = gson.fromJson(json, MultiLanguageText.class);
            } catch (Exception e) {
                bean = new MultiLanguageText();
            }
            return bean;
        }

        public String getChineseHK() {
            return zh_hk;
        }

        public String getChineseTW() {
            return zh_tw;
        }

        public String getEnglish() {
            return en_us;
        }

        public String getSimplifiedChinese() {
            return zh_cn;
        }

        /**
         * The code is lower-cased before matching, so "EN_US" selects en_us, while hyphenated
         * forms such as "en-us" and any unknown code fall to zh_cn; a null code throws
         * NullPointerException from toLowerCase, and a chosen field that is null is returned as
         * null with no fallback to another locale.
         */
        public String getTextByLanguage(String languageCode) {
            String result;
            switch (languageCode.toLowerCase()) {
                case "en_us" -> { result = en_us; }
                case "zh_tw" -> { result = zh_tw; }
                case "zh_hk" -> { result = zh_hk; }
                case "zh_cn" -> { result = zh_cn; }
                default -> { result = zh_cn; }
            }
            return result;
        }

        public void setChineseHK(String chineseHK) {
            zh_hk = chineseHK;
        }

        public void setChineseTW(String chineseTW) {
            zh_tw = chineseTW;
        }

        public void setEnglish(String english) {
            en_us = english;
        }

        public void setSimplifiedChinese(String simplifiedChinese) {
            zh_cn = simplifiedChinese;
        }

        @Override
        public String toString() {
            // Labels use descriptive names rather than the JSON keys, so log output won't read
            // like the raw payload.
            return "MultiLanguageText{english='" + en_us + '\'' + ", simplifiedChinese='" + zh_cn + '\'' + ", traditionalChineseTW='" + zh_tw + '\'' + ", traditionalChineseHK='" + zh_hk + '\'' + '}';
        }
    }


    /**
     * One button: btnText is treated as a JSON object of locale texts by parseMultiLanguageText,
     * not as display text, and urlKeyWord is kept as a plain string.
     */
    @Keep
    public static class ButtonConfig {
        private String btnText;
        private String urlKeyWord;

        /**
         * Returns the raw stored string, which is the JSON form of the label rather than text
         * ready to show.
         */
        public String getButtonText() {
            return btnText;
        }

        public String getUrlKeyword() {
            return urlKeyWord;
        }

        /**
         * Parses btnText again on every call with no caching; a null or blank btnText gives an
         * empty MultiLanguageText, and btnText '{"zh_cn":"查看","en_us":"View"}' followed by
         * getTextByLanguage("EN_US") gives "View".
         */
        public MultiLanguageText parseMultiLanguageText() {
            return MultiLanguageText.fromJson(btnText);
        }

        public void setButtonText(String buttonText) {
            btnText = buttonText;
        }

        public void setUrlKeyword(String urlKeyword) {
            urlKeyWord = urlKeyword;
        }

        @Override
        public String toString() {
            return "ButtonConfig{buttonText='" + btnText + '\'' + ", urlKeyword='" + urlKeyWord + '\'' + '}';
        }
    }


    /**
     * Groups buttons into three lists; any list is null when it was never set or was absent from
     * the data.
     */
    @Keep
    public static class ButtonGroup {
        /**
         * These field names, not the longer getter names, are the keys JSON mapping uses; lists
         * are stored and returned by reference with no copy, so changing a returned list changes
         * this group.
         */
        private List<ButtonConfig> lvBtn;
        private List<ButtonConfig> suggestionBtn;
        private List<ButtonConfig> notificationBtn;

        public List<ButtonConfig> getLiveButtons() {
            return lvBtn;
        }

        public List<ButtonConfig> getNotificationButtons() {
            return notificationBtn;
        }

        public List<ButtonConfig> getSuggestionButtons() {
            return suggestionBtn;
        }

        public void setLiveButtons(List<ButtonConfig> liveButtons) {
            lvBtn = liveButtons;
        }

        public void setNotificationButtons(List<ButtonConfig> notificationButtons) {
            notificationBtn = notificationButtons;
        }

        public void setSuggestionButtons(List<ButtonConfig> suggestionButtons) {
            suggestionBtn = suggestionButtons;
        }

        @Override
        public String toString() {
            return "ButtonGroup{liveButtons=" + lvBtn + ", suggestionButtons=" + suggestionBtn + ", notificationButtons=" + notificationBtn + '}';
        }
    }

    /**
     * One group per state key, and each field name equals the string matched in
     * getButtonGroupByState, so a new state needs a field, a case there and usually accessors;
     * there is no Train_08_00 field, so "Train_08_00" falls to the default and yields null.
     */
    private ChinaRailwayOperationBean.ButtonGroup waiting_departure;
    private ButtonGroup Train_01_00;
    private ButtonGroup Train_02_00;
    private ButtonGroup Train_03_00;
    private ButtonGroup Train_04_00;
    private ButtonGroup Train_05_00;
    private ButtonGroup Train_06_00;
    private ButtonGroup Train_07_00;
    private ButtonGroup Train_09_00;
    private ButtonGroup Train_10_00;
    private ButtonGroup Train_11_00;
    private ButtonGroup china_railway_start_train_notification;
    private ButtonGroup china_railway_check_in_overdue_notification;
    private ButtonGroup china_railway_buy_ticket_notification;
    private ButtonGroup china_railway_end_train_notification;
    private ButtonGroup china_railway_refund_notification;
    private ButtonGroup china_railway_delay_notification;
    private ButtonGroup china_railway_checkpoint_change;
    private ButtonGroup china_railway_72h_notification;
    private ButtonGroup china_railway_24h_notification;
    private ButtonGroup china_railway_3h_notification;

    /**
     * Matching is exact and case-sensitive, unlike getTextByLanguage, so "train_01_00" returns
     * null; a null state throws NullPointerException from the string switch, and an unknown key
     * gives the same null as a known key whose field was never set, so callers can't tell the two
     * apart.
     */
    public ButtonGroup getButtonGroupByState(String state) {
        ButtonGroup buttonGroup;
        switch (state) {
            case "Train_01_00" -> { buttonGroup = Train_01_00; }
            case "Train_02_00" -> { buttonGroup = Train_02_00; }
            case "Train_03_00" -> { buttonGroup = Train_03_00; }
            case "Train_04_00" -> { buttonGroup = Train_04_00; }
            case "Train_05_00" -> { buttonGroup = Train_05_00; }
            case "Train_06_00" -> { buttonGroup = Train_06_00; }
            case "Train_07_00" -> { buttonGroup = Train_07_00; }
            case "Train_09_00" -> { buttonGroup = Train_09_00; }
            case "Train_10_00" -> { buttonGroup = Train_10_00; }
            case "Train_11_00" -> { buttonGroup = Train_11_00; }
            case "china_railway_start_train_notification" -> { buttonGroup = china_railway_start_train_notification; }
            case "china_railway_check_in_overdue_notification" -> { buttonGroup = china_railway_check_in_overdue_notification; }
            case "china_railway_buy_ticket_notification" -> { buttonGroup = china_railway_buy_ticket_notification; }
            case "china_railway_end_train_notification" -> { buttonGroup = china_railway_end_train_notification; }
            case "china_railway_refund_notification" -> { buttonGroup = china_railway_refund_notification; }
            case "china_railway_delay_notification" -> { buttonGroup = china_railway_delay_notification; }
            case "china_railway_checkpoint_change" -> { buttonGroup = china_railway_checkpoint_change; }
            case "china_railway_72h_notification" -> { buttonGroup = china_railway_72h_notification; }
            case "china_railway_24h_notification" -> { buttonGroup = china_railway_24h_notification; }
            case "china_railway_3h_notification" -> { buttonGroup = china_railway_3h_notification; }
            case "waiting_departure" -> { buttonGroup = waiting_departure; }
            default -> { buttonGroup = null; }
        }

        // The concatenation, including every nested ButtonConfig toString, runs before LogTool.d
        // is called, whatever LogTool then does with the message.
        LogTool.d(TAG, "buttonGroup :" + (buttonGroup != null ? buttonGroup.toString() : "null"));
        return buttonGroup;
    }

    /**
     * Each accessor returns the same reference the lookup gives for its key, e.g.
     * getChinaRailway24hNotification() matches
     * getButtonGroupByState("china_railway_24h_notification").
     */
    public ButtonGroup getChinaRailway24hNotification() {
        return china_railway_24h_notification;
    }

    public ButtonGroup getChinaRailway3hNotification() {
        return china_railway_3h_notification;
    }

    public ButtonGroup getChinaRailway72hNotification() {
        return china_railway_72h_notification;
    }

    public ButtonGroup getChinaRailwayBuyTicketNotification() {
        return china_railway_buy_ticket_notification;
    }

    public ButtonGroup getChinaRailwayCheckInOverdueNotification() {
        return china_railway_check_in_overdue_notification;
    }

    public ButtonGroup getChinaRailwayCheckpointChange() {
        return china_railway_checkpoint_change;
    }

    public ButtonGroup getChinaRailwayDelayNotification() {
        return china_railway_delay_notification;
    }

    public ButtonGroup getChinaRailwayEndTrainNotification() {
        return china_railway_end_train_notification;
    }

    public ButtonGroup getChinaRailwayRefundNotification() {
        return china_railway_refund_notification;
    }

    public ButtonGroup getChinaRailwayStartTrainNotification() {
        return china_railway_start_train_notification;
    }

    /**
     * Train getters drop the _00 suffix of the field name, so getTrain01 reads Train_01_00.
     */
    public ButtonGroup getTrain01() {
        return Train_01_00;
    }

    public ButtonGroup getTrain02() {
        return Train_02_00;
    }

    public ButtonGroup getTrain03() {
        return Train_03_00;
    }

    public ButtonGroup getTrain04() {
        return Train_04_00;
    }

    public ButtonGroup getTrain05() {
        return Train_05_00;
    }

    public ButtonGroup getTrain06() {
        return Train_06_00;
    }

    public ButtonGroup getTrain07() {
        return Train_07_00;
    }

    public ButtonGroup getTrain09() {
        return Train_09_00;
    }

    public ButtonGroup getTrain10() {
        return Train_10_00;
    }

    public ButtonGroup getTrain11() {
        return Train_11_00;
    }

    public ButtonGroup getWaitingDeparture() {
        return waiting_departure;
    }

    /**
     * Setters store the reference without copying or checks; passing null clears that state, after
     * which both the getter and getButtonGroupByState return null for it.
     */
    public void setChinaRailway24hNotification(ButtonGroup buttonGroup) {
        china_railway_24h_notification = buttonGroup;
    }

    public void setChinaRailway3hNotification(ButtonGroup buttonGroup) {
        china_railway_3h_notification = buttonGroup;
    }

    public void setChinaRailway72hNotification(ButtonGroup buttonGroup) {
        china_railway_72h_notification = buttonGroup;
    }

    public void setChinaRailwayBuyTicketNotification(ButtonGroup buttonGroup) {
        china_railway_buy_ticket_notification = buttonGroup;
    }

    public void setChinaRailwayCheckInOverdueNotification(ButtonGroup buttonGroup) {
        china_railway_check_in_overdue_notification = buttonGroup;
    }

    public void setChinaRailwayCheckpointChange(ButtonGroup buttonGroup) {
        china_railway_checkpoint_change = buttonGroup;
    }

    public void setChinaRailwayDelayNotification(ButtonGroup buttonGroup) {
        china_railway_delay_notification = buttonGroup;
    }

    public void setChinaRailwayEndTrainNotification(ButtonGroup buttonGroup) {
        china_railway_end_train_notification = buttonGroup;
    }

    public void setChinaRailwayRefundNotification(ButtonGroup buttonGroup) {
        china_railway_refund_notification = buttonGroup;
    }

    public void setChinaRailwayStartTrainNotification(ButtonGroup buttonGroup) {
        china_railway_start_train_notification = buttonGroup;
    }

    public void setTrain01(ButtonGroup group) {
       Train_01_00 = group;
    }

    public void setTrain02(ButtonGroup group) {
        Train_02_00 = group;
    }

    public void setTrain03(ButtonGroup group) {
        Train_03_00 = group;
    }

    public void setTrain04(ButtonGroup state) {
        Train_04_00 = state;
    }

    public void setTrain05(ButtonGroup state) {
        Train_05_00 = state;
    }

    public void setTrain06(ButtonGroup state) {
        Train_06_00 = state;
    }

    public void setTrain07(ButtonGroup state) {
        Train_07_00 = state;
    }

    public void setTrain09(ButtonGroup state) {
        Train_09_00 = state;
    }

    public void setTrain10(ButtonGroup state) {
        Train_10_00 = state;
    }

    public void setTrain11(ButtonGroup state) {
        Train_11_00 = state;
    }

    public void setWaitingDeparture(ButtonGroup buttonGroup) {
        waiting_departure = buttonGroup;
    }

    @Override
    public String toString() {
        // Prints under the label TrainOperationConfig, not the class name, and in a different
        // order from the switch, recursing into every group and printing each btnText as raw JSON.
        return "TrainOperationConfig{waitingDeparture=" + waiting_departure + ", train0100=" + Train_01_00 + ", train0200=" + Train_02_00 + ", train0300=" + Train_03_00 + ", train0400=" + Train_04_00 + ", train0500=" + Train_05_00 + ", train0600=" + Train_06_00 + ", train0700=" + Train_07_00 + ", train0900=" + Train_09_00 + ", train1000=" + Train_10_00 + ", train1100=" + Train_11_00 + ", china_railway_buy_ticket_notification=" + china_railway_buy_ticket_notification + ", china_railway_72h_notification=" + china_railway_72h_notification + ", china_railway_24h_notification=" + china_railway_24h_notification + ", china_railway_3h_notification=" + china_railway_3h_notification + ", china_railway_check_in_overdue_notification=" + china_railway_check_in_overdue_notification + ", china_railway_start_train_notification=" + china_railway_start_train_notification + ", china_railway_end_train_notification=" + china_railway_end_train_notification + ", china_railway_refund_notification=" + china_railway_refund_notification + ", china_railway_delay_notification=" + china_railway_delay_notification + ", china_railway_checkpoint_change=" + china_railway_checkpoint_change + '}';
    }
}
