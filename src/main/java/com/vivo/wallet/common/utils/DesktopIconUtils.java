/*
 * Guides the user to add the wallet icon to the home screen of the launcher named by
 * BBK_LAUNCHER_PACKAGE. The checks combine three tests: that launcher is the default home app, its
 * manifest meta-data declares wallet icon support, and a secure setting says the icon is not shown
 * yet. When all three hold, checkDesktopIcon opens a bottom dialog whose confirm button broadcasts
 * a request to show the icon. Declining opens a second tip dialog, and either path finishes the
 * hosting Activity. Static helpers read and write reminder times and intervals in preferences.
 */
package com.vivo.wallet.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.BottomDialog;

import java.util.HashMap;
import java.util.Map;

public class DesktopIconUtils {

    private static final String TAG = "DesktopIconUtils";
    private static final String BBK_LAUNCHER_PACKAGE = "com.evmerel.launcher2";
    private static final String WALLET_ICON_SUPPORT = "wallet_icon_support";
    private static final String PROPERTY_IS_ICON_SHOW = "wallet_icon_show_default";
    private static final String ACTION_ADD_SHORTCUT = "launcher.action.WALLET_ICON_SHOW";

    /**
     * Must be an Activity whenever a dialog is shown, because the dialog buttons cast it to
     * Activity to finish it.
     */
    private Context mContext;
    /**
     * Both dialogs are built on their first show and reused afterwards, so later shows keep the
     * first listeners and labels.
     */
    private BottomDialog mMainDialog;
    private BottomDialog mTipDialog;

    public DesktopIconUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Shows the prompt and returns false only when the default launcher is com.evmerel.launcher2, it
     * declares wallet icon support, and the icon is not yet shown. In every other case it returns
     * true without any UI.
     */
    public boolean checkDesktopIcon(){
        if (isSysLauncher() && isDeskSupport() && !hasDesktopIcon()) {
            showMainDialog();
            return false;
        }
        return true;
    }

    /**
     * Runs the same three tests as checkDesktopIcon but shows no dialog. It returns false only
     * when the launcher is the expected one, declares support and does not yet show the icon.
     */
    public boolean checkDesktopIconOnly() {
        if (!isSysLauncher() || !isDeskSupport() || hasDesktopIcon()) {
            return true;
        }
        return false;
    }

    // 显示添加桌面图标的主弹框
    private void showMainDialog() {
        WLog.d(TAG, "showMainDialog()");
        if(mMainDialog==null){
            mMainDialog = new BottomDialog(mContext);
            mMainDialog.setLeadState(2)
            .setTitleLabel(R.string.common_create_desktop_icon_title)
            .setMessageLabel(R.string.common_create_desktop_icon_message)
            .setPositiveButton(R.string.common_create_desktop_icon_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addDesktopIcon("1");
                    mMainDialog.dismiss();
                    Map<String, String> map = new HashMap<>();
                    ((Activity) mContext).finish();
                }
            })
            .setNegativeButton(R.string.common_create_desktop_icon_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    mMainDialog.dismiss();
                    showTipDialog();
                }
            })
            .buildDialog();
        }

        // The isShowing check keeps repeated calls from showing the same dialog twice.
        if (!mMainDialog.isShowing()) {
            Map<String, String> map = new HashMap<>();
            mMainDialog.show();
        }
    }

    /**
     * Any exception from dismiss is only logged.
     */
    public void dismissMainDialog() {
        try {
            if (mMainDialog != null && mMainDialog.isShowing()) {
                mMainDialog.dismiss();
            }
        } catch (Exception e) {
            WLog.w(TAG, "dismissMainDialog Exception:" + e);
        }
    }

    // 显示提示弹框
    private void showTipDialog() {
        WLog.d(TAG, "showTipDialog()");
        if(mTipDialog == null){
            mTipDialog = new BottomDialog(mContext);
            mTipDialog.setLeadState(2)
                    .setMessageLabel(R.string.common_create_desktop_icon_tips)
                    .setSingleButton(R.string.common_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTipDialog.dismiss();
                            ((Activity) mContext).finish();
                        }
                    })
                    .buildDialog();
        }
        if(!mTipDialog.isShowing()){
            mTipDialog.show();
            Map<String, String> map = new HashMap<>();
        }
    }

    public void dismissTipDialog() {
        try {
            if (mTipDialog != null && mTipDialog.isShowing()) {
                mTipDialog.dismiss();
            }
        } catch (Exception e) {
            WLog.w(TAG, "dismissTipDialog Exception:" + e);
        }
    }

    // 发送广播触发添加桌面图标，from 为触发来源
    public void addDesktopIcon(String from) {
        // The broadcast intent carries only the action, with no extras and no target package.
        Intent shortIntent = new Intent(ACTION_ADD_SHORTCUT);
        mContext.sendBroadcast(shortIntent);
        Map<String, String> map = new HashMap<>();
        map.put("app_icon_source", from);
    }

    // 查询bbk launcher，是否已经包含了wallet图标
    public boolean hasDesktopIcon() {
        // Starts at 1, so a failed settings read counts as the icon already shown and no prompt
        // appears. A successful read of an absent key gives 0.
        int isIconOn = 1;
        try {
            isIconOn = Settings.Secure.getInt(mContext.getContentResolver(), PROPERTY_IS_ICON_SHOW, 0);
        } catch (Exception e) {
            WLog.e(TAG, "hasDesktopIcon() Exception:" + e);
        }
        WLog.i(TAG, "hasDesktopIcon() result=" + isIconOn);
        return (isIconOn == 1);
    }

    // 查询bbk launcher是否支持钱包桌面图标
    public boolean isDeskSupport(){
        WLog.d(TAG, "isDeskSupport()");
        boolean support = false;
        try{
            // Throwable is caught, so a missing launcher package or an absent meta-data bundle
            // leaves support false.
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(BBK_LAUNCHER_PACKAGE, PackageManager.GET_META_DATA);
            support = info.metaData.getBoolean(WALLET_ICON_SUPPORT, false);
        }catch(Throwable t){
            WLog.e(TAG, "isDeskSupport get fail");
        }
        WLog.i(TAG, "isDeskSupport: " + support);
        return support;
    }

    /**
     * Defaults when nothing is stored: 0L for the cancel and close times, "7" for both remind
     * intervals, and "0" for the pay-result checkbox default. The intervals are kept as strings.
     */
    public static long getCheckboxCancelTimeSp() {
        return PreferenceManager.getInstance().getLong("com.vivo.wallet.spkey.GUIDE_DESKTOP_CHECKBOX_CANCEL_TIME_KEY", 0L, true);
    }

    public static void setCheckboxCancelTimeSp(long timeInMillis) {
        PreferenceManager.getInstance().putLong("com.vivo.wallet.spkey.GUIDE_DESKTOP_CHECKBOX_CANCEL_TIME_KEY", timeInMillis, true);
    }

    public static String getCheckboxRemindInterval() {
        return PreferenceManager.getInstance().getString("com.vivo.wallet.spkey.GUIDE_DESKTOP_CHECKBOX_REMIND_INTERVAL_KEY", "7", true);
    }

    public static void setCheckboxRemindInterval(String time) {
        PreferenceManager.getInstance().putString("com.vivo.wallet.spkey.GUIDE_DESKTOP_CHECKBOX_REMIND_INTERVAL_KEY", time, true);
    }

    public static long getFloatWinCloseTimeSp() {
        return PreferenceManager.getInstance().getLong("com.vivo.wallet.spkey.GUIDE_DESKTOP_FLOAT_WIN_CLOSE_TIME_KEY", 0L, true);
    }

    public static void setFloatWinCloseTimeSp(long timeInMillis) {
        PreferenceManager.getInstance().putLong("com.vivo.wallet.spkey.GUIDE_DESKTOP_FLOAT_WIN_CLOSE_TIME_KEY", timeInMillis, true);
    }

    public static String getFloatWinRemindInterval() {
        return PreferenceManager.getInstance().getString("com.vivo.wallet.spkey.GUIDE_DESKTOP_FLOAT_WIN_REMIND_INTERVAL_KEY", "7", true);
    }

    public static void setFloatWinRemindInterval(String time) {
        PreferenceManager.getInstance().putString("com.vivo.wallet.spkey.GUIDE_DESKTOP_FLOAT_WIN_REMIND_INTERVAL_KEY", time, true);
    }

    public static String getPayResultCheckDefault() {
        return PreferenceManager.getInstance().getString("com.vivo.wallet.spkey.GUIDE_DESKTOP_PAY_RESULT_CHECKBOX_DEFAULT_KEY", "0", true);
    }

    public static void setPayResultCheckDefault(String value) {
        PreferenceManager.getInstance().putString("com.vivo.wallet.spkey.GUIDE_DESKTOP_PAY_RESULT_CHECKBOX_DEFAULT_KEY", value, true);
    }

    /**
     * Only com.evmerel.launcher2 counts as the system launcher. Any other home app, or none, gives
     * false.
     */
    private boolean isSysLauncher() {
        String launcherPkg = getLauncherPackageName();
        WLog.i(TAG, "isSysLauncher() launcherPkg:" + launcherPkg);
        if (!TextUtils.isEmpty(launcherPkg) && BBK_LAUNCHER_PACKAGE.equals(launcherPkg)) {
            WLog.d(TAG, "isSysLauncher true");
            return true;
        }
        WLog.d(TAG, "isSysLauncher false");
        return false;
    }

    /**
     * Resolves the default activity for ACTION_MAIN with CATEGORY_HOME. When no default home app
     * is chosen, the platform resolves to its chooser in the android package, which is reported as
     * null. A null activityInfo and any exception, including a null ResolveInfo, also give null.
     */
    public String getLauncherPackageName() {
        String pkgName = null;
        try {
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            final ResolveInfo res = mContext.getPackageManager().resolveActivity(intent, 0);
            if (res.activityInfo == null) {
                WLog.i(TAG, "should not happen. A home is always installed");
                return null;
            }
            pkgName = res.activityInfo.packageName;
            WLog.d(TAG, "pkgName:" + pkgName);
            if ("android".equals(pkgName)) {
                return null;
            } else {
                return pkgName;
            }
        } catch (Exception e) {
            WLog.e(TAG, "getLauncherPackageName Exception:" + e);
            return null;
        }
    }
}
