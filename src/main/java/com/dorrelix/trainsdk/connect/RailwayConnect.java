/*
 * Client half of the railway binding. bindService asks the platform to bind one explicit
 * component, and binding completes asynchronously. Once it connects, mServiceConnection stores the
 * proxy, tells the business wrapper, registers mRailwayCallback with the server and links
 * mDeathProxy to the server's binder. Strings the server pushes arrive through mRailwayCallback
 * and go to the wrapper. The forwarding methods only reach the server after onServiceConnected has
 * run, and unbindService removes the callback and death link before releasing the binding.
 */
package com.dorrelix.trainsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dorrelix.trainsdk.IRailwayCallback;
import com.dorrelix.trainsdk.IRailwayConnect;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.common.LogTool;

/**
 * Binds to the railway service and keeps its proxy. The proxy is set in onServiceConnected and
 * cleared in onServiceDisconnected and unbindService. While it is null, each call logs and returns
 * false or null, or does nothing.
 */
public class RailwayConnect implements IClientConnect {

    /**
     * 绑定服务的组件类名
     */
    private static final String BIND_SERVICE_COMPONENT_NAME_CLS = "com.dorrelix.trainsdk.connect.RailwayService";
    /**
     * 绑定服务的action
     */
    public static final String BIND_SERVICE_ACTION = "com.dorrelix.trainsdk.connect" + ".action";
    private static final String TAG = "RailwayConnect";
    private IRailwayConnect mConnectProxy;
    /**
     * May be null; every use below checks it first, so a null wrapper only silences the
     * notifications.
     */
    private DefaultBusinessWrapper businessWrapper;


    public RailwayConnect(DefaultBusinessWrapper businessWrapper) {
        this.businessWrapper = businessWrapper;
    }

    /**
     * Called only from onServiceConnected, right after the proxy is set.
     */
    private void registerCallback() throws RemoteException {
        if (mConnectProxy != null) {
            mConnectProxy.registerCallback(mRailwayCallback);
        }
    }

    /**
     * Passes the same stub instance that was registered, so the server-side list can match it by
     * its binder.
     */
    private void unregisterCallback() throws RemoteException {
        if (mConnectProxy != null) {
            mConnectProxy.unregisterCallback(mRailwayCallback);
        }
    }

    @Override
    public void bindService(Context context) {
        // The component makes the intent explicit, and the action and package are set on it as
        // well. BIND_AUTO_CREATE starts the service if it is not running. The boolean result of
        // bindService is not checked, so a refused binding only shows as a proxy that stays null.
        final Intent intent = new Intent();
        intent.setAction(BIND_SERVICE_ACTION);
        intent.setPackage("com.vivo.assistant");
        intent.setComponent(new ComponentName("com.vivo.assistant", BIND_SERVICE_COMPONENT_NAME_CLS));
        context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean isRailwayBind() throws RemoteException {
        // Unlike the other forwarding calls, this one returns false without logging when there is
        // no connection yet.
        if (mConnectProxy != null) {
            return mConnectProxy.isRailwayBind();
        }
        return false;
    }

    @Override
    public boolean isRailwayEnabled() throws RemoteException {
        if (mConnectProxy == null) {
            LogTool.d(TAG, "isRailwayEnabled mConnectProxy is null");
            return false;
        }
        return mConnectProxy.isRailwayEnabled();
    }

    @Override
    public String queryAllData() throws RemoteException {
        if (mConnectProxy != null) {
            return mConnectProxy.queryAllData();
        }
        LogTool.d(TAG, "queryAllData mConnectProxy is null");
        return null;
    }

    @Override
    public String sendRequest(String data) throws RemoteException {
        if (mConnectProxy == null) {
            LogTool.d(TAG, "sendRequest mConnectProxy is null");
            return null;
        }
        return mConnectProxy.sendRequest(data);
    }

    @Override
    public void unbindRailway() throws RemoteException {
        if (mConnectProxy == null) {
            LogTool.d(TAG, "unbindRailway mConnectProxy is null");
            return;
        }
        mConnectProxy.unbindRailway();
    }

    @Override
    public void unbindService(Context context) {
        // If the proxy is null, only context.unbindService runs, so a binding that is still
        // pending is released as well.
        if (mConnectProxy == null) {
            LogTool.d(TAG, "unbindService mConnectProxy is null");
            try {
                context.unbindService(mServiceConnection);
            } catch (IllegalArgumentException e) {
                LogTool.d(TAG, "unbindService not bound:" + e);
            }
            return;
        }
        try {
            // A failure to unregister is reported with code 5, the same code used for connection
            // setup failures, and unbinding still goes on.
            unregisterCallback();
        } catch (Exception e) {
            LogTool.e(TAG, "unbindService:" + e);
            if (businessWrapper != null) {
                businessWrapper.callbackException(5, e);
            }
        }
        // onServiceDisconnected is not called for an explicit unbind, so the proxy is cleared here.
        try {
            // Unlinking can throw, for example when linkToDeath never ran because registerCallback
            // failed in onServiceConnected, so it has its own catch and the proxy is cleared
            // regardless.
            mConnectProxy.asBinder().unlinkToDeath(mDeathProxy, 0);
        } catch (Exception e) {
            LogTool.e(TAG, "unbindService:" + e);
        }
        mConnectProxy = null;
        context.unbindService(mServiceConnection);
    }


    /**
     * Runs on a binder thread when the server process dies. It unlinks itself and notifies the
     * wrapper but leaves mConnectProxy set; clearing it is left to onServiceDisconnected.
     */
    private IBinder.DeathRecipient mDeathProxy = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            if (mConnectProxy != null) {
                mConnectProxy.asBinder().unlinkToDeath(mDeathProxy, 0);
            }
            //服务端进程死亡时通知业务层
            if (businessWrapper != null) {
                LogTool.d(TAG, "callbackConnectDie");
                businessWrapper.callbackConnectDie();
            }
        }
    };

    /**
     * The platform delivers both callbacks on the main thread.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The proxy is set before the wrapper is told, so code run from
            // callbackServiceConnected can already use the forwarding methods.
            mConnectProxy = IRailwayConnect.Stub.asInterface(service);
            if (businessWrapper != null) {
                LogTool.d(TAG, "onServiceConnected");
                businessWrapper.callbackServiceConnected();
            }

            // registerCallback runs before linkToDeath in one try, so if registering throws, the
            // death link is skipped and only the code 5 exception is reported.
            try {
                registerCallback();
                mConnectProxy.asBinder().linkToDeath(mDeathProxy, 0);
            } catch (Exception e) {
                LogTool.e(TAG, "onServiceConnected:" + e);
                if (businessWrapper != null) {
                    businessWrapper.callbackException(5, e);
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // The wrapper is notified while the proxy is still set; it is cleared only afterwards.
            if (businessWrapper != null) {
                LogTool.d(TAG, "callbackServiceDisconnect");
                businessWrapper.callbackServiceDisconnect();
            }
            try {
                if (mConnectProxy != null) {
                    // Clearing follows unlinking inside the same try, so the proxy is set to null
                    // only when unlinkToDeath returns normally.
                    mConnectProxy.asBinder().unlinkToDeath(mDeathProxy, 0);
                    mConnectProxy = null;
                }
            } catch (Exception e) {
                LogTool.e(TAG, "onServiceDisconnected:" + e);

            }
        }
    };

    /**
     * Local binder stub handed to the server. Its callbackData runs on a binder thread of this
     * process and passes the raw string to the wrapper unchanged.
     */
    private IRailwayCallback mRailwayCallback = new IRailwayCallback.Stub() {

        @Override
        public void callbackData(String data) {
            if (businessWrapper != null) {
                businessWrapper.callbackServerData(data);
                LogTool.d(TAG, "callbackServerData" + data);
            }
        }
    };

}
