/*
 * Sport record service: sport info and recent exercise arrive through ICallBack, while
 * getWeekSportInfo directly returns the week's info for a date in milliseconds and the SportType
 * values passed as varargs.
 */
package com.vivo.health.lib.router.sport;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.RecentExerciseModel;
import com.vivo.health.lib.router.syncdata.model.SportInfoModel;
import com.vivo.health.lib.router.syncdata.model.SportType;
import com.vivo.health.lib.router.syncdata.model.WeekSportInfo;

public interface SportRecordService extends IProvider {
    void getSportInfo(final ICallBack<SportInfoModel> cb);

    void getRecentExercise(final ICallBack<RecentExerciseModel> cb);

    /**
     * @param date       Time in millis.
     * @param sportTypes One or more type of sport.
     */
    WeekSportInfo getWeekSportInfo(long date, @SportType Integer... sportTypes);
}
