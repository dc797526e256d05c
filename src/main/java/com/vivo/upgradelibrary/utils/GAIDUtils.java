/*
 * Binds to the advertising id service in the Google Play services package and waits up to five
 * seconds for its binder. It then makes two raw binder transactions under the service's interface
 * token: the first reply is read as the id string, the second as the limit flag. The connection
 * callback hands the binder to the waiting caller through a one-slot queue. Every failure path
 * returns an unknown result instead of throwing.
 */
package com.vivo.upgradelibrary.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id from Google Play services' advertising id service. Blocks, so it
 * answers "unknown" on the main thread.
 */
public class GAIDUtils {
    private static final String TAG = "GAIDUtils";
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String GMS_PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final long TIMEOUT_SECONDS = 5;

    /** The id ("" when unknown) and its state: 1 limited, 0 not limited, -1 unknown. */
    public static class GaidInfo {
        public final String gaid;
        public final int state;

        GaidInfo(String gaid, int state) {
            this.gaid = gaid;
            this.state = state;
        }
    }

    public static GaidInfo getGoogleAdId(Context context) {
        GaidInfo unknown = new GaidInfo("", -1);
        // The connection callback is delivered on the main thread. Blocking here would therefore
        // only run out the timeout, so the method answers at once instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogPrinter.print(TAG, "getGoogleAdId on the main thread");
            return unknown;
        }
        // With capacity one, a repeated onServiceConnected does not block; offer simply drops the
        // extra binder.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ACTION).setPackage(GMS_PACKAGE);
        try {
            // A refused bind returns before the try whose finally unbinds.
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                return unknown;
            }
        } catch (SecurityException e) {
            return unknown;
        }
        try {
            // Null means the service did not connect within TIMEOUT_SECONDS.
            IBinder binder = binders.poll(TIMEOUT_SECONDS, TimeUnit.SECONDS);
            if (binder == null) {
                return unknown;
            }
            String id = transactString(binder, 1);
            boolean limited = transactBoolean(binder, 2);
            // A null id is stored as "", so gaid is never null. A true flag gives state 1 and
            // false gives 0.
            return new GaidInfo(id == null ? "" : id, limited ? 1 : 0);
        } catch (InterruptedException | RemoteException e) {
            LogPrinter.print(TAG, "getGoogleAdId failed", e.getMessage());
            return unknown;
        } finally {
            // This runs after every successful bind, including a timeout or a remote failure, so
            // the connection is always released.
            context.unbindService(connection);
        }
    }

    /**
     * The interface token goes first, as the service checks it. readException rethrows an error
     * the remote side reported. Both parcels are recycled even when transact throws.
     */
    private static String transactString(IBinder binder, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private static boolean transactBoolean(IBinder binder, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // After the token, an int argument of 1 is written. The reply's int is read as a
            // boolean, where non-zero means true.
            data.writeInt(1);
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
