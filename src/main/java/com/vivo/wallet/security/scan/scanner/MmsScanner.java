/*
 * Reads two messaging settings from a content provider and posts two PaymentResults to the
 * Handler, at levels 22 and 23. run() calls doScan(), whose queryMmsSettings() fills keyBeans and
 * sets smsRecognitionEnabled and verifyCodeEnabled. sendResults() then reports the first flag
 * through result and the second through computeVerifyCodeResult(), so the query must run first.
 * The static helpers write either setting back to true through the provider's call method.
 */
package com.vivo.wallet.security.scan.scanner;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.safecenter.aidl.payment.PaymentResult;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.security.scan.payment.PaymentResultBuilder;

import java.util.ArrayList;

public class MmsScanner extends BaseScanner {

    /**
     * Both flags default to true and stay true when the provider returns no rows or the query
     * fails, so both messages then carry category 6.
     */
    private boolean smsRecognitionEnabled = true;
    private boolean verifyCodeEnabled = true;
    /**
     * Rows accumulate across queries on the same instance. In the loop below, the last row for a
     * key decides its flag.
     */
    private ArrayList<KeyBean> keyBeans = new ArrayList<KeyBean>();

    public MmsScanner(Context c, Handler handler) {
        this.context = c;
        this.handler = handler;
    }

    /*
     * pref_key_sms_recognition代表智能识别短信
     * pref_key_verify_code代表自动获取短信中的验证码功能
     */
    private boolean queryMmsSettings() {
        Cursor cursor = null;
        try {
            // Columns are read by position: 0 is the key name, 1 the result text and 2 the action
            // value.
            cursor = context.getContentResolver().query(Uri.parse("content://mms-setting/key_action"),
                    null, null, null, null);
            // moveToFirst guards the do-while, so the loop body runs only when there is at least
            // one row.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    KeyBean keyBean = new KeyBean();
                    keyBean.keyName = cursor.getString(0);
                    keyBean.result = cursor.getString(1);
                    keyBean.actionValue = cursor.getString(2);
                    keyBeans.add(keyBean);
                    WLog.d("MmsScanner", "key_name = " + keyBean.keyName
                            + ", result = " + keyBean.result
                            + ", action_value = " + keyBean.actionValue);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            WLog.e("MmsScanner", "query is exception!" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        for (int i = 0; i < keyBeans.size(); i++) {
            // A null key name makes the switch throw NullPointerException outside the try, and
            // doScan() catches it.
            switch (keyBeans.get(i).keyName) {
                case "pref_key_sms_recognition": {
                    // Only the exact text "true" enables the flag. Any other value, for example
                    // "1", disables it.
                    if (keyBeans.get(i).result.equals("true")) {
                        smsRecognitionEnabled = true;
                    } else {
                        smsRecognitionEnabled = false;
                    }
                    break;
                }
                case "pref_key_verify_code": {
                    if (keyBeans.get(i).result.equals("true")) {
                        verifyCodeEnabled = true;
                    } else {
                        verifyCodeEnabled = false;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Only the recognition flag decides the returned value. verifyCodeEnabled is read later by
        // computeVerifyCodeResult().
        return smsRecognitionEnabled;
    }

    public boolean doScan() {
        try {
            result = computeResult();
        } catch (Exception e) {
            Logger.e("MmsScanner", "Exception:" + e.getMessage());
            WLog.e("MmsScanner", "sleep interrupted when doing MmsUrlScanner scan");
            return true;
        }
        return true;
    }

    public int computeResult() {
        return queryMmsSettings() ? 6 : 0;
    }

    public int getResult() {
        return result;
    }

    /**
     * Uses the flag left by the last query, so this must run after doScan().
     */
    private int computeVerifyCodeResult() {
        return verifyCodeEnabled ? 6 : 0;
    }

    /**
     * Calls method_set_value with type putBoolean, key pref_key_sms_recognition and value true. A
     * failure is only logged.
     */
    public static void setSafeMessageEnabled(Context c) {
        WLog.d("MmsScanner", "setSafeMessageEnabled()");
        Uri uri = Uri.parse("content://mms-setting");
        Bundle args = new Bundle();
        args.putString("type", "putBoolean");
        args.putString("key", "pref_key_sms_recognition");
        args.putBoolean("value", true);
        try {
            c.getContentResolver().call(uri, "method_set_value", null, args);
        } catch (Exception e) {
            WLog.e("MmsScanner", "setSafeMessage failed:" + e);
        }
    }

    /**
     * Makes the same provider call as setSafeMessageEnabled, but for pref_key_verify_code.
     */
    public static void setIdentifyMessageEnabled(Context c) {
        WLog.d("MmsScanner", "setIdentifyMessageEnabled()");
        Uri uri = Uri.parse("content://mms-setting");
        Bundle args = new Bundle();
        args.putString("type", "putBoolean");
        args.putString("key", "pref_key_verify_code");
        args.putBoolean("value", true);
        try {
            c.getContentResolver().call(uri, "method_set_value", null, args);
        } catch (Exception e) {
            WLog.e("MmsScanner", "setIdentifyMessage failed:" + e);
        }
    }

    @Override
    public void run() {
        doScan();
        WLog.d("MmsScanner", "MmsScanner:" + Thread.currentThread().getName());
        sendResults();
    }

    public void sendResults() {
        Message msg = this.handler.obtainMessage();
        int returnResult = getResult();
        // Each message pairs category 0 with suggestion count 2, and category 6 with 0.
        int suggestOption = getResult() == 0 ? 2 : 0;
        PaymentResult data = new PaymentResultBuilder().withStatus(3)
                .withLevel(22)
                .withCategory(returnResult)
                .withCount(suggestOption).build();
        msg.what = 22;
        msg.obj = data;
        this.handler.sendMessage(msg);

        // A second message reports the verification-code setting independently of result.
        Message verfiMsg = this.handler.obtainMessage();
        int verfiCodeReturnResult = computeVerifyCodeResult();
        int verfiCodeSuggestOption = computeVerifyCodeResult() == 0 ? 2 : 0;
        PaymentResult verfiCodeData = new PaymentResultBuilder().withStatus(3)
                .withLevel(23)
                .withCategory(verfiCodeReturnResult)
                .withCount(verfiCodeSuggestOption).build();
        verfiMsg.what = 23;
        verfiMsg.obj = verfiCodeData;
        this.handler.sendMessage(verfiMsg);
    }

    /**
     * Holds one provider row as raw strings. It is an inner class, so each instance keeps a
     * reference to its MmsScanner.
     */
    class KeyBean {
            String keyName;
            String result;
            String actionValue;
    }
}
