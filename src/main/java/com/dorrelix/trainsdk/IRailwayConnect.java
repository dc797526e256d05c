/*
 * Binder contract between clients and the railway service, with each of the seven methods tied to
 * a fixed transaction code. A client wraps the service's IBinder with asInterface. Each Proxy
 * method goes through call, which writes the token and at most one argument, sends the code and
 * returns the reply after readException; the caller then reads its result and recycles that reply.
 * On the service side Stub checks the token and reads arguments in the same order. It writes the
 * no-exception marker before any result, the order that readException and the result reads expect.
 */
package com.dorrelix.trainsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the railway service. Codes: 1 registerCallback, 2 unregisterCallback,
 * 3 sendRequest, 4 queryAllData, 5 isRailwayBind, 6 isRailwayEnabled, 7 unbindRailway.
 */
public interface IRailwayConnect extends IInterface {
    String DESCRIPTOR = "com.dorrelix.trainsdk.IRailwayConnect";

    void registerCallback(IRailwayCallback callback) throws RemoteException;

    void unregisterCallback(IRailwayCallback callback) throws RemoteException;

    String sendRequest(String data) throws RemoteException;

    String queryAllData() throws RemoteException;

    boolean isRailwayBind() throws RemoteException;

    boolean isRailwayEnabled() throws RemoteException;

    void unbindRailway() throws RemoteException;

    abstract class Stub extends Binder implements IRailwayConnect {
        public Stub() {
            // attachInterface lets queryLocalInterface find this stub in its own process, so
            // asInterface returns it directly there.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a same-process stub itself, anything else a Proxy.
         */
        public static IRailwayConnect asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRailwayConnect) {
                return (IRailwayConnect) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 7 skip the token check and go to Binder's default handling, which
            // includes the framework's own transactions.
            if (code < 1 || code > 7) {
                return super.onTransact(code, data, reply, flags);
            }
            // The token is checked for every method code before any argument is read, and a
            // mismatch throws SecurityException.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    // The callback arrives as a raw binder. A null binder reaches registerCallback
                    // as null, and a binder from another process arrives wrapped in a Proxy.
                    registerCallback(IRailwayCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 2:
                    unregisterCallback(IRailwayCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 3:
                    // The exception marker goes first and the string second, matching Proxy's
                    // readException followed by readString.
                    String answer = sendRequest(data.readString());
                    reply.writeNoException();
                    reply.writeString(answer);
                    break;
                case 4:
                    String all = queryAllData();
                    reply.writeNoException();
                    reply.writeString(all);
                    break;
                case 5:
                    boolean bound = isRailwayBind();
                    reply.writeNoException();
                    // Booleans travel as an int of 1 or 0, and Proxy treats any nonzero value as
                    // true.
                    reply.writeInt(bound ? 1 : 0);
                    break;
                case 6:
                    boolean enabled = isRailwayEnabled();
                    reply.writeNoException();
                    reply.writeInt(enabled ? 1 : 0);
                    break;
                // Only code 7 can reach this branch, since codes outside 1 to 7 returned earlier.
                default:
                    unbindRailway();
                    reply.writeNoException();
                    break;
            }
            return true;
        }

        static class Proxy implements IRailwayConnect {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Writes the token and the one argument the code needs: a binder for codes 1 and 2,
             * the text for code 3, and nothing for the others. On success the caller owns the
             * returned reply and must recycle it. On failure the reply is recycled here before the
             * exception goes on. The request parcel is recycled on every path.
             */
            private Parcel call(int code, IRailwayCallback callback, String text) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    if (code == 1 || code == 2) {
                        // A null callback is sent as a null binder rather than failing on this
                        // side.
                        in.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    } else if (code == 3) {
                        in.writeString(text);
                    }
                    remote.transact(code, in, out, 0);
                    // Turns an exception that the service wrote into the reply back into one
                    // thrown here, before the caller reads any result.
                    out.readException();
                    return out;
                } catch (RemoteException | RuntimeException e) {
                    out.recycle();
                    throw e;
                } finally {
                    in.recycle();
                }
            }

            @Override
            public void registerCallback(IRailwayCallback callback) throws RemoteException {
                // The reply carries nothing beyond the marker, so it is recycled at once.
                call(1, callback, null).recycle();
            }

            @Override
            public void unregisterCallback(IRailwayCallback callback) throws RemoteException {
                call(2, callback, null).recycle();
            }

            @Override
            public String sendRequest(String data) throws RemoteException {
                Parcel out = call(3, null, data);
                try {
                    // The string is read before the finally block recycles the parcel; reading
                    // afterwards would use a recycled parcel.
                    return out.readString();
                } finally {
                    out.recycle();
                }
            }

            @Override
            public String queryAllData() throws RemoteException {
                Parcel out = call(4, null, null);
                try {
                    return out.readString();
                } finally {
                    out.recycle();
                }
            }

            @Override
            public boolean isRailwayBind() throws RemoteException {
                Parcel out = call(5, null, null);
                try {
                    // Any nonzero int counts as true, mirroring the 1 or 0 that Stub writes.
                    return out.readInt() != 0;
                } finally {
                    out.recycle();
                }
            }

            @Override
            public boolean isRailwayEnabled() throws RemoteException {
                Parcel out = call(6, null, null);
                try {
                    return out.readInt() != 0;
                } finally {
                    out.recycle();
                }
            }

            @Override
            public void unbindRailway() throws RemoteException {
                // As with register and unregister, the reply holds only the marker and is recycled
                // at once.
                call(7, null, null).recycle();
            }
        }
    }
}
