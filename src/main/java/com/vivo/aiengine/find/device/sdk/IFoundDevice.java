/*
 * Defines the Binder contract the SDK and the service use to pass found devices, events, requests
 * and queries, with hand-written marshalling. A caller gets an IFoundDevice through
 * Stub.asInterface. Across processes its Proxy writes the interface token and the arguments into a
 * Parcel and transacts with one of five codes, and the remote Stub's onTransact reads them back in
 * the same order and calls the implementation. onDevice, onEvent and request are one-way and
 * return nothing, and request answers later through a MessageCallback binder. getSdkApiVersionCode
 * and query block for a reply and rethrow any exception the other side recorded.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface between SDK and service.
 */
public interface IFoundDevice extends IInterface {

    /**
     * 回传扫描到的设备信息
     */
    abstract void onDevice(Bundle perceptionEvent) throws RemoteException;

    /**
     * 获取Sdk当前版本
     */
    abstract int getSdkApiVersionCode() throws RemoteException;

    /**
     * 业务事件通知
     */
    abstract void onEvent(String event, Bundle bundle)  throws RemoteException;

    /**
     * 业务请求，结果通过callback返回
     */
    abstract void request(String method, Bundle arg, MessageCallback callback) throws RemoteException;

    /**
     * 业务请求，有返回值
     */
    abstract Bundle query(String key, Bundle param) throws RemoteException;


    public static abstract class Stub extends Binder implements IFoundDevice {
        private static final String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.IFoundDevice";
        /**
         * These five codes tie each Proxy call to its case in onTransact, so changing a value on
         * only one side sends calls to the wrong method.
         */
        static final int TRANSACTION_onDevice = 1;
        static final int TRANSACTION_getSdkApiVersionCode = 2;
        static final int TRANSACTION_onEvent = 3;
        static final int TRANSACTION_request = 4;
        static final int TRANSACTION_query = 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IFoundDevice asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                // A same-process caller gets the Stub itself and skips marshalling, while any
                // other binder is wrapped in a Proxy.
                return ((iInterface != null && iInterface instanceof IFoundDevice) ? (IFoundDevice) iInterface : new IFoundDevice.Stub.Proxy(binder));
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                // This code is answered by writing DESCRIPTOR into the reply, with no interface
                // check and no arguments read.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDevice:
                    // enforceInterface rejects a Parcel whose leading token is not this
                    // DESCRIPTOR, so a case reads its arguments only after the token from the
                    // Proxy's writeInterfaceToken has matched.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg0;
                    // A leading int tells whether a Bundle follows: 0 means the caller passed null
                    // and any other value means a Bundle was written, matching the 1 or 0 the
                    // Proxy writes.
                    if(data.readInt() != 0) {
                        arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    this.onDevice(arg0);
                    // Nothing is written to the reply because the Proxy sends this call with flag
                    // 1 and no reply Parcel.
                    return true;
                case TRANSACTION_getSdkApiVersionCode:
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getSdkApiVersionCode();
                    // writeNoException has to come before the int, since the Proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_onEvent:
                    data.enforceInterface(DESCRIPTOR);
                    // The string is read before the Bundle marker, the same order in which
                    // Proxy.onEvent writes them.
                    String arg0event = data.readString();
                    Bundle argEvent;
                    if(data.readInt() != 0) {
                        argEvent = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        argEvent = null;
                    }
                    this.onEvent(arg0event, argEvent);
                    return true;
                case TRANSACTION_request:
                    data.enforceInterface(DESCRIPTOR);
                    String arg0request = data.readString();
                    Bundle arg1;
                    if(data.readInt() != 0) {
                        arg1 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg1 = null;
                    }

                    // The callback arrives as a strong binder and is wrapped by
                    // MessageCallback.Stub.asInterface, so a null binder reaches request as a null
                    // callback.
                    MessageCallback clientCallback = MessageCallback.Stub.asInterface(data.readStrongBinder());
                    this.request(arg0request, arg1, clientCallback);
                    return true;
                case TRANSACTION_query:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg11;
                    // The key is read first even though arg11 is declared above it: read order,
                    // not declaration order, has to match Proxy.query.
                    String arg00query = data.readString();
                    if(data.readInt() != 0) {
                        arg11 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg11 = null;
                    }
                    Bundle value = this.query(arg00query, arg11);
                    reply.writeNoException();
                    // A null result goes out as a 0 marker so the Proxy can return null; otherwise
                    // a 1 marker is followed by the Bundle written with flag 1,
                    // PARCELABLE_WRITE_RETURN_VALUE.
                    if(value != null) {
                        reply.writeInt(1);
                        value.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    // Codes outside the five above fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IFoundDevice {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onDevice(Bundle perceptionEvent) throws RemoteException {
                // Parcel.obtain takes a Parcel from a pool, so the finally block recycles it even
                // when transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if(perceptionEvent != null) {
                        data.writeInt(1);
                        perceptionEvent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 makes the call one-way: transact returns without waiting for the
                    // service, and there is no reply to read and no remote exception to rethrow.
                    this.mRemote.transact(Stub.TRANSACTION_onDevice, data, (Parcel)null, 1);
                } finally {
                    data.recycle();
                }

            }

            public int getSdkApiVersionCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking call, and the reply Parcel is filled by the
                    // Stub's writeNoException and writeInt.
                    this.mRemote.transact(Stub.TRANSACTION_getSdkApiVersionCode, data, reply, 0);
                    // readException rethrows an exception the remote side recorded in the reply,
                    // so the int is read only after a normal return.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public void onEvent(String event, Bundle params) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(event);
                    if(params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_onEvent, data, (Parcel)null, 1);
                } finally {
                    data.recycle();
                }
            }

            public void request(String method, Bundle arg, MessageCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(method);

                    if (arg != null) {
                        data.writeInt(1);
                        arg.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }

                    // A null callback is sent as a null binder; otherwise its binder is passed so
                    // the service can later call onComplete on it.
                    data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    // This call is one-way like onDevice, so its only result is whatever reaches
                    // the callback.
                    this.mRemote.transact(Stub.TRANSACTION_request, data, (Parcel)null, 1);
                } finally {
                    data.recycle();
                }
            }

            public Bundle query(String arg, Bundle param) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bundle result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(arg);
                    if (param != null) {
                        data.writeInt(1);
                        param.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    this.mRemote.transact(Stub.TRANSACTION_query, data, reply, 0);
                    reply.readException();
                    // The 0 or 1 marker written by the Stub decides whether a Bundle is read; a 0
                    // makes query return null.
                    if (reply.readInt() != 0) {
                        result = Bundle.CREATOR.createFromParcel(reply);
                    }
                    else {
                        result = null;
                    }
                } finally {
                    // Both pooled Parcels are recycled on every exit path, including a
                    // RemoteException from transact or readException.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
