// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls. The distributed-device service is a system service and is not rebuilt:
// with no service, a request gets no id (null) and cancels and answers go nowhere.
package com.vivo.vdfs.sdk;

import com.vivo.vdfs.data.bean.ImmDataBean;

public class VdfsManager {
    private static final VdfsManager INSTANCE = new VdfsManager();

    public static VdfsManager getInstance() {
        return INSTANCE;
    }

    public String requestImmData(ImmDataBean dataBean, IImmDataListener listener) {
        return null;
    }

    public void cancelRequest(ImmDataBean dataBean) {
        // No request was sent.
    }

    public void respondImmData(ImmDataBean dataBean) {
        // No service to answer.
    }

    public void respondBleData(ImmDataBean dataBean) {
        // No service to answer.
    }
}
