/*
 * Stores one signed-in account through a ContentResolver as a main row holding openid and
 * vivotoken, plus extra key/value rows tied to that openid. addAccounts clears any stored account
 * before it inserts the main row and then each extra. getAccounts reads the main row back as a
 * Bundle. The openid in that Bundle is how the key-based getAccountInfo and updateAccountInfo
 * address the extras. removeAccount deletes from both URIs, and those key-based methods call it
 * whenever getAccounts returns null.
 */
package com.evmerel.account.base.passport.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.utils.VALog;

public class AccountPassportOperator {
    private static final String TAG = "AccountPassportOperator";

    private Context mContext;
    private ContentResolver mContentResolver;

    public AccountPassportOperator(Context context) {
        // Keeps the application context rather than the caller's, so the passed-in context must be
        // non-null.
        mContext = context.getApplicationContext();
        mContentResolver = mContext.getContentResolver();
    }

    public boolean addAccounts(String openid, String vivotoken, Bundle extraData) {
        // Both credentials are required; nothing is written when either is null or empty.
        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(vivotoken)) {
            return false;
        }
        // Any stored account, main row and extras, is removed first so the new account replaces
        // the old one; a query error makes getAccounts return null and skips this step.
        if (getAccounts() != null) {
            removeAccount();
        }
        try {
            ContentValues cv = new ContentValues();
            cv.put("openid", openid);
            cv.put("vivotoken", vivotoken);
            // The extras are written only after the main row insert returns a URI; a null URI
            // falls through to return false without touching the extras.
            Uri uri = mContentResolver.insert(AccountPersistenceContract.getInstance().mAccountEntryContentUri, cv);
            if (uri != null) {
                for (String key : extraData.keySet()){
                    String value = String.valueOf(extraData.get(key));
                    // Each extra value is stored as its String.valueOf text and skipped when that
                    // text is empty, so one empty value does not fail the whole add.
                    if (TextUtils.isEmpty(value)){
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("openid", openid);
                    values.put("account_key", key);
                    values.put("account_value", value);
                    uri = mContentResolver.insert(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri, values);
                    if (uri == null) {
                        VALog.e(TAG, "Insert account user data error :" + key);
                        // On a failed extras insert the main row and any earlier extras are
                        // deleted again.
                        removeAccount();
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return false;
    }

    /**
     * Looks up one extra by appending the openid as a path segment to the extras URI and filtering
     * on account_key. Only the first matching row's value is returned. Null covers a missing row,
     * empty arguments and a query error alike.
     */
    private String getAccountInfo(String openid, String key) {
        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(key)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(
                    Uri.parse(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri + "/" + openid),
                    new String[]{"account_value"},
                    "account_key=?",
                    new String[]{key}, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        } finally {
            // Closing in finally releases the cursor on the early return and on the error path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Writes one extra for the current account: getAccounts supplies the openid, and the stored
     * value decides between insert and update. Example: if the key's lookup returns null or an
     * empty string, a new row with openid, key and value is inserted; otherwise only account_value
     * is updated on the openid URI where account_key matches.
     */
    public void updateAccountInfo(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
            return;
        Bundle accounts = getAccounts();
        // With no usable account there is no openid to attach extras to, so leftover rows are
        // cleared instead.
        if (accounts == null) {
            removeAccount();
            return;
        }
        String openId = accounts.getString("openid");
        String localValue = getAccountInfo(openId, key);
        if (TextUtils.isEmpty(localValue)) {
            //插入
            ContentValues values = new ContentValues();
            values.put("openid", openId);
            values.put("account_key", key);
            values.put("account_value", value);
            mContentResolver.insert(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri, values);
        } else {
            //更新
            ContentValues values = new ContentValues();
            values.put("account_value", value);
            mContentResolver.update(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri.buildUpon().
                    appendPath(openId).build(),values, "account_key=?",
                    new String[]{key});
        }
    }

    /**
     * 获取指定的账号信息
     * @param key 要获取的信息的key
     * @return 指定的信息
     */
    public String getAccountInfo(String key) {
        Bundle accounts = getAccounts();
        if (accounts == null) {
            // Callers get null both when no account exists and when the key is missing, and cannot
            // tell the two apart.
            removeAccount();
            return null;
        }
        String openId = accounts.getString("openid");
        return getAccountInfo(openId, key);
    }

    /**
     * Both deletes pass no selection; true only means neither delete threw, not that any row
     * existed.
     */
    public boolean removeAccount() {
        try {
            mContentResolver.delete(AccountPersistenceContract.getInstance().mAccountEntryContentUri, null, null);
            mContentResolver.delete(AccountPersistenceContract.getInstance().mAccountExtrasEntryContentUri, null, null);
            return true;
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        }
        return false;
    }

    public Bundle getAccounts() {
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(AccountPersistenceContract.getInstance().mAccountEntryContentUri,
                    new String[]{"openid", "vivotoken"},
                    null, null, null);
            // Only the first row is read; an empty cursor or a query error yields null.
            if (cursor != null && cursor.moveToNext()) {
                String openid = cursor.getString(0);
                String vivotoken = cursor.getString(1);
                // A row missing either credential is removed and null returned, so callers handle
                // it the same as having no account.
                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(vivotoken)) {
                    removeAccount();
                } else {
                    Bundle data = new Bundle();
                    data.putString("openid", openid);
                    data.putString("vivotoken", vivotoken);
                    return data;
                }
            }
        } catch (Exception e) {
            VALog.e(TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }
}
