/*
 * Keeps one process-wide ICardPluginService, and the constructor installs the built-in
 * CardServicePlugin. When no service is held, getPluginService first loads a plugin jar copied
 * from the app's download folder, then one copied from assets, each into the seplugin folder and
 * through a DexClassLoader. loadPlugin keeps the first instance it loads and replaces it only with
 * a strictly higher version. setContext must be called before any load, since both load paths read
 * the context.
 */
package com.vivo.pay.base.secard.plugin;

import android.content.Context;

import com.vivo.pay.base.secard.util.FileUtil;
import com.vivo.pay.base.secard.util.LogUtil;

import dalvik.system.DexClassLoader;

import java.io.File;

/**
 * Function: 读写卡插件管理类，静态内部类实现单例
 */
public class CardPluginMgr {

    private Context context = null;
    private ICardPluginService service = null;


    /**
     * The JVM initializes this class only on first access, which gives lazy, thread-safe creation
     * without locks.
     */
    static class MySingletonHandler { //静态内部类方式单例
        private static CardPluginMgr instance = new CardPluginMgr();

        private MySingletonHandler() {}
    }
    private CardPluginMgr(){
        service = new CardServicePlugin();
    }
    public static CardPluginMgr get() {
        return CardPluginMgr.MySingletonHandler.instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ICardPluginService getPluginService() {
        if (service == null) {
            // The downloaded jar is tried first, and the asset copy replaces it only if it reports
            // a higher version.
            loadDownloadedPlugin("seplugin.jar");
            loadPluginFromAssets("seplugin.jar");
        }
        return service;
    }

    private void loadPluginFromAssets(String fileName) {
        File dexfile = new File(context.getDir("seplugin", Context.MODE_PRIVATE), fileName);

        if (FileUtil.copyFilesFromAssets(context, fileName, dexfile.getPath())) {
            loadPlugin(dexfile.getParent(), dexfile.getPath());
        }
    }

    private void loadDownloadedPlugin(String fileName) {
        File downfile = new File(context.getDir("download", Context.MODE_PRIVATE), fileName);
        File dexfile = new File(context.getDir("seplugin", Context.MODE_PRIVATE), fileName);

        // With no downloaded jar, nothing is copied or loaded, and only the asset step remains.
        if (!downfile.exists()) {
            return;
        }

        if (FileUtil.copyFile(context, downfile.getPath(), dexfile.getPath())) {
            loadPlugin(dexfile.getParent(), dexfile.getPath());
        }
    }

    private void loadPlugin(String dexPath, String plugPath) {
        LogUtil.log("CardPluginMgr", " dexfile: " + dexPath + ",dexPath:" + plugPath);
        // The jar path is passed as the dex path and its folder as the optimized output directory,
        // with no native library path and the app class loader as the parent.
        DexClassLoader dcl = new DexClassLoader(plugPath, dexPath, null, context.getClassLoader());
        try {
            Class<?> clz = dcl.loadClass("com.vivo.com.vivo.pay.com.vivo.pay.base.secard.plugin.CardServicePlugin");
            ICardPluginService plugin = (ICardPluginService) clz.newInstance();
            if (service == null) {
                service = plugin;
            } else if (plugin != null) {
                //use new plugin
                if (plugin.getVersion() > service.getVersion()) {
                    LogUtil.log("CardPluginMgr", "curPluginVersion:" + service.getVersion() + ",newPluginVersion:" + plugin.getVersion());
                    service = plugin;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.loge("CardPluginMgr", "CardPluginMgr  exception: " + e.getMessage());
        }

    }

}
