/*
 * Groups static helpers for the bus card screens. They launch dial, web page, FAQ and app store
 * screens, read strings and the account phone number, and toggle keep-screen-on. Others validate
 * phone numbers, debounce clicks, and check the lock state and a running service. The only state
 * is lastClickTime, shared by every caller of isFastClick. The dial and web page launchers catch
 * and log exceptions instead of passing them on.
 */
package com.vivo.pay.buscard.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.http.util.CommonRequestUtil;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.WebActivity;
import com.vivo.wallet.common.accounts.VivoAccountUtils;
import com.vivo.wallet.common.webjs.systemaccount.SystemAccountCookieHelpers;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Time in milliseconds of the last isFastClick call; static, so one value serves every screen.
     */
    private static long lastClickTime;

    /**
     * 联系客服
     *
     * @param number ：联系客户的电话号码
     */
    public static void contactCustomerService(Context context, String number) {
        if (context == null) {
            return;
        }

        // A null or empty number falls back to a fixed default, so the dialer always gets a tel:
        // URI.
        if (TextUtils.isEmpty(number)) {
            number = "4001234567";
        }
        try {
            Intent intent = new Intent();
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
            // if no activity can start, the exception is logged.
            intent.setAction(Intent.ACTION_DIAL);
            Uri phonenum = Uri.parse("tel:" + number);
            intent.setData(phonenum);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e("NFCUtil", "Exception:" + e.getMessage());
        }

    }

    /**
     * Gives at least one integer digit and exactly two decimals, e.g. 3.5f gives "3.50" and 12f
     * gives "12.00"; if formatting throws, Float.toString is used instead.
     */
    public static String formatDouble(float d) {
        try {
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            return decimalFormat.format(d);
        } catch (Exception e) {
            return Float.toString(d);
        }
    }

    /**
     * Returns "" for a null context; otherwise an unknown id makes Resources throw
     * NotFoundException.
     */
    public static String getString(Context context, int resId) {
        if (context == null) {
            return "";
        }
        Resources resources = context.getResources();
        return resources.getString(resId);
    }

    /**
     * 打开内部网页
     */
    public static void openWebActivity(Context context, String title, String url) {
        // Needs a context and a non-empty url; the title may be empty and is passed as the "title"
        // extra.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Intent intent = new Intent(context,WebActivity.class);
            intent.putExtra("web_url", url);
            intent.putExtra("title", title);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e("NFCUtil", "Exception:" + e.getMessage());
        }
    }

    /**
     * 帮助与反馈
     */
    public static void helpAndFeedback(Context context) {
        if (context==null){
            return;
        }
        SystemAccountCookieHelpers.packageUrlWithCookie(context, "https://faq.example/faqstatic/index.html?appCode=", context.getPackageName());
        // Navigates by ARouter route to the common web screen with a fixed FAQ url and a localized
        // title; greenChannel skips the route interceptors.
        ARouter.getInstance().build("/nfccommon/web_activity").withString("web_url", "https://faq.example/faqstatic/index.html?appCode=buscard").withString("title", context.getString(R.string.common_faq_label)).greenChannel().navigation();
    }

    /**
     * 获取手机号
     */
    public static String getPhoneNum(Context context) {
        if (context == null) {
            return "";
        }
        String phonenum = "";
        // Any exception from the account lookup leaves the result as "".
        try {
            phonenum = VivoAccountUtils.getPhonenum(context);
        } catch (Exception e) {

        }
        return phonenum;
    }

    public static void keepScreenSwitch(Activity context, boolean keep) {
        if (context == null || context.getWindow() == null) {
            return;
        }
        // Sets or clears FLAG_KEEP_SCREEN_ON on the activity window, which holds only while that
        // window is visible.
        if (keep) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }


    /**
     * 跳转到应用商店详情页
     *
     * @param context
     * @param third_param 回传参数
     */
    public static void jumpBjtToAppStoreDetail(Context context, String third_param) {
        if (context == null) {
            return;
        }
        Logger.i(" InstallCardListFragment", "Appgo OnclickTradeLister::::jumpBjtToAppStoreDetail");
        Intent intent = new Intent();
        Uri appgoUri = new Uri.Builder()
                .scheme("market").authority("details")
                .appendQueryParameter("id", "cn.com.bmac.nfc")
                .build();
        // The intent is bound to one store package with a market details URI, so only that app can
        // receive it.
        intent.setPackage("com.evmerel.appstore");
        intent.setData(appgoUri);

        // Extras go to the store as one Serializable map: the caller's value is sent as
        // third_st_param, third_param itself is sent empty, and automatic download is off.
        Map<String, String> param = new HashMap();
        param.put("id", "0");
        param.put("is_auto_down", "false");
        param.put("th_name", CommonRequestUtil.appPkgName());
        param.put("th_version", CommonRequestUtil.appVerCode());
        param.put("third_param", "");
        param.put("third_st_param", third_param);

        intent.putExtra("param", (Serializable) param);
        context.startActivity(intent);
    }

    public static boolean isLockScreen(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // 判断是否锁屏
        boolean isKeyguardLocked = keyguardManager.inKeyguardRestrictedInputMode();
        Logger.i("NFCUtil", "isLockScreen: " + isKeyguardLocked);
        return isKeyguardLocked;
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Trace: calls at 1000 ms and 1500 ms make the second return true, since 500 < 800. The
        // time is stored even on a fast click, so taps every 700 ms keep returning true.
        boolean flag = time - lastClickTime < 800L;
        lastClickTime = time;
        return flag;
    }

    /**
     * 判断手机号是否合规
     */
    public static boolean isPhone(String phone) {

        if (phone != null && !TextUtils.isEmpty(phone)) {
            // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. For
            // example, "13812345678" passes and "12812345678" fails; the anchors make find() act
            // as a full match.
            Pattern pattern = Pattern.compile("^[1]([3-9])[0-9]{9}$");
            return pattern.matcher(phone).find();

        }
        return false;
    }

    /**
     * 监测的service跑在远端的ShangHaiRemoteService
     */
    public static boolean isRemoteServiceWorked(Context context, String serviceName) {
        if (null == context || TextUtils.isEmpty("com.vivo.pay.buscard.service.remote.ShangHaiRemoteService")) {
            return false;
        }
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (myManager == null) {
            return false;
        }
        // Scans all running services for one fixed class name and skips null entries or entries
        // without a component; the loop runs to the end even after a match.
        ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) myManager.getRunningServices(Integer.MAX_VALUE);

        if (runningService == null) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i) == null || runningService.get(i).service == null) {
                continue;
            }
            if (runningService.get(i).service.getClassName().toString().equals("com.vivo.pay.buscard.service.remote.ShangHaiRemoteService")){
                isWork = true;
            }
        }
        return isWork;
    }

    public static void registeredWatchDisconnectDialog() {
        // Both watch-disconnect helpers forward to the base module's methods of the same name.
        com.vivo.pay.base.util.Utils.registeredWatchDisconnectDialog();
    }

    public static boolean checkAndShowWatchDisconnectDialog() {
       return com.vivo.pay.base.util.Utils.checkAndShowWatchDisconnectDialog();
    }
}
