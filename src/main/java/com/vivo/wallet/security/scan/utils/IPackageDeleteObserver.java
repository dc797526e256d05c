package com.vivo.wallet.security.scan.utils;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Callback of the platform's hidden package deletion: told the package name and the result code
 * when a package has been removed.
 */
public interface IPackageDeleteObserver extends IInterface {

    void packageDeleted(String packageName, int returnCode);

    /**
     * Binder base of an observer. It ignores the result; an observer that needs it overrides
     * packageDeleted.
     */
    abstract class Stub extends Binder implements IPackageDeleteObserver {
        private static final String DESCRIPTOR = "android.content.pm.IPackageDeleteObserver";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public void packageDeleted(String packageName, int returnCode) {
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.FIRST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
                String packageName = data.readString();
                int returnCode = data.readInt();
                packageDeleted(packageName, returnCode);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
