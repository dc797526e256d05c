/*
 * Maps the cursor's current row of a notification table onto public fields, looking each column up
 * by name so that a projection with fewer columns still works. Absent or NULL numeric columns get
 * fixed defaults and absent text columns become null. The JSON content is decrypted last, once
 * reserved_int2 has been read.
 */
package com.vivo.vipc.common.database.entity;

import android.content.Context;
import android.database.Cursor;

import com.vivo.vipc.internal.crypt.CipherHolder;

/**
 * One row of a producer's notification table. The JSON content of a row written with an encrypt type
 * (reserved_int2 above 0) is decrypted on reading.
 */
public class NotificationTableEntity {
    public long mId;
    public String mProducerPkgName;
    public String mModulePath;
    public String mNotificationId;
    public String mNuwaJsonContent;
    public String mDeepLink;
    public int mPriority;
    public int mType;
    public long mCreatedTime;
    public long mUpdatedTime;
    public long mExpiredTime;
    public long mReservedInt0;
    public long mReservedInt1;
    public int mReservedInt2;
    public byte[] mBlobData;
    public String mReservedText0;
    public String mReservedText1;
    public String mReservedText2;

    /**
     * Reads the row the cursor stands on; columns the cursor lacks keep their defaults.
     */
    public NotificationTableEntity(Context context, Cursor cursor) {
        // -1 marks an absent or NULL id, time or reserved number; type alone defaults to 0.
        mId = getLong(cursor, "_id", -1);
        mProducerPkgName = getString(cursor, "producer_pkg_name");
        mModulePath = getString(cursor, "module_path");
        mNotificationId = getString(cursor, "notification_id");
        mNuwaJsonContent = getString(cursor, "nuwa_json_content");
        mDeepLink = getString(cursor, "deep_link");
        // Read as a long and narrowed to int, so values outside the int range wrap.
        mPriority = (int) getLong(cursor, "priority", -1);
        mType = (int) getLong(cursor, "type", 0);
        mCreatedTime = getLong(cursor, "created_time", -1);
        mUpdatedTime = getLong(cursor, "updated_time", -1);
        mExpiredTime = getLong(cursor, "expired_time", -1);
        mReservedInt0 = getLong(cursor, "reserved_int0", -1);
        mReservedInt1 = getLong(cursor, "reserved_int1", -1);
        mReservedInt2 = (int) getLong(cursor, "reserved_int2", -1);
        int blobIndex = cursor.getColumnIndex("blob_data");
        // The blob is read inline because the helpers only cover text and long values; an absent
        // or NULL column gives null.
        mBlobData = blobIndex < 0 || cursor.isNull(blobIndex) ? null : cursor.getBlob(blobIndex);
        mReservedText0 = getString(cursor, "reserved_txt0");
        mReservedText1 = getString(cursor, "reserved_txt1");
        mReservedText2 = getString(cursor, "reserved_txt2");
        // When the reserved_int2 column is absent, the default -1 leaves the content as stored.
        if (mReservedInt2 > 0) {
            mNuwaJsonContent = CipherHolder.decrypt(context, mNuwaJsonContent);
        }
    }

    /**
     * Looks the column up by name; -1 from getColumnIndex means the cursor lacks it, which gives
     * null.
     */
    static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    static long getLong(Cursor cursor, String column, long defaultValue) {
        int index = cursor.getColumnIndex(column);
        // Both an absent column and a NULL value give defaultValue.
        return index < 0 || cursor.isNull(index) ? defaultValue : cursor.getLong(index);
    }

    @Override
    public String toString() {
        // Leaves out the content, deep link, blob, created time and reserved fields.
        return "NotificationTableEntity{mId=" + mId + ", mProducerPkgName='" + mProducerPkgName
                + "', mModulePath='" + mModulePath + "', mNotificationId='" + mNotificationId
                + "', mPriority=" + mPriority + ", mType=" + mType + ", mUpdatedTime=" + mUpdatedTime
                + ", mExpiredTime=" + mExpiredTime + "}";
    }
}
