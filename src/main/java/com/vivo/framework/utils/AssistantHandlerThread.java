/*
 * Keeps one started HandlerThread per non-empty tag in a static map, so every caller using the
 * same tag shares one thread. makeHandlerThread returns the registered thread or creates, starts
 * and registers a new one. quitHandlerThread quits that thread safely and unregisters it, so a
 * later make with the same tag starts a fresh thread. Both methods lock the map, so checking and
 * changing it happen as one step.
 */
package com.vivo.framework.utils;

import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;

public class AssistantHandlerThread extends HandlerThread {
    /**
     * Registry keyed by tag; it is read and changed only while synchronized on this map.
     */
    private static HashMap<String, AssistantHandlerThread> threadsByTag = new HashMap<>();
    private AssistantHandlerThread(String name) {
        super(name);
    }

    /**
     * make a handerthread for the assistant if nedd
     */
    public static AssistantHandlerThread makeHandlerThread(String tag) {
        // Null or empty tags get null rather than a thread, so callers must check the result.
        if (TextUtils.isEmpty(tag)) {
            LogUtils.d("AssistantHandlerThread", "makeHandlerThread: invalid tag");
            return null;
        }
        synchronized (threadsByTag) {
            AssistantHandlerThread poolHandlerThread = threadsByTag.get(tag);
            if (poolHandlerThread != null) {
                LogUtils.d("AssistantHandlerThread", "makeHandlerThread: already exist thread for "
                        + tag);
                return poolHandlerThread;
            }

            poolHandlerThread = new AssistantHandlerThread(tag);
            // The thread is started before it is put in the map, so any thread handed out is
            // already running and has a looper.
            poolHandlerThread.start();
            threadsByTag.put(tag, poolHandlerThread);
            LogUtils.d("AssistantHandlerThread", "makeHandlerThread: for " + tag);
            LogUtils.d("AssistantHandlerThread", "makeHandlerThread: current handler thread size"
                    + threadsByTag.size());
            return poolHandlerThread;
        }
    }

    /**
     * quit the handlerthread for the assistant
     */
    public static void quitHandlerThread(String tag) {
        if (TextUtils.isEmpty(tag)) {
            LogUtils.d("AssistantHandlerThread", "quitHandlerThread: invalid tag");
            return;
        }
        synchronized (threadsByTag) {
            AssistantHandlerThread poolHandlerThread = threadsByTag.get(tag);
            if (poolHandlerThread != null) {
                // quitSafely lets messages that are already due run before the looper stops;
                // removing the entry frees the tag for a new thread.
                poolHandlerThread.quitSafely();
                threadsByTag.remove(tag);
                LogUtils.d("AssistantHandlerThread", "quitHandlerThread: for " + tag);
                LogUtils.d("AssistantHandlerThread", "quitHandlerThread: current handler thread size"
                        + threadsByTag.size());
            }
        }
    }
}
