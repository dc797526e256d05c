/*
 * Fluent setters that each store one notification column in the inherited ContentValues under the
 * provider's column name and return the builder. Calls chain until endBuildEntity or
 * endBuildExactlyWhere returns the action. The same builder type fills either the row an action
 * writes or its where conditions, and DatabaseAction reads the values from there.
 */
package com.vivo.vipc.common.database.action.untils;

import com.vivo.vipc.common.database.action.base.DatabaseAction;

/**
 * Column values of a notification row, for the row an action writes or the rows it matches.
 */
public class NotificationEntityBuilderDelegate<A extends DatabaseAction> extends DatabaseAction.EntityBuilderDelegate<A> {

    public NotificationEntityBuilderDelegate(A action) {
        super(action);
    }

    public NotificationEntityBuilderDelegate<A> setProducerPkgName(String producerPkgName) {
        // Calling a setter again replaces the earlier value for that column.
        mValues.put("producer_pkg_name", producerPkgName);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setModulePath(String modulePath) {
        // In a where builder with fuzzy mode on, this value gets a trailing % and is matched with
        // LIKE.
        mValues.put("module_path", modulePath);
        return this;
    }

    /** Where only: the module path then matches as a prefix. */
    public NotificationEntityBuilderDelegate<A> setIsModulePathFuzzyMode(boolean fuzzyMode) {
        // Only sets a flag; no column is added to the values.
        mModulePathFuzzyMode = fuzzyMode;
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setNotificationId(String notificationId) {
        // As a where condition, a null value is skipped by DatabaseAction rather than matched.
        mValues.put("notification_id", notificationId);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setNuwaJsonContent(String nuwaJsonContent) {
        // Passed in as plain text; DatabaseAction.buildContentValues encrypts it when
        // reserved_int2 is above 0 in the merged row.
        mValues.put("nuwa_json_content", nuwaJsonContent);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setDeepLink(String deepLink) {
        mValues.put("deep_link", deepLink);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setPriority(int priority) {
        mValues.put("priority", priority);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setType(int type) {
        mValues.put("type", type);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setCreatedTime(long createdTime) {
        mValues.put("created_time", createdTime);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setUpdatedTime(long updatedTime) {
        mValues.put("updated_time", updatedTime);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setExpiredTime(long expiredTime) {
        mValues.put("expired_time", expiredTime);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setReservedInt0(long value) {
        // Stored as a long; NotificationTableEntity reads it back as -1 when the column is NULL.
        mValues.put("reserved_int0", value);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setReservedInt1(long value) {
        mValues.put("reserved_int1", value);
        return this;
    }

    /** The encrypt type of the row's JSON content; above 0 it is stored encrypted. */
    public NotificationEntityBuilderDelegate<A> setReservedInt2(int value) {
        mValues.put("reserved_int2", value);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setReservedText0(String value) {
        // The column is spelled reserved_txt0, not reserved_text0, and the same holds for the
        // other two text setters.
        mValues.put("reserved_txt0", value);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setReservedText1(String value) {
        mValues.put("reserved_txt1", value);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setReservedText2(String value) {
        mValues.put("reserved_txt2", value);
        return this;
    }

    public NotificationEntityBuilderDelegate<A> setBlobData(byte[] blobData) {
        mValues.put("blob_data", blobData);
        return this;
    }
}
