/*
 * Runs one of the three detection steps on WifiDetector's executor, chosen by mode: 1 is the ARP
 * check, 2 is the network probe plus its report, and 3 is the evil-device check. ScanTask.run
 * handles the completion count and final reporting after doWork returns.
 */
package com.cyroza.engine.wifi2;

import com.cyroza.engine.wifi.data.ScanResponse;

final class DetectionStep extends ScanTask {
    final WifiDetector controller;
    private final int mode;

    public DetectionStep(WifiDetector controller, int mode) {
        super(controller, (byte) 0);
        this.controller = controller;
        this.mode = mode;
    }

    @Override // com.cyroza.engine.wifi2.ScanTask
    protected final void doWork() {
        long start;
        // A step skipped because the run is stopped still returns normally, so ScanTask.run still
        // counts it off.
        if (this.controller.stopped) {
            return;
        }
        switch (this.mode) {
            case 1:
                start = System.currentTimeMillis();
                this.controller.runArpScan();
                Object[] arpLogArgs = {Long.valueOf(System.currentTimeMillis() - start)};
                return;
            case 2:
                start = System.currentTimeMillis();
                // The probe's response feeds reportResult in the same step, so when both messages
                // are posted, the result message (code 1) comes before the detect message (code
                // 3).
                ScanResponse response = this.controller.scanNetwork();
                Object[] scanLogArgs = {Long.valueOf(System.currentTimeMillis() - start)};
                start = System.currentTimeMillis();
                this.controller.reportResult(response);
                Object[] reportLogArgs = {Long.valueOf(System.currentTimeMillis() - start)};
                return;
            case 3:
                start = System.currentTimeMillis();
                this.controller.runEvilDeviceCheck();
                Object[] evilDeviceLogArgs = {Long.valueOf(System.currentTimeMillis() - start)};
                return;
            default:
                return;
        }
    }
}
