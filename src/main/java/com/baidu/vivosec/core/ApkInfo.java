package com.baidu.vivosec.core;

import android.content.pm.ActivityInfo;

/**
 * One plugin APK as ApkDatabase stores it: id is the plugin id (column k), path its unique file
 * name (p), apkPath the APK file (a), className its entry class (cl).
 */
public final class ApkInfo {
    public int id;
    public int state;
    public String path;
    public String apkPath;
    public String label;
    public String version;
    public String apkName;
    public int apFlag;
    public String className;
    public long startTime;
    public int duration;
    public String md5;
    public int theme;
    public int priority;
    public ActivityInfo[] activities;
}
