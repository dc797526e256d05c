/*
 * Keeps one process-wide connection to the telecom call-transfer service and registers a SIM
 * slot's rule with it. register stores the slot, identifier, SIM type, rule and listener. If
 * already bound it registers at once; otherwise it binds the service and onServiceConnected
 * performs the registration. Events from the service arrive on the adapter Binder and are
 * forwarded to the listener. unregister fills in missing state, then unBindService unregisters the
 * slot, unbinds and clears the bound flag. The flag is also cleared when the binding dies, is null
 * or disconnects.
 */
package com.vivo.calltransfer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.vivo.calltransfer.util.CallTransferLog;

public class CallTransferManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built object.
     */
    public volatile static CallTransferManager instance;

    public Context context;
    public int phoneId;
    public String rule;
    public String dataIdentifier;
    public int flag;

    public volatile boolean bound = false;
    /**
     * Set by onServiceConnected; registerImpl and unBindService call through it.
     */
    public ICallTransferService service;
    public ICallTransferListener listener;
    /**
     * Handed to the service as the callback Binder; calls are dropped while no listener is set.
     */
    public ICallTransferAdapter adapter = new ICallTransferAdapter.Stub() {
        @Override
        public void onCallTransfer(String event, Bundle bundle) {
            if (listener != null) {
                listener.onCallTransfer(event, bundle);
            }
        }
    };

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onBindingDied(ComponentName name) {
            ServiceConnection.super.onBindingDied(name);
            CallTransferLog.i("onBindingDied componentName " + name);
            setBoundFlag(false);
        }

        @Override
        public void onNullBinding(ComponentName name) {
            ServiceConnection.super.onNullBinding(name);
            CallTransferLog.i("onNullBinding componentName " + name);
            setBoundFlag(false);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            CallTransferLog.i("onServiceConnected name " + name);
            try {
                // Registration runs here because the service interface only exists once the bind
                // completes.
                service = ICallTransferService.Stub.asInterface(binder);
                registerImpl();
            } catch (Exception e) {
                CallTransferLog.e("onServiceConnected exception " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CallTransferLog.i("onServiceDisconnected name " + name);
            setBoundFlag(false);
        }
    };

    public static CallTransferManager getInstance() {
        if (instance == null) {
            synchronized (CallTransferManager.class) {
                if (instance == null) {
                    instance = new CallTransferManager();
                }
            }
        }
        return instance;
    }

    public final boolean tryBindService() {
        if (context == null) {
            CallTransferLog.e("tryBindService context is null");
            return false;
        }

        CallTransferLog.i("tryBindService mIsBind = " + bound);
        Intent intent = new Intent("vivo.telecom.action.CALL_TRANSFER");
        ComponentName componentName = new ComponentName("com.android.server.telecom", "com.android.server.telecom.calltransfer.CallTransferService");
        intent.setComponent(componentName);
        intent.setPackage("com.android.server.telecom");
        // The flag is set before bindService and reset if it reports failure, so a pending bind
        // already counts as bound.
        setBoundFlag(true);
        boolean bindSucceed = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        CallTransferLog.i("tryBindService bindSucceed " + bindSucceed);
        if (!bindSucceed) {
            setBoundFlag(false);
        }
        return bindSucceed;
    }

    public boolean register(Context applicationContext, int slotId, String identifier, int simType, String ruler, ICallTransferListener listener) {
        CallTransferLog.i("register " + slotId + " ruler " + ruler + " listener " + listener);
        try {
            // The application context is kept, so a short-lived context passed in is not retained.
            this.context = applicationContext.getApplicationContext();
            this.phoneId = slotId;
            this.rule = ruler;
            this.dataIdentifier = identifier;
            this.flag = simType;
            this.listener = listener;
            if (bound) {
                registerImpl();
            } else {
                return tryBindService();
            }
            return true;
        } catch (Exception e) {
            CallTransferLog.e("register exception " + e);
        }
        return false;
    }

    public final void registerImpl() {
        try {
            CallTransferLog.i("registerImpl rdi " + dataIdentifier);
            service.registerCallTransfer(phoneId, dataIdentifier, flag, rule, adapter);
        } catch (Exception e) {
            CallTransferLog.e("registerImpl exception " + e);
        }
    }

    public final void setBoundFlag(boolean isBound) {
        bound = isBound;
    }

    public final void unBindService() {
        CallTransferLog.i("unBindService mIsBind = " + bound);
        if (context == null) {
            CallTransferLog.e("unBindService context is null");
            return;
        }
        // Unregister and unbind are in separate try blocks, so a failure in the first still lets
        // the connection be released.
        try {
            service.unregisterCallTransfer(phoneId);
        } catch (Exception e) {
            CallTransferLog.e("unregisterCallTransfer exception " + e);
        }
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            CallTransferLog.e("unbindService exception " + e);
        }
        setBoundFlag(false);
    }

    public void unregister(Context applicationContext, int slotId) {
        CallTransferLog.i("unregister");
        if (context == null) {
            context = applicationContext;
        }
        // Stored values win over the arguments. After register with slot 1, unregister(ctx, 2)
        // still unregisters slot 1; slotId is used only when phoneId is 0 or less.
        if (phoneId <= 0) {
            phoneId = slotId;
        }
        unBindService();
    }
}
