// Stand-in for the phone's step counter SDK (com.vivo.lib.step): not served by any registry; only
// the members this project calls. The hourly records of one day.
package com.vivo.lib.step.db.entity;

import java.util.ArrayList;
import java.util.List;

public class StepHourEntityListWrap {
    public final List<StepHourEntity> list;

    public StepHourEntityListWrap(List<StepHourEntity> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }
}
