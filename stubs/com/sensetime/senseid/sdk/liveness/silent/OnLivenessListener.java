// Stand-in for the face liveness SDK (com.sensetime.senseid, not served by any registry): only what
// this project uses. The identity check is not rebuilt; the project only keeps a listener, and calls
// none of its methods.
package com.sensetime.senseid.sdk.liveness.silent;

public interface OnLivenessListener {
}
