// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. The co-work service is not rebuilt: its kill requests exist only where the service
// hands this manager out, so it is abstract. The manager keeps its own listeners and attaches them to
// the service again on each connect.
package com.vivo.cowork.kill;

import com.vivo.cowork.device.BaseManager;

public abstract class VdfsKillManager extends BaseManager {
    public abstract void registerAllListeners(int business);

    public abstract void unregisterAllListeners(int business);
}
