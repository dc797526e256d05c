/*
 * Binder plumbing for one call, callbackData, carried across processes. The receiving side extends
 * Stub and implements callbackData. A holder of the remote IBinder wraps it through asInterface.
 * Proxy writes the descriptor token and the string into a parcel, sends transaction 1 and rethrows
 * any exception the other side reported. Stub checks the token, reads the string in the same order
 * and calls callbackData.
 */
package com.dorrelix.trainsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder channel from the railway service to a client: callbackData is transaction code 1.
 */
public interface IRailwayCallback extends IInterface {
    String DESCRIPTOR = "com.dorrelix.trainsdk.IRailwayCallback";

    void callbackData(String data) throws RemoteException;

    abstract class Stub extends Binder implements IRailwayCallback {
        public Stub() {
            // attachInterface makes queryLocalInterface return this stub inside its own process,
            // which is how asInterface skips the proxy there.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a same-process stub itself, anything else a Proxy.
         */
        public static IRailwayCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRailwayCallback) {
                return (IRailwayCallback) iin;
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
                // Answers the framework's query for the interface descriptor.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == 1) {
                // Throws SecurityException when the caller wrote a different descriptor token.
                data.enforceInterface(DESCRIPTOR);
                callbackData(data.readString());
                // Written after callbackData returns, so the proxy's readException sees success.
                reply.writeNoException();
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IRailwayCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void callbackData(String data) throws RemoteException {
                Parcel in = Parcel.obtain();
                Parcel out = Parcel.obtain();
                try {
                    in.writeInterfaceToken(DESCRIPTOR);
                    in.writeString(data);
                    // Flags 0 makes the call synchronous: it waits until the other side's
                    // onTransact has returned.
                    remote.transact(1, in, out, 0);
                    out.readException();
                } finally {
                    out.recycle();
                    in.recycle();
                }
            }
        }
    }
}
