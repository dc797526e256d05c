/*
 * Carries one running type, limited by the RunningType annotation and fixed at construction.
 */
package com.vivo.health.main.eventbus;

import com.vivo.health.main.state.RunningType;

public class RunningPrepareEvent {

    @RunningType
    private int runningType;
    public RunningPrepareEvent(@RunningType int runningType) {
        this.runningType = runningType;
    }
}
