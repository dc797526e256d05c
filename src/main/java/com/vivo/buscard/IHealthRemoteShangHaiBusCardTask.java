/*
 * Declares a Binder interface for bus-card operations, with a service-side Stub and a client-side
 * Proxy that speak the same wire format. Each of the eight operations returns a string and is
 * bound to one transaction code from 1 to 8. Stub.asInterface turns an IBinder into either the
 * in-process object or a Proxy. The Proxy writes the descriptor token and its arguments, sends the
 * parcel, rethrows any exception the service recorded, and reads the reply string. onTransact does
 * the reverse: it verifies the token, reads the arguments in the order the Proxy wrote them, calls
 * the abstract method and writes a no-exception marker before the result.
 */
package com.vivo.buscard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Maps are sent with writeMap and rebuilt with readHashMap, so every key and value must be of a
 * type a Parcel can write.
 */
public interface IHealthRemoteShangHaiBusCardTask extends IInterface {
    String checkCard(Map params) throws RemoteException;

    String deleteCard(Map params) throws RemoteException;

    String getCardInfo() throws RemoteException;

    /**
     * Sends a string key followed by an int type under code 5, instead of a map.
     */
    String getCardInfoByKey(String key, int type) throws RemoteException;

    String processRequest(Map params) throws RemoteException;

    String queryCard(Map params) throws RemoteException;

    String syncCard(Map params) throws RemoteException;

    String updateCard(Map params) throws RemoteException;

    /**
     * Concrete services extend this class and implement the eight operations. attachInterface in
     * the constructor ties the descriptor to this object, which is what makes the same-process
     * lookup in asInterface succeed.
     */
    public static abstract class Stub extends Binder implements IHealthRemoteShangHaiBusCardTask {
        public Stub() {
            this.attachInterface(this, "com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
        }

        /**
         * A null binder returns null. A local binder whose interface matches is cast and returned,
         * so calls stay direct. Any other binder gets a new Proxy each time this is called.
         */
        public static IHealthRemoteShangHaiBusCardTask asInterface(IBinder obj) {
            IHealthRemoteShangHaiBusCardTask cardTask;
            IInterface i;
            if (obj == null) {
                cardTask = null;
            } else if ((i = obj.queryLocalInterface("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask")) != null && i instanceof IHealthRemoteShangHaiBusCardTask) {
                cardTask = (IHealthRemoteShangHaiBusCardTask) i;
            } else {
                cardTask = new Proxy(obj);
            }
            return cardTask;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel dataIn, Parcel dataOut, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // A mismatched token makes enforceInterface throw a SecurityException, so no
                    // arguments are read for a foreign parcel.
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    String returnValue = this.getCardInfo();
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue);
                    return true;
                case 2:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    // The map is rebuilt with this class's loader, so value classes must be
                    // reachable from it.
                    String returnValue2 = this.processRequest(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue2);
                    return true;
                case 3:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    String returnValue3 = this.updateCard(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue3);
                    return true;
                case 4:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    String returnValue4 = this.deleteCard(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue4);
                    return true;
                case 5:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    // The string is read before the int, the order in which the Proxy wrote them.
                    String returnValue5 = this.getCardInfoByKey(dataIn.readString(), dataIn.readInt());
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue5);
                    return true;
                case 6:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    String returnValue6 = this.queryCard(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue6);
                    return true;
                case 7:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    String returnValue7 = this.syncCard(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue7);
                    return true;
                case 8:
                    dataIn.enforceInterface("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    String returnValue8 = this.checkCard(dataIn.readHashMap(this.getClass().getClassLoader()));
                    dataOut.writeNoException();
                    dataOut.writeString(returnValue8);
                    return true;
                // Replies to the framework's descriptor query with the interface name; no token is
                // checked for this code.
                case IBinder.INTERFACE_TRANSACTION:
                    dataOut.writeString("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    return true;
                default:
                    // Anything else goes to Binder's own handling, which covers its system codes
                    // and returns false for the rest.
                    return super.onTransact(code, dataIn, dataOut, flags);
            }
        }

        /**
         * Client side of the interface: it holds only the remote binder and turns each method into
         * one transaction.
         */
        static class Proxy implements IHealthRemoteShangHaiBusCardTask {
            /**
             * The target of every transaction; asBinder returns this rather than the Proxy itself.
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
                // Parcels are taken from the pool here and released in finally, even when the call
                // throws.
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    // Flag 0 means a two-way call; it blocks until the service has filled the
                    // reply.
                    this.remote.transact(1, dataIn, dataOut, 0);
                    // Rethrows an exception the service wrote into the reply, before any string is
                    // read.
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
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    // writeMap throws a RuntimeException if the map holds a value type a Parcel
                    // cannot write.
                    dataIn.writeMap(params);
                    // Code 2 must stay matched to the processRequest case in onTransact, or calls
                    // would land on another method.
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
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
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
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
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
            public String getCardInfoByKey(String key, int type) throws RemoteException {
                Parcel dataIn = Parcel.obtain();
                Parcel dataOut = Parcel.obtain();

                try {
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
                    dataIn.writeString(key);
                    // The type is written after the key, matching the read order in onTransact
                    // case 5.
                    dataIn.writeInt(type);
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
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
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
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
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

                // The reply is kept in a local and returned after finally; callers see the same
                // result as with the other methods.
                String result;
                try {
                    dataIn.writeInterfaceToken("com.vivo.buscard.IHealthRemoteShangHaiBusCardTask");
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
