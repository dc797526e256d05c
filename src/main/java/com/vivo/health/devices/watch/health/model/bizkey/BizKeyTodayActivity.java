/*
 * Bundles three numeric targets (stand, steps, sport time) with five alert switches into one
 * writable value object. The constructor copies its eight arguments straight into the fields, with
 * no range check.
 */
package com.vivo.health.devices.watch.health.model.bizkey;

/**
 * Today's activity settings as sent to the server.
 */
public class BizKeyTodayActivity {
    public int standTarget;
    public boolean standTargetDoneAlert;
    public boolean longSitAlert;
    public int stepsTarget;
    public boolean stepsTargetDoneAlert;
    public boolean fixedTargetDoneAlert;
    public int sportTimeTarget;
    public boolean sportTargetDoneAlert;

    /**
     * Targets and alert flags alternate in declaration order. Five of the arguments are booleans,
     * so swapping two of them compiles but sets the wrong switch.
     */
    public BizKeyTodayActivity(int standTarget, boolean standTargetDoneAlert, boolean longSitAlert, int stepsTarget,
            boolean stepsTargetDoneAlert, boolean fixedTargetDoneAlert, int sportTimeTarget, boolean sportTargetDoneAlert) {
        this.standTarget = standTarget;
        this.standTargetDoneAlert = standTargetDoneAlert;
        this.longSitAlert = longSitAlert;
        this.stepsTarget = stepsTarget;
        this.stepsTargetDoneAlert = stepsTargetDoneAlert;
        this.fixedTargetDoneAlert = fixedTargetDoneAlert;
        this.sportTimeTarget = sportTimeTarget;
        this.sportTargetDoneAlert = sportTargetDoneAlert;
    }
}
