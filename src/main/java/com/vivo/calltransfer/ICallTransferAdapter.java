/*
 * Binder interface for the callback the call-transfer service uses to report events to this app.
 * Stub is the receiving side: it unpacks transaction 1 into onCallTransfer(event, bundle), and
 * CallTransferManager subclasses it. asInterface returns the object itself when the binder lives
 * in this process and otherwise wraps it in Proxy. Default is a no-op implementation, and
 * setDefaultImpl stores a fallback in Proxy.sDefaultImpl.
 */
package com.vivo.calltransfer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallTransferAdapter extends IInterface {
    public static abstract class Stub extends Binder implements ICallTransferAdapter {
        public static ICallTransferAdapter asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.vivo.calltransfer.ICallTransferAdapter");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICallTransferAdapter)) {
                return new Proxy(iBinder);
            }
            return (ICallTransferAdapter) queryLocalInterface;
        }

        /**
         * Can be set only once: a second call throws IllegalStateException, and null is refused
         * with false without storing anything.
         */
        public static boolean setDefaultImpl(ICallTransferAdapter iCalltransferadapter) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iCalltransferadapter == null) {
                return false;
            } else {
                Proxy.sDefaultImpl = iCalltransferadapter;
                return true;
            }
        }

        public static class Proxy implements ICallTransferAdapter {
            public static ICallTransferAdapter sDefaultImpl;
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onCallTransfer(String event, Bundle bundle) {
            }
        }

        public Stub() {
            // Registers the descriptor so queryLocalInterface in asInterface finds this object for
            // same-process callers.
            attachInterface(this, "com.vivo.calltransfer.ICallTransferAdapter");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                parcel.enforceInterface("com.vivo.calltransfer.ICallTransferAdapter");
                // The int before the Bundle is a presence marker: zero means null, and any other
                // value means a Bundle follows in the parcel.
                onCallTransfer(parcel.readString(), parcel.readInt() != 0 ? Bundle.CREATOR.createFromParcel(parcel) : null);
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString("com.vivo.calltransfer.ICallTransferAdapter");
                return true;
            }
        }

        public static ICallTransferAdapter getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    class Default implements ICallTransferAdapter {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onCallTransfer(String event, Bundle bundle) {
        }
    }

    void onCallTransfer(String event, Bundle bundle);
}
