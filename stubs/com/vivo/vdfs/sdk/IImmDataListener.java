// Stand-in for the phone's distributed-device SDK (com.vivo.vdfs, not served by any registry): only the
// members this project calls (none of this interface's own: the project only hands it on). Receives
// the answer to an immediate-data request.
package com.vivo.vdfs.sdk;

public interface IImmDataListener {
}
