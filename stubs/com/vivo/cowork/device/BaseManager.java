// Stand-in for the phone's co-work SDK (com.vivo.cowork, not served by any registry): only the members
// this project calls. The co-work service itself is not rebuilt: the managers it hands out share this base.
package com.vivo.cowork.device;

public abstract class BaseManager {
}
