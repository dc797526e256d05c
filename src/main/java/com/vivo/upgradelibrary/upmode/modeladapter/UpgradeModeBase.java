/*
 * Drives one app-upgrade flow from the decision to update, through download and file checking, to
 * recording the install, while leaving the mode-specific dialogs to subclasses. performUpdate
 * starts the flow. doCheckBeforeDownload verifies any file already on disk with an Md5Task; if
 * that check fails or there is no file, doDownload starts a DownloadAsyncTask that reports back
 * through the OnDownloadTaskListener callbacks. A finished download is checked again in
 * doCheckAfterDownload, and installApk then stores the target version data. Dialogs are never
 * touched directly: each one is described in a VivoUpgradeDialogInfo and shown, updated or closed
 * by posting numbered messages to the VivoUpgradeActivityDialog handler. Button clicks pass
 * through BuriedPointOnClickListenerProxy, which reports the click and lets an outside listener
 * veto it.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.net.Uri;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgradeModleConfig;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.UpgrageModleHelper.OnExitApplicationCallback;
import com.vivo.upgradelibrary.UpgrageModleHelper.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.download.DownloadAsyncTask;
import com.vivo.upgradelibrary.download.OnDownloadTaskListener;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.report.ReportBean;
import com.vivo.upgradelibrary.sharedpreferences.SharedPreferencesImpl;
import com.vivo.upgradelibrary.sharedpreferences.SharedPreferencesManager;
import com.vivo.upgradelibrary.upmode.Md5Task;
import com.vivo.upgradelibrary.upmode.Md5Task.Mode;
import com.vivo.upgradelibrary.upmode.Md5Task.OnMd5TaskListener;
import com.vivo.upgradelibrary.upmode.UpGradeState;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeDialogInfo;
import com.vivo.upgradelibrary.utils.ExtendUtils;
import com.vivo.upgradelibrary.utils.FileHelperUtils;
import com.vivo.upgradelibrary.utils.NetWorkHelperUtils;
import com.vivo.upgradelibrary.utils.PackageUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class UpgradeModeBase implements OnDownloadTaskListener{

    private static final String TAG = "UpgradeModeBase";
    /**
     * Context used for toasts, resources, preferences and starting activities; clearReference sets
     * it to null, after which most methods here would fail on it.
     */
    protected Context mContext;
    protected AppUpdateInfo mAppUpdateInfo;
    /**
     * Set only while a download may be in progress: it is created in doDownload and set to null
     * when the download ends, fails on the server or is cancelled, so null means no download is
     * owned by this mode.
     */
    protected DownloadAsyncTask mDownloadTask=null;
    protected SharedPreferencesImpl mSharedPreferencesImplUpgrade=null;
    /**
     * Flag word from the builder, tested bit by bit through UpgrageModleHelper.containsFlag in
     * isSupportBackDownloading, isCheckedByUser and isEnsureUpdate.
     */
    protected int mFlag=0;
    /**
     * Last progress passed to updateDialogProgress, kept so recoveryDialog can reopen the dialog
     * at the same point.
     */
    protected float mCurrentProgress=0.0f;
    /**
     * One-shot callback stored by stopUpgradeProgress and fired by invokeDownloadCanceledCallback,
     * which then sets it back to null.
     */
    protected UpgrageModleHelper.OnSlientDownloadModeCanceledCallback mOnDownloadCanceledCallback=null;
    /** UI id*/
    final protected int
            TITLE = 8,
            VERSION = 9,
            VERSION_SIZE = 11,
            VERSION_INFO = 13,
            VERSION_NETERROR = 14,
            PROGRESSBAR = 10,
            TIP = 4,
            DESCRIPTION = 5,
            MESSAGE = 6,
            CHECKBOX = 7,
            V_FUN_GUIDE = 12,
    
            LEFT_OK = 1,
            MIDDLE_CANCEL = 2,
            RIGHT_CANCEL = 3;
    
    /**
     * Once stopUpgradeProgress sets this, showDialogAfterDownload returns early and no install is
     * recorded for a download that completes later.
     */
    protected boolean mUpgradeStop=false;
    /**
     * Base count handed to DownloadAsyncTask.Builder.setNotifyUpdateTimes; adjustUpdateTimes
     * doubles it for connection type 0, and silent downloads replace it with 0.
     */
    private int mNotifyUpdateTimes=500;

    /**
     * Filled on first use by fillDialogStringMap and never rebuilt; it maps the literal dialog
     * texts used in this class to string resource names.
     */
    private Map<String,String> mDialogStringMap=null;
    
    /**
     * Outside listener that BuriedPointOnClickListenerProxy asks first; when it returns false, the
     * library's own click handling is skipped.
     */
    private OnUpgradeButtonOnClickListener mUpgradeButtonOnClickListener=null;
    private OnExitApplicationCallback mExitApplicationCallback=null;
    /**
     * Static, so it is shared by every mode instance: each performUpdate call replaces it, and
     * callBackUpgradeState always reports to the most recently set callback.
     */
    protected static UpgradeStateCallBack mUpgradeStateCallBack;
    /**
     * Bound to the main looper, so the upgrade state callback runs on the UI thread no matter
     * which thread calls callBackUpgradeState.
     */
    protected static Handler mMainHandler = new Handler(Looper.getMainLooper());
    
    protected UpgradeModeBase(Context context,AppUpdateInfo info,int flag) {
        LogPrinter.print(TAG,"UpgradeModeBase construtcor");
        mContext=context;
        mAppUpdateInfo=info;
        mFlag=flag;
        // init must run here so the preferences store exists before performUpdate or any install
        // method writes to it.
        init();
    }

    private void init(){
        LogPrinter.print(TAG, "UpgradeModeBase init");
        // Every mode shares this one named preferences store for ignore times and the recorded
        // version data.
        mSharedPreferencesImplUpgrade = SharedPreferencesManager
                .getInstance().get("vivo_upgrade_prefs");
    }

    public void handleNoneNetWork() {
        // Only shows a toast; it does not change download state or any dialog.
        VivoUpgradeBaseActivity.showToast(mContext, "vivo_upgrade_network_unconnected");
    }

    public SharedPreferencesImpl getSpImpl(){
        return mSharedPreferencesImplUpgrade;
    }
    
    /**
     * perform update
     */
    final public void performUpdate(OnUpgradeButtonOnClickListener buttonListener,
            OnExitApplicationCallback exitCallback ,UpgradeStateCallBack upgradeStateCallBack) {
        // Listeners are stored before anything else, because the dialog and install steps later in
        // the flow read them.
        LogPrinter.print(TAG,"performUpdate");
        mUpgradeButtonOnClickListener=buttonListener;
        mExitApplicationCallback=exitCallback;
        mUpgradeStateCallBack = upgradeStateCallBack;
        // Reset on each run so that a true value can only come from an install recorded during
        // this flow.
        UpgrageModleHelper.haveInstallStart = false;

        // In the base class checkIgnoredDays returns false and the flow always continues; a
        // subclass can return true to stop before any file check or dialog.
        if(checkIgnoredDays()) {
            return;
        }

        doCheckBeforeDownload();
    }
    
    protected void doCheckBeforeDownload() {
        LogPrinter.print(TAG, "doCheckBeforeDownload");
        // No file on disk means there is nothing to verify, so the subclass dialog opens in its
        // state for a missing file.
        if(!mAppUpdateInfo.checkFileExists(mContext)) {
            LogPrinter.print(TAG, "doCheckBeforeDownload", "file do not exists");
            showDialogBeforeDownload(false);
            return;
        }
        
        LogPrinter.print(TAG, "doCheckBeforeDownload", "file exists");

        Md5Task checkTask = new Md5Task(Mode.CHECK_MD5);
        checkTask.setOnMd5TaskListener(new OnMd5TaskListener() {
            @Override
            public void onMd5TaskCalculateOver(String md5) {
                // An empty result counts as a failed check and is handled just like a missing
                // file, so a corrupt local file leads to the download offer.
                if(TextUtils.isEmpty(md5)) {
                    LogPrinter.print(TAG, "doCheckBeforeDownload", "onMd5TaskCheckOver", "md5 is wrong");
                    showDialogBeforeDownload(false);
                }else {
                    LogPrinter.print(TAG, "doCheckBeforeDownload", "onMd5TaskCheckOver", "md5 is right");
                    // The non-empty result is handed on and, through showDialogAfterDownload and
                    // installApk, is used as the path of the file to install.
                    showDialogFileAlreadyExistsAfterCheck(md5);
                }
            }
        });
        
        // When the current package info is unavailable, an empty string goes to the task in place
        // of the installed APK source path; a null patchProperties becomes a null patch hash.
        PackageInfo packageInfo = UpgrageModleHelper.getInstance().getCurrentPackageInfo();
        // Arguments go in this order: file to check, expected MD5, patch hash as a decimal string
        // or null, and the source path of the installed app.
        checkTask.executeParallel(mAppUpdateInfo.getFileName(mContext),
                mAppUpdateInfo.getMd5(), mAppUpdateInfo.patchProperties == null ? null : Long.toString(mAppUpdateInfo.patchProperties.patchMd5Hash), 
                        packageInfo == null ? "" : packageInfo.applicationInfo.sourceDir);
    }
    
    /**
     * Called only with a non-empty result from the check before download.
     */
    abstract protected void showDialogFileAlreadyExistsAfterCheck(String md5);


    
   /**
    * The base class always passes false here, both when the file is missing and when its check
    * fails.
    */
   abstract protected void showDialogBeforeDownload(boolean haveFile);
   
   /**
    * do the download task
    */
   protected void doDownload(){
       /*START For external path storage permission*/
       if (FileHelperUtils.isExternalPath()) {
           // External storage needs the storage permission first; if the user denies it, the
           // callback receives false and nothing is downloaded.
           if (ExtendUtils.hasStoragePermission(mContext)) {
               doDownload(mAppUpdateInfo);
           } else {
               LogPrinter.print(TAG, "doDownload:", "no storage permission, abort download.");
               VivoUpgradeActivityDialog.requestStoragePermission(
                       new VivoUpgradeBaseActivity.OnStoragePermissionResultListener() {
                   @Override
                   public void onStoragePermissionResult(boolean granted) {
                       if (granted) {
                           doDownload(mAppUpdateInfo);
                       }
                   }
               });
           }
       } else {
           doDownload(mAppUpdateInfo);
       }
       /*END For external path storage permission*/
   }
    
   protected void doDownload(AppUpdateInfo appUpdateInfo) {

        // Null update info ends the call silently, with no dialog and no download task.
        if (appUpdateInfo == null) {
            return;
        }

        // Without a network connection the retry dialog is shown straight away and no task is
        // created, so downloadTaskIsRunning stays false.
        if (!NetWorkHelperUtils.isNetworkOK(mContext)) {
            showDownloadTaskNetWorkFailedDialog(true);
            mDownloadTask = null;
            LogPrinter.print(TAG, "doDownload:", "network unconnected...");
            return;
        }

        LogPrinter.print(TAG, "doDownload filename:", appUpdateInfo.filename);
        // Tasks are keyed by download URL, so repeated taps on download while one is active do not
        // start a second transfer of the same file.
        if (DownloadAsyncTask.hasTaskRunning(appUpdateInfo.durl)) {
            LogPrinter.print(TAG, appUpdateInfo.durl, "is downloading, stop new task.");
            return;
        }
        mDownloadTask = new DownloadAsyncTask.Builder(mContext, appUpdateInfo)
                .setNotifyUpdateTimes(adjustUpdateTimes()).build();
        // A silent download sets its notify count to 0 after build, replacing the value chosen by
        // adjustUpdateTimes.
        if (appUpdateInfo.isSlient) {
            mDownloadTask.setNotifyUpdateTimes(0);
        }
        // This object receives every download callback, which is how progress, failure and
        // completion reach the methods below.
        mDownloadTask.setOnDownloadTaskListener(this);
        mDownloadTask.executeParallel();
        // The start time is recorded only after the task has been started, so runs that return
        // early above never change it.
        UpgradeModleConfig.setDownloadStartTime(SystemClock.elapsedRealtime());
        LogPrinter.print(TAG, "wait download start...");
    }
   
   
    /**
     * <br>cancel the download task
     * <br>please don't using the AsyncTask method which like cancel(), cancel(boolean), isCancelled() to cancle downloading or check downloading if cancel
     * these method require to use with doInBackGround(), but the download runs in a thread pool, which can not use these
     * method to cancel then only using the cancle flag in downloadasynctask to check.
     * */
   public void cancleDownload() {
       // Only a task whose AsyncTask status is RUNNING is cancelled; a PENDING or FINISHED task,
       // or no task, makes this a no-op, and mDownloadTask is then kept.
       LogPrinter.print(TAG,"cancleDownload");
        if (!downloadTaskIsRunning()) {
            return;
        }
           LogPrinter.print(TAG,"cancleDownload","downlaod");
            mDownloadTask.cancelTask();
            mDownloadTask = null;
    }
    
    /**
     * Call only once this mode will not be used again; dialog building, reporting and install all
     * read these two fields.
     */
    void clearReference() {
        mContext = null;
        mAppUpdateInfo = null;
    }
    
   /** invoke download canceled callback */
    protected boolean invokeDownloadCanceledCallback() {
        // Returns true only on the first call after stopUpgradeProgress stores a callback; the
        // field is cleared, so the callback fires at most once.
        LogPrinter.print(TAG,"invokeDownloadCanceledCallback");
        if (mOnDownloadCanceledCallback != null) {
            LogPrinter.print(TAG,"invokeDownloadCanceledCallback","Callback invoked");
            mOnDownloadCanceledCallback.onSlientDownloadModeCanceled();
            mOnDownloadCanceledCallback = null;
            return true;
        } else {
            LogPrinter.print(TAG,"invokeDownloadCanceledCallback","no Callback");
            return false;
        }
    }
    
   /**
    * A server error resets the report flag and drops the task, so the next download tap is
    * reported again and can start a new task.
    */
   @Override
    public void onDownLoadServerError(String exceptionTips) {
        LogPrinter.print(TAG, "onDownloadTaskDone", "download fail " + exceptionTips);
        mDowanloadHaveReported = false;
        mDownloadTask = null;
        closeDialog();
        VivoUpgradeBaseActivity.showToast(mContext, "vivo_upgrade_query_failed");        
    }
    
    /**
     * Left empty: preparation needs no dialog change in the base class.
     */
    @Override
    public void onDownloadTaskPrepare() {
    }

    @Override
    public void onDownloadTaskCanceled() {
    }

    @Override
    public void onDownloadTaskProgressUpdate(float progress) {
        // Each progress value is cached and sent as message 6, which sendDialogMessage splits into
        // whole and fractional percent.
        updateDialogProgress(progress);
    }

    @Override
    public void onDownloadTaskNetWorkFailed(int responseCode) {
        // The task reference is left set here, unlike the done and server-error callbacks.
        LogPrinter.print(TAG, "onDownloadTaskNetWorkFailed", "download net failed");
        showDownloadTaskNetWorkFailedDialog(true);
    }
    
    /**
     * Built on the default dialog with the back key enabled; showImediately set to false only
     * stores the description without sending the show message.
     */
    protected void showDownloadTaskCheckFileErrorDialog(boolean showImediately){
        VivoUpgradeDialogInfo info=getDefaultVivoUpgradeDialogInfo(true);
        // Error text goes into the VERSION_NETERROR slot, so it appears beside the default title,
        // version and description.
        info.addViewInfo(VERSION_NETERROR, willBeReplaceBymDialogStringMap("文件错误，请重新下载"));
        String tipString = willBeReplaceBymDialogStringMap("重新下载");
        info.addViewInfo(LEFT_OK, getDownloadTipString(tipString));
        info.addViewInfo(RIGHT_CANCEL, willBeReplaceBymDialogStringMap("取消"));
        tryAddVFunGuide(info);
        showDialog(info, showImediately);
    }
    
    protected void showDownloadTaskNetWorkFailedDialog(boolean showImediately){
        VivoUpgradeDialogInfo info=getDefaultVivoUpgradeDialogInfo(true);
        info.addViewInfo(VERSION_NETERROR, willBeReplaceBymDialogStringMap("网络连接失败，请重试"));
        String tipString = willBeReplaceBymDialogStringMap("重新下载");
        // The retry button text may be replaced by getDownloadTipString with the card download
        // text.
        info.addViewInfo(LEFT_OK, getDownloadTipString(tipString));
        info.addViewInfo(RIGHT_CANCEL, willBeReplaceBymDialogStringMap("取消"));
        tryAddVFunGuide(info);
        showDialog(info, showImediately);
    }

    /**
     * The text is replaced only when both builder switches are true; otherwise the passed resource
     * name is returned as is.
     */
    protected String getDownloadTipString(String tpString){
        String re=tpString;
        if(UpgradeModleBuilder.sIsSupportVFunCardFeature
                &&UpgradeModleBuilder.sIsVFunCard){
            re="vivo_upgrade_v_fun_download";
        }
        return re;
    }
    
    /**
     * Adds the guide link only when the builder asks for it; its click goes through the proxy with
     * button code 3, which is neither positive nor negative, so it reports nothing and leaves the
     * dialog in place.
     */
    protected void tryAddVFunGuide(VivoUpgradeDialogInfo info){
        if(info==null){
            return;
        }
        if(UpgradeModleBuilder.shouldGuideVFun()){
            info.addViewInfo(V_FUN_GUIDE, "vivo_upgrade_v_fun_card_url");
            OnClickListener vFunGuideCl=new BuriedPointOnClickListenerProxy(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doVFunCardGuide();
                        }
                    }, 
                    getUpgradeModeCode(), 
                    3);
            info.addViewListener(V_FUN_GUIDE,vFunGuideCl);
        }
    
        
    }
    
    @Override
    public void onDownloadTaskLowDisk(long leftSpace) {
        // Only an external download path can get the storage-unusable message; otherwise every
        // low-disk case shows the not-enough-space toast.
        if (FileHelperUtils.isExternalPath()) {
            if (!FileHelperUtils.isExternalStorageOK()) {
                VivoUpgradeBaseActivity.showToast(mContext,
                        "vivo_upgrade_download_file_error_impossible");
            } else {
                VivoUpgradeBaseActivity.showToast(mContext,
                        "vivo_upgrade_download_file_error_disk_not_enough");
            }
        } else {
            VivoUpgradeBaseActivity.showToast(mContext,
                    "vivo_upgrade_download_file_error_disk_not_enough");
        }
        LogPrinter.print(TAG, "download sd failed");
    }

    @Override
    public void onDownloadTaskDone(String filePath) {
        LogPrinter.print(TAG, "onDownloadTaskDone", "download success", "file path:", filePath);
        // Clearing the task and the report flag before the check lets a later retry start and
        // report a fresh download.
        mDowanloadHaveReported = false;
        mDownloadTask=null;
        closeDialog();
        // The downloaded file is verified before any install step; the dialog is already closed by
        // then.
        doCheckAfterDownload(filePath);
    }
    
    /**
     * Empty hook; the base class does nothing here.
     */
    public void startDownloadWorkingBack() {
        
    }
    
    protected void doCheckAfterDownload(final String file) {
        Md5Task checkTask = new Md5Task(Mode.CHECK_MD5);
        checkTask.setOnMd5TaskListener(new OnMd5TaskListener() {
            @Override
            public void onMd5TaskCalculateOver(String md5) {
                // The stop callback fires as soon as the check ends, whatever its result, so a
                // caller waiting on stopUpgradeProgress learns that the download finished.
                invokeDownloadCanceledCallback();
                // An empty result means the downloaded file failed the check: the dialog is
                // closed, a toast is shown and the file-error dialog is stored without being
                // shown.
                if(TextUtils.isEmpty(md5)) {
                    LogPrinter.print(TAG, "doCheckAfterDownload", "onMd5TaskCheckOver",
                            "download file md5 wrong");
                    closeDialog();
                    VivoUpgradeBaseActivity.showToast(mContext, "vivo_upgrade_download_file_check_error");
                    showDownloadTaskCheckFileErrorDialog(false);
                }else {
                    // A stop request made after the download started is honoured inside
                    // showDialogAfterDownload, not here.
                    showDialogAfterDownload(md5, mAppUpdateInfo.filename);
                    LogPrinter.print(TAG, "doCheckAfterDownload", "onMd5TaskCheckOver", "download file md5 right");             
                }
            }
        });
        PackageInfo packageInfo = UpgrageModleHelper.getInstance().getCurrentPackageInfo();
        checkTask.executeParallel(file, mAppUpdateInfo.getMd5(), mAppUpdateInfo.patchProperties == null ? null : Long.toString(mAppUpdateInfo.patchProperties.patchMd5Hash),
                packageInfo == null ? "" : packageInfo.applicationInfo.sourceDir);
    }

    protected void showDialogAfterDownload(String md5, String defaultName){
        // A stopped flow never records an install, even for a file that passed its check.
        if (mUpgradeStop) {
            return;
        }
        
        installApk(md5);
    }
        
    /**
     * Both dialog messages, close (4) and then remove (5), are sent before the path check, so the
     * dialog is gone even when the file has been deleted and false is returned.
     */
    protected boolean installApk(String apkPath){
        closeDialog();
        removeDialog();

        if(!checkApkPath(apkPath)){
            VivoUpgradeBaseActivity.showToast(mContext, "vivo_upgrade_apk_deleted_before_install");
            return false;
        }
        // The agree-install report goes out before the preferences are written, so it is sent even
        // if reading the installed version fails below.
        reportAgreeInstall();
        
        try {
            // The new version code and level are written before getPackageInfo can throw; on
            // NameNotFoundException they stay written but haveInstallStart is not set, and true is
            // still returned.
            mSharedPreferencesImplUpgrade.putInt("vivo_upgrade_new_version_code", mAppUpdateInfo.vercode);
            mSharedPreferencesImplUpgrade.putInt("vivo_upgrade_level", mAppUpdateInfo.level);
            mSharedPreferencesImplUpgrade.putInt("vivo_upgrade_pref_version_code", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
            UpgrageModleHelper.haveInstallStart = true;
        } catch (NameNotFoundException e) {
            VLog.e(TAG, e.getMessage(), e);
        }     
        return true;
    }
    
    /**
     * Same as installApk except that the dialog is left open, so a caller can keep it showing
     * while the install proceeds.
     */
    boolean installApkForce(String apkPath){
        if(!checkApkPath(apkPath)){
            VivoUpgradeBaseActivity.showToast(mContext, "vivo_upgrade_apk_deleted_before_install");
            return false;
        }
        reportAgreeInstall();
        
        try {
            mSharedPreferencesImplUpgrade.putInt("vivo_upgrade_new_version_code", mAppUpdateInfo.vercode);
            mSharedPreferencesImplUpgrade.putInt("vivo_upgrade_level", mAppUpdateInfo.level);
            mSharedPreferencesImplUpgrade.putInt("vivo_upgrade_pref_version_code", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
            UpgrageModleHelper.haveInstallStart = true;
        } catch (NameNotFoundException e) {
            VLog.e(TAG, e.getMessage(), e);
        }     
        return true;
    }

    
  /**
   * Has no path check and does not set haveInstallStart; any exception, not only
   * NameNotFoundException, is logged and swallowed.
   */
  protected void agreeInstallSilent(){
        reportAgreeInstall();
        try {
            mSharedPreferencesImplUpgrade.putInt("vivo_upgrade_new_version_code", mAppUpdateInfo.vercode);
            mSharedPreferencesImplUpgrade.putInt("vivo_upgrade_level", mAppUpdateInfo.level);
            mSharedPreferencesImplUpgrade.putInt("vivo_upgrade_pref_version_code", mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), e);
        }     
    }
    
    protected void reportAgreeInstall(){
        // Reports with origin 134, the current update info and whether the check was started by
        // the user.
        UpgrageModleHelper.getInstance().getReportImpl().report(
                mContext,new ReportBean.ReportBeanBuilder()
        .setOrigin(134)
        .setUpgradeInfo(mAppUpdateInfo)
        .setIsUser(isCheckedByUser())
        .build());
    }
    
    /**
     * A path is accepted only if it is non-empty and names an existing regular file; a directory
     * at that path is rejected.
     */
    private boolean checkApkPath(String path){
        if(TextUtils.isEmpty(path)){
            return false;
        }
        File apkFile=new File(path);
        if(!apkFile.exists()||!apkFile.isFile()){
            return false;
        }
        return true;
    }
    
    
    protected boolean isSupportBackDownloading(){
        // Each of these three checks tests one fixed constant against mFlag through containsFlag.
        return UpgrageModleHelper.containsFlag(mFlag, 33554432);
    }
    
    protected boolean isCheckedByUser(){
        return UpgrageModleHelper.containsFlag(mFlag, 67108864);
    }
    
    protected boolean isEnsureUpdate(){
        return UpgrageModleHelper.containsFlag(mFlag, 8);
    }
    
    protected void resetIgnoredTime() {
        // All three ignore values are written as -1 and then committed together.
        mSharedPreferencesImplUpgrade.putIntValue("vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
        mSharedPreferencesImplUpgrade.putLongValue("vivo_upgrade_pref_normal_mode_ignore_start_time", -1);
        mSharedPreferencesImplUpgrade.putLongValue("vivo_upgrade_pref_normal_mode_lastest_used_time", -1);
        mSharedPreferencesImplUpgrade.commit();
    }
    
    /** 
     * @return true：表示后续流程被终止；false：表示不影响后续流程
     * */
    protected boolean checkIgnoredDays() {
        // Base rule: never stop the flow; the existing comment's true/false meaning applies to
        // overrides.
        return false;
    }
    
   public void stopUpgradeProgress(UpgrageModleHelper.OnSlientDownloadModeCanceledCallback callback){
        // The stop flag is set before cancelling, so a completion that is already on its way still
        // skips the install.
        mUpgradeStop = true;
        mOnDownloadCanceledCallback = callback;
        // When no task is RUNNING nothing is cancelled, and the stored callback waits for the next
        // doCheckAfterDownload.
        cancleDownload(); 
    }
   
   protected boolean downloadTaskIsRunning(){
       // PENDING or FINISHED status counts as not running, as does a null task.
       return mDownloadTask != null && mDownloadTask.getStatus() == Status.RUNNING;
   }
   
   /**
    * Builds the map only once; keys must match the literal texts passed to
    * willBeReplaceBymDialogStringMap exactly, character for character.
    */
   protected void fillDialogStringMap(){
       if(mDialogStringMap!=null){
           return;
       }
       mDialogStringMap=new HashMap<String, String>();
       mDialogStringMap.put("发现新版本", "vivo_upgrade_app_new_version");

       mDialogStringMap.put("本地新版本", "vivo_upgrade_app_local_new_version");
       
       mDialogStringMap.put("版本号", "vivo_upgrade_update_dialog_version_text");
       
       mDialogStringMap.put("大小", "vivo_upgrade_update_dialog_version_size");
       
       mDialogStringMap.put("网络连接失败，请重试", "vivo_upgrade_retry_download");
       
       mDialogStringMap.put("重新下载", "vivo_upgrade_redownload");
       
       mDialogStringMap.put("取消", "vivo_upgrade_cancel");
       
       mDialogStringMap.put("安装", "vivo_upgrade_install_app");
       
       mDialogStringMap.put("立即安装", "vivo_upgrade_install_now");
       
       mDialogStringMap.put("下次再说", "vivo_upgrade_next_time");
       
       mDialogStringMap.put("立即更新", "vivo_upgrade_update_now");
       
       mDialogStringMap.put("忽略本次", "vivo_upgrade_update_ignore");
       
       mDialogStringMap.put("后台下载", "vivo_upgrade_download_background");
       
       mDialogStringMap.put("取消下载", "vivo_upgrade_cancel_download");
       
       mDialogStringMap.put("退出时安装", "vivo_upgrade_install_later");
       
       mDialogStringMap.put("更新", "vivo_upgrade_package_update");
       
       mDialogStringMap.put("退出", "vivo_upgrade_exit_app");
       
       mDialogStringMap.put("本地检测到新版本", "vivo_upgrade_app_down_complete");
       
       mDialogStringMap.put("更新信息", "vivo_upgrade_upgrade_info");
       
       mDialogStringMap.put("文件错误，请重新下载", "vivo_upgrade_download_file_check_error_message");
       
   }
   
   /** with chinese text, returns the string resource name */
   protected String willBeReplaceBymDialogStringMap(String enString){    
       // The map is built on first lookup, so callers need no setup step.
       if(mDialogStringMap==null){
           fillDialogStringMap();
       }
       String result=null;
       result=mDialogStringMap.get(enString);
       // A text missing from the map is logged and the literal "no value" is returned in place of
       // a resource name.
       if(TextUtils.isEmpty(result)){
           VLog.e(TAG, "willBeReplaceBymDialogStringMap"+enString+"is forgotten");
           return "no value";
       }else{
           return result;
       }
   }
    
    protected VivoUpgradeDialogInfo getDefaultVivoUpgradeDialogInfo(boolean backKeyEnable){
        VivoUpgradeDialogInfo dialogInfo=new VivoUpgradeDialogInfo();
        // Every dialog starts with the title, the version and size line, the update-info label
        // followed by a colon and space, and the description; callers then add or override slots.
        dialogInfo.addViewInfo(TITLE, willBeReplaceBymDialogStringMap("发现新版本"));
        dialogInfo.addViewInfo(VERSION, mAppUpdateInfo.getVersionSizeInfo(mContext));
        // The label is read from resources by name at build time, so it follows the device locale.
        String newFunctionsString = mContext.getString(VivoUpgradeActivityDialog.getIdByName(mContext,"string", "vivo_upgrade_upgrade_info"));
        dialogInfo.addViewInfo(VERSION_INFO,newFunctionsString+": ");
        dialogInfo.addViewInfo(DESCRIPTION, mAppUpdateInfo.description);
        
        OnClickListener leftCl=new BuriedPointOnClickListenerProxy(
                new OnClickListener() {//left ok
                    @Override
                    public void onClick(View v) { 
                        // The left button either opens the store page and closes the dialog, or
                        // starts the download with its permission check; proxy button code 0 marks
                        // it as positive.
                        if(mAppUpdateInfo.isJumpToStore()){
                            LogPrinter.print(TAG, PackageUtils.getPackageName(mContext) + " jump to app store ");
                            jumpToAppStoreDetail(mAppUpdateInfo.getThParam());
                            closeDialog();
                        }else {
                            doDownload();    
                        }
                    }
                }, 
                getUpgradeModeCode(), 
                0);
        dialogInfo.addViewListener(LEFT_OK, leftCl);
        
        // The middle and right buttons only close the dialog; their codes 4 and 5 make the proxy
        // treat them as negative, report origin 12 and then also remove the dialog.
        OnClickListener rightCl2=new BuriedPointOnClickListenerProxy(
                new OnClickListener() {//middle cancel
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                }, 
                getUpgradeModeCode(), 
                4);
        dialogInfo.addViewListener(MIDDLE_CANCEL, rightCl2);
        
        OnClickListener rightCl=new BuriedPointOnClickListenerProxy(//right cancel
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeDialog();
                    }
                }, 
                getUpgradeModeCode(), 
                5);
        dialogInfo.addViewListener(RIGHT_CANCEL, rightCl);
        // With false, the back key state is not set here and keeps whatever VivoUpgradeDialogInfo
        // starts with.
        if(backKeyEnable){
            dialogInfo.setBackKeyState(true);
        }
        LogPrinter.print(TAG, "getDefaultVivoUpgradeDialogInfo", "useBackKey", backKeyEnable);
        // The target version, user mode and level travel with the dialog so that its own reports
        // can use them.
        dialogInfo.setTargetVersion(mAppUpdateInfo.vercode);
        dialogInfo.setUserMode(isCheckedByUser());
        dialogInfo.setUpgradeLevel(mAppUpdateInfo.level);
        return dialogInfo;
    }
    
    private boolean jumpToAppStoreDetail(String thParam) {      
        Intent intent =  new Intent();
    	Uri uri = new Uri.Builder()
                .scheme("market")
                .authority("details")
                .appendQueryParameter("id", mContext.getPackageName())
                .build();
        intent.setPackage("com.evmerel.appstore");
        intent.setData(uri);
        
        HashMap map = new HashMap();
        map.put("is_auto_down", "true");
        map.put("th_version", String.valueOf(5370));
        map.put("third_param" , thParam);
        map.put("th_name" , "self_sdk");
        map.put("th_module" , "self_sdk");
        intent.putExtra("param", map);
        // NEW_TASK is needed because mContext may not be an Activity; CLEAR_TOP is added alongside
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // Always returns true once startActivity returns normally.
        return true;
    }
    
    private String getIdString(int id) {
        Resources res = mContext.getResources();
        String resString = null;
        try {
            // A missing resource id is logged, and the finally block turns the null into an empty
            // string.
            resString = res.getString(id);
        } catch (NotFoundException e) {
            LogPrinter.print(TAG, "not founded id:", id, "use empty string \"\" ");
        } finally {
            if (resString == null) {
                resString = "";
            }
        }
        return resString;
    }
    
    /** exit application, then kill process */
    public void exitApp(boolean useCallback) {
        // On Android M and later the dialog is closed immediately; earlier versions use the normal
        // close message.
        LogPrinter.print(TAG,"exitApp",mExitApplicationCallback,", install quit kill process",useCallback);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            VivoUpgradeActivityDialog.closeDlgImmediately();
        }else{
            closeDialog();
        }

        // The exit callback runs before any process stop, giving the app a chance to clean up.
        if(mExitApplicationCallback!=null){
            mExitApplicationCallback.onExitApplication();
            LogPrinter.print(TAG,"exitApp","mExitApplicationCallback called");
        }
        
        // On 6.0 and above the process is not killed when useCallback is set
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && useCallback) {
            LogPrinter.print(TAG, "exitApp", mExitApplicationCallback, ", quit kill process");
            return;
        }
        
        // Force-stops this app's own package through reflection; any failure, such as the method
        // being missing or not permitted, is swallowed, and exitApp then simply returns.
        try{
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            Class<?> amClz = Class.forName("android.app.ActivityManager");
            Method forceStopPkgMethod = amClz.getMethod("forceStopPackage",new Class[]{String.class});
            forceStopPkgMethod.invoke(am, mContext.getPackageName());
        }catch (Exception e) {
        }
        
    }
    
    private int adjustUpdateTimes() {
        // Example: type 0 gives 500 << 1 = 1000; type 1 and every other type give 500.
        int type=NetWorkHelperUtils.getConnectionType(mContext);
        switch(type){
        case 0:
            return mNotifyUpdateTimes<<1;
        case 1:
            return mNotifyUpdateTimes;
        }    
        return mNotifyUpdateTimes;
    }


    /**remove dialog*/
    public void removeDialog() {
        LogPrinter.print(TAG, "removeDialog");
        // Message codes used with sendDialogMessage: 2 show, 3 recover, 4 close, 5 remove, 6
        // progress.
        sendDialogMessage(5, 0.0f);
    }
    
    /** close the dialog which opened by lib */
    public void closeDialog(){
        LogPrinter.print(TAG,"closeDialog");
        sendDialogMessage(4, 0.0f);
    }
    
    /** call this if you close the dialog before*/
    public void recoveryDialog() {
        LogPrinter.print(TAG,"recoveryDialog");
        // Reopens the dialog at mCurrentProgress, so a dialog closed during a download comes back
        // showing its last progress.
        sendDialogMessage(3, mCurrentProgress);
    }
    
    protected void updateDialogProgress(float progress) {
        // Cached before the message is sent so recoveryDialog always has the latest value.
        mCurrentProgress = progress;
        sendDialogMessage(6, progress);
    }
    
    protected void showDialog(VivoUpgradeDialogInfo dialogView) {
        showDialog(dialogView, true);
    }

    /**
     * The description is stored before the show message is sent, so it is in place when the
     * handler reacts; with showImmediately false only this storing happens.
     */
    protected void showDialog(VivoUpgradeDialogInfo dialogView, boolean showImmediately) {
        LogPrinter.print(TAG, "useBackKey:"+dialogView.getBackKeyState());
        VivoUpgradeDialogInfo.getThreadLoaclInsatnce().set(dialogView);
        if(showImmediately){
            sendDialogMessage(2, 0.0f);
        }
    }

    private void sendDialogMessage(int what, float arg1) {
        switch (what) {
        case 2:
            // A show request is dropped when the helper has been cleared and no download is
            // running; with a running download the dialog still appears, so progress stays
            // visible.
            if(UpgrageModleHelper.isCleared() && !downloadTaskIsRunning()) {
                return;
            }
            // falls through to send the message
        case 3:
        // Messages 3, 4 and 5 need no arguments and are sent as they are.
        case 4:
        case 5:
            VivoUpgradeActivityDialog.getHandler().obtainMessage(what).sendToTarget();
            break;
        case 6:
            // Progress is scaled to hundredths of a percent and split in two; for example 0.125
            // gives 1250, sent as arg1 12 and arg2 50, that is 12.50%.
            int status = (int)(10000*arg1);
            VivoUpgradeActivityDialog.getHandler().obtainMessage(what, status/100, status%100).sendToTarget();        
            break;
        }
    
    }
    
    /**
     * V-fun卡片跳转外部浏览器中打开
     */
    public void doVFunCardGuide(){
        // An empty or missing guide URL stops the jump; a non-empty one opens as a VIEW intent in
        // a browsable activity.
        String url=UpgradeModleBuilder.sVFunGuideUrl;
        if(TextUtils.isEmpty(url)){
            LogPrinter.print(TAG, "vfun guide url is null or empty, stop jump to browser.");
            return;
        }
        
        Intent intent=new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content=Uri.parse(url);
        intent.setData(content);
        
        // A specific browser package is targeted only if it is installed; otherwise the intent
        // stays open to any browser.
        if(UpgradeModleBuilder.sIsDefaultGuideToVivoBrowser){
            try {
                PackageInfo binfo=null;
                binfo = mContext.getPackageManager().getPackageInfo("com.vivo.browser", 0);
                if(binfo!=null){
                    intent.setPackage("com.vivo.browser");
                }
            } catch (NameNotFoundException e) {
                LogPrinter.print(TAG, "parse browser package info error.",e.getMessage());
            }
        }

        try {
            // Any failure to start the activity, such as no matching activity, is logged and
            // ignored.
            mContext.startActivity(intent);
        } catch (Exception e) {
            LogPrinter.print(TAG, "start browser failed.",e.getMessage());
        }
        
    }
    
    public static void callBackUpgradeState(final UpGradeState state) {
        // With no callback set, nothing is posted to the main thread.
        if (mUpgradeStateCallBack == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            
            @Override
            public void run() {
                LogPrinter.print(TAG, "callback upgrade state " + state);
                // The static field is read again inside run, because it may have been replaced or
                // cleared between posting and running.
                UpgradeStateCallBack callBack = mUpgradeStateCallBack;
                if (callBack != null) {
                    callBack.onUpgradeCallBack(state);
                }
            }
        });
    }

    
    
    /**
     * Inner class, so it reads and updates the outer mode's download task, report flag and update
     * info; it wraps a button listener with reporting, the outside veto and dialog removal for
     * negative buttons.
     */
    public class BuriedPointOnClickListenerProxy implements OnClickListener{
        
        private static final String PROXY_TAG="BuriedPointOnClickListenerProxy";
        private OnClickListener mOnClickListener=null;
        private int mUpgradeModeCode=-1;
        private int mOnClickButtonCode=-1;
        
        public BuriedPointOnClickListenerProxy(
                OnClickListener cl,
                int upgradeModeCode,
                int onClickButtonCode){
            mOnClickListener=cl;
            mUpgradeModeCode=upgradeModeCode;
            mOnClickButtonCode=onClickButtonCode;
        }
        
        @Override
        public void onClick(View v) {
            // With no wrapped listener the click is ignored completely, without any report.
            if(mOnClickListener==null){
                return;
            }
            LogPrinter.print(PROXY_TAG, "onClick",
                    "mUpgradeModeCode:",mUpgradeModeCode,
                    "mOnClickButtonCode:",mOnClickButtonCode);
            // Reporting happens before the outside listener is asked, so even a vetoed click is
            // reported.
            handleBuriedPoint();
            /**INVOKE listener to process*/
            if(mUpgradeButtonOnClickListener!=null//developer has set the listener
                    && !mUpgradeButtonOnClickListener.onUpgradeButtonOnClick(//client request not process
                            mUpgradeModeCode, 
                            mOnClickButtonCode, 
                            v, 
                            mOnClickListener)){
                return ;
            }
            // Runs only if no outside listener is set or the outside listener returned true.
            mOnClickListener.onClick(v);
            
            // Negative buttons also remove the dialog after their own handler has closed it.
            if(isNegativeButton(mOnClickButtonCode)){//for it is Negative button 
               removeDialog(); 
            }
            LogPrinter.print(PROXY_TAG, "onClick",
                    "mUpgradeModeCode:",mUpgradeModeCode,
                    "mOnClickButtonCode:",mOnClickButtonCode,
                    "over");
        }
        
        public void handleBuriedPoint(){
            // Negative buttons (4, 5) report origin 12 and stop here.
            if(isNegativeButton(mOnClickButtonCode)){
                sendBuriedMsg(12);
                return;
            }
            LogPrinter.print(PROXY_TAG, "handleBuriedPoint", 
                    "mDownloadTask:",mDownloadTask,
                    "mDowanloadHaveReported:",mDowanloadHaveReported);
            // A positive click is reported only when no task exists or the download has not been
            // reported yet; origin 101 is sent only for store jumps.
            if(isPositiveButton(mOnClickButtonCode)
                    &&(mDownloadTask == null || !mDowanloadHaveReported)){
                if(mAppUpdateInfo.isJumpToStore()){
                    sendBuriedMsg(101);
                }
                // With no task yet, the flag is set so further positive taps are not reported; it
                // is cleared again when the download ends or fails on the server.
                if(mDownloadTask == null){
                    LogPrinter.print(PROXY_TAG, "handleBuriedPoint", 
                            "mDownloadTask:","here");
                    mDowanloadHaveReported = true;
                }
            }
        }
        
        public void sendBuriedMsg(int origin){
            // Each report carries the click origin, the update info and the user-check flag.
            UpgrageModleHelper.getInstance().getReportImpl().report(mContext, 
                    new ReportBean.ReportBeanBuilder().setOrigin(origin)
                    .setUpgradeInfo(mAppUpdateInfo).setIsUser(isCheckedByUser()).build());
        }
        
        public boolean isNegativeButton(int buttonCode){
            // Codes 4 and 5 are the middle and right cancel buttons built in
            // getDefaultVivoUpgradeDialogInfo.
            return  5==buttonCode
                    ||4==buttonCode;
        }
        /**edit here if you have new positive button*/
        public boolean isPositiveButton(int buttonCode){
            // Codes 0, 1 and 2 count as positive; code 3, used for the guide link, is in neither
            // group.
            return  buttonCode==0
                    ||1==buttonCode
                    ||2==buttonCode;
        }
        
    }
    
    
    /** return the upgrade mode code*/
   abstract protected int getUpgradeModeCode();
    
    
    /**
     * Tracks whether the current download has been reported through a positive click; it is
     * cleared in onDownloadTaskDone and onDownLoadServerError.
     */
    private boolean mDowanloadHaveReported=false;
}
