// Stand-in for the phone security centre's payment-scan service (com.vivo.safecenter, not served by
// any registry): the service's interface. Registering a listener starts a scan. Only the members
// this project uses; the Stub serves callers in the same process (the app's own scan service).
package com.vivo.safecenter.aidl.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPaymentInterface extends IInterface {

    void registerListener(IOnMessageListener listener) throws RemoteException;

    void unregisterListener(IOnMessageListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IPaymentInterface {
        private static final String DESCRIPTOR = "com.vivo.safecenter.aidl.payment.IPaymentInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind the binder when it lives in this process, else null.
         */
        public static IPaymentInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPaymentInterface ? (IPaymentInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
