/*
 * Describes a Binder interface for bus-card operations, together with the Stub that serves it and
 * the Proxy that calls it across processes. Each operation takes a map, or a key and a type, and
 * returns a string. A client passes an IBinder to Stub.asInterface and gets either the in-process
 * implementation or a Proxy. Each Proxy method writes the interface token and its arguments into a
 * Parcel, sends them under a fixed code from 1 to 8, then reads an exception marker and the reply
 * string. On the service side, onTransact checks the token, reads the arguments in the same order,
 * calls the matching abstract method and writes the result back. The codes and argument order must
 * agree on both sides.
 */
package com.vivo.buscard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Map arguments travel through Parcel.writeMap and readHashMap, so their keys and values must be
 * types a Parcel can write.
 */
public interface IHealthRemoteNormalBusCardTask extends IInterface {
    String checkCard(Map params) throws RemoteException;

    String deleteCard(Map params) throws RemoteException;

    String getCardInfo() throws RemoteException;

    /**
     * This is the only call without a map: the key goes first as a string, then the type as an
     * int, under code 5.
     */
    String getCardInfoByKey(String key, int type) throws RemoteException;

    String processRequest(Map params) throws RemoteException;

    String queryCard(Map params) throws RemoteException;

    String syncCard(Map params) throws RemoteException;

    String updateCard(Map params) throws RemoteException;

    /**
     * Service implementations extend this class and supply the eight methods. The constructor
     * registers the object under the interface descriptor, which is what lets asInterface find it
     * in the same process.
     */
    public static abstract class Stub extends Binder implements IHealthRemoteNormalBusCardTask {
        public Stub() {
            this.attachInterface(this, "com.vivo.buscard.IHealthRemoteNormalBusCardTask");
        }

        /**
         * A null binder gives null. A binder in this process whose local interface matches is
         * returned as it is, so calls skip parceling. Any other binder is wrapped in a new Proxy
         * on every call.
         */
        public static IHealthRemoteNormalBusCardTask asInterface(IBinder obj) {
            IHealthRemoteNormalBusCardTask proxy;
            IInterface localInterface;
            if (obj == null) {
                proxy = null;
            } else if ((localInterface = obj.queryLocalInterface("com.vivo.buscard.IHealthRemoteNormalBusCardTask")) != null && localInterface instanceof IHealthRemoteNormalBusCardTask) {
                proxy = (IHealthRemoteNormalBusCardTask) localInterface;
            } else {
                proxy = new IHealthRemoteNormalBusCardTask.Stub.Proxy(obj);
            }
            return proxy;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel dataIn, Parcel dataOut, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws a SecurityException if the parcel's leading token is
                    // not this descriptor, before any arguments are read.
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    String returnValue = this.getCardInfo();
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue);
                    return true;
                case 2:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    // The map is read with this class's loader, so any class stored as a value
                    // must be loadable through it.
                    String returnValue2 = this.processRequest(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue2);
                    return true;
                case 3:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    String returnValue3 = this.updateCard(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue3);
                    return true;
                case 4:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    String returnValue4 = this.deleteCard(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue4);
                    return true;
                case 5:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    // Arguments are read in the order Proxy wrote them: the string first, then the
                    // int.
                    String returnValue5 = this.getCardInfoByKey(dataIn.readString(), dataIn.readInt());
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue5);
                    return true;
                case 6:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    String returnValue6 = this.queryCard(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue6);
                    return true;
                case 7:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    String returnValue7 = this.syncCard(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue7);
                    return true;
                case 8:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    String returnValue8 = this.checkCard(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue8);
                    return true;
                // Answers the framework's descriptor query with the interface name, without
                // checking a token.
                case IBinder.INTERFACE_TRANSACTION:
                    dataOut.writeString("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    return true;
                default:
                    // Codes not handled here are passed to Binder, which serves its own system
                    // transactions and otherwise returns false.
                    return super.onTransact(code, dataIn, dataOut, flags);
            }
        }

        /**
         * Client side: each method packs its arguments and forwards them over the held binder. It
         * keeps no other state.
         */
        static class Proxy implements IHealthRemoteNormalBusCardTask {
            /**
             * Every call is sent through this binder, and asBinder returns it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getCardInfo() throws RemoteException {
                // Both Parcels come from the pool and go back in finally, so they are recycled
                // even when transact or readException throws.
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    // Flag 0 makes this a two-way call that blocks until the reply parcel is
                    // filled.
                    this.remote.transact(1, dataIn, dataOut, 0);
                    // Rethrows any exception the service recorded in the reply, before the string
                    // is read.
                    dataOut.readException();
                    return dataOut.readString();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public String processRequest(Map params) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    // writeMap writes each key and value, and throws a RuntimeException for a
                    // value type a Parcel cannot write.
                    dataIn.writeMap(params);
                    // Code 2 pairs with the processRequest case in onTransact; renumbering only
                    // one side would send calls to the wrong method.
                    this.remote.transact(2, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readString();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public String updateCard(Map params) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    dataIn.writeMap(params);
                    this.remote.transact(3, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readString();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public String deleteCard(Map params) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    dataIn.writeMap(params);
                    this.remote.transact(4, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readString();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public String getCardInfoByKey(String key, int cardType) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    dataIn.writeString(key);
                    // The int goes after the string, matching the read order in onTransact case 5.
                    dataIn.writeInt(cardType);
                    this.remote.transact(5, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readString();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public String queryCard(Map params) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    dataIn.writeMap(params);
                    this.remote.transact(6, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readString();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public String syncCard(Map params) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    dataIn.writeMap(params);
                    this.remote.transact(7, dataIn, dataOut, 0);
                    dataOut.readException();
                    return dataOut.readString();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }
            }

            @Override
            public String checkCard(Map params) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                // Here the reply is held in a local and returned after finally, with the same
                // behaviour as the other methods.
                String result;
                try {
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteNormalBusCardTask");
                    dataIn.writeMap(params);
                    this.remote.transact(8, dataIn, dataOut, 0);
                    dataOut.readException();
                    result = dataOut.readString();
                } finally {
                    dataOut.recycle();
                    dataIn.recycle();
                }

                return result;
            }
        }
    }
}
