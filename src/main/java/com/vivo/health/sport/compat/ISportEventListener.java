/*
 * Carries sport events from a sport service to a listener across processes over Binder. The four
 * callbacks cover session state, GPS state, movement and elapsed time, and each takes one
 * Parcelable event. Stub is the receiving side: its onTransact unpacks a numbered transaction and
 * calls the matching callback on the implementation. Proxy is the sending side: it writes the
 * descriptor token, a presence flag and the event, then blocks until the receiver replies. Codes 1
 * to 4 and the write order inside each parcel must stay identical in Stub and Proxy, or the
 * receiver misreads the event.
 */
package com.vivo.health.sport.compat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.health.sport.compat.event.SportGPSStateEvent;
import com.vivo.health.sport.compat.event.SportMoveEvent;
import com.vivo.health.sport.compat.event.SportStateEvent;
import com.vivo.health.sport.compat.event.SportTimeEvent;

public interface ISportEventListener extends IInterface {
    void onStateEvent(SportStateEvent event) throws RemoteException;

    void onGpsStateEvent(SportGPSStateEvent event) throws RemoteException;

    void onMoveEvent(SportMoveEvent event) throws RemoteException;

    void onTimeEvent(SportTimeEvent event) throws RemoteException;

    public abstract class Stub extends Binder implements ISportEventListener {

        /**
         * Attaching this object under the descriptor lets asInterface, when called in the same
         * process, hand back this object directly instead of wrapping it in a Proxy.
         */
        public Stub() {
            this.attachInterface(this, "com.vivo.health.sport.compat.ISportEventListener");
        }

        /**
         * Cast an IBinder object into an ISportEventListener interface,
         * generating a proxy if needed.
         */
        public static ISportEventListener asInterface(IBinder binder) {
            // A null binder gives a null listener; ISportServiceBinder.Stub passes that null on to
            // registerEventListener.
            if ((binder == null)) {
                return null;
            }
            // queryLocalInterface finds an object only when the binder belongs to this process;
            // for a remote binder it yields null and the call falls through to Proxy.
            IInterface iin = binder.queryLocalInterface("com.vivo.health.sport.compat.ISportEventListener");
            if (((iin != null) && (iin instanceof ISportEventListener))) {
                return ((ISportEventListener) iin);
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This code asks the binder for its interface name and is answered with the
                // descriptor alone, without any token check or callback.
                case 1598968902:
                    reply.writeString("com.vivo.health.sport.compat.ISportEventListener");
                    return true;
                case 1: {
                    // enforceInterface verifies that the parcel starts with the token Proxy wrote
                    // and throws SecurityException if it does not, so it must run before any
                    // argument is read.
                    data.enforceInterface("com.vivo.health.sport.compat.ISportEventListener");
                    SportStateEvent _arg0;
                    // The 1 or 0 flag written by Proxy tells whether an event body follows; with 0
                    // the callback receives null, so implementations can see null events.
                    if ((0 != data.readInt())) {
                        _arg0 = SportStateEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onStateEvent(_arg0);
                    // The empty no-exception header lets Proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportEventListener");
                    SportGPSStateEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SportGPSStateEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onGpsStateEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportEventListener");
                    SportMoveEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SportMoveEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onMoveEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportEventListener");
                    SportTimeEvent _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = SportTimeEvent.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onTimeEvent(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Any other code goes to Binder's default handling, which returns false for
                    // codes it does not know.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Sender-side implementation used when the listener lives in another process; because
         * every call passes flags 0, each method blocks in transact until the receiving callback
         * has returned.
         */
        static class Proxy implements ISportEventListener {
            /**
             * Binder of the remote listener, also returned by asBinder so this proxy can itself be
             * written into another parcel.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStateEvent(SportStateEvent event) throws RemoteException {
                // Parcels come from a shared pool and must be recycled; the finally block returns
                // both even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportEventListener");
                    // A null event is sent as a lone 0 so Stub passes null through instead of
                    // trying to read an event body.
                    if ((event != null)) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 must match the case in Stub that calls onStateEvent; codes 2 to 4
                    // pair with the GPS, move and time callbacks the same way.
                    remote.transact(1, data, reply, 0);
                    // readException rethrows an exception the receiver recorded in the reply, so
                    // the caller sees it as if thrown locally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onGpsStateEvent(SportGPSStateEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportEventListener");
                    if ((event != null)) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 is paired with onGpsStateEvent in Stub; changing it on one side alone
                    // would route the event to the wrong callback.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onMoveEvent(SportMoveEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportEventListener");
                    if ((event != null)) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onTimeEvent(SportTimeEvent event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportEventListener");
                    if ((event != null)) {
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(4, data, reply, 0);
                    // Code 4 is the last listener code; a new callback needs a new number on both
                    // sides.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
