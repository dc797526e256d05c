/*
 * The proxy field is the shared state: onServiceConnected sets it, disconnect or unbind clears it,
 * and every query checks it. bindService must run before any query answers. unbindService
 * unregisters the callback before unbinding, so the service stops pushing first.
 */
package com.norsabex.flightsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.norsabex.flightsdk.INorsabexCallback;
import com.norsabex.flightsdk.INorsabexConnect;
import com.norsabex.flightsdk.business.factory.DefaultBusinessWrapper;
import com.norsabex.flightsdk.common.LogTool;

/**
 * A client's binding to the flight service in the assistant: connection events and pushed data go
 * to the business wrapper, queries go to the service. Without a connection every query answers
 * false or null.
 */
public class NorsabexConnect implements IClientConnect {
    private static final String TAG = "NorsabexConnect";
    private static final String SERVICE_PACKAGE = "com.vivo.assistant";
    private static final String SERVICE_CLASS = "com.norsabex.flightsdk.connect.NorsabexService";
    private static final String SERVICE_ACTION = "com.norsabex.flightsdk.connect.action";

    private final DefaultBusinessWrapper businessWrapper;
    private INorsabexConnect connectProxy;
    private boolean isBound;

    /**
     * Each pushed message is forwarded unchanged to the wrapper.
     */
    private final INorsabexCallback callback = new INorsabexCallback.Stub() {
        @Override
        public void callbackData(String data) {
            LogTool.d(TAG, "callbackData");
            if (businessWrapper != null) {
                businessWrapper.callbackServerData(data);
            }
        }
    };

    /**
     * The recipient unlinks itself from the dead binder, then reports the loss to the wrapper.
     */
    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            if (connectProxy != null) {
                connectProxy.asBinder().unlinkToDeath(this, 0);
            }
            if (businessWrapper != null) {
                businessWrapper.callbackConnectDie();
            }
        }
    };

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The wrapper hears of the connection before registration and linking. If either
            // throws, the proxy stays set for queries, but no pushed data or death notice follows,
            // and the failure goes to the wrapper as code 5.
            connectProxy = INorsabexConnect.Stub.asInterface(service);
            if (businessWrapper != null) {
                businessWrapper.callbackServiceConnected();
            }
            try {
                connectProxy.registerCallback(callback);
                connectProxy.asBinder().linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                LogTool.e(TAG, "onServiceConnected:" + e);
                if (businessWrapper != null) {
                    businessWrapper.callbackException(5, e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (businessWrapper != null) {
                businessWrapper.callbackServiceDisconnect();
            }
            if (connectProxy != null) {
                connectProxy.asBinder().unlinkToDeath(deathRecipient, 0);
                connectProxy = null;
            }
        }
    };

    public NorsabexConnect(DefaultBusinessWrapper businessWrapper) {
        this.businessWrapper = businessWrapper;
    }

    @Override
    public void bindService(Context context) {
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));
        // isBound is set whatever the bind returns, so unbindService still releases the connection
        // when onServiceConnected never ran.
        isBound = true;
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbindService(Context context) {
        // Without a proxy, the connection is released only if a bind was made. Clearing isBound
        // keeps a second call from unbinding a connection that is no longer registered, which
        // would throw.
        if (connectProxy == null) {
            LogTool.d(TAG, "unbindService connectProxy is null");
            if (isBound) {
                isBound = false;
                context.unbindService(serviceConnection);
            }
            return;
        }
        // An unregister failure is reported as code 5 but does not stop the unbind.
        try {
            connectProxy.unregisterCallback(callback);
        } catch (Exception e) {
            LogTool.e(TAG, "unbindService:" + e);
            if (businessWrapper != null) {
                businessWrapper.callbackException(5, e);
            }
        }
        isBound = false;
        context.unbindService(serviceConnection);
        connectProxy = null;
    }

    @Override
    public boolean isNorsabexBind() throws RemoteException {
        // Without a proxy, the answer is false or null. With one, a RemoteException goes to the
        // caller.
        return connectProxy != null && connectProxy.isNorsabexBind();
    }

    @Override
    public boolean isNorsabexEnabled() throws RemoteException {
        return connectProxy != null && connectProxy.isNorsabexEnabled();
    }

    @Override
    public String queryAllData() throws RemoteException {
        return connectProxy == null ? null : connectProxy.queryAllData();
    }

    @Override
    public String sendRequest(String request) throws RemoteException {
        return connectProxy == null ? null : connectProxy.sendRequest(request);
    }
}
