/*
 * Fluent setters that store register-table columns in the inherited ContentValues, for either the
 * row an action writes or the rows it matches, each returning the builder for chaining.
 */
package com.vivo.vipc.common.database.action.untils;

import com.vivo.vipc.common.database.action.base.DatabaseAction;

/**
 * Column values of a register row, for the row an action writes or the rows it matches.
 */
public class RegisterEntityBuilderDelegate<A extends DatabaseAction> extends DatabaseAction.EntityBuilderDelegate<A> {

    public RegisterEntityBuilderDelegate(A action) {
        super(action);
    }

    public RegisterEntityBuilderDelegate<A> setType(int type) {
        // Stored under source_type, not type, unlike the notification builder's setType.
        mValues.put("source_type", type);
        return this;
    }

    public RegisterEntityBuilderDelegate<A> setPkgName(String pkgName) {
        mValues.put("pkg_name", pkgName);
        return this;
    }

    public RegisterEntityBuilderDelegate<A> setVersionCode(long versionCode) {
        mValues.put("version_code", versionCode);
        return this;
    }

    public RegisterEntityBuilderDelegate<A> setVersionName(String versionName) {
        mValues.put("version_name", versionName);
        return this;
    }

    /**
     * Combined with setIsModulePathFuzzyMode(true) on the where builder, this becomes module_path
     * LIKE ? with the value plus % as its argument.
     */
    public RegisterEntityBuilderDelegate<A> setModulePath(String modulePath) {
        mValues.put("module_path", modulePath);
        return this;
    }

    /** Where only: the module path then matches as a prefix. */
    public RegisterEntityBuilderDelegate<A> setIsModulePathFuzzyMode(boolean fuzzyMode) {
        // Sets a flag only; it adds no column.
        mModulePathFuzzyMode = fuzzyMode;
        return this;
    }

    public RegisterEntityBuilderDelegate<A> setNuwaLayoutPath(String nuwaLayoutPath) {
        // The column name is nuwa_layout_file_path.
        mValues.put("nuwa_layout_file_path", nuwaLayoutPath);
        return this;
    }

    public RegisterEntityBuilderDelegate<A> setWakeUpFlag(int wakeUpFlag) {
        mValues.put("wake_up_flag", wakeUpFlag);
        return this;
    }

    public RegisterEntityBuilderDelegate<A> setSdkVersion(String sdkVersion) {
        mValues.put("sdk_version", sdkVersion);
        return this;
    }

    public RegisterEntityBuilderDelegate<A> setReservedInt2(int value) {
        // DatabaseAction encrypts nuwa_json_content when this value is above 0 in the merged row.
        mValues.put("reserved_int2", value);
        return this;
    }
}
