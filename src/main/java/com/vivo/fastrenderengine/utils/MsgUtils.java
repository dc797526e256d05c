/*
 * Broadcasts integer-coded string messages to registered listeners. The copy-on-write list allows
 * adding or removing listeners from any thread, even during sendMsg, whose loop iterates a
 * snapshot.
 */
package com.vivo.fastrenderengine.utils;

import java.util.concurrent.CopyOnWriteArrayList;

/** Messages from the renderer (such as the serialized scene, 3004) to whoever listens. */
public final class MsgUtils {

    public interface MsgListener {
        void onMsg(int what, String msg);
    }

    public static final CopyOnWriteArrayList<MsgListener> LISTENERS = new CopyOnWriteArrayList<>();

    private MsgUtils() {
    }

    public static void addListener(MsgListener listener) {
        // A listener added twice is kept only once.
        LISTENERS.addIfAbsent(listener);
    }

    public static void removeListener(MsgListener listener) {
        LISTENERS.remove(listener);
    }

    public static void sendMsg(int what, String msg) {
        LogUtils.d("MsgUtils", "sendMsg " + what);
        // Listeners are called in order on the sender's thread.
        for (MsgListener listener : LISTENERS) {
            listener.onMsg(what, msg);
        }
    }
}
