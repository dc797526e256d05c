package com.vivo.health.lib.debug;

import android.util.Log;
import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Debug channel of the watch link: parts of the link report what they do under a channel type
 * (for example 100 sent data, 101 received data, 102 binding), and debug screens listen to the
 * types they show.
 */
public class ChannelDebugControl {

    private static final String TAG = "ChannelDebug";
    private static final ChannelDebugControl INSTANCE = new ChannelDebugControl();

    /** Receives the messages of the channel types it was added for. */
    public interface OnDebugMsgListener {
        void onDebugMsg(int type, String msg);
    }

    private final SparseArray<List<OnDebugMsgListener>> listeners = new SparseArray<>();

    private ChannelDebugControl() {
    }

    public static ChannelDebugControl getInstance() {
        return INSTANCE;
    }

    public void addDebugMsgListener(int type, OnDebugMsgListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            List<OnDebugMsgListener> list = listeners.get(type);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(type, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void removeDebugMsgListener(int type, OnDebugMsgListener listener) {
        synchronized (listeners) {
            List<OnDebugMsgListener> list = listeners.get(type);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** Reports a message on a channel type: logged, and passed to that type's listeners. */
    public void record(int type, String msg) {
        Log.d(TAG, "[" + type + "] " + msg);
        List<OnDebugMsgListener> list;
        synchronized (listeners) {
            list = listeners.get(type);
        }
        if (list == null) {
            return;
        }
        for (OnDebugMsgListener listener : list) {
            listener.onDebugMsg(type, msg);
        }
    }

    public void log(int type, String msg) {
        record(type, msg);
    }

    public void addLog(int type, String msg) {
        record(type, msg);
    }

    public void addRecord(int type, String msg) {
        record(type, msg);
    }

    public void addDebugLog(int type, String msg) {
        record(type, msg);
    }

    public void sendDebugMsg(int type, String msg) {
        record(type, msg);
    }

    public void sendDebugMessage(int type, String msg) {
        record(type, msg);
    }
}
