/*
 * Declares a one-method Binder interface that carries a single string to a callback, plus the code
 * that moves it between processes. Stub is the receiving side: subclasses implement callbackData,
 * and onTransact unpacks transaction 1 into that call. Proxy is the sending side, writing the
 * interface token and the string into a Parcel under the same code. asInterface decides whether a
 * caller gets the local object or a Proxy. Default does nothing.
 */
package com.vivo.railwaysdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRailwayCallback extends IInterface {
    void callbackData(String data) throws RemoteException;

    public static abstract class Stub extends Binder implements IRailwayCallback {
        public Stub() {
            // Registering under the descriptor lets queryLocalInterface return this object, so
            // callers in the same process skip parceling.
            attachInterface(this, "com.vivo.railwaysdk.IRailwayCallback");
        }

        /**
         * Returns null for null, the object itself when the binder is local, and otherwise a new
         * Proxy. A remote binder gets a fresh Proxy on each call.
         */
        public static IRailwayCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.vivo.railwaysdk.IRailwayCallback");
            if (iin != null && (iin instanceof IRailwayCallback)) {
                return (IRailwayCallback) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, answered with the descriptor. Code 1
            // must match the number Proxy.callbackData sends.
            if (code != 1598968902) {
                if (code == 1) {
                    // Rejects a Parcel whose token is not this descriptor before the string is
                    // read.
                    data.enforceInterface("com.vivo.railwaysdk.IRailwayCallback");
                    callbackData(data.readString());
                    reply.writeNoException();
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString("com.vivo.railwaysdk.IRailwayCallback");
            return true;
        }

        public static class Proxy implements IRailwayCallback {
            /**
             * Shared by every Proxy of this interface and set only through Stub.setDefaultImpl.
             */
            public static IRailwayCallback defaultImpl;
            public IBinder binder;

            public Proxy(IBinder binder) {
                this.binder = binder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            @Override // com.vivo.railwaysdk.IRailwayCallback
            public void callbackData(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.railwaysdk.IRailwayCallback");
                    _data.writeString(data);
                    // The default implementation is used only when transact returns false and one
                    // has been set. Otherwise readException rethrows any exception the remote side
                    // wrote.
                    if (this.binder.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().callbackData(data);
                    }
                } finally {
                    // Recycled in finally so the pooled Parcels go back even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Accepts one non-null implementation per process. A null argument returns false and
         * leaves it unset. Once one is set, any further call throws, even with null.
         */
        public static boolean setDefaultImpl(IRailwayCallback impl) {
            if (Proxy.defaultImpl == null) {
                if (impl != null) {
                    Proxy.defaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        public static IRailwayCallback getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    public static class Default implements IRailwayCallback {
        public IBinder asBinder() {
            return null;
        }

        @Override // com.vivo.railwaysdk.IRailwayCallback
        public void callbackData(String data) {
        }

        public Default() {
        }
    }
}
