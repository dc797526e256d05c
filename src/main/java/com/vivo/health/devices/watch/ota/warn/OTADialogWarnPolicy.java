/*
 * Decides whether to remind the user of a watch update with a dialog, and otherwise hands over to
 * the notification policy. showWarn calls canShow, which requires device info, the app in the
 * foreground, an OTA status code in one of three stage groups with the network and battery
 * conditions for that group met, a mandatory version, the OTA page not on screen, enough days
 * since the last dialog, and no notification today. Showing a dialog moves the gap between dialogs
 * up a tier and saves the show time in shared preferences, which later instances read back. Dialog
 * shows and button taps are sent to the tracker.
 */
package com.vivo.health.devices.watch.ota.warn;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DateDayUtils;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.DialogManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.PowerUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.ota.OTAActivity;
import com.vivo.health.devices.watch.ota.OTAVersion;
import com.vivo.health.devices.watch.ota.service.OTAHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * @Description OTA弹窗策略
 */
public class OTADialogWarnPolicy implements IOTAWarnPolicy {

    public OTAVersion version;
    /**
     * Time given at construction; it is used as the saved show time and in the day-interval check,
     * while the same-day notification check uses the system clock.
     */
    public long mCurrentTime;


    public OTADialogWarnPolicy(OTAVersion version, long currentTime) {
        this.version = version;
        mCurrentTime = currentTime;
        LogUtils.d("OTAModule", "OTADialogWarnPolicy mCurrentTime:" + mCurrentTime);
    }

    /**
     * 显示升级弹框
     */
    public void showUpdateDialog() {
        // The tier advances before any dialog is built. For example, stored tier 0 becomes 1, so
        // the next dialog needs at least one day to have passed.
        advanceWarnPolicy();
        String updateText = "";
        // Status codes fall into three groups: download and install (show type 1), send and
        // install (type 2), and install now (type 3). Any other code leaves the button text empty
        // and sends no show report.
        switch (OTAHelper.getInstance().getStatus().getErrorCode()) {
            case 1001:
            case 9990:
            case 9993:
                updateText = ResourcesUtils.getString(R.string.ota_download_and_install);
                otaShowTrackerReport(1);

                break;
            case 9994:
            case 20000:
            case 20003:
                updateText = ResourcesUtils.getString(R.string.ota_send_and_install);
                otaShowTrackerReport(2);

                break;
            case 20004:
            case 30000:
                updateText =ResourcesUtils.getString(R.string.ota_install_now);
                otaShowTrackerReport(3);

                break;
        }

        // The version's log is preferred over logDef. If both are empty, no dialog appears and the
        // show time is not saved, although the tier has already advanced.
        if (!TextUtils.isEmpty(version.log)) {
            showDialog(version.log, updateText);
        } else if (!TextUtils.isEmpty(version.logDef)) {
            showDialog(version.logDef, updateText);
        }
    }

    private void showDialog(String log, String updateText) {
        // The time is saved before the dialog is built, so it counts as shown even if building
        // fails.
        saveShowTime();
        // version.getLen() must be a decimal string, because Long.parseLong throws
        // NumberFormatException otherwise. The three lambdas handle the later, update and detail
        // buttons.
        DialogManager.getUpdateDialog(BaseApplication.getInstance().getCurrentActivity(),
                ResourcesUtils.getString(R.string.ota_found_xxx_version, OnlineDeviceManager.getDeviceName()), version.getVersionName(),
                Long.parseLong(version.getLen()),
                log,
                ResourcesUtils.getString(R.string.ota_say_later),
                updateText,
                view -> onSayLaterClick(view),
                view -> onUpdateButtonClick(view),
                view -> onDetailClick(view)).show();
    }

    /**
     * "Later" only records button index 1; the dialog itself is dismissed by DialogManager, if at
     * all.
     */
    private static void onSayLaterClick(View view) {
        //稍后再说
        otaClickTrackerReport(1);

    }

    /**
     * The status is read again at tap time, so the button index reflects the current stage: 2, 3
     * or 4. A code outside the groups makes the tap do nothing.
     */
    private static void onUpdateButtonClick(View view) {
        //下载、传输、安装
        switch (OTAHelper.getInstance().getStatus().getErrorCode()) {
            case 1001:
            case 9990:
            case 9993:
                LogUtils.d("OTAModule", "OTATaskReceiver 弹框 点击下载");
                if (OnlineDeviceManager.isConnected()) {
                    ARouter.getInstance().build("/device/ota/OTAActivity")
                            .withBoolean("click", true).navigation();
                } else {
                    ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_device_disconnect, OnlineDeviceManager.getDeviceName()));
                }
                otaClickTrackerReport(2);
                break;
            case 9994:
            case 20000:
            case 20003:
                LogUtils.d("OTAModule", "OTATaskReceiver 弹框 点击传输");
                if (OnlineDeviceManager.isConnected()) {
                    ARouter.getInstance().build("/device/ota/OTAActivity")
                            .withBoolean("click", true).navigation();
                } else {
                    ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_device_disconnect, OnlineDeviceManager.getDeviceName()));
                }
                otaClickTrackerReport(3);
                break;
            case 20004:
            case 30000:
                LogUtils.d("OTAModule", "OTATaskReceiver 弹框 点击安装");
                if (OnlineDeviceManager.isConnected()) {
                    ARouter.getInstance().build("/device/ota/OTAActivity")
                            .withBoolean("click", true).navigation();
                } else {
                    ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_device_disconnect, OnlineDeviceManager.getDeviceName()));
                }
                otaClickTrackerReport(4);
                break;
        }
    }

    /**
     * Details opens the OTA page without the click flag and without checking the connection, and
     * records index 5.
     */
    private static void onDetailClick(View view) {
        //详情
        ARouter.getInstance().build("/device/ota/OTAActivity")
                .navigation();
        otaClickTrackerReport(5);
    }

    /**
     * Stores mCurrentTime rather than the system time.
     */
    public void saveShowTime() {
        LogUtils.d("OTAModule", "OTADialogWarnPolicy saveShowTime mCurrentTime:" + mCurrentTime);
        SPUtil.put("ota_dialog_warn_time", Long.valueOf(mCurrentTime));
    }

    /**
     * Returns 0 if no dialog has ever been saved, which makes the interval in canShow equal to
     * mCurrentTime itself.
     */
    public long getLastShowTime() {
        long lastshowTime = SPUtil.get("ota_dialog_warn_time", Long.valueOf(0L)).longValue();
        LogUtils.d("OTAModule", "OTADialogWarnPolicy getLastShowTime lastShowTime:" + lastshowTime);
        return lastshowTime;
    }

    /**
     * Stored tier in days; 0 when nothing is saved.
     */
    public int getWarnPolicy() {
        int policy = SPUtil.get("ota_dialog_warn_policy", Integer.valueOf(0)).intValue();
        LogUtils.d("OTAModule", "OTADialogWarnPolicy getPolicyTime policy:" + policy);
        return policy;
    }

    /**
     * 弹框提醒策略：将弹框间隔天数推进到下一档
     */
    public void advanceWarnPolicy() {
        // The tiers are 0, 1, 2, 3 and 7 days. Stored 2 matches index 2 and becomes 3. Stored 7 is
        // the last tier and stays 7. A value not in the list, such as 5, is left unchanged. The
        // values are distinct, so at most one write happens.
        int[] policys = new int[]{0, 1, 2, 3, 7};
        int policy = getWarnPolicy();
        for (int i = 0; i < policys.length; i++) {
            if (policy == policys[i]) {
                SPUtil.put("ota_dialog_warn_policy",
                        Integer.valueOf(i == policys.length - 1 ?policys[i]: policys[i + 1]) );
            }
        }
    }

    /**
     * Checks run in order and the first failure returns false. Each failure is logged with its
     * reason.
     */
    public boolean canShow() {
        if (OnlineDeviceManager.getDeviceInfo() == null) {
            LogUtils.d("OTAModule", "OTADialogWarnPolicy canShow false 空");
            return false;
        }
        if (!OTAHelper.isAppForceground()) {
            LogUtils.d("OTAModule", "OTADialogWarnPolicy canShow false 不在前台");
            return false;
        }
        switch (OTAHelper.getInstance().getStatus().getErrorCode()) {
            case 1001:
            case 9990:
            case 9993:
                // No break follows, so the download group falls through into the send group's
                // battery check: a download dialog needs the network and both the phone and the
                // watch above 20.
                if(!NetUtils.isNetConnected()) {
                    LogUtils.d("OTAModule", "OTADialogWarnPolicy canShow false 下载弹框需要联网");
                    return false;
                }
            case 9994:
            case 20000:
            case 20003:
                if (!PowerUtils.isBiggerThan(20) || !PowerUtils.isBiggerThan(OnlineDeviceManager.getDeviceInfo().getBattry(), 20)) {
                    LogUtils.d("OTAModule", "OTADialogWarnPolicy canShow false 手机或手表电量不足 传输");
                    return false;
                }
                break;
            case 20004:
            case 30000:
                // The install stage checks only the watch battery.
                if (!PowerUtils.isBiggerThan(OnlineDeviceManager.getDeviceInfo().getBattry(), 20)) {
                    LogUtils.d("OTAModule", "OTADialogWarnPolicy canShow false 手表电量不足 安装");
                    return false;
                }
                break;
            // Every other status code blocks the dialog.
            default:
                LogUtils.d("OTAModule", "OTADialogWarnPolicy canShow false 状态不满足条件");
                return false;
        }
        // A version that is not mandatory never gets a dialog.
        if (!version.isMust()) {
            LogUtils.d("OTAModule", "OTADialogWarnPolicy canShow false 非强制升级");
            return false;
        }
        if (BaseApplication.getInstance().getCurrentActivity() instanceof OTAActivity) {
            LogUtils.d("OTAModule", "OTADialogWarnPolicy canShow false 处于ota页面");
            return false;
        }

        long interval = mCurrentTime - getLastShowTime();

        // The day gap is measured against the stored tier. For example, with tier 3, two days past
        // returns false.
        if(DateDayUtils.countDaysPast(interval) < getWarnPolicy()) {
            LogUtils.d("OTAModule", "OTADialogWarnPolicy canShow false 过去天数不够");
            return false;
        }
        //当天是否显示了通知
        long theDayLong = SPUtil.get("ota_notify_warn_time", Long.valueOf(0L)).longValue();
        // The notification time is compared with the system clock in the default time zone; a
        // notification shown today blocks the dialog.
        if(DateFormatUtils.isSameDay(System.currentTimeMillis(), theDayLong, TimeZone.getDefault())){
            LogUtils.d("OTAModule", "OTADialogWarnPolicy canShow false 今天显示过通知了");
            return false;
        }
        return true;
    }

    /**
     * The notification policy gets the same version and time as this one.
     */
    public IOTAWarnPolicy createNotifyPolicy(){
        return new OTANotifyWarnPolicy(version, mCurrentTime);
    }

    @Override
    public void showWarn() {
        // Any refusal from canShow hands over to the notification policy, whose own rules decide
        // what to show.
        if ( canShow()) {
            showUpdateDialog();
        }else {
            createNotifyPolicy().showWarn();
        }
    }
    /**
     * 弹框展示数据打点
     * @param toastType 弹框类型
     */
    public static void otaShowTrackerReport(int toastType) {
        // Reports the dialog show with its type. The watch's basis fields are added only when it
        // is connected. The upgrade version comes from OTAHelper's version, not from this policy's
        // version field.
        Map<String, String> params = new HashMap<>();
        //弹框类型
        params.put("toast_type", String.valueOf(toastType));
        //手表信息
        if (OnlineDeviceManager.isConnected()) {
            params.putAll(OnlineDeviceManager.getBasisMap());
        }
        //升级版本
        if(OTAHelper.getInstance().getVersion() != null){
            params.put("upgrade_version", OTAHelper.getInstance().getVersion().version);
        }
        TrackerUtil.onTraceEvent("A89|124|1|130", params);
    }

    /**
     * 弹框点击数据打点
     *
     * @param btnIndex 弹框按钮的序号
     */
    public static void otaClickTrackerReport(int btnIndex) {
        // Same shape as the show report, but keyed by button index under btn_name and sent as a
        // separate tracker event.
        Map<String, String> params = new HashMap<>();
        //弹框按钮的序号
        params.put("btn_name", String.valueOf(btnIndex));
        //手表信息
        if (OnlineDeviceManager.isConnected()) {
            params.putAll(OnlineDeviceManager.getBasisMap());
        }
        //升级版本
        if(OTAHelper.getInstance().getVersion() != null){
            params.put("upgrade_version", OTAHelper.getInstance().getVersion().version);
        }

        TrackerUtil.onTraceEvent("A89|124|2|10", params);
    }
}
