package com.vivo.vipc.common.database.processor;

import com.vivo.vipc.common.database.action.base.DatabaseAction;
import com.vivo.vipc.internal.taskexecutor.DefaultTaskExecutor;

/**
 * Runs the actions queued on it one after another, off the calling thread, each with this
 * processor's trigger reason.
 */
public final class ActionProcessor {
    private final int triggeredReason;

    public ActionProcessor(int triggeredReason) {
        this.triggeredReason = triggeredReason;
    }

    public void process(final DatabaseAction<?, ?, ?> action) {
        DefaultTaskExecutor.getInstance().executeOnSingleThread(new Runnable() {
            @Override
            public void run() {
                action.execute(triggeredReason);
            }
        });
    }
}
