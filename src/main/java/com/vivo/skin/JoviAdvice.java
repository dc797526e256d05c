/*
 * Binder contract through which a client registers a listener with the advice service across
 * processes. A client turns the service's IBinder into this interface with Stub.asInterface and
 * calls registerAdviceListener. The Proxy packs the listener's binder into a Parcel and transacts.
 * On the service side, Stub.onTransact unpacks the binder, wraps it with
 * JoviAdviceListener.Stub.asInterface and calls the service's own registerAdviceListener. Proxy
 * and Stub must agree on DESCRIPTOR and the transaction code, or the call is rejected or falls
 * through to the default handling.
 */
package com.vivo.skin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the Jovi advice service: a screen registers a listener and gets each new
 * advice text (the same layout the aidl tool gives the interface).
 */
public interface JoviAdvice extends IInterface {

    void registerAdviceListener(JoviAdviceListener listener) throws RemoteException;

    abstract class Stub extends Binder implements JoviAdvice {
        private static final String DESCRIPTOR = "com.vivo.skin.JoviAdvice";
        /**
         * The code the Proxy sends and onTransact matches. FIRST_CALL_TRANSACTION is the lowest
         * code open to user calls.
         */
        static final int TRANSACTION_registerAdviceListener = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static JoviAdvice asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls skip parceling entirely.
            // Otherwise a Proxy wraps the remote binder. A null binder gives null.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof JoviAdvice) {
                return (JoviAdvice) local;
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
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerAdviceListener:
                    // Throws SecurityException when the caller's interface token differs from
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder written by the Proxy arrives here as a null listener.
                    registerAdviceListener(JoviAdviceListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static final class Proxy implements JoviAdvice {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerAdviceListener(JoviAdviceListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 make the call synchronous: the client thread waits until the service
                    // has handled the registration.
                    remote.transact(TRANSACTION_registerAdviceListener, data, reply, 0);
                    // Rethrows on the client side an exception that the service wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
