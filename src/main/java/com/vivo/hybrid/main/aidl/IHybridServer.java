/*
 * Binder interface that a client uses to register an IHybridClient callback along with a string
 * and an int, and to post a pair of strings to the server. Stub unpacks incoming transactions in
 * the order the proxy packed them. HybridServerProxy packs calls for a remote binder and uses the
 * same set-once default fallback as IHybridClient. postMessage is sent one-way, so callers don't
 * wait on the server and get no reply or remote exception.
 */
package com.vivo.hybrid.main.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHybridServer extends IInterface {
    void postMessage(String str, String str2) throws RemoteException;

    void register(String str, IHybridClient iHybridClient, int i) throws RemoteException;

    public static abstract class Stub extends Binder implements IHybridServer {
        private static final String DESCRIPTOR = "com.vivo.hybrid.main.aidl.IHybridServer";

        /**
         * Set-once, like the client's version: refuses null and refuses to replace an existing
         * default.
         */
        public static boolean setDefaultImpl(IHybridServer iHybridServer) {
            if (IHybridServer.Stub.HybridServerProxy.sDefaultImpl != null || iHybridServer == null) {
                return false;
            }
            IHybridServer.Stub.HybridServerProxy.sDefaultImpl = iHybridServer;
            return true;
        }

        public static IHybridServer getDefaultImpl() {
            return IHybridServer.Stub.HybridServerProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHybridServer asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IHybridServer)) {
                return new IHybridServer.Stub.HybridServerProxy(iBinder);
            }
            return (IHybridServer) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else if (i == 1) {
                parcel.enforceInterface(DESCRIPTOR);
                // The callback arrives as a binder and becomes an IHybridClient again through
                // IHybridClient.Stub.asInterface: the same object if it lives in this process,
                // otherwise a proxy, and null for a null binder.
                register(parcel.readString(), IHybridClient.Stub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                parcel2.writeNoException();
                return true;
            } else if (i != 2) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel.enforceInterface(DESCRIPTOR);
                // No reply is written, which matches the one-way send in the proxy.
                postMessage(parcel.readString(), parcel.readString());
                return true;
            }
        }

        public static class HybridServerProxy implements IHybridServer {
            public static IHybridServer sDefaultImpl;
            public IBinder mRemote;

            public HybridServerProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.vivo.hybrid.main.aidl.IHybridServer
            public void register(String str, IHybridClient iHybridClient, int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    // A null client is sent as a null binder, and the stub turns that back into
                    // null.
                    obtain.writeStrongBinder(iHybridClient != null ? iHybridClient.asBinder() : null);
                    obtain.writeInt(i);
                    // Falls back to the default only when transact reports the code unhandled;
                    // otherwise readException rethrows any remote exception.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    Stub.getDefaultImpl().register(str, iHybridClient, i);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.hybrid.main.aidl.IHybridServer
            public void postMessage(String str, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    // Flag 1 makes the call one-way, so there is no reply parcel, no readException
                    // and no waiting for the server.
                    if (this.mRemote.transact(2, obtain, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().postMessage(str, str2);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }

    public static class Default implements IHybridServer {
        @Override
        public void register(String str, IHybridClient iHybridClient, int i) {
        }

        @Override
        public void postMessage(String str, String str2) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
