/*
 * Binder interface with a single call, transmitApdu, that passes an APDU string between processes
 * and returns the response string. Stub is the service side, and asInterface returns the local
 * object when the binder lives in the same process. For a binder in another process, asInterface
 * wraps it in Proxy. Proxy writes the interface token and the APDU under transaction code 1.
 * Stub.onTransact checks the token, calls the implementation, and writes a no-exception marker
 * followed by the result.
 */
package com.vivo.pay.base.secard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INfcApduTransmit extends IInterface {
    public static abstract class Stub extends Binder implements INfcApduTransmit {
        private static final String DESCRIPTOR = "com.vivo.pay.base.secard.INfcApduTransmit";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INfcApduTransmit asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check ensures that a local interface of some other type still gets a
            // Proxy rather than a bad cast.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof INfcApduTransmit)) ? new Proxy(iBinder) : (INfcApduTransmit) queryLocalInterface;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is the only application transaction; anything other than the interface query
            // is passed to the default Binder handling.
            if (code != 1) {
                // For IBinder.INTERFACE_TRANSACTION the reply is the descriptor string.
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // enforceInterface throws a SecurityException when the caller's token does not match
            // DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            String transmitApdu = transmitApdu(data.readString());
            reply.writeNoException();
            reply.writeString(transmitApdu);
            return true;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements INfcApduTransmit {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.vivo.pay.base.secard.INfcApduTransmit
            public String transmitApdu(String apdu) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(apdu);
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the service wrote, before the result is
                    // read; the read order mirrors the writes in onTransact.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled in finally, so they return to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    String transmitApdu(String apdu) throws RemoteException;
}
