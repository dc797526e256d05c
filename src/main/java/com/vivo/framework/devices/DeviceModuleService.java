/*
 * Keeps the registered device modules and drives them through a watch connection's life. This
 * covers init once the first client arrives, connect and disconnect notices, incoming messages
 * routed by business id, and background sync, backup and restore. Every dispatch reaches the
 * modules in ascending getPriority order, taken from a snapshot of the module set. While
 * syncThread is set, no second worker starts. A worker runs either a restore followed by sync and
 * backup, after a factory-reset watch connects, or sync and backup alone. dispatchSyncData allows
 * the latter at most once per 30 minutes and only with the screen on, and a main-thread timer asks
 * again every 30 minutes.
 */
package com.vivo.framework.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vivo.framework.CenterManager.DeviceClientManager;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 设备模块安装服务 <br>
 *
 */
public class DeviceModuleService implements IDeviceModuleService, IConnectionStateChangeCallback, INotificationCallback {
    /**
     * Null until setClient receives a non-null client. From then on it is a WrapperBleClient
     * around that client, with this service registered on it for notifications and state changes.
     */
    private IBleClient client;

    private boolean hasConnected = false;
    private ConnectInfo connectInfo;
    /**
     * Makes dispatchInit run once, on the first non-null client; later clients do not call onInit
     * again.
     */
    private boolean initialized = false;
    /**
     * Written by both the screen broadcast receiver and the EventBus screen events. While false,
     * dispatchSyncData starts no worker but still re-arms the timer.
     */
    private boolean screenOn = true;
    /**
     * A value of zero lets the next dispatchSyncData pass the 30-minute gate. setClient resets it,
     * so a new client can sync on the next request.
     */
    private long lastSyncTime;//上次同步时间
    /**
     * Non-null while a sync or restore worker runs, which makes both dispatch methods refuse to
     * start another. setClient interrupts the worker and clears the field.
     */
    private volatile Thread syncThread;//当前同步线程
    /**
     * Any message it receives triggers dispatchSyncData. Only message 0 is posted, and each
     * dispatch replaces the pending one with a new 30-minute delay.
     */
    private Handler handler;//定时器
    /**
     * Built eagerly when the class is initialised, so the constructor's EventBus and receiver
     * registrations run on first use of the class. BaseApplication must already exist by then.
     */
    private final static DeviceModuleService instance = new DeviceModuleService();
    public static DeviceModuleService getInstance(){
        return instance;
    }
    private DeviceModuleService(){
        EventBus.getDefault().register(this);
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
               dispatchSyncData();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off broadcasts are delivered only to receivers registered at run time,
        // which is why this one is registered in code.
        BaseApplication.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.d("DeviceModuleService","action:"+action);
                switch (action){
                    case Intent.ACTION_SCREEN_ON:
                        screenOn = true;
                        dispatchSyncData();
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        screenOn = false;
                        break;
                }
            }
        },filter);

    }

    /**
     * ModuleData keeps Object identity equality, so the set alone would accept the same module
     * twice; registerDeviceModule prevents that through findModuleData. Readers and the
     * registering writer lock on this set.
     */
    private Set<ModuleData> modules = new HashSet<>();//已经注册的模块

    /**
     * 获取对应类型注册的所有模块
     * @param clazz 对应模块所属类型
     * @return {@link IDeviceModule}
     */
    public <T> List<T> getModules(Class<? extends IDeviceModule> clazz){
        // Matches only modules whose runtime class has the same canonical name, ignoring case.
        // Asking for BaseDeviceModule.class therefore does not return a registered subclass of it.
        // No match gives null, not an empty list.
        List<T> list = new ArrayList<>();
        synchronized (modules){
            for (ModuleData module : modules) {
                if(clazz.getCanonicalName().equalsIgnoreCase(module.module.getClass().getCanonicalName())){
                    list.add((T) module.module);
                }
            }
        }
        if(list.size() == 0){
            return null;
        }
        return list;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void init(Context context) {

    }
    @Override
    public void registerDeviceModule(IDeviceModule deviceModule, int...businessIds) {
        // The ids are joined with no separator and only for the log, so ids 1 and 23 print as 123,
        // the same as a single id 123.
        String bids = "";
        if(businessIds != null){
            for (int businessId : businessIds) {
                bids += businessId;
            }
        }
        Log.d("DeviceModuleService","register deviceModule:"+deviceModule
                +" businessIds:"+bids
                +" priority:"+deviceModule.getPriority());
        synchronized (modules){
            // A second registration of the same instance is refused and keeps its first ids. A
            // different instance of the same class is added as another module.
            if (findModuleData(deviceModule) == null) {
                modules.add(new ModuleData(deviceModule, businessIds));
            } else {
                Log.w("DeviceModuleService","deviceModule has registered. deviceModule:"+deviceModule);
            }
        }
    }

    /**
     * Compares modules by reference. It takes no lock, so the caller must hold the modules lock,
     * as registerDeviceModule does.
     */
    ModuleData findModuleData(IDeviceModule deviceModule) {
        ModuleData rv = null;
        for (ModuleData data: modules) {
            if (data.module == deviceModule) {
                rv = data;
                break;
            }
        }
        return rv;
    }

    @Override
    public void sendMessage(com.vivo.health.lib.ble.api.message.Message request, IResponseCallback callback) {
        Log.d("DeviceModuleService","send message:"+request+" callback:"+callback);
        // Reads the field once, so the null check and the send use the same client even if
        // setClient runs in between. With no client, the callback gets error code 100 and nothing
        // is sent.
        IBleClient bleClient = this.client;
        if (bleClient == null) {
            callback.onError(100);
        } else {
            bleClient.send(request, callback);
        }
    }

    /** Same as sendMessage. */
    public void sendRequest(com.vivo.health.lib.ble.api.message.Message request, IResponseCallback callback) {
        sendMessage(request, callback);
    }

    /** Sends request; the typed response, or the error code, goes to callback when it is set. */
    @SuppressWarnings("unchecked")
    public <T> void sendRequest(com.vivo.health.lib.ble.api.message.Message request,
                                com.vivo.health.lib.ble.api.TransportCallback<T> callback) {
        // Adapts the typed callback. A response is cast to T unchecked, and a failure code is
        // turned into an ErrorCode by fromCode. With a null callback the request still goes out,
        // but its result is dropped.
        sendMessage(request, new IResponseCallback() {
            @Override
            public void onResponse(com.vivo.health.lib.ble.api.message.Response msg) {
                if (callback != null) {
                    callback.onResponse((T) msg);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onError(com.vivo.health.lib.ble.api.ErrorCode.fromCode(errorCode));
                }
            }
        });
    }

    @Override
    public Result sendSync(com.vivo.health.lib.ble.api.message.Message request, long timeoutMs) {
        Log.d("DeviceModuleService","sendSync message:"+request+" timeoutMs:"+timeoutMs);
        IBleClient bleClient = this.client;
        // Without a client no request goes out. The caller gets a Result with code 400, no
        // response, and the ErrorCode that fromCode gives for 400.
        if (bleClient == null) {
            Log.w("DeviceModuleService","client is null");
            Result res = new Result();
            res.code = 400;
            res.response = null;
            res.errorCode = com.vivo.health.lib.ble.api.ErrorCode.fromCode(res.code);
            return res;
        } else {
            return bleClient.sendSync(request, timeoutMs);
        }
    }

    /** Same as getClient. */
    public IBleClient getBleClient() {
        return getClient();
    }

    /** Same as setClient. */
    public void setBleClient(IBleClient client) {
        setClient(client);
    }

    /** Keeps the connection details that onDeviceConnected hands to the modules. */
    public void setConnectInfo(ConnectInfo connectInfo) {
        this.connectInfo = connectInfo;
    }

    /** A device connected: the modules hear it with the connection details set last. */
    public void onDeviceConnected() {
        // Without a prior setConnectInfo, modules get a fresh ConnectInfo whose fields are all
        // false or 0. Its deviceState is then 0, not MID_FACTORY's 3, so no restore starts.
        dispatchConnected(connectInfo != null ? connectInfo : new ConnectInfo());
    }

    /**
     * The syncs this service starts (screen on, its timer, a restore) are the phone's own: type 2,
     * trigger 2, on the connection as it started.
     */
    public SyncContext getSyncContext() {
        // connStartType falls back to 0 when no connection details have been set.
        return new SyncContext(2, 2, connectInfo != null ? connectInfo.connStartType : 0);
    }

    @Override
    public IBleClient getClient(){
        return client;
    }

    @Override
    public int getConnectionState() {
        // Returns -2 when there is no client, the same value onConnectionStateChange treats as a
        // disconnect.
        return client == null ? -2:client.getConnectionState();
    }

    public void setClient(IBleClient client) {
        Log.d("DeviceModuleService","setClient client:"+ client);
        // The old client is detached first, so once replaced it can no longer call into this
        // service.
        if (this.client != null) {
            this.client.unregisterNotificationCallback((INotificationCallback) this);
            this.client.unregisterConnectionStateChangeCallback((IConnectionStateChangeCallback) this);
        }

        // interrupt only sets the worker's interrupt flag. Clearing the field lets a new sync or
        // restore start right away.
        if(syncThread != null){
            syncThread.interrupt();
            syncThread = null;
        }
        lastSyncTime = 0;
        if (client == null) {
            Log.d("DeviceModuleService","client is null");
            return;
        }else{
            this.client = new WrapperBleClient(client);
            // The helpers that send through DeviceClientManager reach the same client.
            DeviceClientManager.getInstance().setBleClient(this.client);
            this.client.registerNotificationCallback((INotificationCallback) this);
            this.client.registerConnectionStateChangeCallback((IConnectionStateChangeCallback) this);
        }

        if (!initialized) {
            initialized = true;
            dispatchInit();
        }
    }

    @Override
    public void onNotificationCallback(com.vivo.health.lib.ble.api.message.Message response) {
        // Each module whose business ids include the message's bid receives it, in priority order,
        // so one message can reach several modules. A module registered with no ids receives
        // nothing, and a message that matches no module is only logged.
        boolean hasMatched = false;
        List<ModuleData> moduleDatas = getSortedModules();
        for (ModuleData moduleData: moduleDatas) {
            boolean match = false;
            if (moduleData.businessIds != null) {
                for (int bid: moduleData.businessIds) {
                    if (bid == response.getBid()) {
                        match = true;
                    }
                }
            }
            if (match) {
                Log.d("DeviceModuleService","call onRcvdMessage on module:"+moduleData.module+" message:"+response);
                moduleData.module.onRcvdMessage(this, response);//调用所有相关的模块
                hasMatched = true;
            }
        }
        if (!hasMatched) {
            Log.w("DeviceModuleService","no module match. message:"+response);
        }
    }

    public void dispatchInit() {
        Log.i("DeviceModuleService","dispatchInit");
        List<ModuleData> moduleDatas = getSortedModules();
        for (ModuleData data: moduleDatas) {
            Log.d("DeviceModuleService","call onInit on module:"+data.module);
            data.module.onInit();
        }
    }

    public void dispatchConnected(ConnectInfo connectInfo) {
        Log.i("DeviceModuleService","dispatchConnected:"+connectInfo);
        List<ModuleData> datas = getSortedModules();
        // The global flag and the connection event are set before any module's onConnected runs,
        // so modules already see the connected state.
        OnlineDeviceManager.connected = true;// 设置连接状态
        EventBus.getDefault().post(new CommonEvent("com.vivo.health.bluetooth.connection_status",true));
        // The user has a watch: the health entries that need one show from now on.
        SPUtil.put("HAS_WATCH", true);
        for (ModuleData data: datas) {
            Log.d("DeviceModuleService","call onConnected on module:"+data.module);
            data.module.onConnected(this, connectInfo);
        }
        // Only a watch reporting MID_FACTORY's code 3 starts a restore here, and that worker goes
        // on to sync and backup. For other states this method starts no sync; it waits for the
        // screen, an event or the timer.
        if (WatchBindState.MID_FACTORY.getState() == connectInfo.deviceState) {
            // 手表恢复出厂，恢复数据
            dispatchRestoreData();
        } else {
            if(!hasConnected){
                hasConnected = true;
            }
        }
    }

    public void dispatchDisconnected(int disconnectReason) {
        Log.i("DeviceModuleService","dispatchDisconnected:"+disconnectReason);
        List<ModuleData> datas = getSortedModules();
        // The 30-minute timer is not cancelled here; onConnectionStateChange cancels it on state
        // -2.
        OnlineDeviceManager.connected = false;// 设置连接状态
        EventBus.getDefault().post(new CommonEvent("com.vivo.health.bluetooth.connection_status",false));
        for (ModuleData data: datas) {
            Log.d("DeviceModuleService","call onDisconnected on module:"+data.module);
            data.module.onDisconnected(this, disconnectReason);
        }
    }

    /**
     * 开启备份数据的线程，将备份的数据写回到手表端
     */
    void dispatchRestoreData() {
        Log.i("DeviceModuleService","dispatchRestoreDeviceDataFromServer");
        // With a worker already running, the restore is dropped rather than queued.
        if(syncThread != null){
            Log.w("DeviceModuleService","thread has start, ignore");
            return;
        }
        // The module list is fixed before the thread starts, so modules registered later miss this
        // run. Unlike dispatchSyncData, this path ignores the screen state and the 30-minute gate
        // and leaves lastSyncTime unchanged.
        final List<ModuleData> list = getSortedModules();
        syncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    restoreData(list);
                    syncAndBackupData(list);
                }finally {
                    // Cleared in finally so that an exception in a module does not block every
                    // later sync or restore; a worker started after setClient is left in place.
                    if (syncThread == Thread.currentThread()) {
                        syncThread = null;
                    }
                }
            }
        },"restore");
        syncThread.start();

    }

    /**
     * Modules restore one after another on the worker, each blocking the next. An exception from
     * one module skips the remaining restores and the sync and backup that follow.
     */
    private void restoreData(List<ModuleData> list) {
        long start = System.currentTimeMillis();
        long moduleStart;
        for (ModuleData data : list) {
            moduleStart = System.currentTimeMillis();
            Log.d("DeviceModuleService","call onRestoreDeviceDataFromServer on module:" + data);
            data.module.onRestoreDeviceDataFromServer(this);
            long moduleEnd = System.currentTimeMillis();
            String msg = "take " + (moduleEnd - moduleStart) + "ms on module:" + data;

            if (moduleEnd - moduleStart < 77) {
                Log.w("DeviceModuleService", msg);
            }else{
                Log.d("DeviceModuleService", msg);
            }
        }
        long end = System.currentTimeMillis();
        Log.d("DeviceModuleService","restore duration:"+(end-start));
    }

    /**
     * 分发远程数据同步的消息，从手表端将数据同步到手机，并备份数据到服务器
     */
    public void dispatchSyncData() {
        Log.i("DeviceModuleService","dispatchSyncDataFromDevice2Phone");
        // Three gates, each checked so that every reason gets logged: under 30 minutes since the
        // last started sync, a worker still running, or the screen off. lastSyncTime starts at 0,
        // so the first request passes the time gate.
        long now = System.currentTimeMillis();
        boolean flag = true;
        if (now - lastSyncTime <  30 * 60 * 1000) {
            Log.w("DeviceModuleService","sync too frequently, ignore this sync request.");
            flag = false;
        }
        if(syncThread != null){
            Log.w("DeviceModuleService","sync thread has start, ignore this sync request.");
            flag = false;
        }
        if(!screenOn){//屏幕关闭，不做同步
            Log.w("DeviceModuleService","screen off, ignore this sync request.");
            flag = false;
        }
        // lastSyncTime moves only when a worker starts, so refused requests do not push back the
        // next allowed sync.
        if(flag){
            lastSyncTime = now;
            syncThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        syncAndBackupData(getSortedModules());
                    }finally {
                        if (syncThread == Thread.currentThread()) {
                            syncThread = null;
                        }
                    }
                }
            },"sync_and_backup");
            syncThread.start();
        }
        // Runs even for a refused request, so every call moves the next timed attempt to 30
        // minutes from now. For example, a sync at minute 0 arms minute 30; a screen-on at minute
        // 20 is refused yet moves the timer to minute 50, when the time gate passes.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 30 * 60 * 1000);

    }
    List<ModuleData> getSortedModules(){
        // The set is copied under its lock and sorted outside it, so the sort and the module calls
        // that follow never hold the lock.
        ModuleData[] datas;
        synchronized (modules){
            datas = new ModuleData[modules.size()];
            int count = 0;
            for (ModuleData data : modules) {
                datas[count++] = data;
            }
        }
        // Sorts in ascending priority, smaller first: priorities 5, 0 and 1 come out as 0, 1, 5.
        // Ties keep the copy's order, because Arrays.sort on objects is stable, and a HashSet's
        // iteration order is not fixed.
        Arrays.sort(datas, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                if (o1 != null && o1 instanceof ModuleData && (o2 != null && o2 instanceof ModuleData)){
                    if (((ModuleData)o1).module.getPriority() > ((ModuleData)o2).module.getPriority()) {
                        return 1;
                    }
                    if (((ModuleData)o1).module.getPriority() < ((ModuleData)o2).module.getPriority()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }else{
                    return 0;
                }
            }
        });
        return Arrays.asList(datas);
    }

    /**
     * Every module finishes its sync before any backup starts, so backups run after all syncs of
     * this run. Modules built on BaseDeviceModule take their SyncContext from getSyncContext
     * through the one-argument call.
     */
    private void syncAndBackupData(List<ModuleData> list) {
        long start = System.currentTimeMillis();
        long moduleStart;
        for (ModuleData data : list) {
            moduleStart = System.currentTimeMillis();
            Log.d("DeviceModuleService","call onSyncDataFromDevice2Phone on module:" + data);
            data.module.onSyncDataFromDevice2Phone(this);
            long moduleEnd = System.currentTimeMillis();
            String msg = "onSyncDataFromDevice2Phone" + " take " + (moduleEnd - moduleStart) + "ms on module:" + data;

            if (moduleEnd - moduleStart < 77) {
                Log.w("DeviceModuleService", msg);
            }else{
                Log.d("DeviceModuleService", msg);
            }
        }
        long end = System.currentTimeMillis();
        Log.d("DeviceModuleService","sync duration:"+(end-start));

        //备份
        start = System.currentTimeMillis();
        for (ModuleData data : list) {
            Log.d("DeviceModuleService","call onBackupPhoneData2Server on module:" + data);
            data.module.onBackupPhoneData2Server(this);
        }
        end = System.currentTimeMillis();
        Log.d("DeviceModuleService","backup duration:"+(end-start));
    }
    @Override
    public void onConnectionStateChange(int connectionState) {
        Log.i("DeviceModuleService","onConnectionStateChange:"+connectionState);
        // State -2 is the disconnected value, also what getConnectionState reports without a
        // client. It cancels the pending timed sync, and the next dispatchSyncData arms the timer
        // again.
        if(connectionState == -2){//断开连接，停止定时同步
            handler.removeMessages(0);
        }
    }
    /**
     * Handles screen changes posted on EventBus the same way the broadcast receiver does. If both
     * arrive for one screen-on, the second dispatch is refused by the time gate or the running
     * worker and only re-arms the timer.
     */
    @Subscribe
    public void onStatusEvent(CommonEvent event) {
        switch (event.getType()) {
            case "com.vivo.health.screen.on"://屏幕点亮
                screenOn = true;
                dispatchSyncData();
                break;
            case "com.vivo.health.screen.off":
                screenOn = false;
                break;
        }
    }
    /**
     * Pairs a module with the business ids it registered. toString returns the module's own text,
     * so log lines name the module.
     */
    static class ModuleData {
        public final IDeviceModule module;
        public final int [] businessIds;
        public ModuleData(IDeviceModule module,int... businessIds) {
            super();
            this.module = module;
            this.businessIds = businessIds;
        }
        @Override
        public String toString() {
            return module.toString();
        }
    }

    /**
     * What started a sync from the watch, as the sender of the sync sets it: the kind of sync,
     * what triggered it and how the connection started (a ConnStartType code).
     */
    public static class SyncContext {
        public int syncType;
        public int syncTrigger;
        public int connStartType;

        public SyncContext() {
        }

        public SyncContext(int syncType, int syncTrigger, int connStartType) {
            this.syncType = syncType;
            this.syncTrigger = syncTrigger;
            this.connStartType = connStartType;
        }

        @Override
        public String toString() {
            return "SyncContext{syncType=" + syncType + ", syncTrigger=" + syncTrigger + ", connStartType=" + connStartType + "}";
        }
    }
}
