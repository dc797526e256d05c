/*
 * Binder interface through which a remote process notifies this client with a string key, an int
 * code, and either a string or a Bundle payload. Stub is the receiving side: onTransact reads each
 * call's arguments in the order the proxy wrote them and dispatches to the subclass's notify
 * method. HybridClientProxy is the sending side wrapped around a remote IBinder. When transact
 * returns false and a process-wide default is set, the proxy sends the call to that default
 * instead. Default does nothing.
 */
package com.vivo.hybrid.main.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHybridClient extends IInterface {
    void notifyWithBundle(String str, int i, Bundle bundle) throws RemoteException;

    void notifyWithString(String str, int i, String str2) throws RemoteException;

    public static abstract class Stub extends Binder implements IHybridClient {
        private static final String DESCRIPTOR = "com.vivo.hybrid.main.aidl.IHybridClient";

        /**
         * Set-once: returns false and keeps the current value if a default is already set or the
         * argument is null.
         */
        public static boolean setDefaultImpl(IHybridClient iHybridClient) {
            if (IHybridClient.Stub.HybridClientProxy.sDefaultImpl != null || iHybridClient == null) {
                return false;
            }
            IHybridClient.Stub.HybridClientProxy.sDefaultImpl = iHybridClient;
            return true;
        }

        public static IHybridClient getDefaultImpl() {
            return IHybridClient.Stub.HybridClientProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the object itself when the binder lives in this process and implements the
         * interface, which skips parceling; otherwise it wraps the binder in a proxy.
         */
        public static IHybridClient asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IHybridClient)) {
                return new IHybridClient.Stub.HybridClientProxy(iBinder);
            }
            return (IHybridClient) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Replies with the descriptor string so a caller can check which interface this binder
            // implements.
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else if (i == 1) {
                // enforceInterface rejects a parcel whose leading token is not this descriptor,
                // which pairs with writeInterfaceToken in the proxy.
                parcel.enforceInterface(DESCRIPTOR);
                notifyWithString(parcel.readString(), parcel.readInt(), parcel.readString());
                parcel2.writeNoException();
                return true;
            } else if (i != 2) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel.enforceInterface(DESCRIPTOR);
                // The int before the Bundle is a presence flag: non-zero means a Bundle follows
                // and 0 means null, mirroring the proxy's notifyWithBundle.
                notifyWithBundle(parcel.readString(), parcel.readInt(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                parcel2.writeNoException();
                return true;
            }
        }

        public static class HybridClientProxy implements IHybridClient {
            /**
             * Static and so shared process-wide; Stub.setDefaultImpl and getDefaultImpl read and
             * write it.
             */
            public static IHybridClient sDefaultImpl;
            public IBinder mRemote;

            public HybridClientProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.vivo.hybrid.main.aidl.IHybridClient
            public void notifyWithString(String str, int i, String str2) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeInt(i);
                    obtain.writeString(str2);
                    // transact returns true when the remote handled the code, and readException
                    // then rethrows any exception the remote reported. The call is repeated on the
                    // default only when transact returns false and a default exists.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    Stub.getDefaultImpl().notifyWithString(str, i, str2);
                } finally {
                    // Both parcels come from the Parcel.obtain pool and go back in finally, even
                    // when an exception is thrown.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.vivo.hybrid.main.aidl.IHybridClient
            public void notifyWithBundle(String str, int i, Bundle bundle) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeString(str);
                    obtain.writeInt(i);
                    if (bundle != null) {
                        obtain.writeInt(1);
                        bundle.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().notifyWithBundle(str, i, bundle);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    public static class Default implements IHybridClient {
        @Override
        public void notifyWithBundle(String str, int i, Bundle bundle) {
        }

        @Override
        public void notifyWithString(String str, int i, String str2) {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
