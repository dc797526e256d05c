/*
 * Static helpers for the pay flow: short toasts, fen/yuan amount conversion with BigDecimal, date
 * formatting and day differences, returning to InvokeActivity or finishing an activity with a
 * result, and reporting pre-order timing through DataReportUtils. The methods share no state.
 */
package com.vivo.wallet.pay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.vivo.wallet.common.utils.DataReportUtils;
import com.vivo.wallet.pay.bean.PrePayData;
import com.vivo.wallet.pay.plugin.InvokeActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class PayUtil {
    public static void showToast(Context context, int strId) {
        Toast.makeText(context, strId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Divides by 100 to two decimals, rounding half up: "12345" gives "123.45", "5" gives "0.05",
     * "1.005" gives "0.01"; a non-numeric string throws NumberFormatException.
     */
    public static String fenToYuan(String fen) {
        BigDecimal bigDecimal = new BigDecimal(fen).divide(new BigDecimal(100), 
                                                           2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.toPlainString();
    }

    /**
     * No rounding, and the input's scale is kept: "1.23" gives "123.00", "0.005" gives "0.500".
     */
    public static String yuanToFen(String yuan) {
        return new BigDecimal(yuan).multiply(new BigDecimal(100)).toPlainString();
    }

    public static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date());
    }

    /**
     * 获得两个日期间的间隔天数
     *
     * @return 间隔的天数
     */
    public static long getDaySub(String startDateStr, String endDateStr) {
        long day = 0;
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // UTC keeps every day exactly 24 hours, so the millisecond gap divides evenly instead of
        // coming out a day short across a daylight-saving change.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date beginDate = format.parse(startDateStr);
            Date endDate = format.parse(endDateStr);
            // An earlier end date gives a negative count; an unparsable string leaves day at 0,
            // the same as two equal dates.
            day = (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }
    public static void finish(Context context) {
        Intent intent = new Intent(context, InvokeActivity.class);
        // Finishes activities above an existing InvokeActivity and hands it this intent instead of
        // creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    public static void finish(Activity act, Intent intent) {
        if (act != null && intent != null) {
            act.setResult(Activity.RESULT_OK, intent);
            act.finish();
        }
    }

    /**
     *  预下单数据埋点
     * @param data
     * @param exorderid
     * @param appId
     * @param cpId
     * @param startTime
     */
    public static void prePayDataReport(PrePayData data,String exorderid,String appId,String cpId,Long startTime,String handleCode) {
        Long nowTime = System.currentTimeMillis();
        // startTime must not be null, since unboxing it here throws.
        Long spentTime = nowTime - startTime;
        HashMap<String, String> hashMap = new HashMap();
        // Missing pre-pay data still sends orderid and product, as empty strings.
        if (data != null) {
            hashMap.put("orderid", data.getTradeOrderNo());
            hashMap.put("product", data.getProductDesc());
        } else {
            hashMap.put("orderid", "");
            hashMap.put("product", "");
        }
        hashMap.put("status", handleCode);
        hashMap.put("exorderid", exorderid);
        hashMap.put("appid", appId);
        hashMap.put("cpid", cpId);
        hashMap.put("reqtime", String.valueOf(startTime));
        DataReportUtils.singleReport("00008|033",String.valueOf(startTime),String.valueOf(spentTime),hashMap);
    }
}
