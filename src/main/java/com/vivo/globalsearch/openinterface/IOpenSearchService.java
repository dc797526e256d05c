/*
 * Binder interface with two sides that must agree on codes and argument order. Stub runs in the
 * service: asInterface gives callers either the Stub itself, when it lives in their process, or a
 * Proxy around the remote binder. Each Proxy call writes the interface token and its arguments
 * into a pooled Parcel and sends it under one transaction code. Stub.onTransact checks the token,
 * reads the arguments back in the same order and runs the matching method. It then writes an empty
 * result, which the Proxy checks with readException before recycling both Parcels.
 */
package com.vivo.globalsearch.openinterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The global search app's open search service, reached through Binder. VivoSearch registers its
 * IOpenSearchListener here, sends search requests with setConfig, and clears what it left with
 * removeAll and clearHistory. Proxy writes each call's arguments in the order Stub reads them.
 */
public interface IOpenSearchService extends IInterface {
    void registerListener(IOpenSearchListener listener) throws RemoteException;

    void unregisterListener(IOpenSearchListener listener) throws RemoteException;

    void removeAll(String packageName) throws RemoteException;

    void clearHistory(String packageName) throws RemoteException;

    void setConfig(int type, String keyword, String config) throws RemoteException;

    /**
     * Implemented by the service side; onTransact decodes each call and runs the matching method.
     */
    abstract class Stub extends Binder implements IOpenSearchService {
        /**
         * Serves as the interface token each Proxy call writes first and Stub checks, and as the
         * key under which the Stub registers itself for in-process lookup.
         */
        private static final String DESCRIPTOR = "com.vivo.globalsearch.openinterface.IOpenSearchService";
        /**
         * The codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and both sides use
         * these same constants; changing one on only one side would send calls to the wrong
         * method.
         */
        static final int TRANSACTION_registerListener = 1;
        static final int TRANSACTION_unregisterListener = 2;
        static final int TRANSACTION_removeAll = 3;
        static final int TRANSACTION_clearHistory = 4;
        static final int TRANSACTION_setConfig = 5;

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface in the same
            // process returns it.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, otherwise a Proxy; null for a
         * null binder.
         */
        public static IOpenSearchService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // Non-null only when the binder is a Stub in this process, in which case calls are
            // plain method calls with no Parcels.
            IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IOpenSearchService) {
                return (IOpenSearchService) local;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a query for the interface name with the descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerListener:
                    // Reads the token the Proxy wrote first; a Parcel carrying another interface's
                    // token makes it throw a SecurityException instead of running the method.
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder and is wrapped into a listener object; a
                    // null binder gives a null listener.
                    registerListener(IOpenSearchListener.Stub.asInterface(data.readStrongBinder()));
                    // Marks the reply as successful, so the caller's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterListener:
                    data.enforceInterface(DESCRIPTOR);
                    unregisterListener(IOpenSearchListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeAll:
                    data.enforceInterface(DESCRIPTOR);
                    removeAll(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_clearHistory:
                    data.enforceInterface(DESCRIPTOR);
                    clearHistory(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setConfig:
                    data.enforceInterface(DESCRIPTOR);
                    // Parcels are read in the order they were written, so these reads must match
                    // setConfig's writes: the int, then the keyword, then the config.
                    int type = data.readInt();
                    String keyword = data.readString();
                    setConfig(type, keyword, data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Forwards each call to the remote service as a blocking transaction.
         */
        static class Proxy implements IOpenSearchService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder lets a Proxy itself be passed on over Binder as the
                // service.
                return mRemote;
            }

            @Override
            public void registerListener(IOpenSearchListener listener) throws RemoteException {
                transactBinder(TRANSACTION_registerListener, listener);
            }

            @Override
            public void unregisterListener(IOpenSearchListener listener) throws RemoteException {
                transactBinder(TRANSACTION_unregisterListener, listener);
            }

            @Override
            public void removeAll(String packageName) throws RemoteException {
                transactString(TRANSACTION_removeAll, packageName);
            }

            @Override
            public void clearHistory(String packageName) throws RemoteException {
                transactString(TRANSACTION_clearHistory, packageName);
            }

            @Override
            public void setConfig(int type, String keyword, String config) throws RemoteException {
                // Both Parcels come from the platform's pool and are recycled in finally, also
                // when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeString(keyword);
                    data.writeString(config);
                    // Flags 0 make the call two-way: the calling thread waits until the service's
                    // onTransact has returned.
                    mRemote.transact(TRANSACTION_setConfig, data, reply, 0);
                    // Rethrows here any exception the service side wrote into the reply; after
                    // writeNoException it simply returns.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private void transactBinder(int code, IOpenSearchListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which the Stub turns back into
                    // null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Shared by removeAll and clearHistory, whose Parcels both hold only the token and one
             * string; the code alone tells them apart.
             */
            private void transactString(int code, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null string is written as null and read back as null by the Stub.
                    data.writeString(value);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
