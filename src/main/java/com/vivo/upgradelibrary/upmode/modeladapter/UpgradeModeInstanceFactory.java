/*
 * Builds an upgrade-mode object for an AppUpdateInfo by looking up its level in a fixed table of
 * mode classes and calling that class's constructor through reflection. A single factory holding
 * the table is kept in a Singleton holder. getModeInstance checks its arguments, obtains that
 * factory and asks it for a new mode object on each call. Null arguments, unknown levels and
 * reflection failures all surface as the two unchecked exceptions nested here.
 */
package com.vivo.upgradelibrary.upmode.modeladapter;

import android.content.Context;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.log.VLog;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.utils.Singleton;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class UpgradeModeInstanceFactory {
    /**
     * newInstance supplies the factory whenever the Singleton holder needs one, and the private
     * constructor fills the table.
     */
    private static final Singleton<UpgradeModeInstanceFactory> sSingletonInstance = new Singleton<UpgradeModeInstanceFactory>() {
        @Override
        protected UpgradeModeInstanceFactory newInstance() {
            LogPrinter.print(TAG, "sSingletonInstance", "newInstance");
            return new UpgradeModeInstanceFactory();
        }
    };
    /**
     * Maps a level code to its mode class. The table is filled once in init and only read
     * afterwards, with keys 1, 2, 3, 7 and 8; any other level has no mode.
     */
    private Map<Integer, Class<? extends UpgradeModeBase>> mMap = null;
    public static final String TAG = "UpgradeModeInstanceFactory";

    private UpgradeModeInstanceFactory() {
        init();
    }

    private void init() {
        mMap = new HashMap<Integer, Class<? extends UpgradeModeBase>>();
        mMap.put(1, UpgradeModeNormal.class);
        mMap.put(3, UpgradeModeForce.class);
        mMap.put(2, UpgradeModeSlientDownloadNotifySetup.class);
        mMap.put(7, UpgradeModeSlientDownloadExitSetup.class);
        mMap.put(8, UpgradeModeSlientDownloadAndInstall.class);
    }


    public static UpgradeModeBase getModeInstance(Context context, AppUpdateInfo appUpdateInfo) {
        // This check runs before the singleton is touched, so bad arguments never create the
        // factory.
        if (context == null || appUpdateInfo == null) {
            throw new UpgradeManagerParametersNullException("UpgradeModeInstanceFactory  parameter context or appinfo is null");
        }
        // Each call returns a fresh mode object; only the factory and its table are shared.
        return sSingletonInstance.getInstance().createNewInstance(context, appUpdateInfo);
    }

    /**
     * Hands release to the Singleton holder. Any factory made afterwards rebuilds its table in the
     * constructor.
     */
    public static void releaseInsatnce() {
        sSingletonInstance.releaseInstance();
    }

    private UpgradeModeBase createNewInstance(Context context, AppUpdateInfo info) {

        LogPrinter.print(TAG, "createNewInstance:", info.level);
        // For example, level 3 yields UpgradeModeForce, while level 4 gives null and leads to the
        // exception below.
        Class<? extends UpgradeModeBase> clazz = mMap.get(info.level);

        if (clazz == null) {
            throw new UpgradeManagerNoModeException(
                    "new mode!!! add it to the UpgradeManager. Mode code:" + info.level);
        }

        try {
            // Every registered class must declare a constructor taking exactly (Context,
            // AppUpdateInfo, int). Integer.TYPE is the primitive int, so a constructor taking
            // Integer would not match and would end in the generic catch.
            Constructor<? extends UpgradeModeBase> constructor = clazz.getDeclaredConstructor(
                    Context.class, AppUpdateInfo.class, Integer.TYPE);
            LogPrinter.print(TAG, "createNewInstance", clazz.getSimpleName());
            // info.modeFlag fills the int parameter, which UpgradeModeForce receives as uiStyle.
            return constructor.newInstance(context, info, info.modeFlag);
        } catch (InstantiationException e) {
            VLog.e(TAG, "InstantiationException:" + e.getMessage());
            throw new UpgradeManagerNoModeException("new mode!!! construct new instance failed, add it to the UpgradeManager");
        } catch (IllegalAccessException e) {
            VLog.e(TAG, "IllegalAccessException:" + e.getMessage());
            throw new UpgradeManagerNoModeException("new mode!!! construct new instance failed, add it to the UpgradeManager");
        } catch (IllegalArgumentException e) {
            VLog.e(TAG, "IllegalArgumentException:" + e.getMessage());
            throw new UpgradeManagerNoModeException("new mode!!! construct new instance failed, add it to the UpgradeManager");
        } catch (InvocationTargetException e) {
            VLog.e(TAG, "InvocationTargetException" + e.getMessage());
            throw new UpgradeManagerNoModeException("new mode!!! construct new instance failed, add it to the UpgradeManager");
        } catch (Exception e) {
            throw new UpgradeManagerNoModeException("new mode!!! construct new instance failed, add it to the UpgradeManager");

        }
    }

    /**
     * Thrown by getModeInstance when context or appUpdateInfo is null. It is unchecked, so callers
     * need no throws clause.
     */
    public static class UpgradeManagerParametersNullException extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public UpgradeManagerParametersNullException() {

        }

        public UpgradeManagerParametersNullException(String s) {
            super(s);
        }
    }

    /**
     * Thrown when a level has no registered class or when its constructor cannot be found or
     * invoked.
     */
    public static class UpgradeManagerNoModeException extends RuntimeException {
        private static final long serialVersionUID = 2L;

        public UpgradeManagerNoModeException() {

        }

        public UpgradeManagerNoModeException(String s) {
            super(s);
        }
    }

}
