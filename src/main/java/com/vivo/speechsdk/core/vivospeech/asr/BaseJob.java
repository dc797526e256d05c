/*
 * Base for jobs, holding a volatile id so that a write on one thread is visible to reads on
 * another.
 */
package com.vivo.speechsdk.core.vivospeech.asr;

public abstract class BaseJob {
    protected volatile long mJobId;

    public long getJobId() {
        return mJobId;
    }

    public void setJobId(long mJobId) {
        this.mJobId = mJobId;
    }
}
