/*
 * Checks which runtime permissions are still missing, using the shared library context, asks the
 * system for them from one activity, and calls the listener once every requested permission is
 * granted. checkPermissions returns the list that requestPermission takes. The activity must pass
 * its own permission result to onRequestPermissionsResult, or the listener never fires. Each
 * request also records in the default preferences that the dialog has been shown.
 */
package com.evmerel.account.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.evmerel.account.base.constant.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks once for the runtime permissions the account screens use and reports when all are granted.
 */
public class PermissionsHelper {

    public static final String[] ALL_BASIC_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_SMS
    };

    /**
     * Lets onRequestPermissionsResult tell this helper's request apart; results with any other
     * code are ignored.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1001;

    private final Activity mActivity;
    private final PermissionListener mListener;

    public PermissionsHelper(Activity activity, PermissionListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /** The permissions not granted yet, or null when all are. */
    public static List<String> checkPermissions(String[] permissions) {
        Context context = BaseLib.getContext();
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            // Without a context, every permission counts as missing.
            if (context == null || context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty list becomes null, so requestPermission then asks for nothing.
        return missing.isEmpty() ? null : missing;
    }

    /** Shows the system dialog for the missing permissions; null or empty asks nothing. */
    public void requestPermission(List<String> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                .putBoolean(Constants.SP_KEY_PERMISSIONS_SHOWED, true).apply();
        mActivity.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE_PERMISSIONS);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as not granted, so the listener is not called.
        if (requestCode != REQUEST_CODE_PERMISSIONS || grantResults == null || grantResults.length == 0) {
            return;
        }
        // One denial stops the callback; nothing is reported for a partial grant.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (mListener != null) {
            mListener.onAllPermissionGranted();
        }
    }

    public interface PermissionListener {
        void onAllPermissionGranted();
    }
}
