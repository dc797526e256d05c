/*
 * Holds process-wide state for the skin module and gates its start-up behind a network consent
 * dialog. The lifecycle callbacks check the consent flag each time an activity is created: if it
 * is set they run init, otherwise they make the window transparent and show the dialog. Accepting
 * stores the flag in preferences, runs init and recreates the two listed activity types, while
 * refusing finishes the activity. init does its work at most once per process, guarded by
 * Constant.initialized. hookWebView separately installs a WebView provider through reflection when
 * none exists yet.
 */
package com.vivo.skin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vivo.framework.utils.LogUtils;
import com.vivo.skin.controller.UserDataController;
import com.vivo.skin.tracker.SkinTracker;
import com.vivo.skin.ui.activity.SkinAssistantActivity;
import com.vivo.skin.ui.camera.CameraActivity;
import com.vivo.skin.utils.Constant;
import com.vivo.skin.utils.CosmeticsImageUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SkinApplication {
    private static final String TAG = "SkinApplication";
    public static boolean velocityDirectionModify;
    public static SkinApplication instance;
    public static Application application;
    /**
     * onNetworkConfirmed writes the consent flag here, so this must be assigned before the user
     * can press the confirm button.
     */
    public SharedPreferences preferences;

    public static final String[] supportedModels = new String[]{
            "PD1932",
            "PD1938",
    };

    public boolean enabled = false;

    public boolean networkConfirmed;
    public int counter = 0;

    public static Application getApplication() {
        return application;
    }

    /**
     * Created on first call, and every later call returns that same object.
     */
    public static SkinApplication getInstance() {
        if (instance == null) {
            instance = new SkinApplication();
        }
        return instance;
    }

    public static void requestNetworkConfirmation(SkinApplication skinApplication, Activity activity) {
        skinApplication.showNetworkWarning(activity);
    }

    /**
     * The dialog is not cancelable, so back presses and outside touches cannot dismiss it. The
     * user must pick one of the two buttons.
     */
    public final void showNetworkWarning(Activity activity) {
        View view = View.inflate(activity, R.layout.layout_network_warning, null);
        TextView textView = view.findViewById(R.id.tv_network);
        textView.setText(R.string.access_tips_dialog_msg);
        Dialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setTitle(R.string.network_title)
                .setPositiveButton(R.string.continue_use, (dialog1, which) -> onNetworkConfirmed(activity, dialog1, which))
                .setNegativeButton(R.string.quit, (dialog1, which) -> onNetworkRejected(activity, dialog1, which)).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Order matters here. The flag is set before init, so later activity creations skip the
     * dialog, and recreate runs last, so the listed activities rebuild after init has started.
     * apply writes to disk asynchronously, but the in-memory flag already holds the value.
     */
    private void onNetworkConfirmed(Activity activity, DialogInterface dialog, int which) {
        networkConfirmed = true;
        preferences.edit().putBoolean("network", networkConfirmed).apply();
        init();
        dialog.dismiss();
        if(activity instanceof SkinAssistantActivity || activity instanceof CameraActivity){
            activity.recreate();
        }
    }

    /**
     * Refusing saves nothing, so the dialog appears again the next time an activity is created.
     */
    public static void onNetworkRejected(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

    /**
     * Reads WebViewFactory's cached provider and, if none is set, builds one. Below API 26 it
     * calls the provider class's constructor with a new WebViewDelegate, and from 26 on it calls
     * the provider's static factory method. Any exception or error is caught and logged as a
     * warning.
     */
    public static void hookWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            // An existing provider is left in place and nothing is replaced.
            if (sProviderInstance != null) {
                LogUtils.i(TAG, "sProviderInstance isn't null");
                return;
            }

            Method getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            getProviderClassMethod.setAccessible(true);
            // getProviderClass is static, so the receiver passed to invoke is ignored.
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor delegateConstructor = delegateClass.getDeclaredConstructor();
            delegateConstructor.setAccessible(true);
            if (sdkInt < 26) {
                Constructor providerConstructor = providerClass.getConstructor(delegateClass);
                if (providerConstructor != null) {
                    providerConstructor.setAccessible(true);
                    sProviderInstance = providerConstructor.newInstance(delegateConstructor.newInstance());
                }
            } else {
                Field chromiumMethodName = factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
                chromiumMethodName.setAccessible(true);
                String chromiumMethodNameStr = (String) chromiumMethodName.get(null);
                // Falls back to the name "create" when the field holds null.
                if (chromiumMethodNameStr == null) {
                    chromiumMethodNameStr = "create";
                }
                Method staticFactory = providerClass.getMethod(chromiumMethodNameStr, delegateClass);
                if (staticFactory != null) {
                    sProviderInstance = staticFactory.invoke(null, delegateConstructor.newInstance());
                }
            }
            if (sProviderInstance != null) {
                field.set("sProviderInstance", sProviderInstance);
                LogUtils.i(TAG, "Hook success!");
            } else {
                LogUtils.i(TAG, "Hook failed!");
            }

        } catch (Throwable e) {
            LogUtils.w(TAG, e.toString());
        }
    }

    public static boolean isNetworkConfirmed(SkinApplication skinApplication) {
        return skinApplication.networkConfirmed;
    }

    public static boolean isSupportDetectSkin() {
        return true;
    }

    public static boolean ismVelocityDirectionModify() {
        return velocityDirectionModify;
    }

    public static void initCosmeticsImageUtils() {
        CosmeticsImageUtils.getInstance().init();
    }

    /**
     * Runs once per process. Constant.initialized is set before the work starts, so later calls only log and
     * return. The image utilities start on a new thread so the caller does not wait for them.
     */
    public static void init() {
        if (Constant.initialized) {
            LogUtils.e(TAG, "not init");
            return;
        }

        LogUtils.e(TAG, "init");
        Constant.initialized = true;

        UserDataController.getInstance().loadLocalUser();
        UserDataController.getInstance().syncUserData();

        new Thread(() -> SkinApplication.initCosmeticsImageUtils()).start();
    }

    public static String getDetectSkinPackageName() {
        return "com.vivo.skin";
    }

    /**
     * outer must point at a SkinApplication before the first callback, since the consent checks
     * read its flag through it.
     */
    static class NetworkConsentLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        public SkinApplication outer;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LogUtils.d("SkinApplication", "onActivityCreated activity = " + activity.toString());
            // Both checks read the flag when they run. Once consent is given, every creation calls
            // init, which returns early after its first run.
            if (SkinApplication.isNetworkConfirmed(outer)) {
                SkinApplication.init();
            }
            if (!SkinApplication.isNetworkConfirmed(outer)) {
                LogUtils.e("SkinApplication", "isAssignableFrom");
                // The window is made transparent so that only the dialog shows over the activity
                // until the user answers.
                activity.getWindow().getDecorView().setBackgroundColor(SkinApplication.getApplication().getColor(R.color.colorTransparent));
                SkinApplication.requestNetworkConfirmation(outer, activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LogUtils.d("SkinApplication", "onActivityStarted activity = " + activity.toString());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Called on every resume, including returns from other screens, not only when the
            // activity is first shown.
            SkinTracker.exposePage(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LogUtils.d("onActivityPaused activity = " + activity.toString());
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtils.d("onActivityStopped activity = " + activity.toString());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LogUtils.d("onActivitySaveInstanceState activity = " + activity.toString());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LogUtils.d("onActivityDestroyed activity = " + activity.toString());
        }
    }
}
