// Stand-in for the phone maker's video proxy cache (com.vivo.mediacache): not served by any
// registry; only the members this project calls. It caches nothing.
package com.vivo.mediacache.listener;

import java.util.Map;

/** Hears the events of the proxy cache. */
public interface IProxyCacheListener {
    void onProxyCacheInfo(int what, Map<String, Object> params);
}
