// Stand-in for the phone security centre's payment-scan service (com.vivo.safecenter, not served by
// any registry): the listener the scan service reports to. Only the members this project uses; the
// Stub serves callers in the same process (the app's own scan service).
package com.vivo.safecenter.aidl.payment;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IOnMessageListener extends IInterface {

    /**
     * One scan item has finished.
     */
    void onScanResult(PaymentResult paymentResult) throws RemoteException;

    void onMessage(PaymentResult paymentResult) throws RemoteException;

    abstract class Stub extends Binder implements IOnMessageListener {
        private static final String DESCRIPTOR = "com.vivo.safecenter.aidl.payment.IOnMessageListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The listener behind the binder when it lives in this process, else null.
         */
        public static IOnMessageListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOnMessageListener ? (IOnMessageListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
