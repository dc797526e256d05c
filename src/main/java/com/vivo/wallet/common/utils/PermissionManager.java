/*
 * Checks, requests and explains runtime permissions for a Context. checkSelfPermission turns the
 * platform result into three states: granted, show-rationale and denied. requestPermissions and
 * requestPermission sort the requested permissions by that state, then either launch the system
 * prompt, open a bottom dialog that sends the user to a permission settings screen, or report
 * success at once through a callback. The host passes the system result back into
 * checkPermissionResult, which passes it on to whichever of the two callback interfaces is set.
 * One BottomDialog is kept and reused, and while it is showing every request call returns without
 * doing anything.
 */
package com.vivo.wallet.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.component.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionManager {
    private static final String TAG = "PermissionManager";
    /**
     * Both callbacks may be set at the same time; checkPermissionResult notifies each one that is
     * non-null.
     */
    private CheckPermissionCallBack mCheckPermissionCallBack;
    private CheckPermissionCallBackWithRequestCode mCheckPermissionWithRequestCodeCallBack;
    /**
     * Must be an Activity on every path that reaches ActivityCompat.requestPermissions or
     * exitApplication, since those paths cast it.
     */
    private Context mContext;
    /**
     * Created on the first settings prompt and reused after that; while it is showing, all three
     * request methods return early.
     */
    private BottomDialog mSettingDialog;
    private Resources mResource;
    /**
     * settingSystemPermission tries the ABOVE action first and then this one, and uses each only
     * if some activity resolves it.
     */
    private static final String PERMISSION_ACTION_ANDROID_6_BELOW = "secure.intent.action.softPermissionDetail";
    private static final String PERMISSION_ACTION_ANDROID_6_ABOVE = "permission.intent.action.softPermissionDetail";
    /**
     * Compared with Build.VERSION.SDK_INT: below 23 every permission counts as granted, and below
     * 26 the status comes from Utils.getPermissionStatus instead of the platform check.
     */
    public static final int ANDROID_23 = 23;
    public static final int ANDROID_26 = 26;

    private static final String PACKAGE_URL_SCHEME = "package:";

    /**
     * The request code that checkPermissionResult treats as a multi-permission result;
     * requestPermissions(List, boolean) uses it for the system prompt.
     */
    public static final int REQUEST_CODE_MULTIPLE = 100;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String READ_SMS = Manifest.permission.READ_SMS;
    public static final String READ_CONTACTS = Manifest.permission.READ_CONTACTS;
    public static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCOUNTS = Manifest.permission.GET_ACCOUNTS;
    public static final String READ_CALL_LOG = Manifest.permission.READ_CALL_LOG;
    public static final String USE_FINGERPRINT = Manifest.permission.USE_FINGERPRINT;

    /**
     * Alias of WRITE_EXTERNAL_STORAGE, just as PHONE below is an alias of READ_PHONE_STATE.
     */
    @Deprecated
    public static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    @Deprecated
    public static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Default set filled by the constructor; getPermissions returns this same array object.
     */
    private String[] mPermissions;
    /**
     * Codes callers can pass to requestPermission. Any code other than REQUEST_CODE_MULTIPLE takes
     * the single-result branch of checkPermissionResult unless the request-code callback is set.
     */
    public static final int REQUEST_CODE_STORAGE = 1;
    public static final int REQUEST_CODE_CAMERA = 2;
    public static final int REQUEST_CODE_ACCOUNTS = 3;
    public static final int REQUEST_CODE_PHONE = 0;
    public static final int REQUEST_CODE_LOCATION = 4;
    public static final int REQUEST_CODE_READ_CONTACTS = 5;
    public static final int REQUEST_CODE_READ_CALL_LOG = 6;
    public static final int REQUEST_CODE_READ_SMS = 7;
    public static final int REQUEST_CODE_USE_FINGERPRINT = 8;
    public static final int REQUEST_CODE_CALL_PHONE = 0X09;

    /**
     * Resources are read here at once, so context must be non-null at construction even though
     * later methods check mContext for null.
     */
    public PermissionManager(Context context) {
        mContext = context;
        mResource = mContext.getResources();
        mPermissions = new String[]{READ_PHONE_STATE,ACCOUNTS,WRITE_EXTERNAL_STORAGE, CAMERA,LOCATION};
    }

    public void setCheckPermissionCallBack(CheckPermissionCallBack callback) {
        mCheckPermissionCallBack = callback;
    }

    public void setCheckPermissionCallBackWithRequestCode(CheckPermissionCallBackWithRequestCode callback) {
        mCheckPermissionWithRequestCodeCallBack = callback;
    }

    public String[] getPermissions() {
        return mPermissions;
    }

    /**
     * 检查权限列表
     *
     * @param permissions 要检查的权限列表
     * @return 没有被授权的权限列表
     */
    public ArrayList<String> checkPermissions(String[] permissions) {
        ArrayList<String> permissionsToQuest = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            // Any status other than 1 counts as missing, so both rationale and denied permissions
            // are returned; below API 23 the list is always empty.
            if (checkSelfPermission(mContext, permissions[i]) != 1) {
                permissionsToQuest.add(permissions[i]);
            }
        }
        return permissionsToQuest;
    }
    /**
     * 判断是否 拥有 权限
     */
    public boolean checkHadPermission(@NonNull String permission){
        // An empty name or a missing context gives false, and any exception from the status lookup
        // also maps to false instead of propagating.
        if(TextUtils.isEmpty(permission) ||mContext == null){
            return false;
        }
        try {
            return checkSelfPermission(mContext, permission) == 1;
        }catch (Exception e){
            return false;
        }
    }

    /**
     * 判断是否 拥有 权限
     */
    public boolean checkHadPermission(@NonNull String[] permissions){
        // A null or empty array reports false rather than true.
        if(permissions == null || permissions.length == 0){
            return false;
        }
        boolean[] permissionArray = new boolean[permissions.length];
        boolean hadPermission = true;
        // Stops at the first missing permission; for example, with CAMERA granted and LOCATION
        // missing, the result is false after two checks and later entries are not looked at.
        for( int i = 0 ; i < permissions.length  ; i ++){
            permissionArray[i] = checkHadPermission(permissions[i]);
            if(!permissionArray[i]){
                hadPermission = false;
                break;
            }
        }
        return hadPermission;
    }

    public void requestPermissions(List<String> permissions, boolean isFirst) {
        // While the settings dialog is showing, the call is dropped and no callback fires.
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            return;
        }

        ArrayList<String> notGrantPermissions = new ArrayList<String>();
        ArrayList<String> deniedPermissions = new ArrayList<String>();
        if (mContext == null || permissions == null) {
            return;
        }

        // Status 2 permissions go only into notGrantPermissions, while status 3 ones go into both
        // lists.
        for (String permission : permissions) {
            int checkPermisionResult = checkSelfPermission(mContext, permission);
            if (checkPermisionResult != 1) {
                notGrantPermissions.add(permission);
                if (checkPermisionResult == 3) {
                    deniedPermissions.add(permission);
                }
            }
        }
        VLog.d(TAG, "permissions.size:" + notGrantPermissions.size() + ",isFirst=" + isFirst);
        if (notGrantPermissions.size() > 0) {
            // The system prompt is used only on API 26 and above, when at least one missing
            // permission has status 3, and it then asks for every missing one. On API 28, LOCATION
            // at 2 plus STORAGE at 3 requests both, while LOCATION alone at 2 opens the settings
            // dialog. Below 26 every miss goes to the dialog.
            if (deniedPermissions.size() == 0 || isLessAndroidO()) {
                showPermissionSettingDialog(notGrantPermissions);
            } else {
                // The result arrives in the Activity's onRequestPermissionsResult with
                // REQUEST_CODE_MULTIPLE, and callbacks fire only once it is passed on to
                // checkPermissionResult.
                ActivityCompat.requestPermissions((Activity) mContext, notGrantPermissions.toArray(new String[notGrantPermissions.size()])
                        , REQUEST_CODE_MULTIPLE);
            }
        } else {
            // Reached when nothing is missing, which includes every call below API 23; only the
            // plain callback is told.
            if (mCheckPermissionCallBack != null) {
                mCheckPermissionCallBack.grantAllPermissions();
            }
        }

    }

    /**
     * Sorts permissions like the two-argument overload, but the system prompt carries the caller's
     * requestCode and the all-granted case goes to the request-code callback.
     */
    public void requestPermissions(List<String> permissions, boolean isFirst, int requestCode) {
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            return;
        }

        ArrayList<String> notGrantPermissions = new ArrayList<String>();
        ArrayList<String> deniedPermissions = new ArrayList<String>();
        if (mContext == null || permissions == null) {
            return;
        }

        for (String permission : permissions) {
            int checkPermisionResult = checkSelfPermission(mContext, permission);
            if (checkPermisionResult != 1) {
                notGrantPermissions.add(permission);
                if (checkPermisionResult == 3) {
                    deniedPermissions.add(permission);
                }
            }
        }
        VLog.d(TAG, "permissions.size:" + notGrantPermissions.size() + ",isFirst=" + isFirst);
        if (notGrantPermissions.size() > 0) {
            if (deniedPermissions.size() == 0 || isLessAndroidO()) {
                showPermissionSettingDialog(notGrantPermissions);
            } else {
                ActivityCompat.requestPermissions((Activity) mContext, notGrantPermissions.toArray(new String[notGrantPermissions.size()])
                        , requestCode);
            }
        } else {
            if (mCheckPermissionWithRequestCodeCallBack != null) {
                mCheckPermissionWithRequestCodeCallBack.grantAllPermissions(requestCode);
            }
        }

    }

    /**
     * Unlike the list forms, status 2 always opens the settings dialog, and status 3 opens the
     * system prompt only on API 26 and above.
     */
    public void requestPermission(String permission, int requestCode) {
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            return;
        }

        if (mContext == null || permission == null) {
            return;
        }
        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add(permission);
        int checkPermissionResult = checkSelfPermission(mContext, permission);
        if (checkPermissionResult == 2
                || (checkPermissionResult == 3 && isLessAndroidO())) {
            showPermissionSettingDialog(permissions);
        } else if (checkPermissionResult != 1) {
            VLog.d(TAG, "requestPermission ActivityCompat.requestPermissions");
            // Also reached by any status value other than 1, 2 or 3.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission}, requestCode);
        } else {
            // Already granted: grantOnePermission fires on the plain callback with the same
            // requestCode.
            if (mCheckPermissionCallBack != null) {
                mCheckPermissionCallBack.grantOnePermission(requestCode);
            }
        }
    }

    /**
     * Takes the code and results from onRequestPermissionsResult. permissionsNotGrant is given to
     * the deny callbacks as passed in, not worked out from grantResults.
     */
    public void checkPermissionResult(int requestCode, ArrayList<String> permissionsNotGrant, int[] grantResults) {
        VLog.d(TAG, "checkPermissionResult requestCode:" + requestCode + ",permissionsNotGrant:" + permissionsNotGrant);
        boolean isPermissionsGrant = true;
        // This all-or-nothing branch runs for REQUEST_CODE_MULTIPLE or whenever the request-code
        // callback is set, so setting that callback also sends single-permission codes here.
        if (requestCode == REQUEST_CODE_MULTIPLE || mCheckPermissionWithRequestCodeCallBack != null) {

            // An empty grantResults array leaves the flag true, so both callbacks report that
            // everything was granted.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isPermissionsGrant = false;
                    break;
                }
            }

            if (isPermissionsGrant) {
                if (mCheckPermissionCallBack != null) {
                    mCheckPermissionCallBack.grantAllPermissions();
                }
                if (mCheckPermissionWithRequestCodeCallBack != null) {
                    mCheckPermissionWithRequestCodeCallBack.grantAllPermissions(requestCode);
                }
            } else {
                if (mCheckPermissionCallBack != null) {
                    mCheckPermissionCallBack.denySomePermission(permissionsNotGrant);
                }
                if (mCheckPermissionWithRequestCodeCallBack != null) {
                    mCheckPermissionWithRequestCodeCallBack.denySomePermission(permissionsNotGrant);
                }
            }
        } else {
            VLog.d(TAG, "requestCode not REQUEST_CODE_MULTIPLE");
            // Only the first result is read, and an empty array counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                VLog.d(TAG, "grantResults[0] grantOnePermission");
                if (mCheckPermissionCallBack != null) {
                    mCheckPermissionCallBack.grantOnePermission(requestCode);
                }
            } else {
                VLog.d(TAG, "grantResults[0] denySomePermission");
                if (mCheckPermissionCallBack != null) {
                    mCheckPermissionCallBack.denySomePermission(permissionsNotGrant);
                }
                if (mCheckPermissionWithRequestCodeCallBack != null) {
                    mCheckPermissionWithRequestCodeCallBack.denySomePermission(permissionsNotGrant);
                }
            }
        }
    }

    public void showPermissionSettingDialog(ArrayList<String> permissions) {
        // For example, CAMERA and READ_SMS give the camera and SMS labels joined by a full-width
        // comma, and that text is placed into the tips string resource.
        String permissionTips = organizeTips(permissions);
        String messageLabel = String.format(mResource.getString(R.string.common_permission_dialog_tips), permissionTips);
        VLog.d(TAG, "showPermissionSettingDialog:" + messageLabel);
        // The dialog is reused, and its title, message, buttons and key listener are set again on
        // each call so they match the latest list.
        if (mSettingDialog == null) {
            mSettingDialog = new BottomDialog(mContext);
        }
        mSettingDialog.setTitleLabel(R.string.common_permission_dialog_title).setLeadState(2)
                .setMessageLabel(messageLabel).setPositiveButton(R.string.common_permission_dialog_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VLog.i(TAG, "go to setting and grant permissions:");
                // The dialog is dismissed before the settings screen opens, and no callback fires
                // on this path.
                mSettingDialog.dismiss();
                settingSystemPermission();
            }
        }).setNegativeButton(R.string.common_permission_dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VLog.i(TAG, "cancel dialog");
                mSettingDialog.dismiss();
                // Only the plain callback hears a cancel, because the request-code callback has no
                // onCancel.
                if (mCheckPermissionCallBack != null) {
                    mCheckPermissionCallBack.onCancel();
                }
            }
        });

        mSettingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Back-key down and repeat events are consumed without any action, so one
                        // press cancels once, on release.
                        if (event.getAction() != KeyEvent.ACTION_UP) {
                            return true;
                        }
                        VLog.i(TAG, "back key clicked");
                        dialog.dismiss();
                        if (mCheckPermissionCallBack != null) {
                            mCheckPermissionCallBack.onCancel();
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        mSettingDialog.buildDialog();
        // The isShowing check skips a second show when the dialog is already visible.
        if (!mSettingDialog.isShowing()) {
            mSettingDialog.show();
        }

    }

    public void dismissSettingDialog() {
        if (mSettingDialog != null && mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
    }

    /**
     * Opens the first settings screen that resolves: the ABOVE action, then the BELOW action, each
     * given the package under the extra "packagename", and otherwise the standard application
     * details page for this package. NEW_TASK lets a non-Activity context start it. Any failure is
     * logged and swallowed.
     */
    public void settingSystemPermission() {
        try {
            if (isActionSupport(mContext, PERMISSION_ACTION_ANDROID_6_ABOVE)) {
                Intent intent = new Intent(PERMISSION_ACTION_ANDROID_6_ABOVE);
                intent.putExtra("packagename", mContext.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            } else if (isActionSupport(mContext, PERMISSION_ACTION_ANDROID_6_BELOW)) {
                Intent intent = new Intent(PERMISSION_ACTION_ANDROID_6_BELOW);
                intent.putExtra("packagename", mContext.getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse(PACKAGE_URL_SCHEME + mContext.getPackageName());
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            }

        } catch (Exception e) {
            VLog.e(TAG, "settingSystemPermission error", e);
        }
    }

    /**
     * MATCH_DEFAULT_ONLY limits the results to activities that have CATEGORY_DEFAULT, which are
     * the ones startActivity can launch for this implicit intent.
     */
    private boolean isActionSupport(Context context, String action) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfos.size() > 0;
    }

    /**
     * Finishes the Activity, then kills this process, so no code after this call runs; mContext
     * must be an Activity.
     */
    public void exitApplication() {
        Activity activity = (Activity) mContext;
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Maps each permission to its label and joins the labels with a full-width comma, adding the
     * separator only once there is already text. GET_ACCOUNTS and READ_CONTACTS share the account
     * label, and a permission with no branch here, such as ACCESS_FINE_LOCATION, adds nothing.
     */
    private String organizeTips(ArrayList<String> permissions) {
        StringBuilder sb = new StringBuilder();
        for (String permission : permissions) {
            if (permission.equals(Manifest.permission.READ_PHONE_STATE) || permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                if (sb.length() != 0) {
                    sb.append("，");
                }
                sb.append(mResource.getString(R.string.common_permission_dialog_phone_state));
            }
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (sb.length() != 0) {
                    sb.append("，");
                }
                sb.append(mResource.getString(R.string.common_permission_dialog_storage));
            }
            if (permission.equals(Manifest.permission.CAMERA)) {
                if (sb.length() != 0) {
                    sb.append("，");
                }
                sb.append(mResource.getString(R.string.common_permission_dialog_camera));
            }
            if (permission.equals(Manifest.permission.GET_ACCOUNTS) || permission.equals(Manifest.permission.READ_CONTACTS)) {
                if (sb.length() != 0) {
                    sb.append("，");
                }
                sb.append(mResource.getString(R.string.common_permission_dialog_account));
            }
            if (permission.equals(Manifest.permission.READ_CALL_LOG)) {
                if (sb.length() != 0) {
                    sb.append("，");
                }
                sb.append(mResource.getString(R.string.common_permission_dialog_call_log));
            }
            if (permission.equals(Manifest.permission.READ_SMS)) {
                if (sb.length() != 0) {
                    sb.append("，");
                }
                sb.append(mResource.getString(R.string.common_permission_dialog_sms));
            }
            if (permission.equals(Manifest.permission.USE_FINGERPRINT)) {
                if (sb.length() != 0) {
                    sb.append("，");
                }
                sb.append(mResource.getString(R.string.common_permission_dialog_finger));
            }
            if (permission.equals(Manifest.permission.CALL_PHONE)) {
                if (sb.length() != 0) {
                    sb.append("，");
                }
                sb.append(mResource.getString(R.string.common_permission_dialog_phone));
            }
        }

        return sb.toString();
    }

    private boolean isLessAndroidO() {
        return Build.VERSION.SDK_INT < ANDROID_26;
    }

    // Status codes: 1 = granted, 2 = rationale should be shown, 3 = denied.
    private int checkSelfPermission(Context context, String permission) {
        // Below API 23 permissions are granted at install time, so every one reports as granted.
        if (Build.VERSION.SDK_INT < ANDROID_23) {
            return 1;
        } else if (isLessAndroidO()) {
            // From API 23 to 25 the helper's status 3 is folded into 2, so this range never
            // returns 3 from that value.
            int permissionStatus = Utils.getPermissionStatus(permission);
            if (permissionStatus == 3) {
                return 2;
            } else {
                return permissionStatus;
            }

        } else {

            // ContextCompat returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), which map to
            // 1 and 3.
            int checkPermisionResult = ContextCompat.checkSelfPermission(context, permission);
            boolean isPermissionShowRationale = false;
            // Rationale can only be asked of an Activity, so for other contexts it stays false.
            if (context instanceof Activity) {
                isPermissionShowRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
            }
            // Rationale is checked first, so a permission the user refused but can still be asked
            // for reports 2 even though the platform says denied.
            if (isPermissionShowRationale) {
                return 2;
            } else {
                if (checkPermisionResult == 0) {
                    return 1;
                } else if (checkPermisionResult == -1) {
                    return 3;
                } else {
                    return checkPermisionResult;
                }
            }
        }
    }

    /**
     * Told about results by the two-argument list request, requestPermission,
     * checkPermissionResult, and the dialog's cancel and back-key paths.
     */
    public interface CheckPermissionCallBack {
        void grantAllPermissions();

        void grantOnePermission(int requestcode);

        void denySomePermission(ArrayList<String> permissionsNotGrant);

        void onCancel();
    }

    /**
     * Used by the three-argument list request and by checkPermissionResult; it is never told about
     * cancels or single grants.
     */
    public interface CheckPermissionCallBackWithRequestCode {
        void grantAllPermissions(int requestcode);

        void denySomePermission(ArrayList<String> permissionsNotGrant);
    }
}
