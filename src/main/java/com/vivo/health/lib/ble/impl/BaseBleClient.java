/*
 * Keeps one connection state value and two callback lists, and hands every callback to
 * config.handler so listeners run on that handler's thread, the main looper unless the caller
 * supplied one. setConnectionState stores a state and fans it out to each registered connection
 * listener, while dispatchMessage fans a message out to each notification listener. sendSync wraps
 * the callback-based send in a lock and blocks the calling thread until the response or error
 * callback has filled in a Result. connect and disconnect here only log and return false, so
 * overriding classes call super and do the real work.
 */
package com.vivo.health.lib.ble.impl;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;

import com.vivo.health.lib.ble.api.ConnectRequest;
import com.vivo.health.lib.ble.api.ErrorCode;
import com.vivo.health.lib.ble.api.Factory;
import com.vivo.health.lib.ble.api.IBleClient;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.IResponseCallback;
import com.vivo.health.lib.ble.api.IVersionCheck;
import com.vivo.health.lib.ble.api.Result;
import com.vivo.health.lib.ble.api.Util;
import com.vivo.health.lib.ble.api.Version;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;
import com.vivo.health.lib.ble.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared client base that keeps the connection state and the callback lists, and posts every
 * callback to config.handler.
 */
public abstract class BaseBleClient implements IBleClient, IVersionCheck, IVersionCheck.UnsupportVersionCallback {

    private IVersionCheck.UnsupportVersionCallback unsupportVersionCallback;

    protected final Application application;

    protected final Factory.Config config;

    protected List<IConnectionStateChangeCallback> connectionCallbacks = new ArrayList<>();
    protected List<INotificationCallback> notificationCallbacks = new ArrayList<>();

    /**
     * Starts at -2 until the first applyConnectionState call; getConnectionState and getState both
     * read this field.
     */
    private int connectionState = -2;

    /**
     * The config object is kept as given and changed in place: when its handler is null a
     * main-looper Handler is stored into it, so the caller's config and every later post use the
     * UI thread.
     */
    public BaseBleClient(Application application, Factory.Config config) {
        this.application = application;
        this.config = config;

        if (config.handler == null) {
            Log.w("BaseClient", "use ui handler as callback handler.");
            config.handler = new Handler(Looper.getMainLooper());
        }
    }

    @CallSuper
    @Override
    public void onConfigChanged(int type, Factory.Config alterConfig) {
        // Only type 1 is handled here, and it copies just keyA and keyB into the existing config;
        // other fields and types are left to overriding methods.
        if (type == 1) {
            config.keyA = alterConfig.keyA;
            config.keyB = alterConfig.keyB;
        }
    }

    @Override
    public int getProtocolVersion() {
        return 0;
    }

    @CallSuper
    @Override
    public boolean connect(ConnectRequest connectRequest, IConnectionStateChangeCallback callback) {
        Log.d("BaseClient", "connect request:" + connectRequest + " callback:" + callback);


        // Each connect call logs version info and reports false; a subclass decides the real
        // return value.
        Version version = new Version();
        version.logVersionInfo();

        return false;
    }

    @CallSuper
    @Override
    public boolean disconnect(IConnectionStateChangeCallback callback) {
        Log.d("BaseClient", "disconnect callback:" + callback + " this:" + getClass().getSimpleName());
        return false;
    }

    @Override
    public boolean sendOneWay(Message message) {
        // Subclasses that support fire-and-forget sends must override this, otherwise every call
        // throws.
        throw new RuntimeException("not IMPL");
    }

    @Override
    public Result sendSync(Message message, long timeoutMs) {

        Log.d("BaseClient", "sendSync message:" + message + " timeoutMs:" + timeoutMs);

        // timeoutMs only travels with the message; the wait below has no timeout, so the caller
        // returns only once onResponse or onError runs or the thread is interrupted.
        message.setTimeoutMs(timeoutMs);

        final Result result = new Result();
        // 400 stays as the code when the wait is interrupted before either callback has run.
        result.code = 400;
        result.response = null;

        final Object lock = new Object();
        // A one-element array lets the anonymous callback set a flag the enclosing method can
        // read.
        final boolean[] answered = {false};

        // send is called while holding lock, so a callback on another thread blocks at its own
        // synchronized(lock) until wait() releases the lock; its notifyAll therefore cannot fire
        // before this thread waits.
        synchronized (lock) {
            Log.d("BaseClient", "send lock:" + lock);
            send(message, new IResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    synchronized (lock) {
                        result.response = response;
                        result.code = 0;
                        answered[0] = true;
                        Log.d("BaseClient", "onResponse notifyAll lock:" + lock);
                        lock.notifyAll();
                    }
                }

                @Override
                public void onError(int errCode) {
                    synchronized (lock) {
                        result.code = errCode;
                        result.response = null;
                        answered[0] = true;
                        Log.w("BaseClient", "onError notifyAll lock:" + lock);
                        lock.notifyAll();
                    }
                }
            });

            try {
                Log.d("BaseClient", "wait lock:" + lock);
                // A callback run by send on this thread has already answered: no wait then.
                if (!answered[0]) lock.wait();
                Log.d("BaseClient", "wait finish lock:" + lock);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the result then keeps whatever code was set so
                // far.
                e.printStackTrace();
            }
        }

        // errorCode is derived from the final code, for example 0 after onResponse or the code
        // passed to onError.
        result.errorCode = ErrorCode.fromCode(result.code);
        String desc = "sendSync message:" + message + " result:" + result;

        if (result.code == 0) {
            Log.i("BaseClient", desc);
        } else {
            Log.w("BaseClient", desc);
        }

        return result;
    }

    @Override
    public int getConnectionState() {
        return connectionState;
    }

    /** The link state as last set here, whatever getConnectionState reports. */
    protected int getState() {
        return connectionState;
    }

    /**
     * Always notifies; use applyConnectionState with notify false to change the state without
     * posting to listeners.
     */
    public void setConnectionState(int connectionState) {
        applyConnectionState(connectionState, true);
    }

    public void applyConnectionState(int connectionState, boolean notify) {
        Log.d("BaseClient", "setConnectionState state:" + Util.toConnectionStateStr(connectionState) + " dispatch:" + notify + " " + this);
        this.connectionState = connectionState;

        if (notify) {
            dispatchConnectionState(this.connectionState);
        }
    }

    @Override
    public void registerConnectionStateChangeCallback(IConnectionStateChangeCallback callback) {
        Log.d("BaseClient", "registerFtLogicStateListener callback:" + callback);
        synchronized (connectionCallbacks) {
            // A callback already in the list is not added twice, so each dispatch calls it at most
            // once.
            if (!connectionCallbacks.contains(callback)) {
                connectionCallbacks.add(callback);
            } else {
                Log.w("BaseClient", "registerFtLogicStateListener duplicated cb:" + callback);
            }
        }
    }

    @Override
    public void unregisterConnectionStateChangeCallback(IConnectionStateChangeCallback callback) {
        Log.d("BaseClient", "unregisterConnectionStateChangeCallback callback:" + callback);
        synchronized (connectionCallbacks) {
            if (connectionCallbacks.contains(callback)) {
                connectionCallbacks.remove(callback);
            } else {
                Log.w("BaseClient", "unregisterConnectionStateChangeCallback no such cb:" + callback);
            }
        }
    }  

    protected void dispatchConnectionState(int state) {
        Log.d("BaseClient", "dispatchConnectionStateChange state:" + Util.toConnectionStateStr(state));
        // Only Runnables are posted while the list is locked; the callbacks run later on the
        // handler thread, so a listener may register or unregister itself without disturbing this
        // loop. A listener removed after the post still receives that state.
        synchronized (connectionCallbacks) {
            for (final IConnectionStateChangeCallback callback : connectionCallbacks) {

                config.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("BaseClient", "call onConnectionStateChange state:" + Util.toConnectionStateStr(state) + " callback:" + String.valueOf(callback));
                        callback.onConnectionStateChange(state);
                    }
                });
            }
        }
    }

    @Override
    public Factory.Config getConfig() {
        return config;
    }

    @Override
    public void registerNotificationCallback(INotificationCallback callback) {
        Log.d("BaseClient", "registerNotificationCallback callback:" + callback);
        synchronized (notificationCallbacks) {
            if (!notificationCallbacks.contains(callback)) {
                notificationCallbacks.add(callback);
            } else {
                Log.w("BaseClient", "registerNotificationCallback duplicated cb:" + callback);
            }
        }
    }

    @Override
    public void unregisterNotificationCallback(INotificationCallback callback) {
        Log.d("BaseClient", "unregisterNotificationCallback callback:" + callback);
        synchronized (notificationCallbacks) {
            if (notificationCallbacks.contains(callback)) {
                notificationCallbacks.remove(callback);
            } else {
                Log.w("BaseClient", "unregisterNotificationCallback no such cb:" + callback);
            }
        }
    }

    public void dispatchNotification(Message message) {
        synchronized (notificationCallbacks) {
            // Each listener gets its own posted Runnable, and all of them receive the same Message
            // instance.
            for (final INotificationCallback callback : notificationCallbacks) {

                config.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("BaseClient", "call onNotificationCallback message:" + String.valueOf(message) + " callback:" + String.valueOf(callback));

                        callback.onNotificationCallback(message);
                    }
                });
            }
        }
    }

    /**
     * Targets only the given callback, not the registered list; a null callback is logged and
     * skipped.
     */
    public void notifyConnectionState(final IConnectionStateChangeCallback callback, final int state) {
        // call to caller
        Log.d("BaseClient", "call onConnectionStateChange state:" + Util.toConnectionStateStr(state) + " callback:" + callback);

        if (callback != null) {
            config.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onConnectionStateChange(state);
                }
            });
        }
    }

    /**
     * The default routes every message to the notification listeners; overrides must call super to
     * keep that delivery.
     */
    @CallSuper
    protected void dispatchMessage(Message message) {
        dispatchNotification(message);
    }

    @Override
    public void onUnsupportedVersion(int first, int second) {
        // Nothing happens while unsupportVersionCallback is null.
        if (unsupportVersionCallback != null) {
            unsupportVersionCallback.onUnsupportedVersion(first, second);
        }
    }
}
