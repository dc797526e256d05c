/*
 * Grants, revokes and checks the notification-listener access of the NotificationService
 * component, and disables and re-enables components so the system binds them again. A lazily
 * created singleton keeps one Context and its PackageManager. cacheInstalledApps stores candidate
 * apps as a JSON list of package names under "notify_app_list" in the "notify_app_state"
 * preferences file. The same file holds one boolean per package name, which isAppNotifyEnabled
 * reads (with built-in defaults) and setAppNotifyEnabled writes. getSavedAppList returns null
 * until a list is stored, so getEnabledPackagesString and reportNotifyStatus only report apps
 * after cacheInstalledApps has saved them.
 */
package com.vivo.health.devices.watch.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class NotifyUtils {
    private static final String TAG = "NotifyUtils";
    /**
     * Kept from the first getInstance call and used for preferences, resources and package
     * queries.
     */
    private Context context;
    /**
     * Taken once from the context in the constructor and reused by the label, icon and app-list
     * lookups.
     */
    private PackageManager packageManager;
    private static NotifyUtils instance;

    private NotifyUtils(Context context) {
        this.context = context;
        packageManager = this.context.getPackageManager();
    }

    /**
     * Double-checked locking creates one shared instance. Only the Context passed on the first
     * call is kept; contexts passed later are ignored.
     */
    public static NotifyUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (NotifyUtils.class) {
                if (instance == null) {
                    instance = new NotifyUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Delegates straight to enableNotificationAccessibility; no condition is checked here.
     */
    public static void switchMsgServiceByCondition(Context context) {
        enableNotificationAccessibility(context);
    }

    public static void enableNotificationAccessibility(Context context) {
        LogUtils.i(TAG, "enableNotificationAccessibility: ");
        try {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Built from fixed package and class strings, so it names the same listener service
            // whatever the caller's package is.
            ComponentName cn = new ComponentName("com.vivo.health", "com.vivo.health.devices.watch.notify.NotificationService");
            // The manager fetched here is only tested for null;
            // setNotificationListenerAccessGranted looks it up again itself.
            if (notificationManager != null) {
                setNotificationListenerAccessGranted(context, cn, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls NotificationManager.setNotificationListenerAccessGranted through reflection, only on
     * API 27 (O_MR1) and above; on older releases nothing happens. Reflection failures are printed
     * and swallowed, so the caller gets no signal that the grant did not take effect.
     */
    public static void setNotificationListenerAccessGranted(final Context context, final ComponentName cn, final boolean isEnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            try {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Method method = nm.getClass().getMethod("setNotificationListenerAccessGranted", ComponentName.class, boolean.class);
                method.invoke(nm, cn, isEnable);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the system screen where the user grants notification access. Any exception from
     * building or starting the intent is printed and swallowed.
     */
    public void openNotificationListenerSettings(Context context) {
        try {
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            } else {
                intent.setAction("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of enableNotificationAccessibility: it passes false for the same component, and
     * it does not check the manager for null first.
     */
    public static void disableNotificationAccessibility(Context context) {
        LogUtils.d(TAG, "disableNotificationAccessibility: ");
        try {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            ComponentName cn = new ComponentName("com.vivo.health", "com.vivo.health.devices.watch.notify.NotificationService");
            setNotificationListenerAccessGranted(context, cn, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the package is not installed, because NameNotFoundException is swallowed.
     */
    public String getAppLabel(String packageName) {
        String appLabel = null;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            appLabel = appInfo.loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appLabel;
    }

    public Drawable getAppIcon(String packageName) {
        Drawable appIcon = null;
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, 0);
            appIcon = appInfo.loadIcon(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package gets the bundled default icon, so callers receive a drawable
            // for any package name that is not installed.
            appIcon = context.getResources().getDrawable(R.drawable.notify_default_app_icon, null);
        }
        return appIcon;
    }

    /**
     * Builds "label###package" entries from the installed packages, sorts them by label and saves
     * only the package names. The label travels with the package name so that
     * sortAndStripPackageNames can order by label before it drops the label.
     */
    public void cacheInstalledApps() {
        List<String> listApps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        for (Iterator<PackageInfo> iterator = packageInfos.iterator(); iterator.hasNext(); ) {
            PackageInfo info = iterator.next();
            ApplicationInfo applicationInfo = info.applicationInfo;
            String screenName = applicationInfo.loadLabel(packageManager).toString();
            String packageName = info.packageName;
            // FLAG_SYSTEM marks preinstalled apps. These are kept only when isSystemMessageApp
            // accepts them; other apps only need a non-empty label.
            boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (isSystemApp) {
                if (!TextUtils.isEmpty(screenName) && isSystemMessageApp(packageName)) {
                    LogUtils.d(TAG, "info." + screenName);
                    listApps.add(screenName + "###" + packageName);
                }
            } else {
                if (!TextUtils.isEmpty(screenName)) {
                    listApps.add(screenName + "###" + packageName);
                }
            }
        }
        String listAppJson;
        SharedPreferences sp = context.getSharedPreferences("notify_app_state", Context.MODE_PRIVATE);
        // When no app qualifies, the previously stored list is left unchanged rather than replaced
        // with an empty one.
        if (listApps.size() > 0) {
            listAppJson = new Gson().toJson(sortAndStripPackageNames(listApps));
            sp.edit().putString("notify_app_list", listAppJson).commit();
            System.gc();
        }
    }

    /**
     * Fixed allow-list of preinstalled messaging-type packages. Which list applies depends on
     * Utils.isVivoPhone(), and "com.android.phone" appears in both. Empty or null names return
     * false.
     */
    private boolean isSystemMessageApp(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            if (Utils.isVivoPhone()) {
                if ("com.vivo.assistant".equals(packageName))
                    return true;
                else if ("com.evmerel.calendar".equals(packageName))
                    return true;
                else if ("com.vivo.weather".equals(packageName))
                    return true;
                else if ("com.android.mms.service".equals(packageName))
                    return true;
                else if ("com.vivo.browser".equals(packageName))
                    return true;
                else if ("com.iqoo.secure".equals(packageName))
                    return true;
                else if ("com.android.phone".equals(packageName))
                    return true;
            } else {
                if ("com.android.phone".equals(packageName))
                    return true;
                else if ("com.android.mms".equals(packageName))
                    return true;
                else if ("com.samsung.android.messaging".equals(packageName))
                    return true;
                else if ("com.oneplus.mms".equals(packageName))
                    return true;
                else if ("com.zui.mms".equals(packageName))
                    return true;
            }
        }
        return false;
    }

    /**
     * Sorts the entries in place and returns the same list. The first pass prefixes each entry
     * that starts with a CJK ideograph (U+4E00 to U+9FA5) with its lowercase pinyin initial and
     * "&". For example, "天气###pkg" becomes "t&天气###pkg", so it sorts near Latin labels starting
     * with t. The list is then ordered with a Locale.CHINA Collator, and the second pass keeps
     * only the text after "###".
     */
    private List<String> sortAndStripPackageNames(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            String nameWithPackName = list.get(i);
            // An empty entry stops the prefixing pass. Entries built by cacheInstalledApps always
            // contain "###", so they are never empty.
            if (nameWithPackName.length() == 0) {
                break;
            }
            String item = nameWithPackName.substring(0, 1);
            if (item.matches("[\\u4e00-\\u9fa5]+")) {
                nameWithPackName = getPinyinInitial(nameWithPackName) + "&" + nameWithPackName;
            }
            list.set(i, nameWithPackName);
        }
        // 排序
        Collections.sort(list, Collator.getInstance(Locale.CHINA));
        // 只保留包名
        for (int i = 0; i < list.size(); i++) {
            String nameWithPackName = list.get(i);
            if (nameWithPackName.contains("###")) {
                String pkgName = nameWithPackName.split("###")[1];
                list.set(i, pkgName);
            }
        }
        return list;
    }

    /**
     * Returns the first letter of the first pinyin reading of the string's first character. A
     * character with several readings uses array[0]. When no reading exists (the array is null or
     * empty), the character itself is returned.
     */
    private String getPinyinInitial(String str) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        String[] array = null;
        try {
            array = PinyinHelper.toHanyuPinyinStringArray(str.charAt(0), format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        if (array == null || array.length == 0) {
            return str.substring(0, 1);
        }
        String pinyin = array[0];
        return pinyin.substring(0, 1);
    }

    /**
     * Returns null when no list has been stored yet; otherwise it returns the package names in the
     * order cacheInstalledApps sorted them.
     */
    public List<String> getSavedAppList() {
        SharedPreferences sp = context.getSharedPreferences("notify_app_state", Context.MODE_PRIVATE);
        String jsonList = sp.getString("notify_app_list", null);
        if (jsonList == null)
            return null;
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return new Gson().fromJson(jsonList, type);
    }

    /**
     * A stored value is returned and written back unchanged. A missing value defaults to true for
     * a fixed set of packages, and that true is persisted. Any other missing package returns false
     * without writing anything, so it stays unset and is checked again on the next call.
     */
    public boolean isAppNotifyEnabled(String pkgName) {
        SharedPreferences sp = context.getSharedPreferences("notify_app_state", Context.MODE_PRIVATE);
        boolean enable = false;
        if (sp != null) {
            if (sp.contains(pkgName)) {
                enable = sp.getBoolean(pkgName, false);
                sp.edit().putBoolean(pkgName, enable).commit();
            } else {
                if ("com.tencent.mm".equals(pkgName)) {
                    enable = true;
                    sp.edit().putBoolean(pkgName, enable).commit();
                } else if ("com.vivo.assistant".equals(pkgName)) {
                    enable = true;
                    sp.edit().putBoolean(pkgName, enable).commit();
                } else if ("com.android.mms.service".equals(pkgName)) {
                    enable = true;
                    sp.edit().putBoolean(pkgName, enable).commit();
                } else if ("com.sie.mp".equals(pkgName)) {
                    enable = true;
                    sp.edit().putBoolean(pkgName, enable).commit();
                } else if ("com.samsung.android.messaging".equals(pkgName)) {
                    enable = true;
                    sp.edit().putBoolean(pkgName, enable).commit();
                } else if ("com.android.mms".equals(pkgName)) {
                    enable = true;
                    sp.edit().putBoolean(pkgName, enable).commit();
                } else if ("com.oneplus.mms".equals(pkgName)) {
                    enable = true;
                    sp.edit().putBoolean(pkgName, enable).commit();
                } else if ("com.zui.mms".equals(pkgName)) {
                    enable = true;
                    sp.edit().putBoolean(pkgName, enable).commit();
                }
            }
        }
        return enable;
    }

    /**
     * Overwrites any earlier value, and a stored value takes precedence over the defaults in
     * isAppNotifyEnabled.
     */
    public void setAppNotifyEnabled(String pkgName, boolean isEnable) {
        SharedPreferences sp = context.getSharedPreferences("notify_app_state", Context.MODE_PRIVATE);
        sp.edit().putBoolean(pkgName, isEnable).commit();
    }

    /**
     * 判断用户是否开启了消息通知读取权限
     *
     * @param context context
     * @return true表示已开启权限，false表示没有开启权限
     */

    public static boolean isHealthNotifyUserEnable(Context context) {
        LogUtils.i(TAG, "isHealthNotifyUserEnable");
        // The system's set of packages with an enabled notification listener; the method returns
        // true only when this app's own package is in it.
        Set<String> packageNames = NotificationManagerCompat.getEnabledListenerPackages(context);
        if (packageNames.contains(context.getPackageName())) {
            LogUtils.i(TAG, "isHealthNotifyUserEnable true");
            return true;
        }
        return false;
    }

    /**
     * Disables and then re-enables NotificationService. DONT_KILL_APP keeps the process running,
     * and enabling last leaves the component enabled.
     */
    public static void toggleNotificationListenerService(Context context) {
        LogUtils.e(TAG, "toggleNLS");
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(context, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /** Disables and re-enables the component, so the system binds it anew. */
    public static void toggleComponent(Context context, ComponentName component) {
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        // The enable step must come second so that the component ends up enabled.
        pm.setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * The component stays disabled until it is enabled again, for example by toggleComponent.
     */
    public static void disableComponent(Context context, ComponentName component) {
        context.getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Stops several guide dialogs from stacking up; it is set before show and cleared only in the
     * dismiss listener.
     */
    private volatile static boolean guideShowing = false;

    /**
     * Returns true whenever access is missing, even when a guide is already on screen and no new
     * one opens. It returns false only when access is granted.
     */
    public static boolean showGuideIfDisable(Context context) {
        if (isHealthNotifyUserEnable(context)) {
            return false;
        }

        if (!guideShowing) {
            guideShowing = true;
            NotifyGuideDialog guideDialog = new NotifyGuideDialog(context);
            guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    guideShowing = false;
                }
            });
            guideDialog.show();
        }
        return true;
    }

    /**
     * Returns the position of the package name in the app_types_arrays string-array resource, and
     * the first match wins. A null or empty name, or a name not in the array, returns -1.
     */
    public static int getAppType(String pkgname, Context context) {
        String[] apps = context.getResources().getStringArray(R.array.app_types_arrays);
        for (int i = 0; i < apps.length; i++) {
            if (!TextUtils.isEmpty(pkgname) && apps[i].equals(pkgname)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the hidden RemoteViews.getSequenceNumber through reflection for the content and big
     * views. Each number is compared with the count saved in extras under the matching
     * "android.rebuild" key, and the method returns true when either view's saved count differs.
     * For example, a saved 3 against a current 5 gives true. A missing extra reads as -1, so a
     * present view without a saved count gives true unless its number is also -1. Any reflection
     * error gives false.
     */
    public boolean hasRebuiltRemoteViews(Notification notification) {
        if (notification == null) return false;
        boolean haveRemoteView;
        RemoteViews cview = notification.contentView;
        RemoteViews bview = notification.bigContentView;
        Bundle extras = notification.extras;
        Class RemoteViewClass = null;
        try {
            RemoteViewClass = Class.forName("android.widget.RemoteViews");
            Method getIdMethod = RemoteViewClass.getDeclaredMethod("getSequenceNumber");
            getIdMethod.setAccessible(true);

            int cvCountSaved = -1;
            int cvCountFetchedFromRV = -1;
            boolean cvEq = false;
            if (cview != null) {
                cvCountFetchedFromRV = (int) getIdMethod.invoke(cview);
            }
            // When extras is null, cvEq stays false even though a content view exists.
            if (cview != null && extras != null) {
                cvCountSaved = extras.getInt("android.rebuild.contentViewActionCount", -1);
                cvEq = (cvCountSaved != cvCountFetchedFromRV);
            }

            int bvCountSaved = -1;
            int bvCountFetchedFromRV = -1;
            boolean bvEq = false;
            if (bview != null) {
                bvCountFetchedFromRV = (int) getIdMethod.invoke(bview);
            }
            // Same comparison for the big view; a null bigContentView or null extras leaves bvEq
            // false.
            if (bview != null && extras != null) {
                bvCountSaved = extras.getInt("android.rebuild.bigViewActionCount", -1);
                bvEq = (bvCountSaved != bvCountFetchedFromRV);
            }
            haveRemoteView = cvEq || bvEq;
        } catch (Exception e) {
            haveRemoteView = false;
            e.printStackTrace();
        }
        return haveRemoteView;
    }


    /**
     * Sends one tracking event with is_open as "1" or "0", from the "message_notify" setting
     * (default false), and the underscore-joined enabled package names.
     */
    public void reportNotifyStatus() {
        Map<String, String> params = new HashMap<>();
        boolean isOpen = SPUtil.get("message_notify", false);

        params.put("is_open", String.valueOf(isOpen ? 1 : 0));
        params.put("package", getEnabledPackagesString());
        TrackerUtil.onTraceEvent("A89|90|1|7", params);
    }

    /**
     * Joins the enabled saved packages with "_" in saved order. For example, [a, b, c] with a and
     * c enabled gives "a_c". It returns "" when no list is stored or none is enabled. Each
     * isAppNotifyEnabled call may persist default values as a side effect.
     */
    public String getEnabledPackagesString() {
        String packagesString = "";
        List<String> enabledAppList = new ArrayList<>();
        List<String> appList = getSavedAppList();
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                boolean isEnabled = isAppNotifyEnabled(appList.get(i));
                if (isEnabled) {
                    if (TextUtils.isEmpty(packagesString)) {
                        packagesString = appList.get(i);
                    } else {
                        packagesString = packagesString + "_" + appList.get(i);
                    }
                }
            }
        }
        return packagesString;
    }

    /**
     * Phone sync switch of the account (1 on, 0 off); 1 when logged out or without account info,
     * as the watch's notification settings show it.
     */
    public int getSyncPhoneState() {
        // Looked up through ARouter on every call; a null service, like a logged-out user, gives
        // 1.
        IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        if (accountService == null || !accountService.isLogin()) {
            return 1;
        }
        AccountInfo accountInfo = accountService.getAccountInfo();
        return accountInfo == null ? 1 : accountInfo.usePhoneSyncSwitch;
    }
}
