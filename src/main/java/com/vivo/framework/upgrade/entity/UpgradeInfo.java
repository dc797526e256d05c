/*
 * Wraps an AppUpdateInfo that is never null, so its getters read the fields directly.
 */
package com.vivo.framework.upgrade.entity;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public class UpgradeInfo {
    private AppUpdateInfo appUpdateInfo;
    public class StateCode{
    }

    public UpgradeInfo(AppUpdateInfo appUpdateInfo) {
        this.appUpdateInfo = appUpdateInfo;
        // A null argument is replaced by a new default AppUpdateInfo, so the getters do not throw
        // on a null query result.
        if (appUpdateInfo == null){
            this.appUpdateInfo = new AppUpdateInfo();
        }
    }
    public static final class UpgradeLevel {
    }
    public boolean isNeedUpdate(){
        return appUpdateInfo.needUpdate;
    }

    public int getStat() {
        return appUpdateInfo.stat;
    }
    public AppUpdateInfo getAppUpdateInfo(){
        return appUpdateInfo;
    }

    public int getOriginalLevel() {
        return appUpdateInfo.originalLevel;
    }
}
