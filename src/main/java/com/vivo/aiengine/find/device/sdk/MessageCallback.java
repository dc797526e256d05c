/*
 * Defines a one-method Binder callback that carries a single Bundle result back to whoever created
 * the Stub. The holder of the callback binder, usually after asInterface, calls onComplete. Across
 * processes the Proxy writes the token and an optional Bundle and sends them one-way, and the
 * Stub's onTransact rebuilds the Bundle and calls the subclass's onComplete.
 */
package com.vivo.aiengine.find.device.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface MessageCallback extends IInterface {

    public abstract void onComplete(Bundle data) throws RemoteException;

    public static abstract class Stub extends Binder implements MessageCallback {
        private static final String DESCRIPTOR = "com.vivo.aiengine.find.device.sdk.MessageCallback";
        static final int TRANSACTION_onComplete = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static MessageCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
                // A local implementation is returned directly so that in-process calls skip the
                // Parcel, and only a foreign binder gets a Proxy.
                return (iInterface == null || !(iInterface instanceof MessageCallback))
                        ? new Proxy(binder) : (MessageCallback) iInterface;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onComplete:
                    // The token check runs before the Bundle marker is read, so a Parcel meant for
                    // another interface is rejected before any payload is parsed.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle response;
                    // Marker 0 means the sender passed null, so onComplete can be called with
                    // null.
                    if (data.readInt() != 0) {
                        response = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        response = null;
                    }
                    this.onComplete(response);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements MessageCallback {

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

            @Override
            public void onComplete(Bundle response) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        data.writeInt(1);
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 sends the call one-way with no reply Parcel, so the sender does not
                    // wait for onComplete to finish and gets back no exception it throws.
                    this.mRemote.transact(TRANSACTION_onComplete, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

    }
}
