/*
 * Client-side singleton that binds to the global search package's open search service, forwards
 * search requests to it and routes the service's callbacks to one SearchListener. init checks the
 * package name, stores the context and calls bindService2, which binds on a HeavyWorkerTask thread
 * using the V2 action when Utils.isIntentExisting reports it and the V1 action otherwise. Once
 * connected, a worker registers the IOpenSearchListener stub and calls removeAll for this package,
 * then reports connected to the StateListener on the main thread. A disconnect clears the service,
 * reports false and schedules a rebind through the main-thread handler, while closeSearch clears
 * history, unregisters, unbinds and drops the context.
 */
package com.vivo.globalsearch.openinterface;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.globalsearch.model.utils.HeavyWorkerTask;
import com.vivo.globalsearch.model.utils.Logit;
import com.vivo.globalsearch.model.utils.Utils;
import com.vivo.globalsearch.openinterface.data.DataUtil;
import com.vivo.globalsearch.openinterface.data.SearchData;

/**
 * 全局搜索开放接口客户端
 * 初始化后绑定搜索服务，并通过SearchListener回调搜索结果
 * closeSearch：关闭搜索实例
 */
public class VivoSearch {
    private static final String TAG = "OpenSearch.VivoSearch";
    private static final String OPEN_SEARCH_PACKAGE = "com.vivo.globalsearch";
    /**
     * RETRY_DELAY_TIME is 1,000 ms; TRY_DELAY_TIME is 20 × 60 × 1000 = 1,200,000 ms, the 20-minute
     * window tryReBindService uses to decide whether rebinds are coming in quick succession.
     */
    private static final long RETRY_DELAY_TIME = 1000;
    private static final long TRY_DELAY_TIME = 20 * 60 * 1000;
    private static final int MESSAGE_TRY_RE_BIND = 1001;
    /**
     * Created lazily by getInstance under the class lock.
     */
    public static VivoSearch instance;
    /**
     * Null until onServiceConnected and reset to null on disconnect and by closeSearch; search and
     * closeSearch skip remote calls while it is null, and bindService2 only binds while it is
     * null.
     */
    public IOpenSearchService service = null;
    public Context context;
    /**
     * Set by init to the caller's own package; passed to removeAll and clearHistory and compared
     * against every incoming callback to filter results.
     */
    public String packageName = null;
    /**
     * lastRetryTime holds the elapsedRealtime of the previous tryReBindService call and retryCount
     * the rebinds scheduled inside the 20-minute window; only tryReBindService reads them.
     */
    public long lastRetryTime = 0;
    public int retryCount = 0;
    public StateListener stateListener;

    /**
     * Bound to the main looper so rebind messages and connected reports run on the main thread,
     * whichever thread triggers them.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Posted by tryReBindService; bindService2 rebinds only if service is still null
                // at that moment.
                case MESSAGE_TRY_RE_BIND:
                    bindService2();
                    break;
            }
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logit.d(TAG, "onServiceConnected");
            // Assigned before the worker is queued so the worker's remote calls use this proxy.
            VivoSearch.this.service = IOpenSearchService.Stub
                    .asInterface(service);
            // Connected is reported on the main thread after the worker below registers the result
            // listener and clears old searches.
            HeavyWorkerTask.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Each remote call has its own try, so a failing registerListener does not
                    // stop removeAll or the connected report.
                    try {
                        VivoSearch.this.service.registerListener(listener);
                    } catch(Exception e) {
                        Logit.e(TAG, "onServiceConnected: register listener!", e);
                    }
                    try {
                        VivoSearch.this.service.removeAll(packageName);
                    } catch(Exception e) {
                        Logit.e(TAG, "onServiceConnected: register listener!", e);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (stateListener != null) {
                                stateListener.onStateChanged(true);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logit.d(TAG, "onServiceDisConnected");
            // Cleared before rebinding so the null check in bindService2 lets the scheduled rebind
            // go ahead.
            service = null;
            if (stateListener != null) {
                stateListener.onStateChanged(false);
            }
            tryReBindService();
        }
    };
    public SearchListener searchListener = null;
    /**
     * Binder stub the service calls back into; each handler forwards only when the callback's
     * package name equals packageName and a SearchListener is set, otherwise the result is only
     * logged.
     */
    public IOpenSearchListener listener = new IOpenSearchListener.Stub() {

        @Override
        public void onSearchFinished(boolean success, String keyword, String triggerPackageName, String resType, String result, int errorCode) {
            Logit.d(TAG, "onSearchServerComplete: Success = " + success + " keyword = " + keyword +
                    ", triggerPackageName = " + triggerPackageName + ", resType = " + resType + "\n result = " + result);
            if (triggerPackageName != null && triggerPackageName.equals(packageName) && searchListener != null) {
                if (success) {
                    searchListener.onServerSearchSuccess(keyword, resType, result);
                } else {
                    searchListener.onServerSearchFailed(keyword, resType, errorCode);
                }
            }
        }

        @Override
        public void onAppResult(boolean success, String keyword, String triggerPackageName, String targetPackage,
                                          String result, int errorCode) {
            Logit.d(TAG, "onSearchComplete: Success = " + success + " keyword = " + keyword + ", triggerPackageName = " + triggerPackageName +
                    ", targetPackage = " + targetPackage + "\n result = " + result);

            if (triggerPackageName != null && triggerPackageName.equals(packageName) && searchListener != null) {
                if (success) {
                    SearchData searchData = DataUtil.createSearchData(result);
                    // App results carry no data type, so -1 is passed as moduleType while the
                    // target package is passed through.
                    searchListener.onSearchDataReceived(keyword, -1, targetPackage, searchData);
                } else {
                    searchListener.onSearchFailed(keyword, -1, targetPackage, errorCode);
                }
            }
        }

        @Override
        public void onDataChanged(boolean success, String keyword, String triggerPackageName, int dataType,
                                            String result, int errorCode) {
            Logit.d(TAG, "onSearchCompleteByType: Success = " + success + " keyword = " + keyword +
                    ", triggerPackageName = " + triggerPackageName + ", moduleType = " + dataType + "\n result = " +
                    result);
            if (triggerPackageName != null && triggerPackageName.equals(packageName) && searchListener != null) {
                if (success) {
                    SearchData searchData = DataUtil.createSearchData(result);
                    // Type-based results carry no package, so null is passed as triggerPackageName
                    // and dataType becomes moduleType.
                    searchListener.onSearchDataReceived(keyword, dataType, null, searchData);
                } else {
                    searchListener.onSearchFailed(keyword, dataType, null, errorCode);
                }
            }
        }

        @Override
        public void onCountChanged(boolean success, String packageName, final int dataType, String status, int error) {

        }

        @Override
        public void onQueryResult(boolean success, String keyword, String packageName, String result, int errorCode) {
            Logit.d(TAG, "onSearchComplete: Success = " + success + " keyword = " + keyword + ", packageName = " + packageName +
            "\n result = " + result);
            // The parameter packageName shadows the field, so the field is reached through
            // VivoSearch.this.
            if (packageName != null && packageName.equals(VivoSearch.this.packageName) && searchListener != null) {
                if (success) {
                    searchListener.onSearchSuccess(keyword, packageName, result);
                } else {
                    searchListener.onSearchFailed(keyword, -1, packageName, errorCode);
                }
            }
        }
    };

    /**
     * Calls within 20 minutes of the previous one raise retryCount and schedule bindService2 after
     * 1 s until the count reaches 10; that call resets the count and waits 1,000 × 1200 =
     * 1,200,000 ms (20 minutes). For example, with retryCount at 9, a quick disconnect makes
     * ++retryCount equal 10, so the rebind waits 20 minutes. A call more than 20 minutes after the
     * last resets the count and retries after 1 s.
     */
    public final void tryReBindService() {
        long currTime = SystemClock.elapsedRealtime();
        if ((currTime - lastRetryTime) < TRY_DELAY_TIME) {
            Logit.d(TAG, "tryReBindService: time try  " + retryCount);
            if (++retryCount < 10) {
                if (handler != null) {
                    // Removing any pending message first keeps at most one rebind queued.
                    handler.removeMessages(MESSAGE_TRY_RE_BIND);
                    handler.sendEmptyMessageDelayed(MESSAGE_TRY_RE_BIND, RETRY_DELAY_TIME);
                }
            } else {
                retryCount = 0;
                if (handler != null) {
                    handler.removeMessages(MESSAGE_TRY_RE_BIND);
                    handler.sendEmptyMessageDelayed(MESSAGE_TRY_RE_BIND, RETRY_DELAY_TIME * 1200);
                }
            }
        } else {
            Logit.d(TAG, "tryReBindService: restart now");
            retryCount = 0;
            if (handler != null) {
                handler.removeMessages(MESSAGE_TRY_RE_BIND);
                handler.sendEmptyMessageDelayed(MESSAGE_TRY_RE_BIND, RETRY_DELAY_TIME);
            }
        }
        // Stamped after scheduling, so each window is measured from the previous call, not from
        // the first disconnect.
        lastRetryTime = SystemClock.elapsedRealtime();
    }

    /**
     * 搜索结果监听器
     *
     */
    public interface SearchListener {
        /**
         * 搜索成功
         *
         * @param keyword 搜索词
         * @param packageName 调用client端的app包名
         * @param result 搜索结果
         */
        void onSearchSuccess(String keyword, String packageName, String result);

        /**
         * 搜索失败
         * @param keyword 搜索词
         * @param moduleType 数据类型
         * @param triggerPackageName 相关app包名
         * @param errorCode 失败code
         */
        void onSearchFailed(String keyword, int moduleType, String triggerPackageName, int errorCode);

        void onServerSearchSuccess(String keyword, String resType, String result);

        void onServerSearchFailed(String keyword, String resType, int errorCode);


        /**
         * 获取搜索数据
         * @param keyword 搜索词
         * @param moduleType 数据类型
         * @param searchData 搜索数据
         */
        void onSearchDataReceived(String keyword, int moduleType, String triggerPackageName, SearchData searchData);
    }

    public interface StateListener {
        void onStateChanged(boolean isContected);
    }

    public static VivoSearch getInstance() {
        if (instance == null) {
            synchronized (VivoSearch.class) {
                if (instance == null) {
                    instance = new VivoSearch();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param context
     *            如果是activity直接传入activity即可
     * @param packageName
     *            Context中的包名
     */
    public void init(Context context, String packageName, StateListener listener) {
        Logit.d(TAG, "init");
        // The context must be non-null and packageName must equal its own package, so a null
        // context, an empty name or a foreign name throws before binding starts.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        String pkgName = context.getPackageName();
        if (!TextUtils.equals(packageName, pkgName)) {
            throw new RuntimeException("The package name you've passed is not your own app package");
        }
        this.context = context;
        this.packageName = packageName;
        if (TextUtils.isEmpty(packageName)) {
            throw new RuntimeException("packageName is empty!");
        }
        stateListener = listener;
        // Binding starts at once; the StateListener hears true only after the worker in
        // onServiceConnected has finished its remote calls.
        bindService2();
    }

    public final void bindService2() {
        Logit.d(TAG, "bindService: mService is null ? " + (service == null));
        // Does nothing while a service is connected; the check runs on the caller's thread, before
        // the bind is queued.
        if (service == null) {
            HeavyWorkerTask.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        Intent intent = new Intent();
                        // Prefers the V2 action when it is reported as existing for this context
                        // and falls back to the V1 action; setPackage limits either to the global
                        // search package.
                        if (Utils.isIntentExisting(context, "com.vivo.globalsearch.OpenSearchServiceV2")) {
                            Logit.d(TAG, "bindService V2");
                            intent.setAction("com.vivo.globalsearch.OpenSearchServiceV2");
                        } else {
                            Logit.d(TAG, "bindService V1");
                            intent.setAction("com.vivo.globalsearch.OpenSearchService");
                        }
                        intent.setPackage("com.vivo.globalsearch");
                        // closeSearch may null the context before this worker runs, hence the
                        // check.
                        if (context != null) {
                            // BIND_AUTO_CREATE creates the service if needed; the outcome arrives
                            // later through serviceConnection.
                            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                        }
                    } catch (Exception e) {
                        Logit.e(TAG, "bindService error:", e);
                    }
                }
            });
        }
    }

    /**
     * 关闭搜索
     */
    public void closeSearch() {
        Logit.d(TAG, "closeSearch");
        // Dropped first so no search callback reaches the caller during teardown.
        searchListener = null;
        // clearHistory and unregisterListener each have their own try, so a failure in one still
        // lets the other and the unbind run.
        if (service != null) {
            try {
                service.clearHistory(packageName);
            } catch (Exception e) {
                Logit.e(TAG, "", e);
            }
            try {
                service.unregisterListener(listener);
            } catch (Exception e1) {
                Logit.e(TAG, "", e1);
            }
        }
        try {
            if (context != null) {
                // unbindService throws IllegalArgumentException when the connection is not
                // registered, which the catch absorbs and logs.
                context.unbindService(serviceConnection);
            }
        } catch (Exception e1) {
            Logit.e(TAG, "", e1);
        }
        // After this, search does nothing and isOpenSearchSupported throws until init is called
        // again.
        service = null;
        context = null;
        stateListener = null;
    }

    public VivoSearch() {
        service = null;
    }

    /**
     * 调用前请先确认
     * 返回值为true，才能够调用VivoSearch
     *
     * @return 返回true/false
     */
    public boolean isOpenSearchSupported() {
        // Requires init first because the package manager comes from the stored context.
        if (context == null) {
            throw new IllegalStateException("Context has not initialized!");
        }
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(OPEN_SEARCH_PACKAGE, 0);
            if (info != null) {
                int versionCode = info.versionCode;
                Logit.d(TAG, "versionCode: " + versionCode);
                // Supported only when the installed global search package has versionCode 52030 or
                // higher; a missing package lands in the catch and returns false.
                if (versionCode >= 52030) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logit.e(TAG, "isOpenSearchSupported Exception!", e);
        }
        return false;
    }

    /**
     * 设置搜索返回结果回调接口
     *
     * @param callback
     */
    public void setSearchListener(SearchListener callback) {

        // Replaces any earlier listener, so only one receives callbacks at a time.
        searchListener = callback;
    }

    /**
     * 清空搜索监听器
     * @param callback
     */
    public void clearSearchListener(SearchListener callback) {
        searchListener = null;
    }

    /**
     * Passes the request to setConfig; it is dropped while no service is connected, remote errors
     * are only logged, and results arrive later through listener.
     */
    public void search(int type, String keyword, String config) {
        try {
            if (service != null) {
                service.setConfig(type, keyword, config);
            }
        } catch (Exception e) {
            Logit.e(TAG, "", e);
        }
    }
}
