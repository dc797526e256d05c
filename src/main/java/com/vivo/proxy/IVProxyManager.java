/*
 * Binder IPC contract with five remote calls: two register or unregister a listener for a peer
 * name, and three pass ImmDataBean objects and return an int. Clients call Stub.asInterface and
 * get either the local implementation or a Proxy that packs arguments into a Parcel and calls
 * transact. The receiving Stub.onTransact unpacks them in the same order and invokes the abstract
 * method. Both sides must agree on DESCRIPTOR, the TRANSACTION_ codes and the argument order.
 * Nullable parcelables are framed by _Parcel with an int presence flag.
 */
package com.vivo.proxy;

public interface IVProxyManager extends android.os.IInterface {
    java.lang.String DESCRIPTOR = "com.vivo.proxy.IVProxyManager";

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements com.vivo.proxy.IVProxyManager {

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface in asInterface find this object
            // when the caller is in the same process, so no parceling takes place.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.vivo.proxy.IVProxyManager interface,
         * generating a proxy if needed.
         */
        public static com.vivo.proxy.IVProxyManager asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null local interface means the binder lives in this process, so calls go
            // straight to the object; otherwise a Proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.vivo.proxy.IVProxyManager))) {
                return ((com.vivo.proxy.IVProxyManager) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            // Only user-defined call codes carry an interface token, so system codes such as
            // INTERFACE_TRANSACTION skip the check. A token mismatch makes enforceInterface throw
            // before any argument is read.
            if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers descriptor queries so a remote caller can learn which interface this
                    // binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            switch (code) {
                case TRANSACTION_registerImmDataListener: {
                    java.lang.String _arg0;
                    // Reads peerName, dataMode, then the listener binder, in exactly the order
                    // Proxy.registerImmDataListener writes them; reordering either side corrupts
                    // every later field.
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    com.vivo.vdfs.service.IVdfsManager _arg2;
                    _arg2 = com.vivo.vdfs.service.IVdfsManager.Stub.asInterface(data.readStrongBinder());
                    this.registerImmDataListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterImmDataListener: {
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    this.unregisterImmDataListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestImmData: {
                    com.vivo.vdfs.data.bean.ImmDataBean _arg0;
                    // readTypedObject returns null when the sender wrote the 0 marker, so the
                    // requestImmData implementation can receive a null bean.
                    _arg0 = com.vivo.proxy.IVProxyManager._Parcel.readTypedObject(data, com.vivo.vdfs.data.bean.ImmDataBean.CREATOR);
                    int _result = this.requestImmData(_arg0);
                    // The status goes in first because the proxy reads it with readException
                    // before calling readInt; swapping the two would misread the result.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_respondImmData: {
                    com.vivo.vdfs.data.bean.ImmDataBean _arg0;
                    _arg0 = com.vivo.proxy.IVProxyManager._Parcel.readTypedObject(data, com.vivo.vdfs.data.bean.ImmDataBean.CREATOR);
                    int _result = this.respondImmData(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_respondBleData: {
                    com.vivo.vdfs.data.bean.ImmDataBean _arg0;
                    _arg0 = com.vivo.proxy.IVProxyManager._Parcel.readTypedObject(data, com.vivo.vdfs.data.bean.ImmDataBean.CREATOR);
                    int _result = this.respondBleData(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's own handling, which covers system
                    // transactions and returns false for codes it does not recognise.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation that turns each interface call into one synchronous transact
         * on mRemote; it keeps no other state.
         */
        public static class Proxy implements com.vivo.proxy.IVProxyManager {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerImmDataListener(java.lang.String peerName, int dataMode, com.vivo.vdfs.service.IVdfsManager listener) throws android.os.RemoteException {
                // Parcels come from a shared pool and are recycled in finally, so they return to
                // it even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(peerName);
                    _data.writeInt(dataMode);
                    // writeStrongInterface writes the listener's binder, or a null binder when
                    // listener is null.
                    _data.writeStrongInterface(listener);
                    // Flag 0 makes this a two-way call: the thread blocks until the remote
                    // onTransact returns its reply.
                    mRemote.transact(Stub.TRANSACTION_registerImmDataListener, _data, _reply, 0);
                    // Rethrows an exception that the remote side recorded in the reply; on success
                    // it only consumes the status header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterImmDataListener(java.lang.String peerName) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(peerName);
                    mRemote.transact(Stub.TRANSACTION_unregisterImmDataListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int requestImmData(com.vivo.vdfs.data.bean.ImmDataBean data) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A presence int comes before the bean. For example, a null bean writes just 0
                    // and the remote side receives null, while a non-null bean writes 1 followed
                    // by its own fields.
                    com.vivo.proxy.IVProxyManager._Parcel.writeTypedObject(_data, data, 0);
                    mRemote.transact(Stub.TRANSACTION_requestImmData, _data, _reply, 0);
                    _reply.readException();
                    // The result is read into a local before finally recycles _reply, since
                    // reading after recycle would use a parcel already handed back to the pool.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int respondImmData(com.vivo.vdfs.data.bean.ImmDataBean data) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    com.vivo.proxy.IVProxyManager._Parcel.writeTypedObject(_data, data, 0);
                    mRemote.transact(Stub.TRANSACTION_respondImmData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int respondBleData(com.vivo.vdfs.data.bean.ImmDataBean data) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    com.vivo.proxy.IVProxyManager._Parcel.writeTypedObject(_data, data, 0);
                    mRemote.transact(Stub.TRANSACTION_respondBleData, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must stay identical in both processes.
         * Inserting a method in the middle would shift the later codes and route calls to the
         * wrong case.
         */
        static final int TRANSACTION_registerImmDataListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterImmDataListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_requestImmData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_respondImmData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_respondBleData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    }

    public void registerImmDataListener(java.lang.String peerName, int dataMode, com.vivo.vdfs.service.IVdfsManager listener) throws android.os.RemoteException;

    public void unregisterImmDataListener(java.lang.String peerName) throws android.os.RemoteException;

    public int requestImmData(com.vivo.vdfs.data.bean.ImmDataBean data) throws android.os.RemoteException;

    public int respondImmData(com.vivo.vdfs.data.bean.ImmDataBean data) throws android.os.RemoteException;

    public int respondBleData(com.vivo.vdfs.data.bean.ImmDataBean data) throws android.os.RemoteException;

    /**
     * Default implementation for IVProxyManager.
     */
    public static class Default implements com.vivo.proxy.IVProxyManager {
        /**
         * Default ignores its arguments: the void calls do nothing and the int calls return 0.
         * asBinder returns null, so passing a Default through writeStrongInterface sends a null
         * binder.
         */
        @Override
        public void registerImmDataListener(java.lang.String peerName, int dataMode, com.vivo.vdfs.service.IVdfsManager listener) {
        }

        @Override
        public void unregisterImmDataListener(java.lang.String peerName) {
        }

        @Override
        public int requestImmData(com.vivo.vdfs.data.bean.ImmDataBean data) {
            return 0;
        }

        @Override
        public int respondImmData(com.vivo.vdfs.data.bean.ImmDataBean data) {
            return 0;
        }

        @Override
        public int respondBleData(com.vivo.vdfs.data.bean.ImmDataBean data) {
            return 0;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    static class _Parcel {
        static private <T> T readTypedObject(
                android.os.Parcel parcel,
                android.os.Parcelable.Creator<T> c) {
            // A nonzero int means an object follows and the creator builds it; 0 means null and
            // nothing more is read.
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        static private <T extends android.os.Parcelable> void writeTypedObject(
                android.os.Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                // The marker 1 is what readTypedObject tests for; the value's own writeToParcel
                // then appends its fields with the given flags.
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
