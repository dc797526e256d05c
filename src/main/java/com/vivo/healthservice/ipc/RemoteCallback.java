/*
 * Returns one answer bundle from the health service to the client that asked for it. The client
 * creates a Stub implementing onComplete and sends its binder with the request. The service wraps
 * that binder with asInterface and calls onComplete. Across processes that call goes through
 * Proxy, which writes the bundle, and reaches Stub.onTransact on the client's side.
 */
package com.vivo.healthservice.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the health service hands back the answer to one request
 * (the same layout the aidl tool gives a one-method interface).
 */
public interface RemoteCallback extends IInterface {

    void onComplete(Bundle bundle) throws RemoteException;

    abstract class Stub extends Binder implements RemoteCallback {
        private static final String DESCRIPTOR = "com.vivo.healthservice.ipc.RemoteCallback";
        static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteCallback) {
                return (RemoteCallback) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_onComplete) {
                data.enforceInterface(DESCRIPTOR);
                // A leading int flags whether a Bundle follows, with 0 meaning null, matching what
                // Proxy.onComplete writes.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                onComplete(bundle);
                // reply can be null for a one-way transaction, so the marker is written only when
                // a reply exists.
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements RemoteCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onComplete(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this call synchronous: the calling service thread waits until
                    // the client's onComplete has returned, and a RemoteException follows if the
                    // client process is gone.
                    remote.transact(TRANSACTION_onComplete, data, reply, 0);
                    reply.readException();
                } finally {
                    // Freed in finally, so the parcels go back to the pool even when the call
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
