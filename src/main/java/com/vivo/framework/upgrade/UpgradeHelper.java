/*
 * Drives the upgrade library: init configures its shared builder, checkUpgrade queries for an
 * update, and downloadAndInstallApk starts the download while recording tracking events. The query
 * result arrives through a callback, is wrapped in UpgradeInfo, stored in the static upgradeInfo
 * field, then passed to the listener.
 */
package com.vivo.framework.upgrade;

import android.content.Context;
import android.view.View;

import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.upgrade.entity.UpgradeInfo;
import com.vivo.framework.utils.LogUtils;
import com.vivo.upgradelibrary.UpgradeConfigure;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

/**
 * 管理升级事件
 */
public final class UpgradeHelper {
    /**
     * Holds the last query result; it stays null until the first query callback runs and is
     * replaced on each later one.
     */
    public static UpgradeInfo upgradeInfo;

    /**
     * 初始化升级模块
     *
     * @param context
     */
    public static void init(Context context) {
        UpgrageModleHelper.getInstance().initialize(context);
        UpgradeModleBuilder.Builder builder = UpgrageModleHelper.getInstance().getBuilder();
        //使用自定义弹窗布局
        builder.setIsCustomLayout(true);
        builder.setIsToastEnabled(false);
        //定制弹窗样式
        builder.setDialoglayoutXml("vivo_upgrade_dialog_message_2");
    }

    /**
     * 检查升级
     *
     * @param isPay                是否购买会员
     * @param onAppUpgradeListener 查询结果回调
     */
    public static void checkUpgrade(boolean isPay, OnAppUpgradeListener onAppUpgradeListener) {
        LogUtils.i("UpgradeHelper", "checkUpgrade 开始检查升级");
        // The configure type depends only on isPay; the two constants go straight to
        // UpgradeConfigure.getConfigure.
        int type = isPay ? 67108864
                : 8;
        UpgradeConfigure upConfigure = UpgradeConfigure.getConfigure(type);
        UpgrageModleHelper.getInstance().doQueryProgress(upConfigure, appUpdateInfo -> handleQueryResult(onAppUpgradeListener,appUpdateInfo),
                null);
    }
    private static void handleQueryResult(OnAppUpgradeListener onAppUpgradeListener, AppUpdateInfo appupdateinfo){
        LogUtils.i("UpgradeHelper", "checkUpgrade onUpgradeQueryResult:" + appupdateinfo);
        upgradeInfo = new UpgradeInfo(appupdateinfo);
        // The cached result is updated even when no listener is given.
        if (onAppUpgradeListener != null)
            onAppUpgradeListener.onCheckUpgrade(upgradeInfo);
    }
    /**
     * 下载apk，安装下载好的apk
     *
     * @param upgradeInfo
     */
    public static void downloadAndInstallApk(AppUpdateInfo upgradeInfo) {
        // An event recording page 1 is sent before the download starts; the parameter shadows the
        // static upgradeInfo field.
        HashMap<String,String>params = new HashMap<>(1);
        params.put("page","1");
        TrackerUtil.onSingleEvent("A89|10009",params);
        UpgrageModleHelper.getInstance().doDownloadProgress(upgradeInfo,null,new UpgrageModleHelper.OnUpgradeButtonOnClickListener(){

            @Override
            public boolean onUpgradeButtonOnClick(int i, int i1, View view, View.OnClickListener onClickListener) {
                LogUtils.i("UpgradeHelper", "downloadAndInstallApk onUpgradeButtonOnClick i, i1 = "+i+", "+i1);
                HashMap<String, String> params = new HashMap<>(1);
                params.put("page","1");
                // The second button index maps to btn_name: 5 gives 1, 0 gives 2, and any other
                // value gives 3.
                params.put("btn_name", i1 == 5 ? "1" : i1 ==0 ? "2" : "3");
                TrackerUtil.onSingleEvent("A89|10010",params);
                return true;
            }
        });
    }

}
