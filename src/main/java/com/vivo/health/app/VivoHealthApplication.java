package com.vivo.health.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocationClient;
import com.tencent.mmkv.MMKV;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.common.CommonSharePreference;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.app.process.DefaultAppProcess;
import com.vivo.health.lib.launcher.task.TaskDispatcher;
import com.vivo.health.lib.launcher.utils.Utils;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;
import com.vivo.health.tasks.GetOpenIdTask;
import com.vivo.health.tasks.ModuleApplicationTask;
import com.vivo.health.tasks.ModuleFinishedTask;
import com.vivo.health.tasks.NetworkInitTask;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The program's start. In the main process it runs the start tasks (network, account, module
 * lifecycles, upload); in a side process it hands over to that process's DefaultAppProcess
 * handlers.
 */
public class VivoHealthApplication extends BaseApplication {

    private static final String TAG = "VivoHealthApplication";

    /** Package that holds ARouter's generated route tables. */
    private static final String ROUTE_PACKAGE = "com.alibaba.android.arouter.routes";

    /** Open id of the signed-in account, written by GetOpenIdTask, read by NetworkInitTask. */
    public String processName;

    /** Token of the signed-in account, written by GetOpenIdTask, read by NetworkInitTask. */
    public String packageName;

    /** Forwards the application lifecycle to the modules; set by ModuleApplicationTask. */
    public BusinessAppLifecycleMgr lifecycleMgr;

    /** Handlers of the current side process; empty in the main process. */
    private List<DefaultAppProcess> appProcesses = new ArrayList<>();

    private boolean mainProcess;

    private boolean tasksStarted;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String currentProcess = Utils.getCurProcessName(this);
        mainProcess = Utils.isMainProcess(this);
        if (!mainProcess) {
            appProcesses = DefaultAppProcess.forProcess(currentProcess);
        }
        LogUtils.i(TAG, "attachBaseContext process:" + currentProcess + " main:" + mainProcess);
        for (DefaultAppProcess process : appProcesses) {
            process.attachApplication(this);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every process reads its key-value stores through MMKV, before and after the consent.
        MMKV.initialize(this);
        // The tables found on the class path must be in place before init, which already
        // navigates to ARouter's own interceptor service.
        registerRouteTables(getClassLoader());
        ARouter.init(this);

        // Before the privacy consent nothing starts; the guide screen's consent starts the tasks
        // through IAppService (AppServiceImpl).
        if (CommonSharePreference.getInstance().getPrivacyAgreement()) {
            startTasks();
        }
        for (DefaultAppProcess process : appProcesses) {
            process.onCreate(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (lifecycleMgr != null) {
            lifecycleMgr.dispatchOnTrimMemory(level);
        }
        for (DefaultAppProcess process : appProcesses) {
            process.onTrimMemory(level);
        }
    }

    @Override
    public void onActivityCreated2(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated2(activity, savedInstanceState);
        for (DefaultAppProcess process : appProcesses) {
            process.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityDestroyed2(Activity activity) {
        super.onActivityDestroyed2(activity);
        for (DefaultAppProcess process : appProcesses) {
            process.onActivityDestroyed(activity);
        }
    }

    /** Runs the start tasks of the main process, once. */
    public synchronized void startTasks() {
        if (tasksStarted || !mainProcess) {
            return;
        }
        tasksStarted = true;
        // After the consent: the map SDK's location client may be created only once its privacy
        // notice is shown and agreed to.
        AMapLocationClient.updatePrivacyShow(this, true, true);
        AMapLocationClient.updatePrivacyAgree(this, true);
        // NetworkInitTask sets up the common params that GetOpenIdTask fills in after a
        // login; the module lifecycles start before the general upload that depends on them.
        new TaskDispatcher(this)
                .addTask(new NetworkInitTask())
                .addTask(new GetOpenIdTask())
                .addTask(new ModuleApplicationTask())
                .addTask(new ModuleFinishedTask())
                .start();
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    /**
     * ARouter finds its route tables by scanning the installed dex files. Where the classes come
     * from plain class path folders or jars instead (a JVM run), that scan finds nothing, so the
     * tables found on the class path are registered here; init keeps what is already registered.
     * On a device the class loader lists no such folder and nothing is done.
     */
    public static void registerRouteTables(ClassLoader loader) {
        List<String> classNames = findRouteTableClasses(loader);
        if (classNames.isEmpty()) {
            return;
        }
        try {
            Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                    .getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String className : classNames) {
                register.invoke(null, className);
            }
            LogUtils.i(TAG, "registered route tables from class path: " + classNames.size());
        } catch (Exception e) {
            LogUtils.e(TAG, "registerRouteTables failed", e);
        }
    }

    private static List<String> findRouteTableClasses(ClassLoader loader) {
        List<String> result = new ArrayList<>();
        String folder = ROUTE_PACKAGE.replace('.', '/');
        try {
            Enumeration<URL> urls = loader.getResources(folder);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                    if (files == null) {
                        continue;
                    }
                    for (File file : files) {
                        addRouteTable(result, file.getName());
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(folder + "/") && name.indexOf('/', folder.length() + 1) < 0) {
                            addRouteTable(result, name.substring(folder.length() + 1));
                        }
                    }
                }
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "findRouteTableClasses failed", e);
        }
        return result;
    }

    /** Keeps the root, provider and interceptor tables; groups are loaded by ARouter on demand. */
    private static void addRouteTable(List<String> result, String fileName) {
        if (TextUtils.isEmpty(fileName) || !fileName.endsWith(".class")) {
            return;
        }
        String simpleName = fileName.substring(0, fileName.length() - ".class".length());
        if (simpleName.startsWith("ARouter$$Root$$")
                || simpleName.startsWith("ARouter$$Providers$$")
                || simpleName.startsWith("ARouter$$Interceptors$$")) {
            result.add(ROUTE_PACKAGE + "." + simpleName);
        }
    }
}
