package com.vivo.speechsdk.core.vivospeech.asr.impl;

import com.vivo.speechsdk.core.vivospeech.asr.AsrJob;
import com.vivo.speechsdk.core.vivospeech.asr.VivoRecognizeEngine;

/** Looks after the engine's recognitions as a whole. */
public final class VivoAsrAssistClient {
    private final VivoRecognizeEngine engine;

    public VivoAsrAssistClient(VivoRecognizeEngine engine) {
        this.engine = engine;
    }

    /** True while any recognition of the engine runs. */
    public boolean isRecognizing() {
        return engine.getJobManager() != null && !engine.getJobManager().isEmpty();
    }

    /** Cancels every running recognition. */
    public void cancelAll() {
        if (engine.getJobManager() == null) {
            return;
        }
        AsrJob[] jobs;
        synchronized (engine.getJobManager().lock) {
            jobs = engine.getJobManager().jobs.toArray(new AsrJob[0]);
        }
        for (AsrJob job : jobs) {
            job.destroyJob();
        }
    }
}
