package com.vivo.health.devices.watch.notify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.devices.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Notifications of the phone on the Apple Watch: the main switch, the apps whose notifications
 * go to the watch (KEY_APPS, a comma list of packages) and the guides that ask for the access it
 * needs.
 */
public class NotifyIWatchUtils {

    static final String KEY_ENABLE = "iwatch_notify_enable";
    static final String KEY_APPS = "iwatch_notify_apps";
    static final String KEY_RECEIVE_ASKED = "iwatch_notify_receive_asked";

    private static final NotifyIWatchUtils INSTANCE = new NotifyIWatchUtils();

    public static NotifyIWatchUtils getInstance() {
        return INSTANCE;
    }

    public boolean isIWatchNotifyEnable() {
        return SPUtil.get(KEY_ENABLE, false);
    }

    public void setIWatchNotifyEnable(boolean enable) {
        SPUtil.put(KEY_ENABLE, enable);
    }

    /**
     * On only while the switch is on and the phone lets the app read notifications.
     */
    public boolean isNotifySwitchOpen() {
        return isIWatchNotifyEnable() && NotifyUtils.isHealthNotifyUserEnable(CommonInit.INSTANCE.getApplication());
    }

    public void setAppOpened(String packageName, boolean opened) {
        Set<String> packages = openedPackages();
        if (opened) {
            packages.add(packageName);
        } else {
            packages.remove(packageName);
        }
        SPUtil.put(KEY_APPS, TextUtils.join(",", packages));
    }

    private Set<String> openedPackages() {
        String stored = SPUtil.get(KEY_APPS, "");
        return TextUtils.isEmpty(stored) ? new HashSet<>() : new HashSet<>(Arrays.asList(stored.split(",")));
    }

    /**
     * The launcher apps of the phone in two lists, each sorted by name: [0] those whose
     * notifications go to the watch, [1] the others.
     */
    public List[] loadAppLists() {
        Context context = CommonInit.INSTANCE.getApplication();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Set<String> opened = openedPackages();
        Set<String> seen = new HashSet<>();
        List<AppInfo> openedApps = new ArrayList<>();
        List<AppInfo> otherApps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!seen.add(packageName) || packageName.equals(context.getPackageName())) {
                continue;
            }
            boolean isOpened = opened.contains(packageName);
            AppInfo app = new AppInfo(packageName, String.valueOf(info.loadLabel(pm)), isOpened);
            (isOpened ? openedApps : otherApps).add(app);
        }
        Collections.sort(openedApps, (a, b) -> a.getAppName().compareToIgnoreCase(b.getAppName()));
        Collections.sort(otherApps, (a, b) -> a.getAppName().compareToIgnoreCase(b.getAppName()));
        return new List[]{openedApps, otherApps};
    }

    /**
     * The two lists of loadAppLists.
     */
    public List<List<AppInfo>> getAppLists() {
        List[] lists = loadAppLists();
        List<List<AppInfo>> result = new ArrayList<>();
        for (List list : lists) {
            result.add((List<AppInfo>) list);
        }
        return result;
    }

    /**
     * Shows the access guide when the app may not read notifications; true when it did.
     */
    public static boolean showGuideIfDisable(Activity activity, boolean force) {
        return showGuideIfDisableCallback(activity, force, null);
    }

    /**
     * Shows the access guide when the app may not read notifications and returns true; the
     * callback hears when the user goes to grant it. With access granted it returns false, and when
     * openDirectly is set it reports the forwarding can be turned on.
     */
    public static boolean showGuideIfDisableCallback(Activity activity, boolean openDirectly, NotifyCallback callback) {
        if (NotifyUtils.isHealthNotifyUserEnable(activity)) {
            if (openDirectly && callback != null) {
                callback.onNotifyOpen();
            }
            return false;
        }
        NotifyGuideDialog dialog = new NotifyGuideDialog(activity);
        if (callback != null) {
            dialog.setOnOpenClick(callback::onGuidePermissionOpenClick);
        }
        dialog.show();
        return true;
    }

    /**
     * Asks once (or again when force) whether the watch should receive the phone's notifications.
     */
    public static void showWatchReceiveNotificationSwitch(Activity activity, boolean force, WatchReceiveNotifyCallback callback) {
        if (!force && SPUtil.get(KEY_RECEIVE_ASKED, false)) {
            return;
        }
        SPUtil.put(KEY_RECEIVE_ASKED, true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.iwatch_notify_receive_title)
                .setMessage(R.string.iwatch_notify_receive_message)
                .setPositiveButton(R.string.iwatch_notify_receive_open, (d, w) -> callback.onReceiveNotifyOpen())
                .setNegativeButton(R.string.notify_guide_cancel, (d, w) -> callback.onCancel())
                .setOnCancelListener(d -> callback.onCancel())
                .show();
    }
}
