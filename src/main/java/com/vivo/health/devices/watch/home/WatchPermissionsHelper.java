/*
 * Requests Android runtime permissions for an activity through RxPermissions, records a tracking
 * event before and after the system prompt, and reports the outcome to an OnPermissionsListener.
 * When a request is refused and the system would now skip its prompt, it can show a dialog that
 * leads the user to the app settings page. Callers share static state. Every subscription goes
 * into one CompositeDisposable that dispose() clears, and the last dialog shown is kept in a
 * static field. A per-permission flag in multi-process key-value storage is cleared the first time
 * a refused permission has its prompt blocked. The settings dialog appears only on later refusals
 * of that kind.
 */
package com.vivo.health.devices.watch.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vivo.framework.common.CommonMultiProcessKeyValueUtil;
import com.vivo.framework.permission.OnPermissionsListener;
import com.vivo.framework.permission.PermissionsHelper;
import com.vivo.framework.permission.entity.PermissionsResult;
import com.vivo.framework.track.TrackerUtil;
import com.vivo.framework.utils.IntentUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.OldDialogManager;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.framework.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import manager.DialogManager;

public class WatchPermissionsHelper {
    /**
     * Shared by every request, so dispose() cancels pending results for all callers at once.
     * clear() is used rather than dispose(), so new requests can still be added afterwards.
     */
    public static final CompositeDisposable disposables = new CompositeDisposable();
    public static void dispose() {
        disposables.clear();
    }

    /**
     * Holds the last dialog shown by either show method. Each show overwrites it.
     */
    public static Dialog dialog;

    /**
     * Returns null until one of the two show methods has run.
     */
    public static Dialog getDialog() {
        return dialog;
    }

    /**
     * Appends a comma after each entry, so ("a", "b") gives "a,b," with a trailing comma. A null
     * or empty array gives null. request() uses the string as the permission label of a normal
     * PermissionsResult.
     */
    public static String joinPermissions(String... permissions) {
        if (permissions != null && permissions.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (String s : permissions) {
                builder.append(s).append(",");
            }
            return builder.toString();
        }
        return null;
    }

    public static PermissionsResult createResult(String errorMsg) {
        return new PermissionsResult(errorMsg);
    }

    /**
     * Returns the first permission in array order that is not granted. It returns an empty string
     * when all are granted or the array is null, and request() then skips both tracking events.
     */
    public static String findFirstDeniedPermission(Activity activity, String[] permissions) {
        if (permissions == null) {
            return "";
        }
        String deniedPermission = "";
        for (String permission : permissions) {
            if (!isPermissionGranted(activity, permission)) {
                deniedPermission = permission;
                break;
            }
        }
        return deniedPermission;
    }

    // Maps a permission name to its tracking type code, or null if it has none.
    public static String getPermissionType(String deniedPermission) {
        // The checks run in order on the lower-cased name, and the first substring match wins. For
        // example, READ_PHONE_STATE contains "phone" and gives "1", and ACCESS_FINE_LOCATION gives
        // "2". The argument must not be null, since toLowerCase() is called on it.
        return deniedPermission.toLowerCase().contains("phone") ? "1" : deniedPermission.toLowerCase().contains("location") ? "2" : deniedPermission.toLowerCase().contains("sms") ? "3" : deniedPermission.toLowerCase().contains("calendar") ? "4" : deniedPermission.toLowerCase().contains("contacts") ? "5" : deniedPermission.toLowerCase().contains("camera") ? "6" : deniedPermission.toLowerCase().contains("storage") ? "7" : deniedPermission.toLowerCase().contains("record_audio") ? "8" : null;
    }

    /**
     * shouldShowRequestPermissionRationale is false both before a permission was ever requested
     * and after the user chose not to be asked again. This result alone cannot tell those cases
     * apart, so request() pairs it with a stored flag.
     */
    public static boolean isPermissionDeniedAndDontRemind(Activity activity, String permission) {
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean isPermissionGranted(Activity activity, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return activity.checkSelfPermission(permission) == 0;
    }

    public static RxPermissions createRxPermissions(Activity activity) {
        // A fresh RxPermissions is built for each request, with its logging turned on.
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.setLogging(true);
        return rxPermissions;
    }

    /**
     * Shorthand with no dialog callback that uses the DialogManager dialog. A non-empty filedName
     * still lets the settings dialog appear.
     */
    public static void request(Activity activity, String filedName, OnPermissionsListener permissionsListener, String... permissions) {
        request(activity,filedName,false,null,permissionsListener,permissions);
    }

    @Deprecated
    public static void request(Activity activity, String filedName, boolean isYourself, PermissionsHelper.IDialogCallback dialogCallback, OnPermissionsListener permissionsListener, String... permissions) {
        // Needs a non-null activity and at least one permission. Otherwise the listener gets an
        // error result right away and nothing is requested.
        if (activity != null && (permissions != null && permissions.length > 0)) {
            // Captured before the prompt, so both tracking events describe the permission that was
            // missing at call time, even if the user then grants it.
            String deniedPermission = findFirstDeniedPermission(activity, permissions);
            if (!TextUtils.isEmpty(deniedPermission) && !TextUtils.isEmpty(getPermissionType(deniedPermission))) {
                Map<String, String> map = new HashMap<>();
                map.put("type", getPermissionType(deniedPermission));
                TrackerUtil.onSingleEvent("A89|10013", map);
            }
            // request() emits one Boolean that is true only when every listed permission is
            // granted. The subscription is added to the shared composite so that dispose() can
            // drop it.
            Disposable subscribe = WatchPermissionsHelper.createRxPermissions(activity).request(permissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (!TextUtils.isEmpty(deniedPermission) && !TextUtils.isEmpty(getPermissionType(deniedPermission))) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", getPermissionType(deniedPermission));
                        // btn_name is "2" when everything was granted and "1" otherwise. never
                        // records whether the system would now skip the prompt for that
                        // permission.
                        map.put("btn_name", aBoolean ? "2" : "1");
                        map.put("never", isPermissionDeniedAndDontRemind(activity, deniedPermission) ? "1" : "0");
                        TrackerUtil.onSingleEvent("A89|10014", map);
                    }
                    if (permissionsListener != null) {
                        permissionsListener.onRequestResult(new PermissionsResult(WatchPermissionsHelper.joinPermissions(permissions), aBoolean));
                    }
                    LogUtils.d("WatchPermissionsHelper", "aBoolean 125 =" + aBoolean);
                    if (!aBoolean.booleanValue()) {
                        for (String permission : permissions) {
                            // The key is the permission name itself. It defaults to true, meaning
                            // no refusal with a blocked prompt has been recorded yet.
                            boolean isFirstRequest = CommonMultiProcessKeyValueUtil.getBooleanWithKey(permission, true);
                            if (isPermissionDeniedAndDontRemind(activity, permission)) {
                                LogUtils.d("WatchPermissionsHelper", "dont remind permission 130 = " + permission);
                                // The first time a permission is found refused with its prompt
                                // blocked, only the flag is cleared and no dialog appears. Any
                                // later request that ends the same way shows the settings dialog,
                                // provided filedName is non-empty.
                                if (isFirstRequest) {
                                    CommonMultiProcessKeyValueUtil.putBoolean(permission, false);
                                } else if (!TextUtils.isEmpty(filedName)) {
                                    LogUtils.d("WatchPermissionsHelper", "show retrieve dialog activity 134 = " + activity.getClass().getName());
                                    // isYourself selects the OldDialogManager variant, whose
                                    // buttons only report to the callback.
                                    if (isYourself) {
                                        showRetrieveDialogByYourself(activity, filedName, dialogCallback);
                                        break;
                                    }
                                    showRetrieveDialog(activity, filedName, dialogCallback);
                                    break;
                                }
                            }
                        }
                    }
                    LogUtils.d("WatchPermissionsHelper", "request permission " + Arrays.toString(permissions) + " success");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    // Errors from the request stream reach the listener as an error result
                    // carrying the throwable's message, which may be null.
                    if (permissionsListener != null) {
                        permissionsListener.onRequestResult(WatchPermissionsHelper.createResult(e.getMessage()));
                    }
                    LogUtils.w("WatchPermissionsHelper", e.getMessage());
                }
            });
            disposables.add(subscribe);
        } else {
            String errorMsg = "Activity =" + activity + ",permissions = " + (permissions == null ? "null" : permissions);
            if (permissionsListener != null) {
                permissionsListener.onRequestResult(createResult(errorMsg));
            }
            LogUtils.w("WatchPermissionsHelper", errorMsg);
        }
    }

    /**
     * The dialog cannot be closed by back press or an outside touch, so only its buttons close it.
     * The positive button dismisses it, opens this app's settings page and reports true. The
     * negative button dismisses it and reports false. The new dialog replaces the static dialog
     * field.
     */
    public static void showRetrieveDialog(Activity activity, String errorMsg, final PermissionsHelper.IDialogCallback dialogCallback) {
        LogUtils.d("WatchPermissionsHelper", "showRetrieveDialog");


        DialogManager.DialogParameters diloagParameter = new DialogManager.DialogParameters(activity)
                .setTitle(R.string.common_permission_dialog_title)
                .setMessage(errorMsg)
                .setNegativeButton(R.string.common_cancel)
                .setPositiveButton(R.string.common_to_setting)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                LogUtils.d("WatchPermissionsHelper", "showRetrieveDialog toAppSetting");
                                dialog.dismiss();
                                IntentUtils.toAppSetting(activity);
                                if (dialogCallback != null) {
                                    dialogCallback.onDialogClick(true);
                                    LogUtils.d("WatchPermissionsHelper", "showRetrieveDialog onDialogClick isAgree = false");
                                }
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                LogUtils.d("WatchPermissionsHelper", "showRetrieveDialog cancel");
                                dialog.dismiss();
                                if (dialogCallback != null) {
                                    dialogCallback.onDialogClick(false);
                                    LogUtils.d("WatchPermissionsHelper", "showRetrieveDialog onDialogClick isAgree = false");
                                }
                                break;
                        }
                    }
                });

        dialog = DialogManager.getVivoDialog(diloagParameter);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Uses the same title, buttons and non-cancelable setup as showRetrieveDialog. These button
     * handlers only report true or false to the callback; they neither call dismiss() nor open the
     * settings page themselves.
     */
    public static void showRetrieveDialogByYourself(final Activity activity, String errorMsg, final PermissionsHelper.IDialogCallback dialogCallback) {
        LogUtils.d("WatchPermissionsHelper", "showRetrieveDialogByYourself");
        dialog = OldDialogManager.getSimpleDialog(activity,
                ResourcesUtils.getString(R.string.common_permission_dialog_title), errorMsg,
                ResourcesUtils.getString(R.string.common_cancel), ResourcesUtils.getString(R.string.common_to_setting)
                , v -> {
                    LogUtils.d("WatchPermissionsHelper", "showRetrieveDialog toAppSetting");
                    if (dialogCallback != null) {
                        dialogCallback.onDialogClick(true);
                        LogUtils.d("WatchPermissionsHelper", "showRetrieveDialog onDialogClick isAgree = false");
                    }

                }, v -> {
                    LogUtils.d("WatchPermissionsHelper", "showRetrieveDialog cancel");
                    if (dialogCallback != null) {
                        dialogCallback.onDialogClick(false);
                        LogUtils.d("WatchPermissionsHelper", "showRetrieveDialog onDialogClick isAgree = false");
                    }

                }
        );
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
