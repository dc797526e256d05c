/*
 * Binds to a remote service in another package and passes its results to a DefaultBusinessWrapper.
 * bindService starts the bind. When the platform delivers onServiceConnected, the binder is
 * wrapped as connectProxy and the wrapper is told. Then railwayCallback is registered so server
 * pushes reach sendServerData, and deathRecipient is linked so that a server crash is reported.
 * connectProxy is the shared state: every query method answers false or null while it is null, and
 * both unbindService and onServiceDisconnected clear it. Calls made before the connection arrives
 * therefore get empty answers instead of errors.
 */
package com.vivo.railwaysdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.railwaysdk.IRailwayCallback;
import com.vivo.railwaysdk.IRailwayConnect;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.common.LogTool;

/**
 * 处理客户端连接服务端相关功能
 */
public class RailwayConnect implements IClientConnect {

    /**
     * 远程服务接口引用
     */
    public IRailwayConnect connectProxy;
    /**
     * May be null; every callback checks it first, so with a null wrapper events are only dropped.
     */
    public DefaultBusinessWrapper businessWrapper;

    /**
     * For a remote server, this runs on one of this process's binder threads, not on the main
     * thread.
     */
    public IRailwayCallback railwayCallback = new IRailwayCallback.Stub() {
        @Override
        public void callbackData(String data) throws RemoteException {
            if (businessWrapper != null) {
                // 回调数据交给业务进行处理
                businessWrapper.sendServerData(data);
                LogTool.d("RailwayConnect", "callbackServerData" + data);
            }
        }
    };

    /**
     * 监听Binder挂掉的情况
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {

            // connectProxy is not cleared here. onServiceDisconnected, which the platform also
            // delivers when the hosting process dies, clears it.
            if (connectProxy != null) {
                connectProxy.asBinder().unlinkToDeath(deathRecipient, 0);
            }

            if (businessWrapper != null) {
                LogTool.d("RailwayConnect", "callbackConnectDie");
                businessWrapper.callbackConnectDie();
            }
        }
    };

    /**
     * 服务绑定的监听
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // 该接口是远程服务连接的返回值
            connectProxy = IRailwayConnect.Stub.asInterface(service);
            if (businessWrapper != null) {
                // 回调到业务端
                LogTool.d("RailwayConnect", "onServiceConnected");
                // The wrapper is told before the callback is registered, so server pushes can only
                // start after callbackServiceConnected has returned.
                businessWrapper.callbackServiceConnected();
            }

            // Registration and death linking share one try block. If registration throws, no death
            // link is made and the wrapper receives error code 5.
            try {
                // 注册回调接口
                registerCallback();
                connectProxy.asBinder().linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                LogTool.e("RailwayConnect", "onServiceConnected:" + e);
                if (businessWrapper != null) {
                    businessWrapper.callbackException(5, e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The platform delivers this when the hosting process dies or is killed, not on an
            // explicit unbind. The binding stays in place, and the platform may reconnect later
            // through onServiceConnected.
            if (businessWrapper != null) {
                LogTool.d("RailwayConnect", "callbackServiceDisconnect");
                businessWrapper.callbackServiceDisconnect();
            }

            try {
                if (connectProxy != null) {
                    connectProxy.asBinder().unlinkToDeath(deathRecipient, 0);
                    connectProxy = null;
                }
            } catch (Exception e) {
                LogTool.e("RailwayConnect", "onServiceDisconnected:" + e);
            }
        }
    };

    public RailwayConnect(DefaultBusinessWrapper businessWrapper) {
        this.businessWrapper = businessWrapper;
    }

    @Override
    public void bindService(Context activity) {
        Intent intent = new Intent();
        intent.setAction("com.vivo.railwaysdk.connect.action");
        intent.setPackage("com.vivo.assistant");
        ComponentName componentName = new ComponentName("com.vivo.assistant",
                "com.vivo.railwaysdk.connect.RailwayService");
        // An explicit component names both the package and the class, so it alone decides which
        // service is bound, regardless of the action.
        intent.setComponent(componentName);
        // BIND_AUTO_CREATE starts the service if needed. The result arrives later through
        // serviceConnection, so connectProxy is still null when this returns.
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void registerCallback() throws RemoteException {
        if (connectProxy != null) {
            connectProxy.registerCallback(railwayCallback);
        }
    }

    public final void unregisterCallback() throws RemoteException {
        if (connectProxy != null) {
            connectProxy.unregisterCallback(railwayCallback);
        }
    }

    @Override
    public void unbindService(Context activity) {

        // When no proxy is held, only unbindService runs, so a binding that is still pending is
        // released as well.
        if (connectProxy == null) {
            LogTool.d("RailwayConnect", "unbindService mConnectProxy is null");
            try {
                activity.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                LogTool.d("RailwayConnect", "unbindService not bound:" + e);
            }
            return;
        }
        try {
            // Unregistering runs first, while the proxy is still usable. A failure is reported
            // with code 5 but does not stop the unbind.
            unregisterCallback();
        } catch (Exception e) {
            LogTool.e("RailwayConnect", "unbindService:" + e);
            if (businessWrapper != null) {
                businessWrapper.callbackException(5, e);
            }
        }
        // onServiceDisconnected is not called for an explicit unbind, so connectProxy is cleared
        // here.
        try {
            connectProxy.asBinder().unlinkToDeath(deathRecipient, 0);
        } catch (Exception e) {
            LogTool.e("RailwayConnect", "unbindService:" + e);
        }
        connectProxy = null;
        activity.unbindService(serviceConnection);
    }

    @Override
    public boolean isConnected() throws RemoteException {
        // Without a proxy this answers false locally; with one, the server decides, so a live
        // binding can still report false.
        boolean isConnected = false;
        if (connectProxy != null) {
            isConnected = connectProxy.isConnected();
        }
        return isConnected;
    }

    @Override
    public boolean isBoundItOnceBefore() throws RemoteException {
        boolean remoteBoundItOnceBefore = false;
        if (connectProxy != null) {
            remoteBoundItOnceBefore = connectProxy.isBoundItOnceBefore();
        }
        return remoteBoundItOnceBefore;
    }

    @Override
    public boolean isChinaRailwayEnabled() throws RemoteException {
        if (connectProxy == null) {
            LogTool.d("RailwayConnect", "isChinaRailwayEnabled mConnectProxy is null");
            return false;
        }

        return connectProxy.isChinaRailwayEnabled();
    }

    @Override
    public String queryAllData() throws RemoteException {
        if (connectProxy != null) {
            return connectProxy.queryAllData();
        } else {
            LogTool.d("RailwayConnect", "queryAllData mConnectProxy is null");
            // Without a connection this returns null instead of throwing RemoteException.
            return null;
        }
    }

    @Override
    public String sendRequest(String businessData) throws RemoteException {
        if (connectProxy == null) {
            LogTool.d("RailwayConnect", "sendRequest mConnectProxy is null");
            return null;
        }
        return connectProxy.sendRequest(businessData);
    }

    @Override
    public void unbindRailway() throws RemoteException {
        if (connectProxy == null) {
            LogTool.d("RailwayConnect", "unbindRailway mConnectProxy is null");
            return;
        }
        connectProxy.unbindRailway();
    }
}
