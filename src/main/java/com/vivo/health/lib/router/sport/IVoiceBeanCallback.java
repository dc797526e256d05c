package com.vivo.health.lib.router.sport;

import java.util.HashMap;

/**
 * Result of asking for the selected announcement voices, keyed by the request id of each use.
 */
public interface IVoiceBeanCallback {

    void onSuccess(HashMap<String, VoiceToneBean> voiceInfo);

    void onFail();
}
