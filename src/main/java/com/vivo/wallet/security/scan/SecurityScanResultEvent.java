/*
 * Holds the risky results that SecurityScan fills, clears at each new scan and posts on EventBus
 * as one reused event object; add and clear do nothing if the list is null.
 */
package com.vivo.wallet.security.scan;

import com.vivo.safecenter.aidl.payment.PaymentResult;

import java.util.ArrayList;

public class SecurityScanResultEvent {

    public ArrayList<PaymentResult> results;

    public SecurityScanResultEvent() {
        results = new ArrayList<>();
    }

    public void add(PaymentResult result) {
        if (results != null) {
            results.add(result);
        }
    }

    public ArrayList<PaymentResult> getResults() {
        return results;
    }

    public void clear() {
        if (results != null) {
            results.clear();
        }
    }
}
