/*
 * Carries health service requests across processes over Binder. The service side extends Stub and
 * implements sendRequest and callAction. A client turns the service's IBinder into an
 * IHealthManager with asInterface, which returns the Stub itself in the same process and a Proxy
 * across processes. Each Proxy method writes the interface token, its arguments and the callback
 * binder into a Parcel, and Stub.onTransact reads them back in the same order before calling the
 * implementation. Answers do not travel in the reply parcel; the service hands them to the
 * RemoteCallback passed with the request.
 */
package com.vivo.healthservice.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the health service (the same layout the aidl tool gives it): a request bundle
 * goes in, the answer comes back through a {@link RemoteCallback}.
 */
public interface IHealthManager extends IInterface {

    void sendRequest(Bundle request, RemoteCallback callback) throws RemoteException;

    void callAction(String action, Bundle request, RemoteCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IHealthManager {
        private static final String DESCRIPTOR = "com.vivo.healthservice.ipc.IHealthManager";
        /**
         * The Proxy sends these transaction codes and onTransact dispatches on them, so both ends
         * must be built with the same values.
         */
        static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_callAction = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHealthManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the binder is the Stub itself, so calls skip parceling;
            // otherwise the Proxy marshals them.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHealthManager) {
                return (IHealthManager) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers interface queries with the descriptor, so the framework can tell which
                // interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendRequest: {
                    // Throws SecurityException when the caller's interface token differs from the
                    // descriptor, so a parcel meant for another interface is refused before any
                    // field is read.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle request = readBundle(data);
                    // When the client sent no callback, its null binder arrives here as null,
                    // because asInterface returns null for a null binder.
                    sendRequest(request, RemoteCallback.Stub.asInterface(data.readStrongBinder()));
                    // Proxy's readException reads this marker and returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_callAction: {
                    data.enforceInterface(DESCRIPTOR);
                    String action = data.readString();
                    Bundle request = readBundle(data);
                    callAction(action, request, RemoteCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static Bundle readBundle(Parcel data) {
            // A leading int tells null from present: 0 means null and anything else means a Bundle
            // follows. writeBundle writes 1 or 0 to match.
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }

        private static void writeBundle(Parcel data, Bundle bundle) {
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        private static final class Proxy implements IHealthManager {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendRequest(Bundle request, RemoteCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeBundle(data, request);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 makes the call synchronous, so the client thread blocks until the
                    // service's sendRequest returns, while the answer itself comes through the
                    // callback.
                    remote.transact(TRANSACTION_sendRequest, data, reply, 0);
                    // Rethrows on the client any exception that the service side wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    // Recycled in finally, so the pooled parcels are returned even when transact
                    // or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void callAction(String action, Bundle request, RemoteCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // callAction writes the action string before the bundle, the same order in
                    // which onTransact reads them.
                    data.writeString(action);
                    writeBundle(data, request);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_callAction, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
