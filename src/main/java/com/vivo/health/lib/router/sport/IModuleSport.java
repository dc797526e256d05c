package com.vivo.health.lib.router.sport;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.RankingInfoModel;
import com.vivo.health.lib.router.syncdata.model.TodayExerciseModel;

/**
 * Sport module provider: formatting helpers plus callback-based queries for today's exercise and
 * ranking.
 */
public interface IModuleSport extends IProvider {

    boolean isAvailable();

    /**
     * 格式化运动时间
     * <p>
     * return should be xx小时xx分钟xx秒 for hms type;
     * return should be xx小时xx分钟, integer hour for hm type;
     * return should be xx分钟 for m type;
     * return should be xx:xx for short type;
     */
    String formatDuration(int formatType, long duration);

    /**
     * 格式化距离，传入单位：米
     */
    String formatDistance(float meters);

    /**
     * Delivers today's totals through the callback rather than returning them.
     */
    void getTodayExercise(final ICallBack<TodayExerciseModel> cb);

    /**
     * 获取步数
     *
     * @param cb 结果回调
     */
    void getRanking(final ICallBack<RankingInfoModel> cb);

    /** The voice (timbre) chosen for each voice broadcast, keyed by request id. */
    void queryVoiceInfo(IVoiceBeanCallback callback);

    /** The sport module's pf value (the voice settings log it). */
    String getPfValue();
}
