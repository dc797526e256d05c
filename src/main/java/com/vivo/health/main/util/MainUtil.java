/*
 * Static helpers that keep yes/no flags about permission prompts in SPUtil preferences, check the
 * device vendor and an installed tips app, and open pages through ARouter. The health-page jump
 * reads two stored flags to choose between the requested route and a support route, and adds
 * extras only when their values are nonzero. The class holds no instance state, and every
 * persisted value lives in preferences under the key constants.
 */
package com.vivo.health.main.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.Utils;

public class MainUtil {

    public static final String LOG_TAG = "MainUtil";

    /**
     * The getter and setter of each pair must share one key, or a stored flag is never read back;
     * the first two keys are public so other code can reach the same entries.
     */
    public static final String KEY_HAS_REQUEST_LOCATION_PERMISSION = "key_main_has_request_location_permission";
    public static final String KEY_HAS_REQUEST_STORAGE_PERMISSION = "key_main_has_request_storage_permission";
    private static final String KEY_HAS_REQUEST_PHONE_PERMISSION = "key_main_has_request_phone_permission";
    private static final String KEY_HAS_REQUEST_ACTIVITY_RECOGNITION_PERMISSION = "key_main_has_request_activity_recognition_permission";
    private static final String KEY_IS_NEED_SHOW_STORAGE_DIALOG = "is_need_show_storage_dialog";

    /**
     * An unset key reads as false, so on a fresh install every "has requested" check reports that
     * no request was made.
     */
    public static boolean hasRequestStoragePermission() {
        return SPUtil.get(KEY_HAS_REQUEST_STORAGE_PERMISSION, false);
    }

    public static void setHasRequestStoragePermission(boolean hasRequest) {
        SPUtil.put(KEY_HAS_REQUEST_STORAGE_PERMISSION, hasRequest);
    }

    public static boolean hasRequestLocationPermission() {
        return SPUtil.get(KEY_HAS_REQUEST_LOCATION_PERMISSION, false);
    }

    public static void setHasRequestLocationPermission(boolean hasRequest) {
        SPUtil.put(KEY_HAS_REQUEST_LOCATION_PERMISSION, hasRequest);
    }

    public static boolean hasRequestPhonePermission() {
        return SPUtil.get(KEY_HAS_REQUEST_PHONE_PERMISSION, false);
    }

    public static void setHasRequestPhonePermission(boolean hasRequest) {
        SPUtil.put(KEY_HAS_REQUEST_PHONE_PERMISSION, hasRequest);
    }

    public static boolean hasRequestActivityRecognitionPermission() {
        return SPUtil.get(KEY_HAS_REQUEST_ACTIVITY_RECOGNITION_PERMISSION, false);
    }

    public static void setHasRequestActivityRecognitionPermission(boolean hasRequest) {
        SPUtil.put(KEY_HAS_REQUEST_ACTIVITY_RECOGNITION_PERMISSION, hasRequest);
    }

    /**
     * Unlike the flags above, this one defaults to true, so the dialog counts as needed until
     * saveIsNeedShowStoragePermissionDialog stores false under the same key.
     */
    public static boolean isNeedRequestStoragePermission(){
        return SPUtil.get(KEY_IS_NEED_SHOW_STORAGE_DIALOG,true);
    }

    public static void saveIsNeedShowStoragePermissionDialog(boolean isNeed){
        SPUtil.put(KEY_IS_NEED_SHOW_STORAGE_DIALOG,isNeed);
    }

    public static boolean isVIVO() {
        return Utils.isVivoPhone();
    }

    /**
     * Passes zero for both time and value, which the nonzero checks in jumpToHealthPageWithTime
     * treat as absent, so neither extra is attached.
     */
    public static void jumpToHealthPage(String originPath, int pageName, int pageFrom) {
       jumpToHealthPageWithTime(originPath,pageName,pageFrom,0, 0);
    }

    private final static String KEY_HAVE_HEALTH_DATA = "KEY_HAVE_HEALTH_DATA";
    /**
     * Opens path directly when either stored flag is true; otherwise it opens a support route and
     * hands it the original path, pageName and pageFrom.
     */
    public static void jumpToHealthPageWithTime(String path, int pageName, int pageFrom, long measureTime, float value) {
        boolean hasWatch = SPUtil.get("HAS_WATCH", false);
        boolean hasHealth = SPUtil.get(KEY_HAVE_HEALTH_DATA, false);
        LogUtils.d(LOG_TAG, "jumpTo: boundState: " + hasWatch + ",hasHealthData: " + hasHealth + ", originPath:" + path + ", measureTime :" + measureTime + ",value:" + value);
        if (hasWatch || hasHealth) {
            // page_from is derived from pageName alone: pageName 3 gives 2 and any other value,
            // such as 5, gives 1.
            Postcard pc = ARouter.getInstance().build(path).withInt("page_from", pageName == 3 ? 2 : 1);
            // Zero means "not supplied" for both extras, so a real measure time or card value of 0
            // cannot be passed through.
            if (measureTime != 0) {
                pc.withLong("MEASURE_TIME", measureTime);
            }
            if (value != 0) {
                pc.withFloat("CARD_VAlUE", value);
            }
            pc.navigation();
        } else {
            // TextUtils.equals accepts null, so a null path falls through to the general support
            // route instead of throwing.
            if(TextUtils.equals("/physical/sleep",path)){
                ARouter.getInstance().build("/devices/oldsupport").withString("path", path).withInt("pageName", pageName).withInt("pageFrom", pageFrom).navigation();
            }else{
                ARouter.getInstance().build("/devices/support").withString("path", path).withInt("pageName", pageName).withInt("pageFrom", pageFrom).navigation();
            }
        }
    }

    /**
     * Both checks must pass: the package is installed and its version code is at least 4100,
     * otherwise false.
     */
    public static boolean isAppTipsValid() {
        if (Utils.isAppInstalled(BaseApplication.getInstance(), "com.vivo.Tips")
                && Utils.getVersionCode(BaseApplication.getInstance(), "com.vivo.Tips") >= 4100) {
            return true;
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the page, and CLEAR_TASK clears
     * that task first; a failed launch, such as no app handling the URI scheme, is logged and
     * ignored.
     */
    public static void startVivoTipsApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("vivotips://tips.example?jumpType=1&id=433&categoryId=93&cFrom=com.vivo.health");
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.w(LOG_TAG, "unable to start vivo tips activity");
        }
    }

    /**
     * Always sends page_from 1; the two-argument overload lets the caller choose that value.
     */
    public static void launchSportRecordDetailPage(int sportType) {
        ARouter.getInstance().build("/sport/sportRecordActivity").withInt("SPORT_TYPE", sportType).withInt("page_from", 1).navigation();
    }

    public static void launchSportRecordDetailPage(int currentSportType,int token) {
        ARouter.getInstance().build("/sport/sportRecordActivity").withInt("SPORT_TYPE", currentSportType).withInt("page_from", token).navigation();
    }
}
