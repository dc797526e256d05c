/*
 * Process-wide NFC pay setup held in a singleton. onCreate stores the Application, initialises the
 * libraries, registers the NFC device module and subscribes a listener to watch connection. On
 * each connect, a pooled thread reads the device info, may clear data cached for an earlier watch,
 * then updates the RF config. On disconnect, the saved mobile_mac value is logged through the
 * stored Application.
 */
package com.vivo.pay.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.ic.BaseLib;
import com.vivo.pay.base.bean.DeviceScreenParams;
import com.vivo.pay.base.ble.manager.WatchOnConnectHandler;
import com.vivo.pay.base.blebiz.NfcDeviceModule;
import com.vivo.pay.base.common.util.CommonNfcUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.db.VivoSharedPreferencesHelper;
import com.vivo.pay.base.secard.SeCardSdk;
import com.vivo.pay.base.util.DefaultThreadCachePool;
import com.vivo.wallet.common.accounts.HealthAccountUtils;
import com.vivo.wallet.common.utils.BaseConstants;

public class VivoNfcPayApplication {

    private Application application;

    public static VivoNfcPayApplication getInstance() {
        return SingletonInstance.instance;
    }

    public Application getVivoPayApplication() {
        return application;
    }

    /**
     * Sets only the Application and the NFC utilities, none of the other startup work done in
     * onCreate.
     */
    public void setVivoPayApplication(Application application) {
        this.application = application;
        CommonNfcUtils.init(application.getApplicationContext());
    }

    /**
     * Called from VivoPayApplication.onCreate with that Application.
     */
    public void onCreate(Application application) {
        this.application = application;
        BaseLib.init(application, "vivo_nfcese");
        // The wallet's pay screens show their logos through the image loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
        BaseConstants.setIsSecurity(false);
        CommonNfcUtils.init(application.getApplicationContext());
        Logger.init(application, true);

        SeCardSdk.init(this.application);

        DeviceScreenParams.init(application);
        // The module is registered with the device service before register() below adds the
        // listener to it.
        DeviceModuleService.getInstance().registerDeviceModule(NfcDeviceModule.getInstance().getDeviceModule());
        register();

        //预先加载下health account
        HealthAccountUtils.getAccount();
    }


    /**
     * Hears the watch connect and disconnect; registered under this class's name.
     */
    private final NfcDeviceModule.BleStatusListener bleStatusListener = new NfcDeviceModule.BleStatusListener() {
        @Override
        public void onConnected() {
            // The connect work runs on a pooled thread, not on the thread that delivered the
            // callback.
            DefaultThreadCachePool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DeviceInfoBean deviceInfoBean = OnlineDeviceManager.getDeviceInfo();
                    Logger.d("VivoNfcPayApplication", "deviceInfoBean  = " + deviceInfoBean);
                    // The previous watch's caches are cleared only when this is another watch
                    // than the last one. The RF config update below runs on every connect.
                    if(!WatchOnConnectHandler.checkAndHandleSameWatch(deviceInfoBean)){
                        WatchOnConnectHandler.clearLastWatchAllCache();
                    }
                    // The city name argument is looked up on the same pooled thread, just before
                    // the update.
                    WatchOnConnectHandler.handleUpdateRfConfig(WatchOnConnectHandler.querryAddressToCityName());
                }
            });
        }

        @Override
        public void onDisconnected() {
            // Reads mobile_mac with an empty-string default, through the Application stored in the
            // singleton.
            Logger.e("VivoNfcPayApplication", "on device disconnect: " +
                    VivoSharedPreferencesHelper.getInstance(VivoNfcPayApplication.getInstance().getVivoPayApplication()).get("mobile_mac", ""));
        }
    };

    /**
     * Listens to the watch connection (again); a second call replaces the first registration.
     */
    public void register() {
        // The listener field is built when the singleton is constructed, so it already exists when
        // onCreate calls this.
        NfcDeviceModule.getInstance().addListener(bleStatusListener, VivoNfcPayApplication.class.getName());
    }

    /**
     * Removes the listener by the same class-name key that register uses.
     */
    public void unregister() {
        NfcDeviceModule.getInstance().removeListener(VivoNfcPayApplication.class.getName());
    }

    /**
     * Called from VivoPayApplication after the superclass handler; this hook and the two below do
     * nothing.
     */
    public void onTerminate() {

    }


    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    /**
     * Holder class: the instance is created the first time getInstance touches this class, and the
     * JVM runs class initialisation once, so only one instance exists.
     */
    static class SingletonInstance {
        private static final VivoNfcPayApplication instance = new VivoNfcPayApplication();

        private SingletonInstance() {
        }
    }
}
