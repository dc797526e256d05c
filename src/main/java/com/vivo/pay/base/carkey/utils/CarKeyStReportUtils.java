/*
 * Reports two car-key deletion events through VivoStDataReportUtil: the confirm-button click as a
 * jump event with an empty map, and the result-page exposure as a common event.
 */
package com.vivo.pay.base.carkey.utils;

import com.vivo.pay.base.common.util.VivoStDataReportUtil;

import java.util.HashMap;

/**
 * 车钥匙埋点工具类
 */
public class CarKeyStReportUtils {
    /**
     * 删除确认弹窗，点击“确定”按钮
     */
    public static void carKeyDeleteDialogConfirmBtnClick() {
        VivoStDataReportUtil.traceReportJump("980|001|01|033", new HashMap<String, String>());
    }

    /**
     * 删除结果页，页面曝光
     */
    public static void carKeyDeleteCardResultPageExp() {
        // A null map is fine here, because addSnParam replaces it with a new map that holds only
        // "sn".
        VivoStDataReportUtil.traceReportCommon("981|001|02|033", null);
    }
}
