/*
 * A binder interface for a scan service, with a client and a server side. Proxy turns each
 * IScanTrigger call into a parcel: the interface token comes first, then the arguments in a fixed
 * order, and it sends the parcel synchronously. Stub.onTransact reads those arguments back in the
 * same order and calls the matching abstract method on the service side. Each Bundle travels
 * behind an int flag, so a null Bundle comes through as null. The order in which a Proxy method
 * writes must equal the order in which its onTransact branch reads.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the scan service: the SDK asks it to scan, to stop, or to change its
 * configuration.
 */
public interface IScanTrigger extends IInterface {

    void triggerScan(String pkg, int type, long timeout, Bundle extra) throws RemoteException;

    void request(String pkg, String action, Bundle arg, MessageCallback callback) throws RemoteException;

    void quitScan(String pkg, Bundle extra) throws RemoteException;

    abstract class Stub extends Binder implements IScanTrigger {
        private static final String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.IScanTrigger";
        /**
         * Proxy sends these codes and onTransact dispatches on them, so both sides must keep the
         * same numbers or a call runs the wrong method.
         */
        static final int TRANSACTION_triggerScan = 1;
        static final int TRANSACTION_request = 2;
        static final int TRANSACTION_quitScan = 3;

        public Stub() {
            // Registers this object under the descriptor, so that queryLocalInterface in the same
            // process returns it and no parceling is done.
            attachInterface(this, DESCRIPTOR);
        }

        public static IScanTrigger asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the service's own process the binder is this Stub itself and is returned as it
            // is; any other binder is wrapped in a Proxy that parcels every call.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface instanceof IScanTrigger) {
                return (IScanTrigger) iInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Reads the presence flag that writeBundle puts first: 0 gives null, anything else means a
         * Bundle follows, so the two helpers must stay paired.
         */
        private static Bundle readBundle(Parcel data) {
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

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's interface query with the descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_triggerScan: {
                    // Checks the token the Proxy wrote first; a parcel sent under another
                    // descriptor throws SecurityException before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads string, int, long, then Bundle, the same order Proxy.triggerScan
                    // writes them.
                    String pkg = data.readString();
                    int type = data.readInt();
                    long timeout = data.readLong();
                    triggerScan(pkg, type, timeout, readBundle(data));
                    // Writes the empty exception header that readException in Proxy.call expects
                    // before it returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_request: {
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    String action = data.readString();
                    Bundle arg = readBundle(data);
                    // The callback binder is read after the Bundle, matching the write order in
                    // Proxy.request.
                    MessageCallback callback = MessageCallback.Stub.asInterface(data.readStrongBinder());
                    request(pkg, action, arg, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_quitScan: {
                    data.enforceInterface(DESCRIPTOR);
                    String pkg = data.readString();
                    quitScan(pkg, readBundle(data));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes not handled here, such as dump or ping, fall back to Binder's own
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IScanTrigger {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Flags 0 make the transaction wait for the reply. readException rethrows any
             * exception the service wrote, and the finally block recycles both parcels even when
             * that throws, so a caller must not touch data after this call.
             */
            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void triggerScan(String pkg, int type, long timeout, Bundle extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(pkg);
                data.writeInt(type);
                data.writeLong(timeout);
                writeBundle(data, extra);
                call(TRANSACTION_triggerScan, data);
            }

            @Override
            public void request(String pkg, String action, Bundle arg, MessageCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(pkg);
                data.writeString(action);
                writeBundle(data, arg);
                // A null callback is sent as a null binder, not as a missing field, so the read
                // side still finds the slot.
                data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(TRANSACTION_request, data);
            }

            @Override
            public void quitScan(String pkg, Bundle extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeString(pkg);
                writeBundle(data, extra);
                call(TRANSACTION_quitScan, data);
            }
        }
    }
}
