/*
 * Receives exception notifications for the current process and routes them to in-process
 * listeners. initialize registers a non-exported broadcast receiver for an action named after the
 * process, running on its own handler thread. Each valid broadcast carries an exception type, an
 * id and a callback binder, which checkRemote adopts as the reply target. Registered receivers are
 * tried in order until one claims the exception; otherwise an unhandled result is sent back. The
 * reply methods write results to that binder, and binderDied clears it so the next broadcast can
 * supply a new one.
 */
package vivo.app.epm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import vivo.util.VLog;

public class ExceptionReceiver implements IBinder.DeathRecipient {
    public static final String KEY_CALLBACK = "callback";
    public static final String KEY_DEFERRED_MILLIS = "deferredMillis";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_EX_ID = "exId";
    public static final String KEY_EX_TYPE = "exType";
    public static final String KEY_REASON = "reason";
    private static final int MIN_DEFERRED_MILLIS = 1000;
    public static final int RESULT_DEFERRED = 4;
    public static final int RESULT_HANDLED = 1;
    public static final int RESULT_NONE = 0;
    public static final int RESULT_UNHANDLED = 2;
    private static final String TAG = "ExceptionReceiver";
    private static final int TRANSACTION_EXCEPTION_REPLY = 1;
    private static final ArrayList<Receiver> CALLBACKS = new ArrayList();
    /**
     * Built once at class load; if the process name cannot be read, the suffix is the literal
     * "null".
     */
    public static final String NOTIFY_ACTION = ("EPM.EXCEPTION_NOTIFY." + getProcName());
    private Handler mHandler;
    private boolean mInitialised;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (ExceptionReceiver.NOTIFY_ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int type = bundle.getInt("exType", -1);
                    int id = bundle.getInt("exId", -1);
                    IBinder callback = bundle.getBinder("callback");
                    Bundle extra = bundle.getBundle("extra");
                    // Broadcasts missing the type, id or callback binder are dropped; extra may be
                    // null.
                    if (type != -1 && id != -1 && callback != null) {
                        ExceptionReceiver.this.handleException(type, id, callback, extra);
                    }
                }
            }
        }
    };
    private IBinder mRemote;

    public interface Receiver {
        boolean onReceive(int type, int id, Bundle extra);
    }

    public static class Instance {
        /**
         * Created on the first getInstance call, when the holder class loads.
         */
        private static final ExceptionReceiver INSTANCE = new ExceptionReceiver();

        private Instance() {
        }
    }

    /**
     * Only the first binder is stored; while it is alive, later calls return true without
     * replacing it, so replies still go to the first one. If linking to its death fails it is
     * cleared and false is returned, dropping the exception without a reply.
     */
    private boolean checkRemote(IBinder remote) {
        synchronized (this) {
            if (this.mRemote == null) {
                try {
                    this.mRemote = remote;
                    remote.linkToDeath(this, 0);
                } catch (RemoteException e) {
                    this.mRemote = null;
                    return false;
                }
            }
        }
        return true;
    }

    public static ExceptionReceiver getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * 从 /proc/<pid>/cmdline 读取当前进程名，读取失败时返回 null。
     */
    private static String getProcName() {
        File file = new File(String.format("/proc/%d/cmdline", Integer.valueOf(android.os.Process.myPid())));
        if (!file.exists()) {
            return null;
        }
        FileInputStream stream = null;
        try {
            // Names longer than 128 bytes are truncated.
            byte[] buffer = new byte[128];
            stream = new FileInputStream(file);
            int read = stream.read(buffer);
            if (read <= 0) {
                return null;
            }
            // 进程名以第一个 0 字节结束
            int length = 0;
            while (length < read && buffer[length] != 0) {
                length++;
            }
            // Decoded with the platform default charset.
            return new String(buffer, 0, length);
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void handleException(int type, int id, IBinder remote, Bundle extra) {
        if (checkRemote(remote)) {
            ArrayList<Receiver> callbacks;
            synchronized (this) {
                // Dispatch runs on a snapshot taken under the lock, so receivers can register or
                // unregister during callbacks without concurrent modification and without the lock
                // being held while they run.
                callbacks = new ArrayList(CALLBACKS);
            }
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                Receiver callback = (Receiver) it.next();
                // Receivers unregistered after the snapshot was taken are skipped.
                if (!isRemoved(callback)) {
                    if (callback.onReceive(type, id, extra)) {
                        // A receiver returning true ends dispatch and no reply is sent here, so
                        // any reply must come from a later reply call.
                        return;
                    }
                }
            }
            // Also reached when no receivers are registered.
            reply(type, id, RESULT_UNHANDLED, null);
        }
    }

    private boolean isRemoved(Receiver r) {
        boolean removed;
        synchronized (this) {
            removed = !CALLBACKS.contains(r);
        }
        return removed;
    }

    public void binderDied() {
        synchronized (this) {
            this.mRemote = null;
        }
    }

    public void initialize(Context context) {
        synchronized (this) {
            // Repeated calls do nothing, so one thread and one registration exist per process;
            // receiver callbacks run on that thread, not the main thread.
            if (!this.mInitialised) {
                HandlerThread thread = new HandlerThread(TAG);
                thread.start();
                this.mHandler = new Handler(thread.getLooper());
                // Only the system and this app notify; other apps cannot reach the receiver.
                ContextCompat.registerReceiver(context, this.mReceiver, new IntentFilter(NOTIFY_ACTION), null,
                        this.mHandler, ContextCompat.RECEIVER_NOT_EXPORTED);
                this.mInitialised = true;
                VLog.d(TAG, "initialize " + NOTIFY_ACTION);
            }
        }
    }

    public void register(Receiver callback) {
        if (callback != null) {
            synchronized (this) {
                // Duplicates are ignored, and registration order is dispatch order.
                if (!CALLBACKS.contains(callback)) {
                    CALLBACKS.add(callback);
                }
            }
        }
    }

    public void reply(int type, int id, int result) {
        reply(type, id, result, null);
    }

    public void replyDefferred(int type, int id, long millis) {
        Bundle bundle;
        // Example: 5000 sends deferredMillis 5000, while 1000 or less sends RESULT_DEFERRED with
        // no extra.
        if (millis > 1000) {
            bundle = new Bundle();
            bundle.putLong("deferredMillis", millis);
        } else {
            bundle = null;
        }
        reply(type, id, RESULT_DEFERRED, bundle);
    }

    public void replyWithReason(int type, int id, int result, String reason) {
        Bundle bundle;
        // A null or empty reason sends no extra bundle.
        if (TextUtils.isEmpty(reason)) {
            bundle = null;
        } else {
            bundle = new Bundle();
            bundle.putString(KEY_REASON, reason);
        }
        reply(type, id, result, bundle);
    }

    public void unregister(Receiver callback) {
        if (callback != null) {
            synchronized (this) {
                CALLBACKS.remove(callback);
            }
        }
    }

    private ExceptionReceiver() {
    }

    public void reply(int type, int id, int result, Bundle extra) {
        synchronized (this) {
            // Without a live remote, meaning no broadcast has been handled yet or the binder died,
            // the reply is silently dropped.
            if (this.mRemote != null) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Written in the order type, id, result, extra; the receiving side must read
                    // them in the same order.
                    data.writeInt(type);
                    data.writeInt(id);
                    data.writeInt(result);
                    data.writeBundle(extra);
                    // Transaction code 1 equals TRANSACTION_EXCEPTION_REPLY, and flag 1 is
                    // IBinder.FLAG_ONEWAY, so the call does not wait for the remote while the lock
                    // is held.
                    this.mRemote.transact(1, data, reply, 1);
                    reply.readException();
                } catch (Exception e) {
                    // 回复失败时忽略
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
