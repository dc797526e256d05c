/*
 * Binder IPC contract with two calls, setEnabled and setEnabledForType, in the standard AIDL
 * shape. Stub is the receiving side: a service subclasses it and onTransact() unpacks each
 * incoming Parcel into a call on the subclass. Proxy is the sending side: asInterface() returns it
 * for a remote binder, and each method writes the interface token and arguments, makes a blocking
 * transact, and rethrows any exception the service reported. Both sides must agree on transaction
 * codes and argument order.
 */
package com.vivo.assistant.compat.setting;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISettingServiceBinder extends IInterface {
    void setEnabled(boolean enabled) throws RemoteException;

    void setEnabledForType(boolean enabled, int type) throws RemoteException;

    public static abstract class Stub extends Binder implements ISettingServiceBinder {
        public Stub() {
            // Registers the descriptor so queryLocalInterface() on this binder returns the object
            // itself within the same process.
            attachInterface(this, "com.vivo.assistant.compat.setting.ISettingServiceBinder");
        }

        public static ISettingServiceBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.vivo.assistant.compat.setting.ISettingServiceBinder");
            // A binder from the same process yields the Stub directly with no marshalling; a
            // remote one, or one of another type, is wrapped in a Proxy.
            if (iin == null || !(iin instanceof ISettingServiceBinder)) {
                return new Proxy(obj);
            }
            return (ISettingServiceBinder) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.vivo.assistant.compat.setting.ISettingServiceBinder");
                    // Arguments are read in the order Proxy writes them, the flag first as an int
                    // where non-zero means true, then type; code 1 is setEnabledForType and code 2
                    // is setEnabled.
                    setEnabledForType(data.readInt() != 0, data.readInt());
                    // Writing no exception lets the caller's readException() return normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.vivo.assistant.compat.setting.ISettingServiceBinder");
                    setEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION
                case 1598968902:
                    reply.writeString("com.vivo.assistant.compat.setting.ISettingServiceBinder");
                    return true;
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements ISettingServiceBinder {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setEnabledForType(boolean enabled, int type) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.assistant.compat.setting.ISettingServiceBinder");
                    // Booleans travel as ints: true is sent as 1, false as 0.
                    if (!enabled) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    _data.writeInt(type);
                    // Flags 0 make the call two-way, so it blocks until the service replies;
                    // readException() then rethrows any failure the service wrote.
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The pooled Parcels are recycled in finally, even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setEnabled(boolean enabled) throws RemoteException {
                int i = 1;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.vivo.assistant.compat.setting.ISettingServiceBinder");
                    if (!enabled) {
                        i = 0;
                    }
                    _data.writeInt(i);
                    // Code 2 has to match the setEnabled case in onTransact().
                    this.remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
