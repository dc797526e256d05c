/*
 * Decides whether to post a watch OTA notification and, if allowed, posts the one that matches the
 * current OTA status code and sends a tracking event. showWarn first runs canShow, which checks
 * the device, sleep hours, network and battery for that status, whether the OTA screen is open,
 * the day interval since the last notification, and whether the dialog already showed today. Only
 * then does showWarnNotification advance the stored interval and post. State is shared through
 * SPUtil keys: the last notification time, the current interval in days, and the dialog's last
 * show time. The constructor's time is the one saved and compared.
 */
package com.vivo.health.devices.watch.ota.warn;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.DateDayUtils;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.PowerUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.watch.ota.OTANotificationManager;
import com.vivo.health.devices.watch.ota.OTAVersion;
import com.vivo.health.devices.watch.ota.service.OTAHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * 通知栏提示tip
 *
 */

public class OTANotifyWarnPolicy implements IOTAWarnPolicy {
    /**
     * Reference moment for this check: it is saved as the last show time and used to count elapsed
     * days, so one instance stands for one moment.
     */
    public long mCurrentTime;
    /**
     * Only isMust is read from it here, to choose the interval ladder; the notifications
     * themselves use OTAHelper's version.
     */
    public OTAVersion otaVersion;


    public OTANotifyWarnPolicy(OTAVersion otaVersion, long mCurrentTime) {
        this.otaVersion = otaVersion;
        this.mCurrentTime = mCurrentTime;
        LogUtils.d("OTAModule", "OTANotifyWarnPolicy mCurrentTime:" + mCurrentTime);
    }

    @Override
    public void showWarn() {
        // canShow and showWarnNotification each read the status code separately.
        if (canShow()) {
            showWarnNotification();
        }
    }

    public void showWarnNotification() {
        // The interval advances before the switch, so it steps up even when no case matches.
        // canShow has already read the old interval, so the new one only governs the next attempt.
        advancePolicy();
        // Uses the same code groups canShow allows. Each branch saves the time, posts the send,
        // install or download notification, and tracks it as notice type 2, 3 or 1.
        switch (OTAHelper.getInstance().getStatus().getErrorCode()) {
            case 20000:
            case 20003:
            case 9994:
                saveShowTime();
                OTANotificationManager.sendSendWarnNotification(OTAHelper.getInstance().getVersion());
                trackNoticeEvent(OTAHelper.getInstance().getVersion(), 2);
                break;
            case 30000:
            case 20004:
                saveShowTime();
                OTANotificationManager.sendInstallWarnNotification(OTAHelper.getInstance().getVersion());
                trackNoticeEvent(OTAHelper.getInstance().getVersion(), 3);
                break;
            case 9993:
            case 9990:
            case 1001:
                saveShowTime();
                OTANotificationManager.sendDownloadWarnNotification(OTAHelper.getInstance().getVersion());
                trackNoticeEvent(OTAHelper.getInstance().getVersion(), 1);
                break;
            default:
                break;
        }
    }

    public void saveShowTime() {
        LogUtils.d("OTAModule", "OTANotifyWarnPolicy saveShowTime mCurrentTime:" + mCurrentTime);
        SPUtil.put("ota_notify_warn_time", mCurrentTime);
    }

    public long getLastShowTime() {
        // Returns 0 when nothing was ever saved, so the first elapsed-time check sees a very large
        // gap.
        long lastShowTime = SPUtil.get("ota_notify_warn_time", 0L);
        LogUtils.d("OTAModule", "OTANotifyWarnPolicy getLastShowTime lastShowTime:" + lastShowTime);
        return lastShowTime;
    }

    public int getPolicyTime() {
        // Interval in days between notifications. It is 0 until first advanced, which lets the
        // first notification through at once.
        int policy = SPUtil.get("ota_notify_warn_policy", 0);
        LogUtils.d("OTAModule", "OTANotifyWarnPolicy getPolicyTime policy:" + policy);
        return policy;
    }

    /**
     * Moves the stored interval one rung up its ladder. Must-update versions go 0 to 7 and then
     * stay at 7; other versions go 0 to 7 to 30 and then stay at 30. For example, a stored 7 on an
     * optional version becomes 30. A stored value that is not on the ladder, such as 30 for a must
     * version, is left unchanged.
     */
    public void advancePolicy() {
        int[] policyTimes;
        if (otaVersion.isMust()) {
            policyTimes = new int[]{0, 7};
        } else {
            policyTimes = new int[]{0, 7, 30};
        }
        int policy = getPolicyTime();
        for (int i = 0; i < policyTimes.length; i++) {
            if (policy == policyTimes[i]) {
                // The last rung maps to itself. Every comparison uses the value read before the
                // loop, so a call advances at most one step.
                int nextPolicy = i == policyTimes.length - 1 ? policyTimes[i] : policyTimes[i + 1];
                SPUtil.put("ota_notify_warn_policy", nextPolicy);
            }
        }
    }

    public boolean canShow() {
        // Returning false here also protects the battery checks below, which read getBattry from
        // this device info.
        if (OnlineDeviceManager.getDeviceInfo() == null) {
            return false;
        }

        if (DateFormatUtils.isSleepTime()) {//夜间禁止弹窗
            LogUtils.d("OTAModule", "OTANotifyWarnPolicy canShow false 睡眠时间");
            return false;
        }
        // Any status code not listed here never allows a notification.
        switch (OTAHelper.getInstance().getStatus().getErrorCode()) {
            case 1001:
            case 9990:
            case 9993:
                if (!NetUtils.isNetConnected()) {
                    LogUtils.d("OTAModule", "OTANotifyWarnPolicy canShow false 下载通知需要联网");
                    return false;
                }
                // 下载同样需要检查电量
            case 20000:
            case 20003:
            case 9994:
                // Both checks must pass the 20 threshold: the one without arguments and the one on
                // the watch battery from device info.
                if (!(PowerUtils.isBiggerThan(20) && PowerUtils.isBiggerThan(OnlineDeviceManager.getDeviceInfo().getBattry(), 20))) {
                    LogUtils.d("OTAModule", "OTANotifyWarnPolicy canShow false 手机或手表电量不足 下载或传输");
                    return false;
                }
                break;
            case 30000:
            case 20004:
                // Install only checks the watch battery, not the other side.
                if (!PowerUtils.isBiggerThan(OnlineDeviceManager.getDeviceInfo().getBattry(), 20)) {
                    LogUtils.d("OTAModule", "OTANotifyWarnPolicy canShow false 手表电量不足 安装");
                    return false;
                }
                break;
            default:
                return false;
        }


        if (OTAHelper.isCurrentOTAActivity()) {
            LogUtils.d("OTAModule", "OTANotifyWarnPolicy canShow false 处于ota页面");
            return false;
        }

        // For example, with an interval of 7 and a last show 3 days before mCurrentTime, dayPassed
        // is 3, which is less than 7, so nothing is shown.
        long timePassed = mCurrentTime - getLastShowTime();
        int dayPassed = DateDayUtils.countDaysPast(timePassed);
        int policyTime = getPolicyTime();
        if (dayPassed < policyTime) {
            LogUtils.d("OTAModule", "OTANotifyWarnPolicy canShow false 过去天数不够");
            return false;
        }

        long lastDialogShowTime = SPUtil.get("ota_dialog_warn_time", 0L);//通知展示时间和弹窗展示时间一致
        // Compares against the present clock, not mCurrentTime; a dialog shown earlier the same
        // day suppresses the notification.
        boolean isSameDay = DateFormatUtils.isSameDay(System.currentTimeMillis(), lastDialogShowTime, TimeZone.getDefault());
        if (isSameDay) {
            LogUtils.d("OTAModule", "OTANotifyWarnPolicy canShow false 今天显示过弹框了");
            return false;
        }


        return true;
    }


    /**
     * Builds the event: notice_type, the device basis fields when a device is connected, and
     * upgrade_version from the otaVersion argument when OTAHelper holds a version.
     */
    public void trackNoticeEvent(OTAVersion otaVersion, int noticeType) {
        Map<String, String> dateMap = new HashMap<>();
        dateMap.put("notice_type", String.valueOf(noticeType));
        if (OnlineDeviceManager.isConnected()) {
            dateMap.putAll(OnlineDeviceManager.getBasisMap());
        }
        if (null != OTAHelper.getInstance().getVersion()) {
            dateMap.put("upgrade_version", otaVersion.version);
        }
        TrackerUtil.onSingleEvent("A89|10024", dateMap);
    }


    /**
     * Sends the same event id as trackNoticeEvent and also sets btn_name to the notice type. It is
     * static, so callers need no policy instance.
     */
    public static void trackerClickDataExposure(OTAVersion otaVersion, int noticeType) {
        Map<String, String> dateMap = new HashMap<>();
        dateMap.put("notice_type", String.valueOf(noticeType));
        dateMap.put("btn_name", String.valueOf(noticeType));
        if (OnlineDeviceManager.isConnected()) {
            dateMap.putAll(OnlineDeviceManager.getBasisMap());
        }
        if (null != OTAHelper.getInstance().getVersion()) {
            dateMap.put("upgrade_version", otaVersion.version);
        }
        TrackerUtil.onSingleEvent("A89|10024", dateMap);
    }


}
