/*
 * Describes a reporting component, registered through TrackerConfig.initByComponent under its
 * module id. Tracker adds the version name and package name to every event with that id; the
 * version code and type are held but not read there.
 */
package com.vivo.vcode.bean;

/** A component that reports events under its own module id. */
public class ModuleInfo {
    private final String moduleId;
    private final String versionCode;
    private final String versionName;
    private final String packageName;
    private final int type;

    public ModuleInfo(String moduleId, String versionCode, String versionName, String packageName, int type) {
        this.moduleId = moduleId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageName = packageName;
        this.type = type;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getType() {
        return type;
    }
}
