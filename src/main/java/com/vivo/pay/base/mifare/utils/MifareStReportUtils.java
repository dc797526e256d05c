/*
 * Reports door-card tracking events: each method puts the card fields into a parameter map and
 * passes it, with its event id, to the report utility.
 */
package com.vivo.pay.base.mifare.utils;

import com.vivo.pay.base.common.util.VivoStDataReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 门禁卡埋点工具类
 */
public class MifareStReportUtils {

    private static final String EVENT_CLOUD_CARD_RECOVER_CLICK = "983|001|01|033";

    private MifareStReportUtils() {
    }

    /**
     * 云端门禁卡列表，点击“恢复”按钮
     */
    public static void reportCloudMifareCardRecoverBtClick(String aid, String cardName) {
        Map<String, String> params = new HashMap<>();
        // A null aid or card name goes into the map as is, since a HashMap takes null values.
        params.put("aid", aid);
        params.put("card_name", cardName);
        VivoStDataReportUtil.traceReportJump(EVENT_CLOUD_CARD_RECOVER_CLICK, params);
    }
}
