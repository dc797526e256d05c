package com.vivo.skin;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mmkv.MMKV;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.health.lib.router.TestRouteTables;
import com.vivo.skin.utils.Constant;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.shadows.ShadowBuild;

import static org.robolectric.Shadows.shadowOf;

/**
 * The skin module's host as the app is to it: BaseApplication reachable, the route tables
 * registered with ARouter.
 */
public class SkinTestApp extends BaseApplication {
    @Override
    public void onCreate() {
        instance = this;
        CommonInit.INSTANCE.setApplication(this);
        // as the program's Application does
        MMKV.initialize(this);
        // Each test starts as a new process would: no provider made yet, the skin module not
        // started, its data holders empty.
        try {
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            // ARouter keeps the application of its first start for the JVM's life: screens it
            // starts must go through this test's application.
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, this);
            for (String holder : new String[] {"com.vivo.skin.controller.UserDataController",
                    "com.vivo.skin.controller.SkinDataController", "com.vivo.skin.sync.SkinInfoSyncManager",
                    "com.vivo.skin.SkinApplication",
                    "com.vivo.skin.controller.IngredientsDataController", "com.vivo.skin.utils.ImageSaverUtil",
                    "com.vivo.skin.controller.JoviSuggestController"}) {
                Field field = Class.forName(holder).getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Constant.initialized = false;
        TestRouteTables.init(this);
    }

    /** A phone the skin feature is made for: a listed device with an assistant that offers skin. */
    public static void supportedPhone() {
        ShadowBuild.setDevice("PD1938");
        installAssistant(true);
    }

    public static void installAssistant(boolean supportsSkin) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.vivo.assistant";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("com.vivo.assistant.support.skin.compact", supportsSkin);
        shadowOf(instance.getPackageManager()).installPackage(info);
    }
}
