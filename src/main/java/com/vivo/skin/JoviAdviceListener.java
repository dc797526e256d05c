/*
 * Binder callback through which the advice service pushes a text to a client. The service holds a
 * Proxy around the client's binder and calls onAdviceChanged. The Proxy writes the descriptor
 * token and the string into a Parcel. The client's Stub.onTransact checks the token, reads the
 * string and calls the client's own onAdviceChanged. For a remote caller, that call runs on one of
 * the client's binder threads, not its main thread.
 */
package com.vivo.skin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface through which the Jovi advice service hands a new advice text to the screen
 * (the same layout the aidl tool gives a one-method interface).
 */
public interface JoviAdviceListener extends IInterface {

    void onAdviceChanged(String advice) throws RemoteException;

    abstract class Stub extends Binder implements JoviAdviceListener {
        private static final String DESCRIPTOR = "com.vivo.skin.JoviAdviceListener";
        static final int TRANSACTION_onAdviceChanged = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null binder gives null. A binder from the same process yields the Stub object directly,
         * so no Parcel is used.
         */
        public static JoviAdviceListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof JoviAdviceListener) {
                return (JoviAdviceListener) local;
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
            if (code == TRANSACTION_onAdviceChanged) {
                data.enforceInterface(DESCRIPTOR);
                // A null advice written by the Proxy is read back as null, so implementations must
                // accept it.
                onAdviceChanged(data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements JoviAdviceListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onAdviceChanged(String advice) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(advice);
                    // Synchronous: the service side blocks until the client's onAdviceChanged
                    // returns.
                    remote.transact(TRANSACTION_onAdviceChanged, data, reply, 0);
                    reply.readException();
                } finally {
                    // Recycling in finally returns both Parcels to the pool even when transact
                    // throws RemoteException.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
