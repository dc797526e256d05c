/*
 * Declares a Binder interface whose only transaction is the descriptor query: the Stub answers it,
 * and asInterface gives callers either the local Stub or a Proxy that only wraps the remote
 * binder. No business methods are declared, so a Proxy can do nothing but report its binder and
 * descriptor.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClientRequest extends IInterface {

    public static abstract class Stub extends Binder implements IClientRequest {
        private static final String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.IClientRequest";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IClientRequest asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                // A local object is returned only when queryLocalInterface finds one implementing
                // IClientRequest, meaning the binder lives in this process; any other binder is
                // reached through a Proxy.
                return (iInterface == null || !(iInterface instanceof IClientRequest)) ? new Proxy(binder) : (IClientRequest) iInterface;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }

            // Every other code is left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements IClientRequest {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

        }
    }
}
