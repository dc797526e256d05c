/*
 * Keeps the live AsrJob list behind one lock. lock and jobs are public because adding, removing
 * and destroying all jobs are private here, and VivoRecognizeEngine.destroyEngine locks them
 * directly to destroy and clear the jobs.
 */
package com.vivo.speechsdk.core.vivospeech.asr;

import java.util.LinkedList;
import java.util.List;

public final class AsrJobManager {
    private static final String TAG = "AsrJobManager";

    public final Object lock = new Object();
    public final List<AsrJob> jobs = new LinkedList<>();

    private void addJob(AsrJob asrJob) {
        synchronized (lock) {
            jobs.add(asrJob);
        }
    }

    public final boolean isEmpty() {
        synchronized (lock) {
            return jobs.isEmpty();
        }
    }

    private void removeJob(AsrJob asrJob) {
        synchronized (lock) {
            jobs.remove(asrJob);
        }
    }

    private void destroyAllJobs() {
        synchronized (lock) {
            // Each job is destroyed before the list is cleared, all under the lock, so no add can
            // run in between.
            for (AsrJob job : jobs) {
                job.destroyJob();
            }
            jobs.clear();
        }
    }
}
