/*
 * Asks for Android runtime permissions through RxPermissions and reports each outcome to an
 * OnPermissionsListener, and gates actions behind privacy and cloud-sync consent dialogs. Every
 * request's subscription is kept in a static map under its activity until dispose() clears the
 * entries of destroyed activities. The plain request path also sends two tracking events: one
 * before the prompt naming the type of the first missing permission, and one after it with the
 * user's choice. Consent state is read from CommonSharePreference or SPUtil, and the dialogs
 * record the answer before running the waiting action.
 */
package com.vivo.framework.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.tbruyelle.rxpermissions2.Permission;
import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.utils.PrivacyUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.framework.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vivo.framework.permission.entity.PermissionsResult;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 请求权限帮助类
 */
public final class PermissionsHelper {
    private static final String TAG = "PermissionsHelper";

    /**
     * The requests of each activity, so dispose() releases those of destroyed activities alone.
     */
    private static final Map<Activity, CompositeDisposable> disposables = new HashMap<>();

    /**
     * 请求权限。
     *
     * @param activity           上下文
     * @param permissionListener 请求结果回调
     * @param permissions        请求的权限集合
     */
    public static void request(Activity activity, final OnPermissionsListener permissionListener, String... permissions) {
        // Bad input is reported at once through the listener as an error result, with no prompt.
        if (activity == null || permissions == null || permissions.length <= 0) {
            String msg = "Activity =" + activity + ",permissions = " + (permissions == null ? "null" : permissions);
            if (permissionListener != null) {
                permissionListener.onRequestResult(createErrorResult(msg));
            }
            LogUtils.w(TAG, msg);
            return;
        }

        // Captured before the prompt, because once the user grants it the check would find
        // nothing. An empty result means everything is already granted, and then no tracking
        // events are sent.
        String firstDeniedPermission = findFirstDeniedPermission(activity,permissions);
        if (!TextUtils.isEmpty(firstDeniedPermission)) {
            // Permissions whose names match no known type give null and send no event.
            String permissionType = toPermissionType(firstDeniedPermission);
            if (!TextUtils.isEmpty(permissionType)) {
                Map<String, String> param = new HashMap<>();
                param.put("type", toPermissionType(firstDeniedPermission));
                TrackerUtil.onSingleEvent("A89|10013", param);
            }
        }

        // RxPermissions.request emits a single boolean that is true only when every requested
        // permission is granted.
        Disposable disposable = createRxPermissions(activity).request(permissions).subscribe(granted -> {
            if (!TextUtils.isEmpty(firstDeniedPermission)) {
                String permissionType = toPermissionType(firstDeniedPermission);
                if (!TextUtils.isEmpty(permissionType)) {
                    Map<String, String> param = new HashMap<>();
                    param.put("type", toPermissionType(firstDeniedPermission));
                    // btn_name is 2 for granted and 1 for denied. Because the rationale flag is
                    // false both after a permanent denial and once a permission is granted, never
                    // is also 1 after a grant.
                    param.put("btn_name", granted ? "2" : "1");
                    param.put("never", isPermissionDeniedAndDontRemind(activity, firstDeniedPermission) ? "1" : "0");
                    TrackerUtil.onSingleEvent("A89|10014", param);
                }
            }

            if (permissionListener != null) {
                // The name is every permission followed by a comma. For example, CAMERA and
                // RECORD_AUDIO give "android.permission.CAMERA,android.permission.RECORD_AUDIO,".
                permissionListener.onRequestResult(new PermissionsResult(joinPermissions(permissions), granted));
            }
            LogUtils.d(TAG, "request permission " + Arrays.toString(permissions) + " success");
        }, e -> {
            if (permissionListener != null) {
                permissionListener.onRequestResult(createErrorResult(e.getMessage()));
            }
            LogUtils.w(TAG, e.getMessage());
        });

        // Subscriptions are grouped under their activity so dispose() can release them per screen.
        // The map is a plain HashMap, so request and dispose must stay on one thread, and it keeps
        // each activity referenced until dispose() removes it.
        disposables.computeIfAbsent(activity, key -> new CompositeDisposable()).add(disposable);
    }

    /**
     * Returns the first permission not yet granted, in the order given, or an empty string when
     * all are granted.
     */
    private static String findFirstDeniedPermission(Activity activity, String[] permissions) {
        if (permissions == null) {
            return "";
        }
        String firstDeniedPermission = "";
        for (String permission : permissions) {
            if (!isPermissionGranted(activity,permission)) {
                firstDeniedPermission = permission;
                break;
            }
        }

        return firstDeniedPermission;
    }

    /**
     * Lower-cased substring checks run in a fixed order and the first match wins. READ_PHONE_STATE
     * gives 1, ACCESS_FINE_LOCATION 2, READ_EXTERNAL_STORAGE 7 and RECORD_AUDIO 8, while
     * BODY_SENSORS matches nothing and gives null.
     */
    private static String toPermissionType(String permission) {
        String type;
        if (permission.toLowerCase().contains("phone")) {
            type = "1";
        } else if (permission.toLowerCase().contains("location")) {
            type = "2";
        } else if (permission.toLowerCase().contains("sms")) {
            type = "3";
        } else if (permission.toLowerCase().contains("calendar")){
            type = "4";
        } else if (permission.toLowerCase().contains("contacts")) {
            type = "5";
        } else if (permission.toLowerCase().contains("camera")) {
            type = "6";
        } else if (permission.toLowerCase().contains("storage")) {
            type = "7";
        } else if (permission.toLowerCase().contains("record_audio")) {
            type = "8";
        } else {
            type = null;
        }
        return type;
    }


    /**
     * 独立申请权限。
     *
     * @param activity           上下文
     * @param permissionListener 请求结果回调
     * @param permissions        请求的权限集合
     */
    public static void requestEach(Activity activity, final OnPermissionsListener permissionListener, String... permissions) {
        // Same input check as request: bad input yields one error result and no prompt.
        if (activity == null || permissions == null || permissions.length <= 0) {
            String msg = "Activity =" + activity + ",permissions = " + (permissions == null ? "null" : permissions);
            if (permissionListener != null) {
                permissionListener.onRequestResult(createErrorResult(msg));
            }
            LogUtils.w(TAG, msg);
            return;
        }

        // requestEach emits one Permission per requested name, so the listener is called once per
        // permission with its own result and rationale flag. This path sends no tracking events.
        Disposable disposable = createRxPermissions(activity).requestEach(permissions).subscribe(permission -> {
            if (permissionListener != null) {
                permissionListener.onRequestResult(toPermissionsResult(permission));
            }
            LogUtils.d(TAG, "request permission " + Arrays.toString(permissions) + " success");

        }, e -> {
            if (permissionListener != null) {
                permissionListener.onRequestResult(createErrorResult(e.getMessage()));
            }
            LogUtils.w(TAG, e.getMessage());
        });

        disposables.computeIfAbsent(activity, key -> new CompositeDisposable()).add(disposable);
    }

    /**
     * 批量请求权限。
     *
     * @param activity           上下文
     * @param permissionListener 请求结果回调
     * @param permissions        请求的权限集合
     */
    public static void requestEachCombined(Activity activity, final OnPermissionsListener permissionListener, String... permissions) {
        // Same input check as request: bad input yields one error result and no prompt.
        if (activity == null || permissions == null || permissions.length <= 0) {
            String msg = "Activity =" + activity + ",permissions = " + (permissions == null ? "null" : permissions);
            if (permissionListener != null) {
                permissionListener.onRequestResult(createErrorResult(msg));
            }
            LogUtils.w(TAG, msg);
            return;
        }

        // requestEachCombined emits a single combined Permission for the whole set, so the
        // listener is called once. Unlike the other two paths, success is not logged here.
        Disposable disposable = createRxPermissions(activity).requestEachCombined(permissions).subscribe(permission -> {
            if (permissionListener != null) {
                permissionListener.onRequestResult(toPermissionsResult(permission));
            }
        }, e -> {
            if (permissionListener != null) {
                permissionListener.onRequestResult(createErrorResult(e.getMessage()));
            }
            LogUtils.w(TAG, e.getMessage());
        });

        disposables.computeIfAbsent(activity, key -> new CompositeDisposable()).add(disposable);
    }

    /**
     * 判断是否授权过
     *
     * @param activity   上下文
     * @param permission 授权的权限
     * @return 是否授权过
     */
    public static boolean isPermissionGranted(Activity activity, String permission) {
        // Relies on Activity.checkSelfPermission, which exists from API 23.
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否拒绝了权限且不再提示
     *
     * @param activity   上下文
     * @param permission 授权的权限
     */
    public static boolean isPermissionDeniedAndDontRemind(Activity activity, String permission) {
        // Also returns true when the permission was never requested or is already granted, since
        // the system reports no rationale in those cases.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * 将Permission转换成PermissionResult
     */
    private static PermissionsResult toPermissionsResult(Permission permission) {
        // A null permission becomes an error result instead of a NullPointerException.
        if (permission == null) {
            return createErrorResult("Can't convert null object to PermissionResult.");
        }

        // Keeps the rationale flag; request() uses the two-argument constructor, which has no such
        // flag.
        return new PermissionsResult(permission.name, permission.granted, permission.shouldShowRequestPermissionRationale);
    }

    /**
     * 创建申请权限失败时返回的结果
     *
     * @param msg 错误消息
     * @return PermissionsResult
     */
    private static PermissionsResult createErrorResult(String msg) {
        return new PermissionsResult(msg);
    }

    /**
     * 合并权限
     *
     * @param permissions 权限
     * @return 多个权限以逗号连接
     */
    private static String joinPermissions(String... permissions) {
        // Returns null for a null or empty array; request() has already rejected those, so it
        // always gets a string there.
        if (permissions != null && permissions.length > 0) {
            StringBuilder joinStr = new StringBuilder();
            for (String permission : permissions) {
                joinStr.append(permission).append(",");
            }

            return joinStr.toString();
        }
        return null;
    }

    /**
     * 创建请求权限对象
     *
     * @param activity 上下文
     * @return RxPermissions
     */
    private static RxPermissions createRxPermissions(Activity activity) {
        // A fresh RxPermissions is created for every request, tied to the given activity.
        return new RxPermissions(activity);
    }

    /**
     * 释放资源
     */
    public static void dispose() {
        // Called from onDestroy: only requests of destroyed activities are released, so a prompt still
        // pending on another screen keeps its listener.
        for (Activity activity : new ArrayList<>(disposables.keySet())) {
            // Iterating over a copy of the keys lets entries be removed without a
            // ConcurrentModificationException. clear() disposes that activity's subscriptions, and
            // removing the entry drops the reference to the activity. Activities not yet destroyed
            // keep theirs.
            if (activity.isDestroyed()) {
                disposables.remove(activity).clear();
            }
        }
    }

    /**
     * 请求权限，并在系统弹窗期间说明用途：description is shown while permissions are still
     * missing, then the request runs as {@link #request(Activity, OnPermissionsListener, String...)}.
     */
    public static void request(Activity activity, String description, final OnPermissionsListener permissionListener, String... permissions) {
        // The toast appears only when there is an activity, a non-empty description and at least
        // one missing permission. If everything is granted, the request still runs and reports a
        // grant without any toast.
        if (activity != null && !TextUtils.isEmpty(description) && permissions != null
                && !TextUtils.isEmpty(findFirstDeniedPermission(activity, permissions))) {
            android.widget.Toast.makeText(activity, description, android.widget.Toast.LENGTH_LONG).show();
        }
        request(activity, permissionListener, permissions);
    }

    /**
     * Runs action once the user has agreed to the privacy policy. Before that the user is asked
     * first; agreeing records the consent and runs the action, refusing drops it.
     */
    public static void checkPrivacyAndSensitive(Context context, Runnable action) {
        // Once consent is stored, the action runs at once on the caller's thread; otherwise it
        // runs later from the dialog's button.
        if (CommonSharePreference.getInstance().getPrivacyAgreement()) {
            action.run();
            return;
        }
        // Without a context no dialog can be shown, so the action is dropped.
        if (context == null) {
            LogUtils.w(TAG, "checkPrivacyAndSensitive: no context, privacy not agreed");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.privacy_statement)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Consent is stored before the action runs, so privacy checks inside the
                    // action already pass. Refusing or dismissing stores nothing, so the next call
                    // asks again.
                    PrivacyUtils.setAllPrivacyAgree();
                    action.run();
                })
                .setNegativeButton(R.string.dont_agree, null)
                .show();
    }

    /**
     * Shows the statement of why a sensitive permission or data is used; the callback gets true
     * when the user agrees and false when the user refuses or cancels.
     */
    public static void showPermissionStatementDialog(Context context, int statementRes, Consumer<Boolean> callback) {
        // A one-element array lets the lambdas change the flag. Both buttons also dismiss the
        // dialog, which fires the dismiss listener, so the flag stops a second callback. For
        // example, a tap on OK gives accept(true), then the dismiss is skipped; pressing back
        // gives a single accept(false).
        final boolean[] answered = {false};
        new AlertDialog.Builder(context)
                .setTitle(R.string.privacy_statement)
                .setMessage(statementRes)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    answered[0] = true;
                    callback.accept(true);
                })
                .setNegativeButton(R.string.dont_agree, (dialog, which) -> {
                    answered[0] = true;
                    callback.accept(false);
                })
                .setOnDismissListener(dialog -> {
                    if (!answered[0]) {
                        callback.accept(false);
                    }
                })
                .show();
    }

    /** Whether the user has agreed to the privacy policy (what checkPrivacyAndSensitive asks for). */
    public static boolean isPrivacyAndSensitiveAgree() {
        // Reads the same stored flag that checkPrivacyAndSensitive and the privacy interceptor
        // check.
        return CommonSharePreference.getInstance().getPrivacyAgreement();
    }

    /** Told which button of a permission dialog was pressed: true to go on, false to cancel. */
    public interface IDialogCallback {
        void onDialogClick(boolean isAgree);
    }

    /**
     * Runs action once cloud sync of the data kind type is switched on (kept per kind). Before that
     * the user is asked; agreeing switches it on and runs the action, refusing drops it.
     */
    public static void checkCloudSyncSwitch(Context context, int type, Runnable action) {
        // Kept per data kind, so type 3 uses the key cloud_sync_switch_3; a missing key reads as
        // off.
        String key = "cloud_sync_switch_" + type;
        if (SPUtil.get(key, false)) {
            action.run();
            return;
        }
        // Without a context no dialog can be shown, so the action is dropped and the switch stays
        // off.
        if (context == null) {
            LogUtils.w(TAG, "checkCloudSyncSwitch: no context, cloud sync off");
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.cloud_sync_switch_title)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The switch is stored before the action runs. Refusing stores nothing, so the
                    // next call asks again.
                    SPUtil.put(key, true);
                    action.run();
                })
                .setNegativeButton(R.string.dont_agree, null)
                .show();
    }
}
