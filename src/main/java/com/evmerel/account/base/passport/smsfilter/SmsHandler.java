/*
 * Handler that takes SMS messages posted with what 1001, runs the sender and body through an
 * SmsFilter, and hands the result to the callback on this handler's looper thread. The filter can
 * come from the constructor or setSmsFilter, or else a DefaultSmsFilter is created on first use.
 */
package com.evmerel.account.base.passport.smsfilter;

import android.os.Handler;
import android.os.Message;

public class SmsHandler extends Handler {

    private SmsFilter mSmsFilter;
    private SmsResponseCallback mCallback;

    public SmsHandler(SmsResponseCallback callback) {
        this.mCallback = callback;
    }

    public SmsHandler(SmsResponseCallback callback, SmsFilter smsFilter) {
        this(callback);
        this.mSmsFilter = smsFilter;
    }

    public void setSmsFilter(SmsFilter smsFilter) {
        this.mSmsFilter = smsFilter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // SMS content received: obj holds {address, content}
            case 1001:
                String[] arr = (String[]) msg.obj;
                // Malformed payloads, or a missing callback, are dropped without calling the
                // callback.
                if (arr != null && arr.length == 2 && mCallback != null) {
                    if (mSmsFilter == null) {
                        // Created once and kept, so a later setSmsFilter replaces it.
                        mSmsFilter = new DefaultSmsFilter();
                    }
                    String filterResult = mSmsFilter.filter(arr[0], arr[1]);
                    // The filter's result is passed on unchanged; VerificationCodeSmsFilter, for
                    // one, yields null when it finds no code.
                    mCallback.onCallbackSmsContent(filterResult);
                }
                break;
            default:
                break;
        }
    }
}
