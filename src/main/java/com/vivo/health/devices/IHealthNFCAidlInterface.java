/*
 * Defines a Binder interface with one call, processNfcCommand, which takes three strings and
 * returns an int. Stub is the service side: onTransact unpacks transaction code 1 into that call
 * and writes the result. Proxy is the client side and writes the same strings in the same order.
 * asInterface uses a local object directly and wraps a remote binder in a Proxy.
 */
package com.vivo.health.devices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHealthNFCAidlInterface extends IInterface {
    /**
     * Does-nothing implementation: it has no binder and returns 0 for every command.
     */
    public static class Default implements IHealthNFCAidlInterface {
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return null;
        }

        public int processNfcCommand(String productId, String commandId, String commandParams) {
            return 0;
        }
    }

    int processNfcCommand(String productId, String commandId, String commandParams);

    public static abstract class Stub extends Binder implements IHealthNFCAidlInterface {
        private static final String DESCRIPTOR = "com.vivo.health.devices.IHealthNFCAidlInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHealthNFCAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process has no local interface, so it gets a Proxy, and calls
            // then travel through transact.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IHealthNFCAidlInterface)) {
                return new Proxy(obj);
            }
            return (IHealthNFCAidlInterface) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 16777215 are the range for interface calls, so only those are checked for
            // the token that the Proxy writes first.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                // The strings are read in the order the Proxy writes them: product id, command id,
                // params. writeNoException must come before the int because the Proxy calls
                // readException before readInt.
                int _result = processNfcCommand(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
        }

        public static class Proxy implements IHealthNFCAidlInterface {
            public IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.vivo.health.devices.IHealthNFCAidlInterface
            public int processNfcCommand(String productId, String commandId, String commandParams) {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int _result;
                try {
                    _data.writeInterfaceToken("com.vivo.health.devices.IHealthNFCAidlInterface");
                    _data.writeString(productId);
                    _data.writeString(commandId);
                    _data.writeString(commandParams);
                    // Flag 0 makes this a blocking two-way call, so the reply is filled before
                    // readException runs.
                    mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                } catch (RemoteException e) {
                    // The method declares no checked exception, so a RemoteException is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                } finally {
                    // Both pooled parcels are returned here on every path, including failure.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
