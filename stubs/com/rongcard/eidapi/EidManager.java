// Stand-in for the eID identity service client (com.rongcard.eidapi, not served by any registry):
// only the members this project calls. The identity service is not rebuilt: it is never ready and
// hands out no packet or certificate.
package com.rongcard.eidapi;

import android.content.Context;

public class EidManager {

    public EidManager(Context context) {
    }

    public boolean isReady() {
        return false;
    }

    /**
     * The PH1 certificate packet; empty, as the service is not available.
     */
    public String getPh1Packet() {
        return "";
    }

    /**
     * The certificate with the given id; empty, as the service is not available.
     */
    public String getCertificate(String certId) {
        return "";
    }
}
