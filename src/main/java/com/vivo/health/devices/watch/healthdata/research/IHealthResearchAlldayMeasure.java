/*
 * Callback for all-day measurement results: a data string, an error code or a URI.
 */
package com.vivo.health.devices.watch.healthdata.research;

import android.net.Uri;

public interface IHealthResearchAlldayMeasure {

    void onDataReceived(String result);

    void onError(int errorCode);

    void onUriReceived(Uri uri);
}
