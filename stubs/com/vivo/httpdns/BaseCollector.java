// Stand-in for the phone maker's HTTP DNS SDK (com.vivo.httpdns), not served by any registry: only
// the members this project calls. Receives the SDK's monitoring events.
package com.vivo.httpdns;

import android.content.Context;

public abstract class BaseCollector {
    /** Called once, before the first event, with the application context. */
    public abstract void init(Context context);

    /** One monitoring event, as text. */
    public abstract void onEvent(String event);
}
