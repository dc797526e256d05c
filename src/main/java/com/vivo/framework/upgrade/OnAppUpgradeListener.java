package com.vivo.framework.upgrade;

import com.vivo.framework.upgrade.entity.UpgradeInfo;

/**
 * 查询升级监听
 */
public interface OnAppUpgradeListener {

    /**
     * 查询升级结果
     */
    void onCheckUpgrade(UpgradeInfo appUpdateInfo);
}
