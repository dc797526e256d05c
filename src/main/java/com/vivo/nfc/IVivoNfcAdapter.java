/*
 * Defines a Binder IPC contract for an NFC service, along with its two halves. A caller turns an
 * IBinder into this interface with Stub.asInterface. In the same process it gets the local Stub
 * object; otherwise it gets a Proxy that marshals each call into a Parcel and sends it with
 * transact. On the service side, Stub.onTransact reads the same Parcel layout, runs the matching
 * abstract method and writes the result back. Both halves must agree on the descriptor string, the
 * transaction codes and the argument order, or calls fail or read wrong values.
 */
package com.vivo.nfc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method may throw RemoteException when called through a Proxy, since the work then runs in
 * another process.
 */
public interface IVivoNfcAdapter extends IInterface {
    public boolean isEnabled() throws RemoteException;

    public boolean isOpened() throws RemoteException;

    public boolean isDiscovering() throws RemoteException;

    public boolean setEnabled(boolean enable) throws RemoteException;

    public void setDiscovery(boolean enable) throws RemoteException;

    public boolean putLongValue(String filePath, long value) throws RemoteException;

    public int queryStatus(String productModel, String targetPath) throws RemoteException;

    public boolean setSecureMode(boolean enable) throws RemoteException;

    /**
     * Base class a service extends to implement the methods; it receives incoming transactions and
     * dispatches them to those methods.
     */
    public abstract static class Stub extends Binder implements IVivoNfcAdapter {
        /**
         * Interface token written at the head of each request and checked by enforceInterface; it
         * also lets queryLocalInterface find a local Stub.
         */
        private static final String DESCRIPTOR = "com.vivo.nfc.IVivoNfcAdapter";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and are shared by Proxy and onTransact, so
         * changing one on only one side routes a call to the wrong method.
         */
        static final int TRANSACTION_isEnabled = IBinder.FIRST_CALL_TRANSACTION + 0;

        static final int TRANSACTION_isOpened = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_isDiscovering = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_setEnabled = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_setDiscovery = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_putLongValue = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_queryStatus = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_setSecureMode = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that asInterface in the same process
            // returns it directly and skips Parcel marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and a Proxy wrapping it otherwise.
         */
        public static IVivoNfcAdapter asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local interface under this descriptor that is not an IVivoNfcAdapter falls through
            // to a Proxy.
            if (iin != null && iin instanceof IVivoNfcAdapter) {
                return (IVivoNfcAdapter) iin;
            }
            return new Proxy(obj);
        }

        /**
         * Each handled case checks the token, reads arguments in the order the Proxy wrote them,
         * writes a no-exception marker and then any result, and returns true; unknown codes go to
         * Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Shared result slot for the boolean cases; each case overwrites it before writing the
            // reply.
            boolean ret = false;
            switch (code) {
                // Answers the framework's request for the interface name without a token check.
                case INTERFACE_TRANSACTION:
                    {
                        reply.writeString(DESCRIPTOR);
                        return true;
                    }

                case TRANSACTION_isEnabled:
                    {
                        // enforceInterface throws SecurityException when the caller's token
                        // differs from DESCRIPTOR, so no method runs for a mismatched interface.
                        data.enforceInterface(DESCRIPTOR);
                        ret = isEnabled();
                        reply.writeNoException();
                        // Booleans travel as ints: 1 for true, 0 for false.
                        reply.writeInt(ret ? 1 : 0);
                        return true;
                    }

                case TRANSACTION_isOpened:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        ret = isOpened();
                        reply.writeNoException();
                        reply.writeInt(ret ? 1 : 0);
                        return true;
                    }

                case TRANSACTION_isDiscovering:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        ret = isDiscovering();
                        reply.writeNoException();
                        reply.writeInt(ret ? 1 : 0);
                        return true;
                    }

                case TRANSACTION_setEnabled:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        // Any nonzero int counts as true, matching the Proxy writing 1 or 0.
                        ret = setEnabled(data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(ret ? 1 : 0);
                        return true;
                    }

                case TRANSACTION_setDiscovery:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        // setDiscovery returns nothing, so only the exception marker goes into the
                        // reply.
                        setDiscovery(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    }

                case TRANSACTION_putLongValue:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        // Argument order must match Proxy.putLongValue: the string first, then the
                        // long.
                        ret = putLongValue(data.readString(), data.readLong());
                        reply.writeNoException();
                        reply.writeInt(ret ? 1 : 0);
                        return true;
                    }
                case TRANSACTION_queryStatus:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        // Reads two strings in the order the Proxy writes them; the int status is
                        // passed back unchanged.
                        int retInt = queryStatus(data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(retInt);
                        return true;
                    }

                case TRANSACTION_setSecureMode:
                    {
                        data.enforceInterface(DESCRIPTOR);
                        ret = setSecureMode(data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(ret ? 1 : 0);
                        return true;
                    }

                default:
                    break;
            }
            // Falls back to Binder's handling, which returns false for codes it does not
            // recognise.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side implementation that turns each method call into a synchronous transaction on
         * the remote binder.
         */
        static class Proxy implements IVivoNfcAdapter {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                // Parcels come from a pool and are returned in finally, so they are recycled even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call block until the service replies.
                    remote.transact(TRANSACTION_isEnabled, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply, before the result
                    // is read.
                    reply.readException();
                    ret = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean isOpened() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isOpened, data, reply, 0);
                    reply.readException();
                    ret = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean isDiscovering() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isDiscovering, data, reply, 0);
                    reply.readException();
                    ret = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public boolean setEnabled(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    remote.transact(TRANSACTION_setEnabled, data, reply, 0);
                    reply.readException();
                    ret = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public void setDiscovery(boolean start) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(start ? 1 : 0);
                    remote.transact(TRANSACTION_setDiscovery, data, reply, 0);
                    // Still checked even though no value comes back, so a service-side exception
                    // reaches the caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean putLongValue(String path, long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The path and value are written in the same order onTransact reads them.
                    data.writeString(path);
                    data.writeLong(value);
                    remote.transact(TRANSACTION_putLongValue, data, reply, 0);
                    reply.readException();
                    ret = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            @Override
            public int queryStatus(String productModel, String targetPath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(productModel);
                    data.writeString(targetPath);
                    remote.transact(TRANSACTION_queryStatus, data, reply, 0);
                    reply.readException();
                    // Returning inside try still runs finally, so both parcels are recycled after
                    // the int is read.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean setSecureMode(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean ret = false;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enabled ? 1 : 0);
                    remote.transact(TRANSACTION_setSecureMode, data, reply, 0);
                    reply.readException();
                    ret = (reply.readInt() != 0);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }
        }
    }
}
