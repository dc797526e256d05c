// Stand-in for the sport voice SDK (com.vivo.vsports): not served by any registry; only the members this
// project calls, built on the project's own speech and AI SDKs, so it is compiled with the main code.
package com.vivo.vsports.voice;

/**
 * Told the outcome of each stage of VoiceSessionManager.init2: stage 1 is speech recognition
 * (ASR), stage 2 the semantic connection (NLU).
 */
public interface VoiceInitListener {

    void onStageSuccess(int stage);

    void onStageFailed(int stage, int code, String message);
}
