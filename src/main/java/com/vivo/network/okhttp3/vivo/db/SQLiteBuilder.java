/*
 * Abstract configuration for opening a database: subclasses supply the file name, the schema
 * version and a lifecycle callback, and optionally a directory. SQLiteDao reads these when
 * opening, compares the stored version with the requested one and drives the Callback.
 * DEFAULT_CALLBACK and EMPTY are fallbacks whose methods only log an error; EMPTY also returns an
 * empty name and version 0.
 */
package com.vivo.network.okhttp3.vivo.db;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.File;

/**
 * sqlite的版本配置
 *
 */
@SuppressWarnings("unused")
public abstract class SQLiteBuilder {

    /**
     * 数据库名
     */
    public abstract String getDbName();

    /**
     * 版本号，用于数据库更新
     */
    public abstract int getVersion();

    /**
     * sqlite的回调
     */
    public abstract Callback getCallback();

    /**
     * 自定义的数据文件的路径
     */
    public File getDirectory() {
        // null makes SQLiteDao open the file by name through Context. A non-null directory makes
        // it open directory/name directly and create any missing parent folders.
        return null;
    }

    /**
     * SQLiteDao writes the new version number after onUpgrade or onDowngrade returns. onError is
     * called on failure, and onOpen is always called last.
     */
    public interface Callback {

        /**
         * 数据库升级，会获取到老旧的版本号和新版本号
         */
        void onUpgrade(SQLiteDao dao, int oldVersion, int newVersion);

        /**
         * 数据库降级，会获取到老旧的版本号和新版本号
         */
        void onDowngrade(SQLiteDao dao, int oldVersion, int newVersion);

        /**
         * 数据库打开或版本更新过程中出错，会触发回调
         */
        void onError(SQLiteDao dao, Throwable throwable);

        /**
         * 打开数据库的流程结束后，不论成功与否、数据库版本号是否改变，该方法都会被调用。
         */
        void onOpen(SQLiteDao dao);

    }

    /**
     * Each method only logs, so a builder using this callback opens the database and changes
     * versions without doing any schema work.
     */
    public static Callback DEFAULT_CALLBACK = new Callback() {
        @Override
        public void onUpgrade(SQLiteDao dao, int oldVersion, int newVersion) {
            LogUtils.e("SQLiteBuilder", "onUpgrade error cause of null-obj");
        }

        @Override
        public void onDowngrade(SQLiteDao dao, int oldVersion, int newVersion) {
            LogUtils.e("SQLiteBuilder", "onDowngrade error cause of null-obj");
        }

        @Override
        public void onError(SQLiteDao dao, Throwable throwable) {
            LogUtils.e("SQLiteBuilder", "onError error cause of null-obj");
        }

        @Override
        public void onOpen(SQLiteDao dao) {
            LogUtils.e("SQLiteBuilder", "onFinal error cause of null-obj");
        }
    };

    public static Callback defaultCallback() {
        return DEFAULT_CALLBACK;
    }

    /**
     * With its empty name, SQLiteDao.deleteDatabase returns false and SQLites never caches the
     * instance.
     */
    public static final SQLiteBuilder EMPTY = new SQLiteBuilder() {
        @Override
        public String getDbName() {
            LogUtils.e("SQLiteBuilder", "getDbname error cause of null-obj");
            return "";
        }

        @Override
        public int getVersion() {
            LogUtils.e("SQLiteBuilder", "getVersion error cause of null-obj");
            return 0;
        }

        @Override
        public Callback getCallback() {
            LogUtils.e("SQLiteBuilder", "getCallback error cause of null-obj");
            return defaultCallback();
        }

    };

}
