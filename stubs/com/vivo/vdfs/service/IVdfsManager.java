// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls. The binder interface an app registers with the service to get immediate
// data; the service is not rebuilt, so Stub answers local binders only.
package com.vivo.vdfs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IVdfsManager extends IInterface {

    abstract class Stub extends Binder implements IVdfsManager {
        private static final String DESCRIPTOR = "com.vivo.vdfs.service.IVdfsManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVdfsManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IVdfsManager ? (IVdfsManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
