/*
 * Keeps one shared connection from the app to the platform package's bound service and passes JSON
 * requests to it over AIDL. Replies come back as calls on the client stub and are handed to each
 * request's callback on the main thread. execute checks a request, records it with its callback in
 * mActiveRequests and mCallbacks, and sends it at once if bound; otherwise it queues the request
 * and starts binding. On connect, a "registerClient" request goes first, then the queue is
 * drained. A reply, a timeout or a failure each remove both map entries, so each callback fires at
 * most once.
 */
package com.vivo.hybrid.sdk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.hybrid.main.aidl.IHybridClient;
import com.vivo.hybrid.main.aidl.IHybridServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class HybridManager {
    private static final String TAG = "SDK.HybridManager";
    static final String HYBRID_PKG_NAME = "com.vivo.hybrid";
    private static final String HYBRID_MAIN_ACTION = "com.vivo.hybrid.main.BindHybrid";
    private static final String HYBRID_KEY_PLATFORM_CODE = "platformVersion";
    private static final String HYBRID_KEY_PLATFORM_NAME = "platformVersionName";
    static final String HYBRID_DEFAULT_URL_HEADER = "hap://app/";
    static final String HYBRID_URL_HEADER_1 = "http://hybrid.vivo.com/app/";
    static final String HYBRID_URL_HEADER_2 = "https://hybrid.vivo.com/app/";
    static final String HYBRID_URL_HEADER_3 = "http://hapjs.org/app/";
    static final String HYBRID_URL_HEADER_4 = "https://hapjs.org/app/";
    /**
     * Milliseconds after bindService returns true; if onServiceConnected has not arrived by then,
     * every queued request is failed through handleBindFailure.
     */
    private static final int BIND_SERVICE_TIMEOUT = 3000;

    /**
     * Status moves from UNBIND to START_BIND in connectToServer, then to BIND_SUCC in
     * onServiceConnected, and back to UNBIND on disconnect, bind failure or bind timeout.
     */
    private static final int BIND_STATUS_UNBIND = 0;
    private static final int BIND_STATUS_START_BIND = 1;
    private static final int BIND_STATUS_BIND_SUCC = 2;

    private static final int ERR_CODE_CALLBACK_ONLY_ONCE = -5;
    /**
     * Reported when the context passed to execute is null.
     */
    private static final int ERR_CODE_CALLBACK_NULL = -6;
    private static final int ERR_CODE_SEVER_NULL = -7;
    private static final int ERR_CODE_SEND_REMOTE_FAIL = -8;

    private static HybridManager INSTANCE;

    private Context mAppContext;
    private Handler mCallbackHandler;
    private Handler mTimeoutHandler;
    private ServiceConnection mServiceConnection;

    private IHybridServer mHybridServer;
    /**
     * Synchronized because replies arrive on binder threads while execute and timeouts run on
     * other threads; membership is what makes a second execute of a still-active request fail.
     */
    private Set<Request> mActiveRequests = Collections.synchronizedSet(new HashSet<Request>());
    private Map<Request, Hybrid.AbsCallback> mCallbacks = Collections.synchronizedMap(new HashMap<Request, Hybrid.AbsCallback>());
    /**
     * Requests held while binding; emptied either in onServiceConnected after sending them or in
     * handleBindFailure after failing them.
     */
    private List<Request> mWaitingRequests = new ArrayList<>();

    private int mBindStatus = BIND_STATUS_UNBIND;
    /**
     * True only once bindService has returned true, so disconnect never unbinds a connection that
     * was not bound.
     */
    private boolean mServiceBound;
    /**
     * Built lazily by getClientId and then reused, so the registration and every later postMessage
     * carry the same id.
     */
    private String mClientId;

    static synchronized HybridManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HybridManager();
        }
        return INSTANCE;
    }

    private HybridManager() {
    }

    /**
     * Early check failures are dispatched directly on the caller's thread rather than posted,
     * since init may not have run yet and mCallbackHandler could still be null.
     */
    void execute(Context context, final Request request, final Hybrid.AbsCallback callback, long timeout) {
        int resultCode = 0;
        if (context == null) {
            resultCode = ERR_CODE_CALLBACK_NULL;
        } else if (request == null || TextUtils.isEmpty(request.getRequestKey())) {
            resultCode = -4;
        } else if (mActiveRequests.contains(request)) {
            resultCode = ERR_CODE_CALLBACK_ONLY_ONCE;
        }
        if (resultCode != 0) {
            Log.e(TAG, "execute check failed! resultCode = " + resultCode);
            dispatchCallback(callback, resultCode, null, null);
            return;
        }
        // Must precede prepareRequest, which reads mAppContext for the client package name.
        init(context);
        prepareRequest(request, callback, timeout);
        // While a bind is in progress the status is START_BIND, so the request is only queued;
        // connectToServer binds again only from UNBIND.
        if (mBindStatus == BIND_STATUS_BIND_SUCC) {
            executeRequest(request);
        } else {
            mWaitingRequests.add(request);
            connectToServer();
        }
    }

    /**
     * 检测是否安装有快应用的平台
     */
    boolean isPlatformAvailable(Context context) {
        init(context);
        HybridPlatformInfo platformInfo = getPlatformInfo(context);
        // Relies on the version code staying non-positive when the package info could not be read.
        return platformInfo.getVersionCode() > 0;
    }

    boolean isHybridUrl(Context context, String url) {
        init(context);
        // A null url gives false; matching is a plain case-sensitive prefix test against the five
        // headers.
        return (url != null &&
                (url.startsWith(HYBRID_URL_HEADER_1)
                        || url.startsWith(HYBRID_URL_HEADER_2)
                        || url.startsWith(HYBRID_URL_HEADER_3)
                        || url.startsWith(HYBRID_URL_HEADER_4)
                        || url.startsWith(HYBRID_DEFAULT_URL_HEADER)));
    }

    String getPlatformPackage(Context context) {
        init(context);
        return HYBRID_PKG_NAME;
    }

    /**
     * 获取快应用安装平台相关信息
     */
    HybridPlatformInfo getPlatformInfo(Context context) {
        // Always returns an object; when the package is missing, only the fields left unset by the
        // failed lookup differ from a found package.
        init(context);
        HybridPlatformInfo platformInfo = new HybridPlatformInfo();
        PackageInfo packageInfo = null;
        PackageManager packageManager = mAppContext.getPackageManager();
        if (packageManager != null) {
            try {
                // GET_META_DATA is needed so applicationInfo.metaData is filled for the platform
                // keys read below.
                packageInfo = packageManager.getPackageInfo(HYBRID_PKG_NAME, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "getHybridPlatformInfo -- NameNotFoundException: ", e);
            }
        } else {
            Log.e(TAG, "Null of PackageManager.");
        }
        if (packageInfo != null) {
            platformInfo.setPackageName(packageInfo.packageName);
            platformInfo.setVersionCode(packageInfo.versionCode);
            Bundle meta = packageInfo.applicationInfo.metaData;
            if (meta != null) {
                Object oPlatformCode = meta.get(HYBRID_KEY_PLATFORM_CODE);
                Object oPlatformName = meta.get(HYBRID_KEY_PLATFORM_NAME);
                if (oPlatformCode != null) {
                    String strPlatformCode = oPlatformCode.toString();
                    // The metadata value is read through toString, so an integer 1040 becomes
                    // "1040" and then 1040; a non-numeric value throws NumberFormatException,
                    // which is not caught here.
                    int iVersionCode = Integer.valueOf(strPlatformCode);
                    platformInfo.setPlatformCode(iVersionCode);
                }
                if (oPlatformName != null) {
                    platformInfo.setVersionName(oPlatformName.toString());
                }
            }
        } else {
            Log.e(TAG, "Null of PackageInfo.");
        }
        return platformInfo;
    }

    /**
     * Failures go through notifyCallback so the request's entries are cleared and its callback
     * gets the error code.
     */
    private void executeRequest(Request request) {
        Log.i(TAG, "execute request = " + request);
        int resultCode = 0;
        if (mHybridServer == null) {
            resultCode = ERR_CODE_SEVER_NULL;
            Log.e(TAG, "execute request failed! mHybridServer = " + mHybridServer);
        } else {
            boolean succ = executeRemote(request);
            if (!succ) resultCode = ERR_CODE_SEND_REMOTE_FAIL;
        }
        if (resultCode != 0) {
            notifyCallback(request, resultCode, null);
        }
    }

    private boolean executeRemote(Request request) {
        Log.d(TAG, "executeRemote()");
        boolean succ;
        // The registration request is not posted as a message: it hands the server a client stub
        // through which all later replies arrive, and it gets no timeout.
        if ("registerClient".equals(request.getRequestKey())) {
            try {
                succ = true;
                mHybridServer.register(getClientId(), new IHybridClient.Stub() {
                    @Override
                    public void notifyWithString(String data, int resultCode, String params) {
                        // The request is rebuilt from the reply's JSON and used as the key into
                        // mCallbacks and mActiveRequests, so lookup only finds the stored entry if
                        // the rebuilt object compares equal to it.
                        Request request = Request.fromJsonString(data);
                        if (request == null) {
                            Log.e(TAG, "callback data exception, requestJson = " + data);
                            return;
                        }
                        cancelTimeout(request);
                        notifyCallback(request, resultCode, params);
                    }

                    @Override
                    public void notifyWithBundle(String data, int resultCode, Bundle params) {
                        Request request = Request.fromJsonString(data);
                        if (request == null) {
                            Log.e(TAG, "callback data exception, requestJson = " + data);
                            return;
                        }
                        cancelTimeout(request);
                        // Bundle replies carry file descriptors, so they skip notifyCallback and
                        // pass the bundle instead of a JSON string.
                        executeCallback(request, resultCode, null, params);
                    }
                }, 0);
            } catch (RemoteException e) {
                Log.e(TAG, "executeRemote exception: ", e);
                succ = false;
            }
        } else {
            // Scheduled before sending so that a quick reply's cancelTimeout finds the pending
            // message.
            scheduleTimeout(request);
            try {
                succ = true;
                mHybridServer.postMessage(getClientId(), request.toJsonString());
            } catch (RemoteException e) {
                Log.e(TAG, "executeRemote exception: ", e);
                // Cancelled so the request does not later receive a timeout code after already
                // getting the send-failure code.
                cancelTimeout(request);
                succ = false;
            }
        }
        return succ;
    }

    private void notifyCallback(final Request request, final int resultCode, final String jsonParams) {
        executeCallback(request, resultCode, jsonParams, null);
    }

    private void executeCallback(final Request request, final int resultCode, final String jsonParams,
                                 final Bundle bundle) {

        // Whichever of reply, timeout or failure comes first takes the callback; for example,
        // after a timeout has fired with -1, a late reply finds null here and nothing is posted.
        final Hybrid.AbsCallback callback = mCallbacks.remove(request);
        mActiveRequests.remove(request);
        Log.i(TAG, "executeCallback, request = " + request + ", responseCode = " + resultCode
                + ", callback = " + callback);
        if (callback != null) {
            // Posted so callbacks always run on the main looper, even when triggered from a binder
            // thread.
            mCallbackHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchCallback(callback, resultCode, jsonParams, bundle);
                }
            });
        }
    }

    /**
     * Chooses the delivery form by callback subtype; an AbsCallback that is none of the three
     * subtypes receives nothing.
     */
    private void dispatchCallback(Hybrid.AbsCallback callback, int resultCode, String jsonParams, Bundle bundle) {
        if (callback != null) {
            if (callback instanceof Hybrid.Callback) {
                Hybrid.Callback cb = (Hybrid.Callback) callback;
                cb.onResult(resultCode, jsonParams);
            } else if (callback instanceof Hybrid.SingleFileCallback) {
                Hybrid.SingleFileCallback cb = (Hybrid.SingleFileCallback) callback;
                if (bundle != null) {
                    ParcelFileDescriptor parcelFileDescriptor = bundle.getParcelable("parcel_file_desc");
                    String uniqueKey = bundle.getString("response_params");
                    cb.onFile(resultCode, uniqueKey, parcelFileDescriptor);
                } else {
                    cb.onFile(resultCode, null, null);
                }
            } else if (callback instanceof Hybrid.MultiFilesCallback) {
                Hybrid.MultiFilesCallback cb = (Hybrid.MultiFilesCallback) callback;
                if (bundle != null) {
                    Parcelable[] parcelableArray = bundle.getParcelableArray("parcel_file_descs");
                    if (parcelableArray != null) {
                        // Elements are cast one by one because getParcelableArray returns a
                        // Parcelable[], which cannot be cast to ParcelFileDescriptor[] as a whole.
                        ParcelFileDescriptor[] parcelFileDescriptors = new ParcelFileDescriptor[parcelableArray.length];
                        for (int i = 0; i < parcelFileDescriptors.length; i++) {
                            parcelFileDescriptors[i] = (ParcelFileDescriptor) parcelableArray[i];
                        }
                        cb.onFiles(resultCode, parcelFileDescriptors);
                    } else {
                        cb.onFiles(resultCode, null);
                    }
                } else {
                    cb.onFiles(resultCode, null);
                }
            }
        } else {
            Log.w(TAG, "Callback is null.");
        }
    }

    private void scheduleTimeout(Request request) {
        // The request id is the message's what value, which is how cancelTimeout removes it; any
        // other pending message with the same id is removed too.
        Message message = mTimeoutHandler.obtainMessage(request.getId());
        message.obj = request;
        mTimeoutHandler.sendMessageDelayed(message, request.getTimeout());
    }

    private void cancelTimeout(Request request) {
        mTimeoutHandler.removeMessages(request.getId());
    }

    /**
     * Only the first context ever passed is used; its application context is preferred, with the
     * given context as fallback when that is null.
     */
    private void init(Context context) {
        if (mAppContext == null) {
            mAppContext = context.getApplicationContext();
            if (mAppContext == null) mAppContext = context;
            mCallbackHandler = new Handler(mAppContext.getMainLooper());
            mTimeoutHandler = new Handler(mAppContext.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj instanceof Request) {
                        Request timeoutRequest = (Request) msg.obj;
                        // A timeout is reported with result code -1 through the same path as
                        // replies, clearing the request's entries.
                        notifyCallback(timeoutRequest, -1, null);
                    }
                }
            };
        }
    }

    private void prepareRequest(Request request, Hybrid.AbsCallback callback, long timeout) {
        request.setClientPkg(mAppContext.getPackageName());
        request.setTimeout(timeout);
        // Added even without a callback, so duplicate detection in execute still applies to
        // callback-less requests.
        mActiveRequests.add(request);
        if (callback != null) {
            mCallbacks.put(request, callback);
        }
    }

    private void connectToServer() {
        if (mServiceConnection == null) {
            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName className, IBinder service) {
                    // Status and server must be set before the loop below, because executeRequest
                    // fails any request while mHybridServer is null.
                    mBindStatus = BIND_STATUS_BIND_SUCC;
                    mHybridServer = IHybridServer.Stub.asInterface(service);
                    Log.i(TAG, "onServiceConnected -- mHybridServer = " + mHybridServer);
                    Request registerRequest = new Request("registerClient");
                    registerRequest.setClientPkg(mAppContext.getPackageName());
                    // Registration goes first so the server has the client stub before any queued
                    // message is posted.
                    executeRequest(registerRequest);
                    int size = mWaitingRequests.size();
                    for (int i = 0; i < size; i++) {
                        Request request = mWaitingRequests.get(i);
                        executeRequest(request);
                    }
                    // Cleared only after every queued request has been sent.
                    mWaitingRequests.clear();

                }

                @Override
                public void onServiceDisconnected(ComponentName className) {
                    // This is called when the connection with the service has been
                    // unexpectedly disconnected -- that is, its process crashed.
                    Log.i(TAG, "onServiceDisconnected");
                    // Requests already sent are left to their timeouts; the next execute sees
                    // UNBIND and binds again.
                    mHybridServer = null;
                    mBindStatus = BIND_STATUS_UNBIND;
                }
            };
        }

        Log.i(TAG, "connectToServer -- mBindStatus = " + mBindStatus);
        if (mBindStatus == BIND_STATUS_UNBIND) {
            mBindStatus = BIND_STATUS_START_BIND;
            Intent intent = new Intent(HYBRID_MAIN_ACTION);
            intent.setPackage(HYBRID_PKG_NAME);
            // BIND_AUTO_CREATE lets the system start the platform service if it is not running.
            boolean bindService = mAppContext.bindService(intent, mServiceConnection,
                    Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            Log.i(TAG, "connectToServer -- bindService = " + bindService);
            if (bindService) mServiceBound = true;
            if (!bindService) {
                mBindStatus = BIND_STATUS_UNBIND;
                handleBindFailure();
            } else {
                mCallbackHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Acts only if still binding; after a successful connect the status is
                        // BIND_SUCC and this does nothing.
                        if (mBindStatus == BIND_STATUS_START_BIND) {
                            mBindStatus = BIND_STATUS_UNBIND;
                            handleBindFailure();
                        }
                    }
                }, BIND_SERVICE_TIMEOUT);
            }
        }
    }

    /**
     * Unbinds the platform service if a bind was started; the next execute binds again.
     */
    void disconnect(Context context) {
        // Both fields are reset even when nothing was bound, so queued state is untouched but the
        // next execute will call bindService.
        init(context);
        if (mServiceConnection != null && mServiceBound) {
            mAppContext.unbindService(mServiceConnection);
            mServiceBound = false;
        }
        mHybridServer = null;
        mBindStatus = BIND_STATUS_UNBIND;
    }

    private void handleBindFailure() {
        Log.e(TAG, "Bind service failed.");
        HybridPlatformInfo platformInfo = getPlatformInfo(mAppContext);
        // Error -3 is used when the platform package reports a positive version code, otherwise
        // -2.
        int errCode = platformInfo.getVersionCode() > 0 ? -3 : -2;
        for (int i = 0, size = mWaitingRequests.size(); i < size; i++) {
            Request request = mWaitingRequests.get(i);
            notifyCallback(request, errCode, null);
        }
        mWaitingRequests.clear();
    }

    /**
     * Yields the current process name, "@" and a random UUID; if the process is not found in the
     * list, mClientId is still null and the result starts with "null@".
     */
    private String getClientId() {
        if (!TextUtils.isEmpty(mClientId)) return mClientId;

        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) mAppContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = manager.getRunningAppProcesses();
        if (processList == null) {
            Log.e(TAG, "Null of ActivityManager.getRunningAppProcesses()");
        } else {
            for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
                if (processInfo.pid == pid) {
                    mClientId = processInfo.processName;
                    break;
                }
            }
        }
        mClientId += "@" + UUID.randomUUID().toString();
        return mClientId;
    }
}
