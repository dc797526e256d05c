/*
 * Defines the Binder interface through which a client drives a sport session in another process:
 * querying whether it runs, its mode, today's totals, sport type, state and step count; changing
 * the type; starting, pausing and stopping; migrating old step records; and registering an
 * ISportEventListener and an IStepGetter whose methods the service side can call back. Stub runs
 * on the service side and turns each numbered transaction into a call on the implementation, while
 * Proxy runs on the client side and marshals each call under the same number. Codes 1 to 13 and
 * the order of values inside each parcel must match on both sides, or fields are misread.
 */
package com.vivo.health.sport.compat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.vivo.health.sport.compat.bean.SportState;
import com.vivo.health.sport.compat.bean.SportType;
import com.vivo.health.sport.compat.bean.StepMigrateBean;
import com.vivo.health.sport.compat.bean.TodaySportAIDLBean;

import java.util.List;

public interface ISportServiceBinder extends IInterface {
    boolean isRunning() throws RemoteException;
    int getSportMode() throws RemoteException;
    TodaySportAIDLBean getTodaySport() throws RemoteException;
    void setSportType(SportType sportType) throws RemoteException;
    void stopSport() throws RemoteException;
    void pauseSport() throws RemoteException;
    /**
     * Marshalled as two ints followed by a string, in this parameter order; Stub reads them back
     * in the same order.
     */
    void startSport(boolean startDevice, boolean GPS, String appVersion) throws RemoteException;
    SportType getSportType() throws RemoteException;
    SportState getSportState() throws RemoteException;
    void registerEventListener(ISportEventListener listener) throws RemoteException;
    void migrateSteps(List<StepMigrateBean> oldSteps) throws RemoteException;
    void registerStepGetter(IStepGetter getter) throws RemoteException;

    int getStepCount() throws  RemoteException;

    public abstract class Stub extends Binder implements ISportServiceBinder {

        public Stub() {
            // Registering under the descriptor lets asInterface in the same process find this
            // object through queryLocalInterface and skip parceling entirely.
            this.attachInterface(this, "com.vivo.health.sport.compat.ISportServiceBinder");
        }

        /**
         * Cast an IBinder object into an ISportServiceBinder interface,
         * generating a proxy if needed.
         */
        public static ISportServiceBinder asInterface(IBinder binder) {
            // A null binder maps to null, so callers must check the result before use.
            if ((binder == null)) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface("com.vivo.health.sport.compat.ISportServiceBinder");
            // When the binder lives in this process and implements the interface, it is returned
            // as is, so calls become plain Java calls with no parceling.
            if (((iin != null) && (iin instanceof ISportServiceBinder))) {
                return ((ISportServiceBinder) iin);
            }
            // Otherwise every call goes through Proxy, which marshals it across the process
            // boundary.
            return new Proxy(binder);
        }

        /**
         * The Stub is its own binder, so whatever writes or returns this service's binder hands
         * out this very instance.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // This code asks which interface the binder implements; it is answered with the
                // descriptor string and needs no token check.
                case 1598968902:
                    reply.writeString("com.vivo.health.sport.compat.ISportServiceBinder");
                    return true;
                case 1: {
                    // enforceInterface checks the token Proxy wrote first and throws
                    // SecurityException on mismatch, which is why every case calls it before
                    // reading any argument.
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    boolean _result = this.isRunning();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false; Proxy.isRunning turns
                    // any nonzero value back into true.
                    reply.writeInt(((_result) ? 1 : 0));
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    int _result = this.getSportMode();
                    // writeNoException must come before the result, because Proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    TodaySportAIDLBean _result = this.getTodaySport();
                    reply.writeNoException();
                    // A leading 1 or 0 marks whether a bean follows, so a null result survives the
                    // trip; Proxy.getTodaySport reads this flag before calling CREATOR.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is a
                        // return value, which a Parcelable may use to release resources once it is
                        // written.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    SportType _arg0;
                    // A 0 flag means Proxy was given null, and setSportType then receives null.
                    if ((0 != data.readInt())) {
                        _arg0 = SportType.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.setSportType(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    this.stopSport();
                    reply.writeNoException();
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    this.pauseSport();
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    boolean _arg0;
                    // Arguments are read in the exact order Proxy.startSport writes them:
                    // startDevice, GPS, then appVersion; appVersion can arrive as null because
                    // Parcel strings may be null.
                    _arg0 = (0 != data.readInt());
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    String _arg2;
                    _arg2 = data.readString();
                    this.startSport(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    SportType _result = this.getSportType();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    SportState _result = this.getSportState();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    ISportEventListener _arg0;
                    // readStrongBinder yields the binder the client sent; asInterface wraps it in
                    // ISportEventListener's Proxy when it is remote, so the service can call back
                    // into the client, and returns null when the client sent null.
                    _arg0 = ISportEventListener.Stub.asInterface(data.readStrongBinder());
                    this.registerEventListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    List<StepMigrateBean> _arg0;
                    // createTypedArrayList rebuilds each StepMigrateBean with its CREATOR; a null
                    // list written by Proxy arrives as length -1 and yields null, while an empty
                    // list stays empty.
                    _arg0 = data.createTypedArrayList(StepMigrateBean.CREATOR);
                    this.migrateSteps(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    IStepGetter _arg0;
                    // Same pattern as case 10: the client's IStepGetter binder is wrapped so the
                    // service can call getSteps on it.
                    _arg0 = IStepGetter.Stub.asInterface(data.readStrongBinder());
                    this.registerStepGetter(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.vivo.health.sport.compat.ISportServiceBinder");
                    // The int count follows writeNoException, matching the read order in
                    // Proxy.getStepCount.
                    int result = getStepCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                default: {
                    // Codes outside 1 to 13 fall through to Binder.onTransact, which handles
                    // framework codes and returns false for unknown ones.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation: each method obtains a request and a reply parcel from the
         * pool, writes the descriptor token and its arguments, performs a blocking two-way
         * transact with flags 0, rethrows any exception the Stub reported through readException,
         * and recycles both parcels in finally even when the call fails.
         */
        static class Proxy implements ISportServiceBinder {
            /**
             * The remote service's binder; asBinder returns it so this proxy can itself be written
             * into another parcel.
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
            public boolean isRunning() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean _result;
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    // Transaction number 1 must equal the Stub case that calls isRunning; each
                    // method below uses its own fixed number the same way.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    _result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public int getSportMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public TodaySportAIDLBean getTodaySport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                TodaySportAIDLBean _result;
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // The flag read first tells whether a TodaySportAIDLBean follows; 0 gives the
                    // caller null.
                    if ((0 != reply.readInt())) {
                        _result = TodaySportAIDLBean.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void setSportType(SportType sportType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    // A null sportType is sent as a bare 0 flag with no bean body.
                    if ((sportType != null)) {
                        data.writeInt(1);
                        sportType.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopSport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pauseSport() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startSport(boolean startDevice, boolean GPS, String appVersion) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    // startDevice and GPS are written as 1 or 0 before appVersion; reordering
                    // these writes would make Stub assign values to the wrong parameters.
                    data.writeInt(((startDevice) ? (1) : (0)));
                    data.writeInt(((GPS) ? (1) : (0)));
                    data.writeString(appVersion);
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public SportType getSportType() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                SportType _result;
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    remote.transact(8, data, reply, 0);
                    // readException runs before the flag read, so a remote exception surfaces here
                    // instead of its header being misread as a presence flag.
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = SportType.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public SportState getSportState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                SportState _result;
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                    if ((0 != reply.readInt())) {
                        _result = SportState.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }

            @Override
            public void registerEventListener(ISportEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    // Writing the listener's binder rather than the object lets the service reach
                    // it across processes; a null listener is written as a null binder.
                    data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void migrateSteps(List<StepMigrateBean> oldSteps) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    // writeTypedList writes the size and then each element; a null list is written
                    // as length -1, so Stub receives null.
                    data.writeTypedList(oldSteps);
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerStepGetter(IStepGetter getter) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    // As in registerEventListener, the getter travels as its binder and null is
                    // written as a null binder.
                    data.writeStrongBinder((((getter != null)) ? (getter.asBinder()) : (null)));
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStepCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken("com.vivo.health.sport.compat.ISportServiceBinder");
                    // Code 13 maps to getStepCount in Stub, and the int read afterwards is the
                    // value written there.
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
        }
    }
}
