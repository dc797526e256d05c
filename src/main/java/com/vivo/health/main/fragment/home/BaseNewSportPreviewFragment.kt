/*
 * A base fragment for sport preview screens: it supplies a shared layout and calls initViews once
 * the view exists. It also runs a permission chain that ends in the onLocationPermissionGranted
 * hook for subclasses. checkActivityRecognitionPermission is the entry point. Below Android Q it
 * goes straight to location; from Q on it first asks for activity recognition and continues only
 * when that is granted. The location step then branches by device. In the non-Utils.isVivoPhone()
 * branch, a denied background permission shows a dialog that can lead to app settings.
 */
package com.vivo.health.main.fragment.home

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import com.vivo.framework.base.activity.BaseActivity
import com.vivo.framework.base.fragment.BaseFragment
import com.vivo.framework.location.LocationPermissionConfig
import com.vivo.framework.location.LocationPermissionGuide
import com.vivo.framework.permission.IOnLocationPermissionListener
import com.vivo.framework.permission.PermissionsHelper
import com.vivo.framework.utils.IntentUtils
import com.vivo.framework.utils.LogUtils
import com.vivo.framework.utils.OldDialogManager
import com.vivo.framework.utils.Utils
import com.vivo.health.main.R
import com.vivo.health.main.home.overview.util.OverviewTipUtil
import com.vivo.health.stepsreport.StepsReportFunction

abstract class BaseNewSportPreviewFragment: BaseFragment() {

    /**
     * Only the requestLocationPermissionVivo path logs under this tag; the other location path
     * logs under TAG.
     */
    private val logTag = "vz-BaseNewSportPreviewFragment"
    /**
     * Insertion-ordered map of views keyed by Int; clearViewCache empties it when the fragment's
     * view is destroyed.
     */
    private val viewCache = linkedMapOf<Int, View>()
    // 定位权限弹窗
    var permissionDialog: Dialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_base_preview_sport
    }

    override fun initData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so subclasses receive the inflated root view after the
        // base setup.
        initViews(view)
    }

    /** Called once the fragment's view exists, before initData. */
    open fun initViews(rootView: View) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is destroyed keeps cached entries from outliving the view they
        // came from.
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * 运动健康权限检查
     */
    open fun checkActivityRecognitionPermission() {
        // The request source is set on the StepsReportFunction singleton before any prompt is
        // shown.
        StepsReportFunction.getInstance().setRequestSource(6)
        // ACTIVITY_RECOGNITION became a runtime permission in Android 10 (Q), so older devices
        // skip straight to the location step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestLocationPermission()
        } else {
            requestActivityRecognitionPermission()
        }
    }

    /**
     * 获得定位权限
     */
    @CallSuper
    open fun onLocationPermissionGranted() {

    }

    /**
     * 按机型请求定位权限
     */
    open fun requestLocationPermission() {
        if (Utils.isVivoPhone()) {
            requestLocationPermissionVivo()
        } else {
            requestLocationPermissionOther()
        }
    }

    fun requestActivityRecognitionPermission() {
        PermissionsHelper.request(
            mBaseActivity,
            getString(Utils.replaceOS40Res(R.string.request_permission_des), getString(R.string.permission_body)),
            {
                // Only a grant continues the chain: the recognition tip is reset and location is
                // requested. A denial ends the chain with no further action here.
                if (it.granted) {
                    OverviewTipUtil.resetRecognitionPermissionTip(true)
                    requestLocationPermission()
                }
            },
            "android.permission.ACTIVITY_RECOGNITION"
        )
    }

    /**
     * 运动统计-定位调用逻辑
     */
    fun requestLocationPermissionVivo() {
        // The cast needs the fragment to be attached to a BaseActivity; if activity is null or of
        // another type, the cast throws.
        LocationPermissionGuide().requestVivoLocationPermission(activity as BaseActivity, object : IOnLocationPermissionListener {
            override fun onLocationPermission(needBackgroundPermission: Boolean, grantedForeground: Boolean, grantedBackground: Boolean?) {
                LogUtils.d(
                    logTag,
                    "onForegroundLocationPermission0 $needBackgroundPermission $grantedForeground $grantedBackground"
                )
                // The hook fires only when both foreground and background are granted;
                // needBackgroundPermission is ignored on this path, and other outcomes are only
                // logged.
                if (grantedForeground) {
                    if (grantedBackground == true) {
                        onLocationPermissionGranted()
                    }
                }
            }
        })
    }

    fun requestLocationPermissionOther() {
        // A diagnostic log of the current grant and don't-remind states, evaluated before the
        // guide makes its request.
        LogUtils.d(
            TAG, "onForegroundLocationPermission1 grantedForeground ${
                PermissionsHelper.isPermissionGranted(
                    activity,
                    LocationPermissionConfig.getForegroundPermission()
                )
            } " + "grantedBackground ${
                PermissionsHelper.isPermissionGranted(
                    activity,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) LocationPermissionConfig.getBackgroundPermission() else "under Q"
                )
            } " + "foregroundNotRemind ${
                PermissionsHelper.isPermissionDeniedAndDontRemind(
                    activity,
                    LocationPermissionConfig.getForegroundPermission()
                )
            } " + "backgroundNotRemind ${
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) PermissionsHelper.isPermissionDeniedAndDontRemind(
                    activity,
                    LocationPermissionConfig.getBackgroundPermission()
                ) else "under Q"
            }"
        )
        LocationPermissionGuide().requestLocationPermission(activity as BaseActivity, object : IOnLocationPermissionListener {
            override fun onLocationPermission(needBackgroundPermission: Boolean, grantedForeground: Boolean, grantedBackground: Boolean?) {
                LogUtils.d(
                    TAG,
                    "onForegroundLocationPermission2 needBackgroundPermission $needBackgroundPermission grantedForeground $grantedForeground grantedBackground $grantedBackground"
                )
                // Granted means foreground alone when no background is needed, or both when it is.
                // For example, need=true, fg=true, bg=null matches neither branch, so nothing
                // happens.
                if (!needBackgroundPermission && grantedForeground ||
                    needBackgroundPermission && (grantedBackground == true && grantedForeground)
                ) {
                    onLocationPermissionGranted()
                } else if (needBackgroundPermission && grantedForeground && grantedBackground == false) {
                    // The dialog appears only when background is explicitly false, not when it is
                    // null.
                    showLocationPermissionDialog()
                }
            }

        })
    }

    fun showLocationPermissionDialog() {
        // Guards against stacking a second dialog while one is visible; a dismissed dialog is
        // simply replaced.
        if (permissionDialog != null) {
            if (permissionDialog!!.isShowing) {
                return
            }
        }

        // The click handler opens app settings only when the foreground permission is denied with
        // don't-remind, because the system prompt can no longer be shown then.
        permissionDialog = OldDialogManager.showLocationPermissionDialog(
            activity,
            { _: View? ->
                if (PermissionsHelper.isPermissionDeniedAndDontRemind(activity, LocationPermissionConfig.getForegroundPermission())) {
                    IntentUtils.toAppSetting(activity)
                }
            }, null
        )
    }

}
