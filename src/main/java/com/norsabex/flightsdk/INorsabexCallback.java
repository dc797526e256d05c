/*
 * Binder interface with a single call, callbackData, that delivers a string across processes. Stub
 * is the receiving side: it unpacks each incoming transaction and calls the subclass's
 * callbackData. Proxy is the sending side: it packs the string into a Parcel and transacts on a
 * remote binder. asInterface chooses between them, and a process-wide default implementation on
 * Proxy takes over when the remote does not handle a transaction.
 */
package com.norsabex.flightsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INorsabexCallback extends IInterface {
    void callbackData(String data) throws RemoteException;

    public static abstract class Stub extends Binder implements INorsabexCallback {
        private static final String DESCRIPTOR = "com.norsabex.flightsdk.INorsabexCallback";
        static final int TRANSACTION_callbackData = 1;

        /**
         * Registers this object as the local implementation of the descriptor, which lets
         * asInterface in the same process return it directly instead of wrapping it.
         */
        public Stub() {
            this.attachInterface(this, "com.norsabex.flightsdk.INorsabexCallback");
        }

        /**
         * Returns null for a null binder, the object itself when the binder belongs to this
         * process, and otherwise a new Proxy around the remote binder.
         */
        public static INorsabexCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.norsabex.flightsdk.INorsabexCallback");
                return (iin != null && iin instanceof INorsabexCallback ? (INorsabexCallback) iin : new Stub.Proxy(obj));
            }
        }

        /**
         * The default lives in one static field shared by all proxies. Once it is set, any further
         * call throws; passing null leaves it unset and returns false.
         */
        public static boolean setDefaultImpl(INorsabexCallback impl) {
            if (INorsabexCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                INorsabexCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }

            return false;
        }

        public static INorsabexCallback getDefaultImpl() {
            return INorsabexCallback.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Code 1 checks the interface token, reads one string and calls callbackData. Any unknown
         * code goes to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers by writing back the descriptor string, so a peer can ask which interface
                // this binder implements.
                case 1598968902:
                    reply.writeString("com.norsabex.flightsdk.INorsabexCallback");
                    return true;
                default:
                    if (code == 1) {
                        data.enforceInterface("com.norsabex.flightsdk.INorsabexCallback");
                        this.callbackData(data.readString());
                        reply.writeNoException();
                        return true;
                    } else {
                        return super.onTransact(code, data, reply, flags);
                    }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements INorsabexCallback {
            public static INorsabexCallback sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.norsabex.flightsdk.INorsabexCallback";
            }

            public void callbackData(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.norsabex.flightsdk.INorsabexCallback");
                    _data.writeString(msg);
                    // Flags 0 make this a two-way call that waits for the reply. If the remote
                    // reports the code as unhandled and a default is set, the same string goes to
                    // the default instead.
                    boolean _status = this.mRemote.transact(1, _data, _reply, 0);
                    if (!_status && INorsabexCallback.Stub.getDefaultImpl() != null) {
                        INorsabexCallback.Stub.getDefaultImpl().callbackData(msg);
                        return;
                    }

                    // Rethrows any exception that the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    // Both pooled Parcels are returned in finally on every path, including the
                    // early return to the default.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }

    /**
     * Implementation that does nothing and whose asBinder returns null.
     */
    class Default implements INorsabexCallback {
        public void callbackData(String msg) {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
