/*
 * Serves Jovi skin-care advice to bound clients over a binder. Each client registers a
 * JoviAdviceListener, which goes into a RemoteCallbackList and is sent the controller's current
 * suggestion at once. From onCreate to onDestroy the service also listens to JoviSuggestController
 * and forwards each new suggestion to every registered listener. onDestroy removes the controller
 * listener and kills the callback list.
 */
package com.vivo.skin.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.vivo.health.utils.log.LogUtils;
import com.vivo.skin.JoviAdvice;
import com.vivo.skin.JoviAdviceListener;
import com.vivo.skin.controller.JoviSuggestController;

/**
 * Jovi 护肤建议服务：绑定的页面注册监听后立即收到当前建议，之后每条新建议都会送达
 */
public class JoviAdviceService extends Service {
    private static final String TAG = "JoviAdviceService";

    /**
     * RemoteCallbackList drops callbacks whose process has died.
     */
    private final RemoteCallbackList<JoviAdviceListener> listeners = new RemoteCallbackList<>();

    /**
     * Kept in a field so the same instance is passed to addListener and removeListener.
     */
    private final JoviSuggestController.SuggestionListener suggestionListener = this::broadcast;

    private final JoviAdvice.Stub binder = new JoviAdvice.Stub() {
        @Override
        public void registerAdviceListener(JoviAdviceListener listener) throws RemoteException {
            if (listener == null) {
                return;
            }
            listeners.register(listener);
            // Sent right after registering, so a new client has advice before the next change
            // arrives; a RemoteException thrown here goes back to the caller.
            listener.onAdviceChanged(JoviSuggestController.getInstance().getSuggestion());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        JoviSuggestController.getInstance().addListener(suggestionListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Synchronized because beginBroadcast cannot be nested, so a second broadcast from another
     * thread waits until finishBroadcast.
     */
    private synchronized void broadcast(String advice) {
        int count = listeners.beginBroadcast();
        try {
            for (int i = 0; i < count; i++) {
                try {
                    listeners.getBroadcastItem(i).onAdviceChanged(advice);
                } catch (RemoteException e) {
                    LogUtils.e(TAG, "onAdviceChanged: " + e.getMessage());
                }
            }
        } finally {
            // In finally, so the list is released even when a callback throws an unchecked
            // exception.
            listeners.finishBroadcast();
        }
    }

    @Override
    public void onDestroy() {
        JoviSuggestController.getInstance().removeListener(suggestionListener);
        listeners.kill();
        super.onDestroy();
    }
}
