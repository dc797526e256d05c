package com.baidu.vivosec.core;

/**
 * The fields of one plugin activity that ActivityCodec stores and ApkDatabase puts back into an
 * ActivityInfo.
 */
public final class ActivityEntry {
    public int theme;
    public String name;
    public int configChanges;
    public int flags;
    public int labelRes;
    public int launchMode;
    public CharSequence nonLocalizedLabel;
    public String packageName;
    public String permission;
    public int screenOrientation;
    public int softInputMode;
    public String targetActivity;
    public String taskAffinity;
}
