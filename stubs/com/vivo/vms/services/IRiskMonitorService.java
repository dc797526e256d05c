// Stand-in for the phone's risk monitor service interface (com.vivo.vms): not served by any
// registry; only the members this project calls, as a plain AIDL binder interface.
package com.vivo.vms.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRiskMonitorService extends IInterface {

    String queryRiskResult(String key, String op, String extra) throws RemoteException;

    abstract class Stub extends Binder implements IRiskMonitorService {
        private static final String DESCRIPTOR = "com.vivo.vms.services.IRiskMonitorService";
        static final int TRANSACTION_queryRiskResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRiskMonitorService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRiskMonitorService) {
                return (IRiskMonitorService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_queryRiskResult) {
                data.enforceInterface(DESCRIPTOR);
                String result = queryRiskResult(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRiskMonitorService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String queryRiskResult(String key, String op, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(op);
                    data.writeString(extra);
                    remote.transact(TRANSACTION_queryRiskResult, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
