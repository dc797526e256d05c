/*
 * Callback that CallTransferManager forwards each service event to, as an event name and Bundle.
 */
package com.vivo.calltransfer;

import android.os.Bundle;

public interface ICallTransferListener {
    void onCallTransfer(String event, Bundle bundle);
}
