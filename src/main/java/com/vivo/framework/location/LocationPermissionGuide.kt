package com.vivo.framework.location

import android.app.Activity
import android.os.Build
import com.vivo.framework.permission.IOnLocationPermissionListener
import com.vivo.framework.permission.PermissionsHelper
import com.vivo.framework.utils.IntentUtils
import com.vivo.framework.utils.OldDialogManager

/**
 * Asks for the location permissions a workout needs: while in use and, since Android 10, in
 * the background.
 */
class LocationPermissionGuide {

    private val needBackground: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /** Asks for location while in use, then, where the system has it, for background location. */
    fun requestLocationPermission(activity: Activity, listener: IOnLocationPermissionListener) {
        PermissionsHelper.request(activity, { foreground ->
            if (!foreground.granted || !needBackground) {
                listener.onLocationPermission(needBackground, foreground.granted, null)
            } else {
                PermissionsHelper.request(activity, { background ->
                    listener.onLocationPermission(true, true, background.granted)
                }, LocationPermissionConfig.getBackgroundPermission())
            }
        }, LocationPermissionConfig.getForegroundPermission())
    }

    /**
     * Asks for both permissions at once, as the system of vivo phones presents them in one
     * dialog.
     */
    fun requestVivoLocationPermission(activity: Activity, listener: IOnLocationPermissionListener) {
        if (!needBackground) {
            requestLocationPermission(activity, listener)
            return
        }
        PermissionsHelper.request(activity, {
            listener.onLocationPermission(
                true,
                PermissionsHelper.isPermissionGranted(activity, LocationPermissionConfig.getForegroundPermission()),
                PermissionsHelper.isPermissionGranted(activity, LocationPermissionConfig.getBackgroundPermission())
            )
        }, LocationPermissionConfig.getForegroundPermission(), LocationPermissionConfig.getBackgroundPermission())
    }

    /**
     * Explains why location is needed and asks for it; [onGranted] runs once the permissions the
     * workout needs are granted. If the user turned the request off for good, the app settings
     * open instead.
     */
    fun show(activity: Activity?, onGranted: () -> Unit) {
        if (activity == null || activity.isFinishing) {
            return
        }
        OldDialogManager.showLocationPermissionDialog(activity, {
            if (PermissionsHelper.isPermissionDeniedAndDontRemind(activity, LocationPermissionConfig.getForegroundPermission())) {
                IntentUtils.toAppSetting(activity)
            } else {
                requestLocationPermission(activity, object : IOnLocationPermissionListener {
                    override fun onLocationPermission(
                        needBackgroundPermission: Boolean,
                        grantedForeground: Boolean,
                        grantedBackground: Boolean?
                    ) {
                        if (grantedForeground && (!needBackgroundPermission || grantedBackground == true)) {
                            onGranted()
                        }
                    }
                })
            }
        }, null)
    }
}
