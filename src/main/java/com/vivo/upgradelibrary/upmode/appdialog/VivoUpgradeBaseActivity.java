/*
 * Base for the upgrade activities: logs each lifecycle step, keeps mIsForeground true between
 * onStart and onStop, and forwards multi-window changes to the callback registered with the
 * UpgrageModleHelper singleton. Its static helpers resolve resources by name, show toasts subject
 * to a global switch and a veto listener, and launch VivoUpgradeActivityDialog from the helper's
 * context. The static AtomicBoolean flags are shared by every instance and thread in the process,
 * so setActive, resetActive and the stop-query setters act globally rather than per activity.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 升级所有activity的基类，包含一些共有的操作
 */
public abstract class VivoUpgradeBaseActivity extends Activity {

    public static final String TAG = "VivoUpgradeBaseActivity";
    // 是否在前台
    protected boolean mIsForeground;
    // 启动界面的返回键不是主页，主要用来启动升级界面返回按钮时标示
    public static final String INTENT_START_ACTIVITY_BACK_FLAG = "intent_start_activity_show_back_flag";
    // activity是否处于活动状态
    protected static final AtomicBoolean sActivityIsOk = new AtomicBoolean(false);
    // 是否停止请求, 防止多次
    protected static final AtomicBoolean sIsStopQuery = new AtomicBoolean(false);
    // oncreate时标志停止oncreate之前一次
    protected static final AtomicBoolean sIsStopQueryOncreate = new AtomicBoolean(false);
    // Handler msg what
    public final static int DIALOG_UPDATE = 2; // 更新dailog框的内部显示
    public final static int ACTIVITY_RECOVERY = 3; // 恢复系统activity实例
    public final static int ACTIVITY_DESTROY = 4; // 系统销毁了activity实例
    public final static int ACTIVITY_REMOVE = 5; // 程序主动移除activity实例，进程还活着
    public final static int PROGRESSBAR_UPDATE = 6; // 更新进度条
    public final static int DIALOG_DISMISS = 7; // 通知关闭升级窗口
    public final static int DIALOG_SHOW = 8; //通知显示升级窗口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogPrinter.print(TAG, ">>>>>>onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        LogPrinter.print(TAG, ">>>>>>onStart");
        super.onStart();
        // Set after super.onStart and cleared before super.onStop, so subclasses see it true only
        // while the activity is started.
        mIsForeground = true;
    }

    @Override
    public void onResume() {
        LogPrinter.print(TAG, ">>>>>>onResume");
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        LogPrinter.print(TAG, ">>>>>>onStop");
        mIsForeground = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogPrinter.print(TAG, ">>>>>>onDestroy");
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Logged after super.finish so isFinishing reports the state once finishing was requested.
        LogPrinter.print(TAG, ">>>>>>finish", "isFinishing:", isFinishing());
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        //系统多窗口模式变化时触发
        UpgrageModleHelper.OnActivityMultiWindowChangedCallback callback = UpgrageModleHelper
                .getInstance().
                        getOnActivityMultiWindowChangedCallback();
        // With no callback registered the change is only logged.
        if (null != callback) {
            callback.onActivityMultiWindowChanged(this, isInMultiWindowMode);
        }
        LogPrinter.print(TAG, "onMultiWindowModeChanged sdk:" + Build.VERSION.SDK_INT, "callback:" +
                callback);
    }

    /**
     * Looks the id up through getIdentifier in this app's own package; a missing resource gives 0,
     * as does any exception, so callers must treat 0 as not found. For example (context, "string",
     * "vivo_upgrade_update_dialog_version_text") yields that string's id.
     */
    public static int getIdByName(Context context, String className, String name) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(name, className, context.getPackageName());
        } catch (Exception e) {
            LogPrinter.print(TAG, "resource " + className + " " + name + " not found.");
            VLog.e(TAG, e.getMessage(), e);
        }
        return id;
    }


    /**
     * 显示一个toast
     */
    public static void showToast(Context context, String toastResId) {

        // Checked first, so no lookup or listener call happens while toasts are disabled.
        if(!UpgradeModleBuilder.sToastEnabled) {
            return;
        }

        if (TextUtils.isEmpty(toastResId) || null == context) {
            return;
        }
        int toastId = VivoUpgradeBaseActivity.getIdByName(context, "string", toastResId);
        // An id of 0 is never passed to getString, which would throw for an unknown id; a missing
        // or empty string ends here with a log line.
        String toastString = toastId == 0 ? null : context.getString(toastId);
        if (TextUtils.isEmpty(toastString)) {
            LogPrinter.print(TAG, toastResId, " : ", "is not exit!!");
            return;
        }


        UpgrageModleHelper.ToastListener listener = UpgrageModleHelper.getInstance()
                .getmToastListener();
        if (null != listener) {
            //修改toast中的内容，或者不显示
            boolean isShow = listener.onShowToast(toastResId);
            // A listener returning false suppresses the toast; when shown, the text is still the
            // resource string.
            if (!isShow) {
                return;
            }
        }

        Toast.makeText(context, toastString, Toast.LENGTH_SHORT)
                .show();

    }

    /**
     * 启动升级的界面
     */
    protected static void startActivityDialog(boolean fromBackKey) {
        LogPrinter.print(TAG, "startActivityDialog", fromBackKey);
        // Started from the helper's context rather than from an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added.
        Intent intent = new Intent(UpgrageModleHelper.getContext(),
                VivoUpgradeActivityDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The back flag extra is added only when true, so without it a reader falls back to its
        // own default.
        if (fromBackKey) {
            intent.putExtra(INTENT_START_ACTIVITY_BACK_FLAG, true);
        }
        UpgrageModleHelper.getContext().startActivity(intent);
    }

    /**
     * 返回activity是否能活
     */
    public static boolean isActive() {
        // Reads the shared flag, so it reports whatever the last setActive or resetActive call
        // left, from any activity.
        return sActivityIsOk.get();
    }

    public static void setActive() {
        sActivityIsOk.set(true);
    }

    public static void resetActive() {
        sActivityIsOk.set(false);
    }

    public static void setStopQueryOncreate() {
        sIsStopQueryOncreate.set(true);
    }

    public static void resetStopQueryOncreate() {
        sIsStopQueryOncreate.set(false);
    }


    /**
     * 检查SD卡读写权限结果回调接口
     */
    public interface OnStoragePermissionResultListener {
        /**
         * Receives the outcome of a storage permission check; granted tells whether access was
         * given.
         */
        void onStoragePermissionResult(boolean granted);
    }
}
