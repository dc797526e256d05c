/*
 * Detaches a WifiDetector from its TaskHandler once the handler delivers stop or close. It clears
 * callback and handler under the detector's lock, so later steps post nothing.
 */
package com.cyroza.engine.wifi2;

final class DetectorCompletion implements CompletionListener {
    final WifiDetector owner;

    private DetectorCompletion(WifiDetector detector) {
        this.owner = detector;
    }

    DetectorCompletion(WifiDetector detector, byte marker) {
        this(detector);
    }

    @Override // com.cyroza.engine.wifi2.CompletionListener
    public final void onComplete() {
        synchronized (this.owner.lock) {
            this.owner.callback = null;
            this.owner.handler = null;
        }
    }
}
