/*
 * Binder interface of the call-transfer service that CallTransferManager binds to. Proxy is the
 * caller's side: registerCallTransfer and unregisterCallTransfer marshal their arguments into a
 * Parcel and send it as transaction 1 or 2. On the serving side, Stub.onTransact reads the
 * arguments back in the same order and dispatches to the matching method, with transaction 3 for
 * notifyEvent. The adapter passed at registration travels as a Binder so the service can call
 * back. Default is a no-op implementation, and setDefaultImpl stores one fallback for calls the
 * remote side does not handle.
 */
package com.vivo.calltransfer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallTransferService extends IInterface {
    public static abstract class Stub extends Binder implements ICallTransferService {
        /**
         * Returns null for a null binder, the local object when the service lives in this process,
         * and otherwise a Proxy over the remote binder.
         */
        public static ICallTransferService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.calltransfer.ICallTransferService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICallTransferService)) {
                return new Proxy(iBinder);
            }
            return (ICallTransferService) queryLocalInterface;
        }

        public static boolean setDefaultImpl(ICallTransferService iCalltransferservice) {
            // Only one fallback may be set: a second call throws IllegalStateException, and null
            // returns false.
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iCalltransferservice == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iCalltransferservice;
                return true;
            }
        }

        public static class Proxy implements ICallTransferService {
            public static ICallTransferService sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void registerCallTransfer(int slotId, String identifier, int simType, String ruler, ICallTransferAdapter callTransferAdapter) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    // Field order must match the reads in onTransact: token, slot, identifier, SIM
                    // type, rule, then the adapter binder, which is written as null when no
                    // adapter is given.
                    obtain.writeInterfaceToken("com.vivo.calltransfer.ICallTransferService");
                    obtain.writeInt(slotId);
                    obtain.writeString(identifier);
                    obtain.writeInt(simType);
                    obtain.writeString(ruler);
                    IBinder iBinder = null;
                    if (callTransferAdapter != null) {
                        iBinder = callTransferAdapter.asBinder();
                    }
                    obtain.writeStrongBinder(iBinder);
                    // Flag 1 is IBinder.FLAG_ONEWAY with no reply parcel, so the call does not
                    // wait for the service. The default implementation is used only when transact
                    // reports false and one is set.
                    if (!this.mRemote.transact(1, obtain, null, 1) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerCallTransfer(slotId, identifier, simType, ruler, callTransferAdapter);
                    }
                } finally {
                    // The Parcel is recycled in finally so it returns to the pool even when
                    // transact throws.
                    obtain.recycle();
                }
            }

            @Override
            public void unregisterCallTransfer(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.vivo.calltransfer.ICallTransferService");
                    obtain.writeInt(i);
                    // Same one-way send as registration; the default implementation is used only
                    // when transact returns false.
                    if (this.mRemote.transact(2, obtain, null, 1) || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().unregisterCallTransfer(i);
                } finally {
                    obtain.recycle();
                }
            }

            @Override
            public void notifyEvent(int slotId, String event, Bundle bundle) {
            }
        }

        public Stub() {
            attachInterface(this, "com.vivo.calltransfer.ICallTransferService");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                parcel.enforceInterface("com.vivo.calltransfer.ICallTransferService");
                // The adapter binder is turned back into an ICallTransferAdapter, a Proxy when it
                // comes from another process, so the service can call onCallTransfer on it.
                registerCallTransfer(parcel.readInt(), parcel.readString(), parcel.readInt(), parcel.readString(), ICallTransferAdapter.Stub.asInterface(parcel.readStrongBinder()));
                return true;
            } else if (i == 2) {
                parcel.enforceInterface("com.vivo.calltransfer.ICallTransferService");
                unregisterCallTransfer(parcel.readInt());
                return true;
            } else if (i == 3) {
                parcel.enforceInterface("com.vivo.calltransfer.ICallTransferService");
                // A non-zero int before the Bundle marks that one follows; zero gives a null
                // Bundle.
                notifyEvent(parcel.readInt(), parcel.readString(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString("com.vivo.calltransfer.ICallTransferService");
                return true;
            }
        }

        public static ICallTransferService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    class Default implements ICallTransferService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void registerCallTransfer(int i, String str, int i2, String str2, ICallTransferAdapter iCalltransferadapter) {
        }

        @Override
        public void unregisterCallTransfer(int i) {
        }

        @Override
        public void notifyEvent(int slotId, String event, Bundle bundle) {
        }
    }

    void notifyEvent(int slotId, String event, Bundle bundle);

    void registerCallTransfer(int slotId, String identifier, int simType, String ruler, ICallTransferAdapter callTransferAdapter) throws RemoteException;

    void unregisterCallTransfer(int slotId) throws RemoteException;
}
