/*
 * Static helpers that are never instantiated. They hold a shared application context that init
 * must set before getContext, getString or isAppDebug are used. They also cover view-to-activity
 * lookup, fragment adding, a process-wide fast-click guard, a dial intent, phone number lookup and
 * checking, and a toast that can be flagged to show over the lock screen. Failures in the dialer,
 * account lookup, debug check and toast flagging are logged or swallowed, while getContext,
 * getActivity and checkNotNull throw.
 */
package com.vivo.pay.base.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.vivo.ic.BaseLib;
import com.vivo.wallet.common.accounts.VivoAccountUtils;

import java.lang.reflect.Method;

/**
 * 工具类
 * | <p/>A#定义 B#私有属性 G#get/set方法 T#静态常量 F#普通常量 I#初始化 M#方法
 * <p>
 */
public class CommonNfcUtils {

    /**
     * T#全局上下文
     */
    private static Context appContext;
    /**
     * Time of the previous isFastClick call, shared by every caller in the process. It starts at
     * 0, so the first call is never a fast click.
     */
    private static long lastClickTime;

    /**
     * 私有化构造方法，不允许外部创建对象
     */
    private CommonNfcUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * M#初始化工具类, appContext 全局上下文
     *
     * @param context context
     */
    public static void init(Context context) {
        // Keeps the application context rather than the given one, so no activity is held
        // statically. Falls back to BaseLib's context when none is returned.
        CommonNfcUtils.appContext = context.getApplicationContext();
        if (CommonNfcUtils.appContext == null) {
            CommonNfcUtils.appContext = BaseLib.getContext();
        }
    }

    /**
     * M#获取App全局上下文
     *
     * @return Context
     */
    public static Context getContext() {
        if (appContext != null) {
            return appContext;
        }
        // Throws instead of returning null, so a missing init call fails at once.
        throw new NullPointerException("u should init first");
    }

    /**
     * M#获取上下文
     *
     * @param view View
     * @return 尝试获取返回值
     */
    @NonNull
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // A view's context may wrap the activity in several layers. The loop unwraps base contexts
        // until it finds an Activity or leaves the wrapper chain.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        throw new IllegalStateException("View " + view + " is not attached to an Activity");
    }

    /**
     * M#获取字符串
     *
     * @param resId resId
     * @return 尝试获取返回值
     */
    public static String getString(@StringRes int resId) {
        // Uses appContext directly, so calling this before init throws NullPointerException.
        return appContext.getResources().getString(resId);
    }

    /**
     * M#判断当前应用是否Debug模式
     *
     * @return boolean 尝试获取返回值
     */
    public static boolean isAppDebug() {
        if (StringUtils.isSpace(appContext.getPackageName())) {
            return false;
        }
        try {
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(appContext.getPackageName(), 0);
            // Reads the debuggable flag of the installed package. A package that cannot be found
            // is logged and reported as not debug.
            return ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("CommonUtil", "Exception:" +e.getMessage());
            return false;
        }
    }

    /**
     * M#添加Fragment到Activity
     *
     * @param fragmentManager fragmentManager
     * @param fragment        fragment
     * @param frameId         frameId
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit is asynchronous, so the fragment is attached on a later pass of the main thread,
        // not by the time this returns.
        transaction.commit();
    }

    /**
     * M#判断是否为空
     * 若为空则抛出异常 NullPointerException
     * 若非空则返回器本身
     *
     * @param reference 传入的值
     * @return 判断后的返回值
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    /**
     * M#判断是否为快速点击
     *
     * @return 返回是否为快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Calls under 800 ms apart count as fast. For example, calls at t=1000 and t=1500 differ
        // by 500 and give true; a third call at t=2400 differs by 900 and gives false. The
        // timestamp is updated in both branches, so a steady stream of quick taps keeps returning
        // true.
        if (timeD < 800) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * M#联系客服
     *
     * @param context 上下文
     * @param number  number
     */
    public static void contactCustomerService(Context context, String number) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(number)) {
            // An empty or null number falls back to the fixed hotline string.
            number = "4000000000"; // 服务热线
        }
        try {
            Intent intent = new Intent();
            // ACTION_DIAL only fills in the dialer; the user still has to place the call.
            intent.setAction(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + number);
            intent.setData(data);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("CommonUtil", "Exception:" +e.getMessage());
        } catch (Exception e) {
            Logger.e("CommonUtil", "Exception:" +e.getMessage());
        }
    }

    /**
     * M#获取账户手机号，失败时返回空字符串
     */
    public static String getPhoneNum(Context context) {
        if (context == null) {
            return "";
        }
        // Starts empty, so both a null context and a failed lookup give "".
        String mPhoneNum = "";
        try {
            mPhoneNum = VivoAccountUtils.getPhonenum(context);
            return mPhoneNum;
        } catch (Exception e) {
            return mPhoneNum;
        }
    }

    /**
     * M#判断手机号
     *
     * @param telNum 手机号
     * @return 判断结果
     */
    public static boolean isValidPhoneNumber(String telNum) {
        // Accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. A
        // string starting with 1 then 2 fails, and a null argument throws.
        return ((telNum.length() == 11) && (telNum.matches("^[1]([3-9])[0-9]{9}$")));
    }

    /**
     * M#toast 提示
     *
     * @param cxt          上下文
     * @param text         提示文字
     * @param duration     提示长短
     * @param isKeepWindow 是否在锁屏上显示
     */
    public static void showToast(Context cxt, CharSequence text, int duration, boolean isKeepWindow) {
		final Toast toast = Toast.makeText(cxt, text, duration);
		if (isKeepWindow) {
			try {
				// getWindowParams is a non-public Toast method reached by reflection. The returned
				// params are changed in place before show. If the lookup fails, the toast still
				// appears, without the lock-screen flag.
				Method method = toast.getClass().getDeclaredMethod("getWindowParams");
				method.setAccessible(true);
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) method.invoke(toast);
				// Adds this flag while keeping the existing window flags.
				params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			} catch (Exception e) {
				Logger.e("CommonUtil", "show toast failed");
			}
		}
		toast.show();
	}
}
