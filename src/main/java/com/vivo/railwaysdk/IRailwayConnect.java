/*
 * Declares the IRailwayConnect Binder interface. Through it a caller can send a request string and
 * get a string back, fetch all data as one string, query three boolean states, register and
 * unregister IRailwayCallback listeners, and ask for an unbind. Stub turns incoming transactions 1
 * to 8 into calls on its subclass and writes the results back. Proxy does the reverse for a remote
 * binder. Both sides must agree on each method's code, on the field order in each Parcel, and on
 * booleans travelling as int 1 or 0. Default returns false or null for everything.
 */
package com.vivo.railwaysdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRailwayConnect extends IInterface {
    boolean isBoundItOnceBefore() throws RemoteException;

    boolean isChinaRailwayEnabled() throws RemoteException;

    boolean isConnected() throws RemoteException;

    String queryAllData() throws RemoteException;

    void registerCallback(IRailwayCallback callback) throws RemoteException;

    String sendRequest(String data) throws RemoteException;

    void unbindRailway() throws RemoteException;

    void unregisterCallback(IRailwayCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IRailwayConnect {
        public Stub() {
            // Makes queryLocalInterface on this object return it, so asInterface skips Proxy for
            // callers in the same process.
            attachInterface(this, "com.vivo.railwaysdk.IRailwayConnect");
        }

        /**
         * Returns null for null, the local object when the binder lives in this process, and
         * otherwise a new Proxy wrapping it.
         */
        public static IRailwayConnect asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.vivo.railwaysdk.IRailwayConnect");
            if (iin != null && (iin instanceof IRailwayConnect)) {
                return (IRailwayConnect) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Codes map to methods as follows: 1 register, 2 unregister, 3 sendRequest, 4
         * queryAllData, 5 isConnected, 6 isBoundItOnceBefore, 7 isChinaRailwayEnabled, 8
         * unbindRailway. INTERFACE_TRANSACTION (1598968902) is answered with the descriptor.
         * Renumbering any case breaks every Proxy that still uses the old number.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface("com.vivo.railwaysdk.IRailwayConnect");
                        // The callback binder is turned back into an IRailwayCallback, so a null
                        // binder arrives as null and a remote one as a Proxy the implementation
                        // can call later.
                        registerCallback(IRailwayCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.vivo.railwaysdk.IRailwayConnect");
                        unregisterCallback(IRailwayCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.vivo.railwaysdk.IRailwayConnect");
                        // The reply holds the no-exception marker first and then the string, which
                        // is the order Proxy.sendRequest reads them in.
                        String _result = sendRequest(data.readString());
                        reply.writeNoException();
                        reply.writeString(_result);
                        return true;
                    case 4:
                        data.enforceInterface("com.vivo.railwaysdk.IRailwayConnect");
                        String _result2 = queryAllData();
                        reply.writeNoException();
                        reply.writeString(_result2);
                        return true;
                    case 5:
                        data.enforceInterface("com.vivo.railwaysdk.IRailwayConnect");
                        boolean _result3 = isConnected();
                        reply.writeNoException();
                        // Booleans are sent as int 1 or 0. The Proxy side treats any non-zero
                        // value as true.
                        reply.writeInt(_result3 ? 1 : 0);
                        return true;
                    case 6:
                        data.enforceInterface("com.vivo.railwaysdk.IRailwayConnect");
                        boolean _result4 = isBoundItOnceBefore();
                        reply.writeNoException();
                        reply.writeInt(_result4 ? 1 : 0);
                        return true;
                    case 7:
                        data.enforceInterface("com.vivo.railwaysdk.IRailwayConnect");
                        boolean _result5 = isChinaRailwayEnabled();
                        reply.writeNoException();
                        reply.writeInt(_result5 ? 1 : 0);
                        return true;
                    case 8:
                        data.enforceInterface("com.vivo.railwaysdk.IRailwayConnect");
                        unbindRailway();
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes go to Binder's own handling, which does not run any method
                        // here.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            reply.writeString("com.vivo.railwaysdk.IRailwayConnect");
            return true;
        }

        public static class Proxy implements IRailwayConnect {
            /**
             * Shared by every Proxy of this interface and consulted only when transact returns
             * false.
             */
            public static IRailwayConnect defaultImpl;
            public IBinder binder;

            public Proxy(IBinder binder) {
                this.binder = binder;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            @Override // com.vivo.railwaysdk.IRailwayConnect
            public void registerCallback(IRailwayCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.railwaysdk.IRailwayConnect");
                    // Only the callback's binder crosses the process boundary, and a null callback
                    // is sent as a null binder. Passing the same callback object to
                    // unregisterCallback sends the same binder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Falls back to the default implementation only if transact returns false and
                    // one is set. Otherwise readException rethrows whatever the remote side
                    // reported.
                    if (this.binder.transact(1, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().registerCallback(callback);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.vivo.railwaysdk.IRailwayConnect
            public void unregisterCallback(IRailwayCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.railwaysdk.IRailwayConnect");
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (this.binder.transact(2, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().unregisterCallback(callback);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.vivo.railwaysdk.IRailwayConnect
            public boolean isConnected() throws RemoteException {
                // Stays false unless the reply's int is non-zero.
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.railwaysdk.IRailwayConnect");
                    // This is the same condition the void methods use, written inverted. The
                    // default implementation answers only when transact fails and one is set.
                    // Otherwise the remote exception, if any, is rethrown before the int is read.
                    if (!this.binder.transact(5, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isConnected();
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.vivo.railwaysdk.IRailwayConnect
            public boolean isBoundItOnceBefore() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.railwaysdk.IRailwayConnect");
                    if (!this.binder.transact(6, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isBoundItOnceBefore();
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.vivo.railwaysdk.IRailwayConnect
            public boolean isChinaRailwayEnabled() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.railwaysdk.IRailwayConnect");
                    if (!this.binder.transact(7, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isChinaRailwayEnabled();
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.vivo.railwaysdk.IRailwayConnect
            public String queryAllData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.railwaysdk.IRailwayConnect");
                    if (!this.binder.transact(4, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryAllData();
                    }
                    _reply.readException();
                    // Returns whatever string the remote side wrote, null included.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.vivo.railwaysdk.IRailwayConnect
            public String sendRequest(String data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.railwaysdk.IRailwayConnect");
                    _data.writeString(data);
                    // The request string is written after the token, matching the order Stub reads
                    // for code 3.
                    if (!this.binder.transact(3, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().sendRequest(data);
                    }
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.vivo.railwaysdk.IRailwayConnect
            public void unbindRailway() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.railwaysdk.IRailwayConnect");
                    // Carries no arguments, so only the interface token is sent under code 8.
                    if (this.binder.transact(8, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        Stub.getDefaultImpl().unbindRailway();
                    }
                } finally {
                    // Recycled in finally so the pooled Parcels are returned even when the call
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * One non-null implementation per process. A null argument returns false, and once one is
         * set, any further call throws.
         */
        public static boolean setDefaultImpl(IRailwayConnect impl) {
            if (Proxy.defaultImpl == null) {
                if (impl != null) {
                    Proxy.defaultImpl = impl;
                    return true;
                }
                return false;
            }
            throw new IllegalStateException("setDefaultImpl() called twice");
        }

        public static IRailwayConnect getDefaultImpl() {
            return Proxy.defaultImpl;
        }
    }

    /**
     * Every query returns false or null, and the other methods do nothing. asBinder returns null,
     * so this object cannot be sent over Binder.
     */
    public static class Default implements IRailwayConnect {
        public IBinder asBinder() {
            return null;
        }

        @Override // com.vivo.railwaysdk.IRailwayConnect
        public boolean isBoundItOnceBefore() {
            return false;
        }

        @Override // com.vivo.railwaysdk.IRailwayConnect
        public boolean isChinaRailwayEnabled() {
            return false;
        }

        @Override // com.vivo.railwaysdk.IRailwayConnect
        public boolean isConnected() {
            return false;
        }

        @Override // com.vivo.railwaysdk.IRailwayConnect
        public String queryAllData() {
            return null;
        }

        @Override // com.vivo.railwaysdk.IRailwayConnect
        public void registerCallback(IRailwayCallback callback) {
        }

        @Override // com.vivo.railwaysdk.IRailwayConnect
        public String sendRequest(String data) {
            return null;
        }

        @Override // com.vivo.railwaysdk.IRailwayConnect
        public void unbindRailway() {
        }

        @Override // com.vivo.railwaysdk.IRailwayConnect
        public void unregisterCallback(IRailwayCallback callback) {
        }

        public Default() {
        }
    }
}
