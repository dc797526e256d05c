/*
 * Keeps a binder connection to a system data service and reports connection changes to one
 * registered ISystemDataServerConnectListener. init stores the context and starts
 * connectDataCenter, which binds on a pool thread under syncLock. onServiceConnected then loads
 * config, registers dataCenterListener, links the death recipient and reports true. A disconnect
 * or binder death releases the proxy and calls scheduleReconnect, which posts WHAT_LIMIT_RETRY to
 * a main-looper handler that calls connectDataCenter again. Remote callbacks arrive through
 * SystemDataCenterListenerImpl, which fans data changes out to listenInter's listeners and hands
 * operation results to DataOperManager, and init must run before any connect attempt because
 * binding uses the stored context.
 */
package com.vivo.dcs.sdk.impl.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.data.server.inter.ISystemDataCenterInter;
import com.vivo.data.server.inter.ISystemDataCenterListener;
import com.vivo.dcs.sdk.common.thread.ThreadPoolExecutors;
import com.vivo.dcs.sdk.common.utils.Utils;
import com.vivo.dcs.sdk.inter.connect.ISystemDataServerConnectListener;
import com.vivo.dcs.sdk.inter.connect.ISystemDataServerConnectOperInter;
import com.vivo.dcs.sdk.inter.oper.ISystemDataListenInter;
import com.vivo.dcs.sdk.inter.oper.ISystemDataListenListener;
import com.vivo.dcs.sdk.manager.ConfigManager;
import com.vivo.dcs.sdk.manager.DataOperManager;
import com.vivo.dcs.sdk.model.DataResponse;

import java.util.ArrayList;

import vivo.util.VLog;

public class SystemDataServerConnectOperImpl implements ISystemDataServerConnectOperInter {

    private static final String TAG = "SystemDataServerConnectOperImpl";
    /**
     * Message codes for the two retry paths: WHAT_BIND_RETRY re-enters connectDataCenter in init
     * mode, limited by initRetryCount and MAX_CONNECT_COUNT, while WHAT_LIMIT_RETRY uses the
     * retryCount and RETRY_COUNT budget.
     */
    private static final int WHAT_BIND_RETRY = 1;
    private static final int WHAT_LIMIT_RETRY = 1001;
    private static final int MAX_CONNECT_COUNT = 3;
    public ISystemDataCenterInter dataCenterInter;
    /**
     * elapsedRealtime of the last bind attempt; non-init attempts that come less than a second
     * after it are sent back to scheduleReconnect.
     */
    public long lastConnectTime = 0;
    public int retryCount = 0;
    public ISystemDataServerConnectListener connectListener = null;
    public ISystemDataCenterListener dataCenterListener = new SystemDataCenterListenerImpl();
    public static final Object initLock = new Object();
    /**
     * Also taken by ReleaseUnbindRunnable, so a bind and an unbind do not run at the same time.
     */
    public static final Object syncLock = new Object();
    private static final int DELAY_TIME = 1000;
    private static final int RETRY_COUNT = 10;
    /**
     * Volatile because it is written by pool threads in connectDataCenter as well as by init and
     * the connection callback.
     */
    public volatile int initRetryCount = 0;
    /**
     * Runs on the main looper; each message only calls connectDataCenter, which moves the bind
     * itself onto a pool thread.
     */
    public Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_BIND_RETRY:
                    connectDataCenter(true);
                    break;
                case WHAT_LIMIT_RETRY:
                    connectDataCenter(false);
                    break;
            }
        }
    };
    public ISystemDataListenInter listenInter;
    public Context context;

    // 服务连接监听器
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            dataCenterInter = ISystemDataCenterInter.Stub.asInterface(
                    iBinder);
            try {
                VLog.d(TAG, "onServiceConnected  init serverinfo start");
                // The config query runs synchronously inside the connection callback; any failure
                // still calls handleConfigInfo with null, so config handling happens on every
                // connect.
                String response = dataCenterInter.queryByTimeRange(1003L, context.getPackageName(),
                        Utils.getCurrentVersionCode(context, Utils.getPackageName()));
                ConfigManager.getInstance().handleConfigInfo(response);
            } catch (Exception e) {
                VLog.d(TAG, "init  " + e.getMessage());
                ConfigManager.getInstance().handleConfigInfo(null);
            } finally {
                VLog.d(TAG, "onServiceConnected  init serverinfo end");
            }
            // Both budgets are reset only after a successful connection, so a later disconnect
            // starts with fresh retry counts.
            initRetryCount = 0;
            retryCount = 0;
            try {
                dataCenterInter.registerListener(Utils.getPackageName(),
                        dataCenterListener);
            } catch (Exception e) {
                VLog.e(TAG, "registerSystemDataCenterListener " + e.getMessage());
            }
            // Linking to death makes deathRecipient handle a crash of the service process by
            // releasing the proxy and scheduling a reconnect.
            if (dataCenterInter != null) {
                try {
                    dataCenterInter.asBinder().linkToDeath(deathRecipient, 0);
                } catch (Exception e) {
                    VLog.d(TAG, "onServiceConnected " + e.getMessage());
                }
            }

            // The listener is told only after the listener registration and death link were
            // attempted, whether or not they succeeded.
            handleConnnected(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Unlinking has to come before releaseDataCenter, which sets dataCenterInter to null.
            if (dataCenterInter != null) {
                dataCenterInter.asBinder().unlinkToDeath(deathRecipient, 0);
            }
            releaseDataCenter();
            handleConnnected(false);
            scheduleReconnect();
        }
    };

    /**
     * 重连策略，先重连10次，间隔1s，10次后间隔20分钟重连
     */
    public final void scheduleReconnect() {
        // Example: a failed non-init bind that raised retryCount to 3 posts a retry 1000 ms later;
        // once retryCount has reached 10 the retry is posted 20 minutes later and retryCount goes
        // back to 0, giving another ten quick attempts after the long wait.
        if (isConnected()) {
            retryHandler.removeMessages(WHAT_LIMIT_RETRY);
            retryCount = 0;
            return;
        }
        if (retryCount < RETRY_COUNT) {
            // Removing pending messages first keeps at most one WHAT_LIMIT_RETRY queued, so the
            // throttle path in connectDataCenter, which ends up calling this twice, posts just one
            // retry.
            retryHandler.removeMessages(WHAT_LIMIT_RETRY);
            retryHandler.sendEmptyMessageDelayed(WHAT_LIMIT_RETRY, 1000L);
        } else {
            retryHandler.removeMessages(WHAT_LIMIT_RETRY);
            retryHandler.sendEmptyMessageDelayed(WHAT_LIMIT_RETRY, 20 * 60 * 1000L);
            retryCount = 0;
        }
    }

    /**
     * 创建IBinder.DeathRecipient对象，实现服务断开时的处理逻辑。
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            VLog.d(TAG, "connectDataCenter binderDied");
            releaseDataCenter();
            // 解除死亡监听
            if (dataCenterInter != null) {
                dataCenterInter.asBinder().unlinkToDeath(this, 0);
            }
            dataCenterInter = null;
            scheduleReconnect();
        }
    };

    /**
     * 释放数据中心
     */
    public final void releaseDataCenter() {
        // listenInter is released even when no proxy is held.
        if (listenInter != null) {
            listenInter.release();
        }

        if (dataCenterInter == null) {
            return;
        }

        try {
            // Unregistering is best effort; if it throws, the proxy is dropped anyway.
            dataCenterInter.unregisterListener(Utils.getPackageName(), dataCenterListener);
        } catch (Exception e) {
            VLog.d(TAG, "onServiceDisconnected " + e.getMessage());
        }
        dataCenterInter = null;
    }

    @Override
    public ISystemDataCenterInter getDataCenter() {
        return dataCenterInter;
    }

    @Override
    public void addConnectListener(final ISystemDataServerConnectListener serverConnectListener) {
        if (serverConnectListener == null) {
            throw new NullPointerException("register SystemDataServerConnectListener is null");
        }
        VLog.d(TAG, "registerSystemDataServerConnectListener start " + serverConnectListener);
        // Only one connection listener is kept; a new call replaces the previous one.
        connectListener = serverConnectListener;
    }

    @Override
    public void registerListenInter(ISystemDataListenInter inter) {
        listenInter = inter;
    }

    @Override
    public void init(Context context) {
        this.context = context;
        initRetryCount = 0;
        // If the service is not present, no bind is attempted and no connection callback follows.
        if (Utils.isDataServerServiceExist(this.context, "com.vivo.systemdata.SystemDataService")) {
            connectDataCenter(true);
        }
    }

    @Override
    public boolean isConnected() {
        // Holding a proxy is not enough; its binder must also still be alive.
        return dataCenterInter != null && dataCenterInter.asBinder().isBinderAlive();
    }

    /**
     * 连接数据中心
     */
    public final void connectDataCenter(final boolean isInit) {
        // 同步锁保证同一时间只有一个线程重新bind服务
        if(dataCenterInter == null){
            ThreadPoolExecutors.getInstance().execute(
                    new Runnable() {
                        @Override
                        public void run() {
                    // The null check is repeated under syncLock because several queued tasks may
                    // have passed the unlocked check before one of them bound.
                    synchronized (syncLock) {
                        boolean isBinded = false;
                        try {
                            if ((dataCenterInter == null)) {
                                // 防止bind太过于频繁
                                if (isInit) {
                                    // The early returns below still run the finally block, which
                                    // in init mode reports a false connection once the budget is
                                    // spent, and otherwise calls scheduleReconnect.
                                    if (initRetryCount >= MAX_CONNECT_COUNT) {
                                        VLog.d(TAG, "connectDataCenter init conn retry is over " + MAX_CONNECT_COUNT);
                                        return;
                                    }
                                    initRetryCount++;
                                } else {
                                    if (retryCount >= RETRY_COUNT) {
                                        VLog.d(TAG, "connectDataCenter conn retry is over " + RETRY_COUNT);
                                        return;
                                    }
                                    // Attempts less than 1000 ms after the previous bind are not
                                    // counted; for example, one made 400 ms later is rescheduled
                                    // for a second later without touching retryCount.
                                    long tempTime = SystemClock.elapsedRealtime() - lastConnectTime;
                                    if (Math.abs(tempTime) < 1000L) {
                                        scheduleReconnect();
                                        return;
                                    }
                                    retryCount++;
                                }
                                // Only the boolean from bindService is known here; the proxy
                                // itself arrives later in onServiceConnected.
                                lastConnectTime = SystemClock.elapsedRealtime();
                                // 绑定数据管家服务
                                isBinded = context.bindService(Utils.getDataServerService(),
                                        serviceConnection, Context.BIND_AUTO_CREATE);
                            } else {
                                VLog.d(TAG, "connectDataCenter bind iSystemDataCenterInter is not null");
                            }
                        } catch (Exception e) {
                            VLog.e(TAG, "connectDataCenter bind " + e.getMessage(), e);
                        }  finally {
                            VLog.d(TAG, "connectDataCenter bind isBinded " + isBinded);
                            // After a failed bind, init mode retries after DELAY_TIME until
                            // initRetryCount reaches MAX_CONNECT_COUNT; for example, the third
                            // failed init attempt makes initRetryCount 3, and the listener is told
                            // false instead.
                            if (!isBinded) {
                                if (isInit) {
                                    if (initRetryCount < MAX_CONNECT_COUNT) {
                                        retryHandler.removeMessages(WHAT_BIND_RETRY);
                                        retryHandler.sendEmptyMessageDelayed(WHAT_BIND_RETRY, DELAY_TIME);
                                    } else {
                                        VLog.d(TAG, "connectDataCenter init has retry over " + MAX_CONNECT_COUNT);
                                        handleConnnected(false);
                                    }
                                } else {
                                    scheduleReconnect();
                                }
                            }
                        }
                    }
                }
            });
        } else {
                VLog.d(TAG, "connectDataCenter iSystemDataCenterInter is not null");
            }

    }

    /**
     * Only logs when addConnectListener has not been called.
     */
    public final void handleConnnected(boolean isConnected) {
        if (connectListener == null) {
            VLog.d(TAG, "handleConnnected mServerConnectListeners is null");
            return;
        }

        connectListener.onConnectChanged(isConnected);
    }

    /**
     * Binder stub the remote service calls back into; this is the instance passed to
     * registerListener and unregisterListener.
     */
    public class SystemDataCenterListenerImpl extends ISystemDataCenterListener.Stub {
        @Override
        public void onRecordChanged(int dataType, int eventType, String category, String key) {
            VLog.d(TAG, "onDataChange: " + dataType + ", oper: " + eventType + ", verticalCategorie" + category + ":" + key);
            if (listenInter != null && !listenInter.getListenerMap().isEmpty()) {
                // Listeners are looked up under two keys, one with the category and one without,
                // so those registered for the whole dataType are notified as well as those for
                // this category.
                String keyWithCategory = Utils.listenerMapKeySplicing(dataType, category);
                String keyWithoutCategory = Utils.listenerMapKeySplicing(dataType, null);
                if (listenInter.getListenerMap().containsKey(keyWithCategory)) {
                    ArrayList<ISystemDataListenListener> listeners = listenInter.getListenerMap().get(keyWithCategory);
                    for (ISystemDataListenListener listener : listeners) {
                        VLog.d(TAG, "onDataChange: " + dataType + ", oper: " + eventType + ", verticalCategorie" + category + ":" + key);
                        listener.onListenResult(dataType, eventType, category, key);
                    }
                }
                if (listenInter.getListenerMap().containsKey(keyWithoutCategory)) {
                    ArrayList<ISystemDataListenListener> listeners = listenInter.getListenerMap().get(keyWithoutCategory);
                    for (ISystemDataListenListener listener : listeners) {
                        VLog.d(TAG, "onDataChange: " + dataType + ", oper: " + eventType + ", verticalCategorie" + category + ":" + key);
                        listener.onListenResult(dataType, eventType, category, key);
                    }
                }
            }
        }

        @Override
        public void onRecordEvent(int requestCode, String code, int operateType, int resultType, int resultCode,
                                  int totalPage, String msg, String content) {
            VLog.d(TAG, "onResult " + msg);
            // Maps the callback arguments onto the response: msg becomes the extra text,
            // resultType the code, resultCode the extra code, totalPage the extra flag,
            // requestCode the route code, code the request id and content the message.
            DataResponse response = new DataResponse.Builder().setExtraText(msg).setCode(resultType)
                    .setExtraCode(resultCode).setExtraFlag(totalPage).setRouteCode(requestCode)
                    .setOper(operateType).setRequestId(code).setMessage(content).build();

            DataOperManager.getInstance().handleResult(response);
        }
    }
}
