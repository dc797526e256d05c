/*
 * Wraps the phone's contact and telephony lookups: it launches the system contact picker, reads
 * the picked contact's name and number on a background thread, and looks up display names, the
 * account phone number and SIM numbers. pickContact starts the picker, and the caller later passes
 * the returned Intent to queryContact, which delivers one name and number pair to an
 * OnPickCallback on the main thread. The only state kept is the application context and the latest
 * pick task, which a newer queryContact call cancels. The other lookups run synchronously on the
 * calling thread and return an empty result instead of throwing.
 */
package com.vivo.wallet.common.webjs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.accounts.VivoAccountUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NumberManager {
    private static final String TAG = "NumberManager";
    /**
     * Holds the application context so a long-lived instance does not keep an Activity alive.
     */
    private Context mContext;
    private static final Uri CONTACT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    /**
     * The pending background lookup for the last picked contact, replaced on each queryContact
     * call.
     */
    private AsyncTask<Uri, Void, Map<String, String>> mTask;

    /**
     * Default request code used by the one-argument pickContact; the result arrives in the
     * Activity's onActivityResult under this code.
     */
    public static final int REQUEST_CODE = 204;
    public static final int SIM1_ID = 0;
    public static final int SIM2_ID = 1;
    /**
     * Length threshold of 11 characters used both to switch name lookup to substring matching and
     * to cut SIM numbers down to their last 11 characters.
     */
    private static final int PHONENUMBER_BIT = 11;


    public NumberManager(Context c) {
        mContext = c.getApplicationContext();
    }

    /**
     * When no app handles ACTION_PICK for phone contacts, the error is logged and nothing is
     * started, so no result ever arrives.
     */
    public void pickContact(Activity mActivity) {
        try {
            Intent it = new Intent(Intent.ACTION_PICK, CONTACT_URI);
            mActivity.startActivityForResult(it, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            VLog.e(TAG, "pickContect activity not found!");
        }
    }

    public void pickContact(Activity mActivity, int requestCode) {
        try {
            Intent it = new Intent(Intent.ACTION_PICK, CONTACT_URI);
            mActivity.startActivityForResult(it, requestCode);
        } catch (ActivityNotFoundException e) {
            VLog.e(TAG, "pickContect activity not found!");
        }
    }

    /**
     * Reads the picked row from data.getData() on the thread pool and calls callback.onPick with
     * the name and number on the main thread. If the row has no data, the callback gets empty
     * strings; if the query fails, it gets nulls. A null data returns at once without calling the
     * callback.
     */
    public void queryContact(int requestCode, Intent data, final OnPickCallback callback) {
        if (data == null) {
            VLog.e(TAG, "queryContact request code incorrect or data is null");
            return;
        }
        // Cancelling the earlier task means its onPostExecute is skipped, so only the newest pick
        // reaches a callback.
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
        mTask = new AsyncTask<Uri, Void, Map<String, String>>() {
            @Override
            protected Map<String, String> doInBackground(Uri... uris) {
                Cursor cursor = null;
                String name = "";
                String number = "";
                Map<String, String> nameNumber = null;
                try {
                    Uri uri = uris[0];
                    cursor = mContext.getContentResolver()
                            .query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        name = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        number = cursor.getString(cursor
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    // Built even when the cursor was empty, so an empty pick yields the pair ("",
                    // "") rather than null.
                    nameNumber = Collections.singletonMap(name, number);
                } catch (Exception e) {
                    Logger.e(TAG, "Exception:" + e.getMessage());
                    VLog.e(TAG, "querty contact fail, errmsg: " + e.getMessage());
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return nameNumber;
            }

            @Override
            protected void onPostExecute(Map<String, String> result) {
                if (callback == null) {
                    return;
                }
                try {
                    if (result == null) {
                        VLog.e(TAG, "pick contact map is null");
                        callback.onPick(null, null);
                        return;
                    }
                    // The map always comes from singletonMap, so the first entry is the only one.
                    Iterator<Map.Entry<String, String>> it = result.entrySet().iterator();
                    Map.Entry<String, String> entry = it.next();
                    callback.onPick(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    VLog.e(TAG, "pick contact exception:" + e.getMessage());
                    callback.onPick(null, null);
                }
            }
        };
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data.getData());
    }

    /**
     * Returns the display name of the first contact whose number matches, or "" when none matches
     * or the query fails. Numbers shorter than 11 characters must match exactly; longer ones match
     * anywhere in the stored number, so "13800001111" also finds "+86 13800001111".
     */
    public String queryContactName(String number) {
        String contactName = "";
        Cursor cursor = null;
        try {
            // Number is passed as a bound argument, not concatenated into the SQL
            String selection = ContactsContract.CommonDataKinds.Phone.NUMBER + "=?";
            String selectionArg = String.valueOf(number);
            if (!TextUtils.isEmpty(number) && number.length() >= PHONENUMBER_BIT) {
                selection = ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?";
                selectionArg = "%" + number + "%";
            }
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone
                            .CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME},
                    selection, new String[]{selectionArg}, null);
            if (cursor != null && cursor.moveToFirst()) {
                contactName = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            }
        } catch (Exception e) {
            VLog.e(TAG, "queryContactName error:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactName;
    }

    public String getAccoutNumber() {
        // Delegates to VivoAccountUtils for the phone number bound to the logged-in account.
        return VivoAccountUtils.getPhonenum(mContext);
    }

    /**
     * Returns the line-1 number from TelephonyManager, or "" when permission is missing or the
     * call fails; the value itself may still be null or empty.
     */
    public String getSIMNumber() {
        try {
            return ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            VLog.e(TAG, "getSIMNumber error: " + e.getMessage());
        } catch (Exception e) {
            VLog.e(TAG, "getSIMNumber error: " + e.getMessage());
        }
        return "";
    }

    /**
     * Maps sim_id 0 or 1 to that SIM's number, read from the telephony siminfo provider. Rows with
     * other ids or empty numbers are skipped, so the map may hold zero, one or two entries.
     */
    public Map<Integer, String> getSIM2Number() {
        Map<Integer, String> map = new HashMap<>();
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://telephony/siminfo");
            cursor = mContext.getContentResolver()
                    .query(uri, new String[]{"sim_id", "number"}, "0=0", new String[]{},
                            null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String num = cursor.getString(cursor.getColumnIndex("number"));
                    int sim2Id = cursor.getInt(cursor.getColumnIndex("sim_id"));
                    if ((sim2Id == SIM1_ID || sim2Id == SIM2_ID)) {
                        if (!TextUtils.isEmpty(num)) {
                            map.put(sim2Id, formatNumber(num));
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            VLog.e(TAG, "getSIM2 number fail,error: " + ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Strips surrounding spaces and hyphens and keeps the last 11 characters: "12-34567890123"
     * becomes "1234567890123" (13 chars), then substring(2, 13) gives "34567890123". Inputs that
     * are 11 characters or shorter after cleaning come back unchanged.
     */
    private String formatNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        String newNum = number.trim().replace("-", "");
        int length = newNum.length();
        if (length <= PHONENUMBER_BIT) {
            return number;
        }
        return newNum.substring(length - PHONENUMBER_BIT, length);
    }

    public interface OnPickCallback {
        void onPick(String name, String phoneNumber);
    }

}
