/*
 * Drives the normal upgrade flow: it decides whether a prompt is suppressed by a once-per-day rule
 * or a multi-day ignore window kept in shared preferences, shows the dialogs before and during
 * download, verifies the downloaded APK by MD5 and then installs it. Dialog content is built as
 * VivoUpgradeDialogInfo entries keyed by view ids, and each button listener is wrapped in a proxy
 * that also receives this mode's code. When the user sends a running download to the background,
 * mWorkingBack turns on. From then on, progress and state codes are forwarded to one lazily
 * created UpgradeWorkingBack, and the optimized install path after download becomes possible.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.report.ReportBean;
import com.vivo.upgradelibrary.upmode.InstallToolsImp;
import com.vivo.upgradelibrary.upmode.Md5Task;
import com.vivo.upgradelibrary.upmode.UpgradeWorkingBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeDialogInfo;
import com.vivo.upgradelibrary.utils.ActivityUtils;
import com.vivo.upgradelibrary.utils.PackageUtils;

import java.util.List;

public class UpgradeModeNormal extends UpgradeModeBase {

    public static final int mModeLevel = 1;
    public static final String TAG = "UpgradeModeNormal";
    /**
     * Preference keys: by-days holds the ignore window length, start-time marks when that window
     * began, and latest-used-time stores the last day a prompt was allowed under the once-per-day
     * rule; the ignore-days key is not read in this class.
     */
    private final String mKeyIgnoredDays = "vivo_upgrade_pref_normal_mode_ignore_days";
    private final String mKeyIgnoredByDays = "vivo_upgrade_pref_normal_mode_ignore_by_days";
    private final String mKeyLatestUsedTime = "vivo_upgrade_pref_normal_mode_lastest_used_time";
    private final String mKeyIgnoredStartTime = "vivo_upgrade_pref_normal_mode_ignore_start_time";
    /**
     * Day count shown in the pre-download dialog; checkIgnoredDays refreshes it from the builder
     * on every pass that is not exempt.
     */
    private int mIgnoreDays = UpgradeModleBuilder.sIgnoreDays;

    private UpgradeWorkingBack mUpgradeWorkingBack = null;
    /**
     * Set only by startDownloadWorkingBack while a task is running; it enables
     * updateNotificationState and is the first condition of checkNeedInstallOptimal.
     */
    private boolean mWorkingBack = false;

    /**
     * In-memory copy of the stored latest-used time; -1 means not yet loaded from preferences.
     */
    private long lastTime = -1;

    public static boolean isNeedInstallSilent = false;

    public static String apkPath;

    public UpgradeModeNormal(Context context, AppUpdateInfo appUpdateInfo,
            int defaultNetworkMode) {
        super(context, appUpdateInfo, defaultNetworkMode);

        LogPrinter.print(TAG, "UpgradeModeNormal constructor");
    }

    /**
     * Returns true to suppress this check, but a user-started or ensure-update check is never
     * suppressed. With no positive day window stored, the once-per-day rule decides. Otherwise the
     * first call only records the window start and suppresses, and later calls suppress until more
     * than days × 24 hours have passed. With 3 days the limit is 259,200,000 ms; past it the
     * window is reset, the latest-used time is stamped and false is returned.
     */
    @Override
    protected boolean checkIgnoredDays() {

        if (isCheckedByUser() || isEnsureUpdate()) {
            LogPrinter.print(TAG, " checkIgnoredDays", "isCheckedByUser>>", isCheckedByUser(), "isEnsureUpdate>>", isEnsureUpdate());
            return false;
        }
        setIgnoreDays(UpgradeModleBuilder.sIgnoreDays);
        int days = mSharedPreferencesImplUpgrade.getInt(
                mKeyIgnoredByDays, -1);
        if(days <= 0) {
            boolean sameDay = checkAndRecordUsedTime();
            LogPrinter.print(TAG, "sameDay:" + sameDay);
            return sameDay;
        }
        LogPrinter.print(TAG, "isgnore days:"
                + days);
        long startTime = mSharedPreferencesImplUpgrade.getLong(
                mKeyIgnoredStartTime, -1);
        if(startTime <= 0) {
            mSharedPreferencesImplUpgrade.putLong(mKeyIgnoredStartTime,
                    System.currentTimeMillis());
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // The L suffixes keep the product in long arithmetic, so large day counts do not overflow
        // int.
        if(currentTime - startTime >
        3600L * 1000L * 24L * days) {
            LogPrinter.print(TAG, "currentTime:", currentTime, "startTime:", startTime
                    );
            resetIgnoredTime();
            mSharedPreferencesImplUpgrade.putLong(
                    mKeyLatestUsedTime,
                    System.currentTimeMillis());
            return false;
        }
        return true;
    }

    /**
     * Returns true when the stored last-use time falls on today. The stored value is rewritten
     * with the current time when it was missing or not today, but the cached field keeps the first
     * value read, so later calls on this instance compare against that. With nothing stored,
     * lastTime stays -1 and false is returned, letting the first prompt through.
     */
    private boolean checkAndRecordUsedTime() {
        if(lastTime == -1)
            lastTime = mSharedPreferencesImplUpgrade.getLong(
                    mKeyLatestUsedTime, -1);

        boolean sameDay = isToday(lastTime);

        if(-1 == lastTime || !sameDay)
            mSharedPreferencesImplUpgrade.putLong(
                    mKeyLatestUsedTime,
                    System.currentTimeMillis());

        return lastTime > 0 ? sameDay : false;
    }

    /**
     * Negative values are ignored and the previous count is kept; zero is accepted.
     */
    public void setIgnoreDays(int day){
        if(day >= 0)
            mIgnoreDays = day;
    }


    /**
     * Offers to install an APK already found valid locally; only the install button gets a
     * listener, which passes the path to installApk.
     */
    @Override
    protected void showDialogFileAlreadyExistsAfterCheck(
            final String filepath) {
        LogPrinter.print(TAG,
                "showDialogFileAlreadyExistsAfterCheck", filepath, "exits and is right");
        VivoUpgradeDialogInfo vivoUpgradeDialogInfo = getDefaultVivoUpgradeDialogInfo(true);
        vivoUpgradeDialogInfo.addViewInfo(8, willBeReplaceBymDialogStringMap("本地新版本"));
        vivoUpgradeDialogInfo.addViewInfo(6, willBeReplaceBymDialogStringMap("本地检测到新版本"));
        vivoUpgradeDialogInfo.addViewInfo(1, willBeReplaceBymDialogStringMap("安装"));
        vivoUpgradeDialogInfo.addViewInfo(3,
                willBeReplaceBymDialogStringMap("下次再说"));
        vivoUpgradeDialogInfo.addViewListener(1, new BuriedPointOnClickListenerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installApk(filepath);
            }
        },getUpgradeModeCode(),1));
        showDialog(vivoUpgradeDialogInfo, true);
    }

    /**
     * The ignore-days value is added only in the same cases where checkIgnoredDays may suppress: a
     * check neither started by the user nor an ensure-update.
     */
    @Override
    protected void showDialogBeforeDownload(final boolean createdByUser) {

        LogPrinter.print(TAG, "showDialogBeforeDownload start");

        VivoUpgradeDialogInfo vivoUpgradeDialogInfo = getDefaultVivoUpgradeDialogInfo(true);

        if (!isCheckedByUser() && !isEnsureUpdate()) {
            LogPrinter.print(TAG, " showDialogBeforeDownload", "isCheckedByUser false");
            vivoUpgradeDialogInfo.addViewInfo(7,Integer.toString(mIgnoreDays));

        }

        vivoUpgradeDialogInfo.addViewInfo(1, getDownloadTipString(willBeReplaceBymDialogStringMap("立即更新")));
        String strIgnoreThisTime = willBeReplaceBymDialogStringMap("忽略本次");
        vivoUpgradeDialogInfo.addViewInfo(3, strIgnoreThisTime);

        tryAddVFunGuide(vivoUpgradeDialogInfo);

        showDialog(vivoUpgradeDialogInfo, true);
    }

    @Override
    public void onDownloadTaskPrepare() {
        LogPrinter.print(TAG, "onDownloadTaskPrepare");
        prepareDialog(0, true);
    }

    /**
     * Builds the in-progress dialog with progress as a 0–100 string in view 10. When background
     * downloading is supported, it has a send-to-background button and a cancel button; otherwise
     * it has one middle cancel button. The showDialog flag lets startDownloadWorkingBack rebuild
     * the dialog without displaying it.
     */
    public void prepareDialog(int progress, boolean showDialog) {
        LogPrinter.print(TAG, "prepareDialog");
        VivoUpgradeDialogInfo vivoUpgradeDialogInfo = getDefaultVivoUpgradeDialogInfo(false);
        vivoUpgradeDialogInfo.addViewInfo(10, Integer.toString(progress));
        if(isSupportBackDownloading()) {
            String leftText = willBeReplaceBymDialogStringMap("后台下载");
            vivoUpgradeDialogInfo.addViewInfo(1, leftText);
            vivoUpgradeDialogInfo.addViewListener(1, new BuriedPointOnClickListenerProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogPrinter.print(TAG, "prepareDialog LEFT_OK clicked");
                    closeDialog();
                    startDownloadWorkingBack();
                }
            }, getUpgradeModeCode(),2));
            String rightText = willBeReplaceBymDialogStringMap("取消下载");
            vivoUpgradeDialogInfo.addViewInfo(3, rightText);
            vivoUpgradeDialogInfo.addViewListener(3, new BuriedPointOnClickListenerProxy(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    LogPrinter.print(TAG, "prepareDialog RIGHT_CANCEL clicked");
                    cancleDownload();
                    closeDialog();
                }
            },getUpgradeModeCode(),5));
        }else {
            vivoUpgradeDialogInfo.addViewInfo(2, willBeReplaceBymDialogStringMap("取消下载"));
            vivoUpgradeDialogInfo.
                    addViewListener(2, new BuriedPointOnClickListenerProxy(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogPrinter.print(TAG, "prepareDialog MIDDLE_CANCEL clicked");
                            cancleDownload();
                            closeDialog();
                        }
                    },getUpgradeModeCode(),4));
        }
        showDialog(vivoUpgradeDialogInfo, showDialog);
    }

    @Override
    public void onDownloadTaskNetWorkFailed(final int state) {
        LogPrinter.print(TAG, "onDownloadTaskNetWorkFailed", "download net failed");
        final Activity activity = ActivityUtils.getVisibleActivity();
        LogPrinter.print(TAG, "onDownloadTaskNetWorkFailed", "onDownloadTaskNetWorkFailed activity:", activity);
        // False is passed only when no activity is visible and the upgrade activity is not active.
        if(null == activity && !VivoUpgradeBaseActivity.isActive()){
            showDownloadTaskNetWorkFailedDialog(false);
        }else {
            showDownloadTaskNetWorkFailedDialog(true);
        }
    }

    @Override
    public void onDownloadTaskCanceled() {
        LogPrinter.print(TAG, "onDownloadTaskCanceled", "download canceled");
        closeDialog();
    }

    @Override
    public void onDownloadTaskLowDisk(long downLoadNeedSpace) {
        // After the base low-disk handling, the pre-download prompt is opened again as if created
        // by the user.
        super.onDownloadTaskLowDisk(downLoadNeedSpace);
        showDialogBeforeDownload(true);
    }

    /**
     * Verifies the downloaded file asynchronously with Md5Task. An empty result counts as a
     * failure: state 2100, dialog closed, an MD5_ERROR report, a toast and the check-error dialog.
     * A non-empty result sets state 2200, reports success and is passed on as the file path to
     * showDialogAfterDownload.
     */
    @Override
    protected void doCheckAfterDownload(final String origineFilePath) {

        Md5Task md5Task = new Md5Task(Md5Task.Mode.CHECK_MD5);
        md5Task.setOnMd5TaskListener(new Md5Task.OnMd5TaskListener(){
            @Override
            public void onMd5TaskCalculateOver(String md5) {
                if (TextUtils.isEmpty(md5)) {
                    LogPrinter.print(TAG, "doCheckAfterDownload", "onMd5TaskCheckOver", "download file md5 wrong");
                    updateNotificationState(2100);
                    closeDialog();
                    UpgrageModleHelper.getInstance().getReportImpl().report(mContext,
                            new ReportBean.ReportBeanBuilder().setOrigin(106).
                                    setDownloadUrl(mAppUpdateInfo.durl).
                                    setFailReason("MD5_ERROR").
                                    setUpgradeInfo(mAppUpdateInfo).build());
                    VivoUpgradeBaseActivity.showToast(mContext, "vivo_upgrade_download_file_check_error");
                    showDownloadTaskCheckFileErrorDialog(false);
                } else {
                    updateNotificationState(2200);
                    UpgrageModleHelper.getInstance().getReportImpl().report(mContext,
                            new ReportBean.ReportBeanBuilder().setOrigin(13).setUpgradeInfo(mAppUpdateInfo).
                                    setIsUser(isCheckedByUser()).build());
                    showDialogAfterDownload(md5, mAppUpdateInfo.filename);
                    LogPrinter.print(TAG, "doCheckAfterDownload", "onMd5TaskCheckOver", "download file md5 right");

                }
            }
        });

        // The installed package's source dir is passed, or an empty string without package info;
        // the patch hash goes as a decimal string, or null when the update has no patch
        // properties.
        PackageInfo packageInfo = UpgrageModleHelper.getInstance().getCurrentPackageInfo();
        md5Task.executeParallel(origineFilePath,
                mAppUpdateInfo.getMd5(),
                mAppUpdateInfo.patchProperties == null ? null:Long.toString(mAppUpdateInfo.patchProperties.patchMd5Hash),
                packageInfo == null ? "" : packageInfo.applicationInfo.sourceDir );
    }

    /**
     * Nothing happens once the upgrade is stopped. super.installApk is called instead of this
     * class's override so the normal installer is not started before the install path is chosen.
     * On the optimal path, a process that is not in the foreground installs silently and a
     * foreground one is handed to the registered InstallOptimal handler.
     */
    @Override
    protected void showDialogAfterDownload(final String filepath, String fileName) {

        if (mUpgradeStop)
        {
            LogPrinter.print(TAG, "after download, mUpgradeStop canceled");
            return;
        }
        super.installApk(filepath);
        updateNotificationState(3000);

        // Background downloads may use the optimized install path instead of the normal installer
        if(checkNeedInstallOptimal()){
            InstallToolsImp installToolsImp = new InstallToolsImp(mContext, filepath, fileName);
            if(isBackground()){
                LogPrinter.print(TAG, "this app was background, do install silent now");
                installToolsImp.installSilent(true);
            }else {
                LogPrinter.print(TAG, "this app was foreground, prepare show install tips dialog");
                UpgrageModleHelper.getInstance().getInstallOptimal().onApkDownloadEnd(installToolsImp);
            }
        } else {
            PackageUtils.installNormal(mContext, filepath);
        }

    }

    private static final String PERMISSION_INSTALL = "android.permission.INSTALL_PACKAGES";
    private static final String PERMISSION_INSTALL_SELF = "android.permission.INSTALL_SELF_UPDATES";

    /**
     * All four must hold, checked in this order: the download was moved to the background, the
     * update enables optimal install, an install permission is held, and an InstallOptimal handler
     * is registered.
     */
    private boolean checkNeedInstallOptimal(){
        if (!mWorkingBack){
            LogPrinter.print(TAG, "check need install optimal, it's foreground download");
            return false;
        }

        if (!mAppUpdateInfo.isInstallOptimal){
            LogPrinter.print(TAG, "check need install optimal, not set install optimal");
            return false;
        }

        if (!checkInstallPermission()){
            LogPrinter.print(TAG, "check need install optimal, not have install silent permission");
            return false;
        }

        if (UpgrageModleHelper.getInstance().getInstallOptimal() == null){
            LogPrinter.print(TAG, "check need install optimal, install optimal interface is null");
            return false;
        }
        LogPrinter.print(TAG, "try install optimal after back download");
        return true;
    }

    /**
     * Either permission is enough; any exception from the package manager counts as not granted.
     */
    private boolean checkInstallPermission(){

        try {
            PackageManager packageManager = mContext.getPackageManager();
            if (packageManager.checkPermission(PERMISSION_INSTALL, mContext.getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED || packageManager.checkPermission(
                    PERMISSION_INSTALL_SELF, mContext.getPackageName()) ==
                    PackageManager.PERMISSION_GRANTED){
                return true;
            }

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Finds this app's own process by package name; any importance other than foreground counts as
     * background. If no entry matches, false is returned, so the caller takes the foreground path.
     */
    private boolean isBackground(){
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(mContext.getPackageName())) {
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    @Override
    protected boolean installApk(String filePath) {

        LogPrinter.print(TAG, "installApk:", filePath);
        super.installApk(filePath);
        updateNotificationState(3000);

        return  PackageUtils.installNormal(mContext, filePath);

    }

    /**
     * Marks working-back mode, sends the current progress scaled to 0–100 (0.42 becomes 42) to the
     * shared instance and hands that instance to the download task. The dialog is then rebuilt
     * with the same progress but not shown, whether or not a task was running.
     */
    @Override
    public void startDownloadWorkingBack() {
        LogPrinter.print(TAG, "startDownloadWorkingBack");
        if(downloadTaskIsRunning()){
            LogPrinter.print(TAG, "startDownloadWorkingBack", "downloadTaskIsRunning true");
            mWorkingBack = true;
            getWorkingBackInstance().onDownloadTaskWorkingBack((int) (mCurrentProgress * 100));
            mDownloadTask.setWorkBackground(true, getWorkingBackInstance());

        }
        prepareDialog((int) (mCurrentProgress * 100), false);
    }


    /**
     * Progress values and state codes such as 2100, 2200 and 3000 go through the same callback;
     * nothing is sent until working-back mode is on.
     */
    private void updateNotificationState(int state) {
        if(!mWorkingBack){
            return;
        }

        getWorkingBackInstance().onDownloadTaskWorkingBack(state);
    }

    /**
     * A strong reference keeps one UpgradeWorkingBack for the life of this mode, so its state
     * is kept between calls.
     */
    public UpgradeWorkingBack getWorkingBackInstance(){
        if (null == mUpgradeWorkingBack)
            mUpgradeWorkingBack = new UpgradeWorkingBack();
        return mUpgradeWorkingBack;
    }

    /**
     * Compares year, month and day of month in Time's default local zone, ignoring time of day, so
     * 00:05 and 23:55 on the same date match.
     */
    public boolean isToday( long l)
    {
        Time sysTime = new Time();
        Time checkTime = new Time();
        sysTime.set(l);
        int sysYear = sysTime.year;
        int sysMon = sysTime.month;
        int sysMday = sysTime.monthDay;
        checkTime.set(System.currentTimeMillis());
        return sysYear == checkTime.year && sysMon == checkTime.month && sysMday == checkTime.monthDay;
    }

    @Override
    protected int getUpgradeModeCode() {
        return mModeLevel;
    }

}
