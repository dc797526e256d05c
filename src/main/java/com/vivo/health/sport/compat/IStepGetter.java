/*
 * Lets one process ask another for a step count over Binder through a single call, getSteps, sent
 * as transaction code 1. Stub answers on the side that owns the count by calling its getSteps and
 * writing the int after the no-exception header. Proxy sends a request that carries only the
 * descriptor token and reads that int back. Both sides must keep the same code and descriptor.
 */
package com.vivo.health.sport.compat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStepGetter extends IInterface {
    int getSteps() throws RemoteException;

    public abstract class Stub extends Binder implements IStepGetter {

        public Stub() {
            // Attaching the descriptor lets asInterface return this object directly in its own
            // process.
            this.attachInterface(this, "com.vivo.health.sport.compat.IStepGetter");
        }

        /**
         * Cast an IBinder object into a IStepGetter interface,
         * generating a proxy if needed.
         */
        public static IStepGetter asInterface(IBinder binder) {
            if ((binder == null)) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.vivo.health.sport.compat.IStepGetter");
            if (((iin != null) && (iin instanceof IStepGetter))) {
                return ((IStepGetter) iin);
            }
            // A binder from another process is wrapped, so getSteps becomes a blocking remote
            // call.
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1598968902:
                    reply.writeString("com.vivo.health.sport.compat.IStepGetter");
                    return true;
                case 1: {
                    data.enforceInterface("com.vivo.health.sport.compat.IStepGetter");
                    int steps = getSteps();
                    // The header comes first because Proxy calls readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(steps);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        static class Proxy implements IStepGetter {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int getSteps() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int steps;
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.IStepGetter");
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    // This read runs only when the remote side reported no exception; otherwise
                    // readException throws and no count is returned.
                    steps = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return steps;
            }
        }
    }
}
