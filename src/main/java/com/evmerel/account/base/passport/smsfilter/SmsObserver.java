/*
 * A watch lasts from registerSMSObserver to unregisterSMSObserver. Each change under the SMS
 * provider triggers a query for the newest inbox message dated at or after registration. The
 * resulting {address, body} pair is posted to the handler built from the callback and the filter.
 */
package com.evmerel.account.base.passport.smsfilter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.evmerel.account.base.utils.BaseLib;
import com.vivo.utils.VALog;

/**
 * Watches the SMS inbox after registerSMSObserver and passes each new message, as
 * {address, body}, through the filter to the callback on the thread that made this observer.
 */
public class SmsObserver extends ContentObserver {

    private static final String TAG = "SmsObserver";
    private static final int MSG_RECEIVED_CODE = 1001;
    private static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

    private final SmsHandler mHandler;
    private final Context mContext;
    private long mRegisterTime;

    public SmsObserver(SmsResponseCallback callback, SmsFilter smsFilter) {
        this(new SmsHandler(callback, smsFilter));
    }

    private SmsObserver(SmsHandler handler) {
        super(handler);
        mHandler = handler;
        mContext = BaseLib.getContext();
    }

    public void registerSMSObserver() {
        // The provider's date column is in milliseconds since the epoch, like this value, so
        // messages already in the inbox before registration are left out.
        mRegisterTime = System.currentTimeMillis();
        try {
            // Without permission to read SMS, registration fails here and is only logged, so
            // nothing is ever delivered.
            mContext.getContentResolver().registerContentObserver(SMS_URI, true, this);
        } catch (SecurityException e) {
            VALog.w(TAG, "no sms access", e);
        }
    }

    public void unregisterSMSObserver() {
        mContext.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(SMS_INBOX_URI, new String[]{"address", "body"},
                    "date>=?", new String[]{String.valueOf(mRegisterTime)}, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String[] sms = new String[]{cursor.getString(0), cursor.getString(1)};
                mHandler.obtainMessage(MSG_RECEIVED_CODE, sms).sendToTarget();
            }
        } catch (RuntimeException e) {
            VALog.w(TAG, "sms not readable", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
