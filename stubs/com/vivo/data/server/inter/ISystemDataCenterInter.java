// Stand-in for the binder interface of the phone's system data service (com.vivo.data, not served by
// any registry): only the members this project calls. The service itself is not rebuilt: Stub answers
// local binders only, so without the service no remote proxy is made.
package com.vivo.data.server.inter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISystemDataCenterInter extends IInterface {

    String queryByTimeRange(long type, String packageName, long versionCode) throws RemoteException;

    void registerListener(String packageName, ISystemDataCenterListener listener) throws RemoteException;

    void unregisterListener(String packageName, ISystemDataCenterListener listener) throws RemoteException;

    String getConfigUri(int routeCode, int operType, String packageName) throws RemoteException;

    void getData(int routeCode, String packageName, String requestId, String params) throws RemoteException;

    void updateData(int routeCode, String packageName, String requestId, String params) throws RemoteException;

    void deleteData(int routeCode, String packageName, String requestId, String params) throws RemoteException;

    void insertData(int routeCode, String packageName, String requestId, String params) throws RemoteException;

    abstract class Stub extends Binder implements ISystemDataCenterInter {
        private static final String DESCRIPTOR = "com.vivo.data.server.inter.ISystemDataCenterInter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISystemDataCenterInter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISystemDataCenterInter ? (ISystemDataCenterInter) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
