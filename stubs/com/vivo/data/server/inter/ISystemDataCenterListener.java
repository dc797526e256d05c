// Stand-in for the binder callback of the phone's system data service (com.vivo.data, not served by
// any registry): only the members this project calls.
package com.vivo.data.server.inter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISystemDataCenterListener extends IInterface {

    void onRecordChanged(int dataType, int eventType, String category, String key) throws RemoteException;

    void onRecordEvent(int requestCode, String code, int operateType, int resultType, int resultCode,
                       int totalPage, String msg, String content) throws RemoteException;

    abstract class Stub extends Binder implements ISystemDataCenterListener {
        private static final String DESCRIPTOR = "com.vivo.data.server.inter.ISystemDataCenterListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
