package com.vivo.health.sync;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.SystemUtils;
import com.vivo.health.lib.router.sport.IModuleSport;
import com.vivo.health.lib.router.sport.IVoiceBeanCallback;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.RankingInfoModel;
import com.vivo.health.lib.router.syncdata.model.TodayExerciseModel;
import com.vivo.health.v2.utils.SportUtil;

/**
 * The sport module's service: today's exercise and the ranking from their sync managers, and the
 * formats of the sport records.
 */
@Route(path = "/sport/main")
public class ModuleSportImpl implements IModuleSport {

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /** A duration in milliseconds as HH:mm:ss. */
    @Override
    public String formatDuration(int formatType, long duration) {
        return DateFormatUtils.getTimeStrBySecond((int) (duration / 1000));
    }

    /** The records pass a speed in metres per second, shown as the pace per kilometre. */
    @Override
    public String formatDistance(float meters) {
        return SportUtil.INSTANCE.toPaceString(meters);
    }

    @Override
    public void getTodayExercise(ICallBack<TodayExerciseModel> cb) {
        TodayExerciseSyncManager.getInstance().fetchTodayExercise(cb);
    }

    @Override
    public void getRanking(ICallBack<RankingInfoModel> cb) {
        RankingInfoSyncManager.getInstance().fetchRankingInfo(cb);
    }

    /** The phone's announcements use its own recorded voices: no speech engine voice is chosen. */
    @Override
    public void queryVoiceInfo(IVoiceBeanCallback callback) {
        callback.onFail();
    }

    /** The phone's platform. */
    @Override
    public String getPfValue() {
        return SystemUtils.getSystemProperties("ro.board.platform", "");
    }
}
