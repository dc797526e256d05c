/*
 * Binder interface for a service that takes string requests and returns strings, reports two
 * boolean states, and keeps INorsabexCallback listeners. Stub decodes transactions on the service
 * side and Proxy encodes them on the client side. The two sides agree on each method only through
 * the TRANSACTION_ numbers. Each proxy call writes the interface token and its arguments,
 * transacts synchronously, then reads a possible exception followed by the result. If the remote
 * does not handle the code and a default implementation is set, the default answers instead.
 * Booleans travel as the ints 1 and 0, and callbacks travel as binders.
 */
package com.norsabex.flightsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INorsabexConnect extends IInterface {
    boolean isNorsabexBind() throws RemoteException;

    boolean isNorsabexEnabled() throws RemoteException;

    void registerCallback(INorsabexCallback callback) throws RemoteException;

    String sendRequest(String request) throws RemoteException;

    void unregisterCallback(INorsabexCallback callback) throws RemoteException;

    String queryAllData() throws RemoteException;

    public static abstract class Stub extends Binder implements INorsabexConnect {
        private static final String DESCRIPTOR = "com.norsabex.flightsdk.INorsabexConnect";
        /**
         * These codes are shared by onTransact and Proxy. Changing one side without the other
         * makes calls reach the wrong method or none at all.
         */
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_unregisterCallback = 2;
        static final int TRANSACTION_sendRequest = 3;
        static final int TRANSACTION_queryAllData = 4;
        static final int TRANSACTION_isNorsabexBind = 5;
        static final int TRANSACTION_isNorsabexEnabled = 6;

        public Stub() {
            // Registers this object as the local implementation, so asInterface in the same
            // process returns it without a proxy.
            this.attachInterface(this, "com.norsabex.flightsdk.INorsabexConnect");
        }

        /**
         * Returns null for a null binder, the object itself when the binder is local, and
         * otherwise a new Proxy around the remote binder.
         */
        public static INorsabexConnect asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.norsabex.flightsdk.INorsabexConnect");
                return (iin != null && iin instanceof INorsabexConnect ? (INorsabexConnect) iin : new Stub.Proxy(obj));
            }
        }

        /**
         * One static default shared by all proxies. Any call after it is set throws, and passing
         * null returns false and sets nothing.
         */
        public static boolean setDefaultImpl(INorsabexConnect impl) {
            if (INorsabexConnect.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                INorsabexConnect.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }

            return false;
        }

        public static INorsabexConnect getDefaultImpl() {
            return INorsabexConnect.Stub.Proxy.sDefaultImpl;
        }

        /**
         * Dispatches an incoming call by its code. queryAllData, isNorsabexEnabled and the
         * descriptor query are handled in the outer switch, and the other four codes in the inner
         * one. Any other code falls to Binder's own handling. Each branch checks the interface
         * token before reading arguments, so a call written for another interface is rejected
         * first.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String _result;
            switch (code) {
                case TRANSACTION_queryAllData:
                    data.enforceInterface("com.norsabex.flightsdk.INorsabexConnect");
                    _result = this.queryAllData();
                    // The no-exception marker must come before the result, because the proxy reads
                    // the exception slot first and then the string.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case TRANSACTION_isNorsabexEnabled:
                    data.enforceInterface("com.norsabex.flightsdk.INorsabexConnect");
                    boolean _bError = this.isNorsabexEnabled();
                    reply.writeNoException();
                    // The boolean is written as 1 or 0, and the proxy turns any nonzero value back
                    // into true.
                    reply.writeInt(_bError ? 1 : 0);
                    return true;
                // Answers by writing back the descriptor string, so a peer can ask which interface
                // this binder implements.
                case 1598968902:
                    reply.writeString("com.norsabex.flightsdk.INorsabexConnect");
                    return true;
                default:
                    String code1;
                    boolean _arg0;
                    INorsabexCallback iNorsabex_arg0;
                    switch (code) {
                        case TRANSACTION_registerCallback:
                            data.enforceInterface("com.norsabex.flightsdk.INorsabexConnect");
                            // Turns the received binder back into a callback. A binder from
                            // another process is wrapped in a new INorsabexCallback proxy, a
                            // binder from this process is returned as the object itself, and a
                            // null binder gives null.
                            iNorsabex_arg0 = INorsabexCallback.Stub.asInterface(data.readStrongBinder());
                            this.registerCallback(iNorsabex_arg0);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_unregisterCallback:
                            data.enforceInterface("com.norsabex.flightsdk.INorsabexConnect");
                            // For a remote binder each call builds a new Proxy, so the object
                            // passed to unregisterCallback is a different object from the one
                            // passed to registerCallback for the same client.
                            iNorsabex_arg0 = INorsabexCallback.Stub.asInterface(data.readStrongBinder());
                            this.unregisterCallback(iNorsabex_arg0);
                            reply.writeNoException();
                            return true;
                        case TRANSACTION_sendRequest:
                            data.enforceInterface("com.norsabex.flightsdk.INorsabexConnect");
                            // Reads the single string the proxy wrote; a null request written by
                            // the proxy arrives as null.
                            code1 = data.readString();
                            _result = this.sendRequest(code1);
                            reply.writeNoException();
                            reply.writeString(_result);
                            return true;
                        case TRANSACTION_isNorsabexBind:
                            data.enforceInterface("com.norsabex.flightsdk.INorsabexConnect");
                            _arg0 = this.isNorsabexBind();
                            reply.writeNoException();
                            reply.writeInt(_arg0 ? 1 : 0);
                            return true;
                        default:
                            return super.onTransact(code, data, reply, flags);
                    }
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements INorsabexConnect {
            public static INorsabexConnect sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.norsabex.flightsdk.INorsabexConnect";
            }

            /**
             * Sends only the token. The reply carries the exception slot and then an int, which
             * becomes true when nonzero.
             */
            public boolean isNorsabexBind() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _status;
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.norsabex.flightsdk.INorsabexConnect");
                    // A false status means the remote did not handle this code, and then the
                    // default implementation answers if one is set.
                    _status = this.mRemote.transact(Stub.TRANSACTION_isNorsabexBind, _data, _reply, 0);
                    if (!_status && INorsabexConnect.Stub.getDefaultImpl() != null) {
                        _result = INorsabexConnect.Stub.getDefaultImpl().isNorsabexBind();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean isNorsabexEnabled() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _status;
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.norsabex.flightsdk.INorsabexConnect");
                    _status = this.mRemote.transact(Stub.TRANSACTION_isNorsabexEnabled, _data, _reply, 0);
                    if (!_status && INorsabexConnect.Stub.getDefaultImpl() != null) {
                        _result = INorsabexConnect.Stub.getDefaultImpl().isNorsabexEnabled();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * A null callback is sent as a null binder, which the service side turns back into
             * null. Otherwise the callback's binder is sent, so a Stub-based callback reaches the
             * service as a binder it can call back through.
             */
            public void registerCallback(INorsabexCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.norsabex.flightsdk.INorsabexConnect");
                    IBinder _arg0 = null;
                    if (cb != null) {
                        _arg0 = cb.asBinder();
                    }

                    _data.writeStrongBinder(_arg0);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    if (!_status && INorsabexConnect.Stub.getDefaultImpl() != null) {
                        INorsabexConnect.Stub.getDefaultImpl().registerCallback(cb);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Trace: the message is written after the token, code 3 is transacted, and the stub
             * reads the string, calls sendRequest and replies with the no-exception marker and the
             * result string. This method then reads the marker and the string in the same order.
             */
            public String sendRequest(String msg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.norsabex.flightsdk.INorsabexConnect");
                    _data.writeString(msg);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_sendRequest, _data, _reply, 0);
                    if (!_status && INorsabexConnect.Stub.getDefaultImpl() != null) {
                        _result = INorsabexConnect.Stub.getDefaultImpl().sendRequest(msg);
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            /**
             * Encodes the callback exactly as registerCallback does, sending null when the
             * callback is null, but uses code 2.
             */
            public void unregisterCallback(INorsabexCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.norsabex.flightsdk.INorsabexConnect");
                    IBinder _arg0 = null;
                    if (cb != null) {
                        _arg0 = cb.asBinder();
                    }

                    _data.writeStrongBinder(_arg0);
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
                    if (!_status && INorsabexConnect.Stub.getDefaultImpl() != null) {
                        INorsabexConnect.Stub.getDefaultImpl().unregisterCallback(cb);
                        return;
                    }

                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Carries no arguments besides the token; the reply holds the exception slot and one
             * string.
             */
            public String queryAllData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                String _result;
                try {
                    _data.writeInterfaceToken("com.norsabex.flightsdk.INorsabexConnect");
                    boolean _status = this.mRemote.transact(Stub.TRANSACTION_queryAllData, _data, _reply, 0);
                    if (!_status && INorsabexConnect.Stub.getDefaultImpl() != null) {
                        _result = INorsabexConnect.Stub.getDefaultImpl().queryAllData();
                        return _result;
                    }

                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }

    /**
     * Implementation with fixed answers: both checks return false, both string calls return null,
     * the callback calls do nothing, and asBinder returns null.
     */
    class Default implements INorsabexConnect {
        public boolean isNorsabexBind() {
            return false;
        }

        public boolean isNorsabexEnabled() {
            return false;
        }

        public void registerCallback(INorsabexCallback cb) {
        }

        public String sendRequest(String msg) {
            return null;
        }

        public void unregisterCallback(INorsabexCallback cb) {
        }

        public String queryAllData() {
            return null;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
