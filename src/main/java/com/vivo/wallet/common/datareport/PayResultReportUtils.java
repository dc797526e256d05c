/*
 * Builds string-keyed attribute maps for pay-result page events: page show, button click, page
 * exit and a check-box change. Each method copies its arguments into a new HashMap under fixed
 * keys. The three page methods branch on isVivopaySdk to fill the business type and SDK channel
 * keys. The class holds no fields, so the methods share no state and need no call order.
 */
package com.vivo.wallet.common.datareport;

import com.vivo.wallet.common.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class PayResultReportUtils {

    //页面展示埋点
    public static void reportWhenPageShow(String showTime, String page_result, String business_type, String is_option,boolean isVivopaySdk, String vivopay_sdk_version, String pkgName, int discouteType, String discountAmount, String orderNo) {

        // HashMap accepts null values, so a null argument is stored under its key rather than
        // skipped.
        Map<String, String> reportAttrs = new HashMap<>();
        reportAttrs.put("page_show_time", showTime);
        reportAttrs.put("page_result", page_result);
        reportAttrs.put("is_option", is_option);
        // For the SDK channel, business_type is forced to "999" whatever was passed, and the
        // version is included. Otherwise the caller's business_type is kept and the version key
        // gets an empty string, so both keys are present in either branch.
        if (isVivopaySdk){
            reportAttrs.put("is_vivopay_sdk", "1");

            //sdk渠道的业务类型上报为999
            reportAttrs.put("business_type", String.valueOf(999));
            // String.valueOf on a null String yields the text "null", so a missing version is
            // stored as "null" rather than as a null value.
            reportAttrs.put("vivopay_sdk_version",String.valueOf(vivopay_sdk_version));
        }else {
            reportAttrs.put("is_vivopay_sdk", "0");
            reportAttrs.put("business_type", business_type);
            reportAttrs.put("vivopay_sdk_version","");
        }

        reportAttrs.put("package", pkgName);
        // The int discount type is turned into text, so 2 becomes "2".
        reportAttrs.put("discount_type", String.valueOf(discouteType));
        reportAttrs.put("discount_amount", discountAmount);
        reportAttrs.put("order_id", orderNo);
    }

    /**
     * @param page_result         页面结果
     * @param business_type       订单业务类型
     * @param is_option           是否属于可选操作
     * @param option_status       可选操作内容
     * @param button_value        按钮值
     * @param page_show_time      页面显示时间
     * @param isVivopaySdk        是否属于vivopay_sdk渠道
     * @param vivopay_sdk_version
     * @param pkgName             调取vivopay_sdk包名
     * @param orderNo             订单号
     */
    public static void reportWhenClick(String page_result, String business_type, String is_option, String option_status, String button_value, String page_show_time, boolean isVivopaySdk, String vivopay_sdk_version, String pkgName, String orderNo) {
        // Follows the same SDK rule as reportWhenPageShow, but also records a click time next to
        // the caller-supplied page_show_time.
        Map<String, String> reportAttrs = new HashMap<>();
        reportAttrs.put("page_result", page_result);
        if (isVivopaySdk) {
            //sdk渠道的业务类型上报为999
            reportAttrs.put("business_type", String.valueOf(999));
        } else
            reportAttrs.put("business_type", business_type);

        reportAttrs.put("is_option", is_option);
        reportAttrs.put("option_status", option_status);
        reportAttrs.put("button_value", button_value);
        // click_time is read when this method runs rather than passed in, so it reflects when the
        // click is handled.
        reportAttrs.put("click_time", AppUtils.getInstance().currentTimeMillis());
        reportAttrs.put("page_show_time", page_show_time);

        if (isVivopaySdk) {
            reportAttrs.put("is_vivopay_sdk", "1");
            reportAttrs.put("vivopay_sdk_version", String.valueOf(vivopay_sdk_version));
        } else {
            reportAttrs.put("is_vivopay_sdk", "0");
            reportAttrs.put("vivopay_sdk_version", "");
        }
        reportAttrs.put("package", pkgName);
        reportAttrs.put("order_id", orderNo);
    }

    /**
     * @param pageResult          页面结果
     * @param businessType        业务类型
     * @param type                类型
     * @param buttonName          按钮值
     * @param pageShowTime        页面显示时间
     * @param isVivopaySdk        是否属于vivopay_sdk渠道
     * @param vivopay_sdk_version
     * @param pkgName             调取vivopay_sdk包名
     * @param orderNum            订单号
     */
    public static void reportWhenExit(String pageResult, String businessType, String type, String buttonName, String pageShowTime, boolean isVivopaySdk, String vivopay_sdk_version, String pkgName, String orderNum) {
        // Same layout as reportWhenClick, with type and button_name in place of the option fields.
        Map<String, String> reportAttrs = new HashMap<>();
        reportAttrs.put("page_result", pageResult);
        // The comment sits between the condition and the brace, so the braced block is still the
        // if branch.
        if (isVivopaySdk)
        //sdk渠道的业务类型上报为999
        {
            reportAttrs.put("business_type", String.valueOf(999));
        } else
            reportAttrs.put("business_type", businessType);
        reportAttrs.put("type", type);
        reportAttrs.put("button_name", buttonName);
        reportAttrs.put("click_time", AppUtils.getInstance().currentTimeMillis());
        reportAttrs.put("page_show_time", pageShowTime);

        if (isVivopaySdk) {
            reportAttrs.put("is_vivopay_sdk", "1");
            reportAttrs.put("vivopay_sdk_version", String.valueOf(vivopay_sdk_version));
        } else {
            reportAttrs.put("is_vivopay_sdk", "0");
            reportAttrs.put("vivopay_sdk_version", "");
        }
        reportAttrs.put("package", pkgName);
        reportAttrs.put("order_id", orderNum);
    }

    /**
     * Maps checked to "1" and unchecked to "0" under the status key.
     */
    public static void reportCheckChange(boolean checked) {
        Map<String, String> reportAttrs = new HashMap<>();
        reportAttrs.put("status", checked ? "1" : "0");
    }
}
