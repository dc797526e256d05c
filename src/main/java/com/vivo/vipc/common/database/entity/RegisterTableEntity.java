/*
 * Reads one register-table row at the cursor's current position into public fields through
 * NotificationTableEntity's column helpers, and prints them for logs.
 */
package com.vivo.vipc.common.database.entity;

import android.database.Cursor;

/**
 * One row of a producer's register table: a module of an app and the layout its cards use.
 */
public class RegisterTableEntity {
    public long mId;
    public int mType;
    public String mPkgName;
    public String mModulePath;
    public String mNuwaLayoutPath;

    public RegisterTableEntity(Cursor cursor) {
        mId = NotificationTableEntity.getLong(cursor, "_id", -1);
        // source_type is read as a long with -1 as the fallback and then narrowed to int, so a
        // stored value beyond int range wraps: 4294967297 becomes 1.
        mType = (int) NotificationTableEntity.getLong(cursor, "source_type", -1);
        mPkgName = NotificationTableEntity.getString(cursor, "pkg_name");
        mModulePath = NotificationTableEntity.getString(cursor, "module_path");
        mNuwaLayoutPath = NotificationTableEntity.getString(cursor, "nuwa_layout_file_path");
    }

    @Override
    public String toString() {
        return "RegisterTableEntity{mId=" + mId + ", mType=" + mType + ", mPkgName='" + mPkgName
                + "', mModulePath='" + mModulePath + "', mNuwaLayoutPath='" + mNuwaLayoutPath + "'}";
    }
}
