// Stand-in for the UnionPay TSM service client (com.unionpay.tsmservice, not served by any registry):
// only the members this project calls. The payment service is not rebuilt: nothing is installed and
// no card can be read.
package com.unionpay.tsmservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Progress (0 to 100) of a long TSM request.
 */
public interface ITsmProgressCallback extends IInterface {
    void onProgress(int progress) throws RemoteException;

    abstract class Stub extends Binder implements ITsmProgressCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
