package com.vivo.framework.utils;

import io.reactivex.disposables.Disposable;
import kotlinx.coroutines.Job;

/**
 * A coroutine job seen as an Rx {@link Disposable}: disposing cancels the job.
 */
public class DisposableKt implements Disposable {
    private final Job job;

    public DisposableKt(Job job) {
        this.job = job;
    }

    @Override
    public void dispose() {
        job.cancel(null);
    }

    @Override
    public boolean isDisposed() {
        return job.isCancelled() || job.isCompleted();
    }
}
