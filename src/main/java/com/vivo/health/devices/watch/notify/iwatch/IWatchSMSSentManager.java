package com.vivo.health.devices.watch.notify.iwatch;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Replies from the Apple Watch are sent by the phone as SMS, so the app asks for that permission
 * once notifications go to the watch.
 */
public class IWatchSMSSentManager {

    public static final int REQUEST_CODE_SEND_SMS = 0x5353;

    public static boolean checkSMSSendPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, REQUEST_CODE_SEND_SMS);
        return false;
    }
}
