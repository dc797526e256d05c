package com.vivo.health.main.util;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.syncdata.model.HealthInfoCollectionModel;
import com.vivo.health.lib.router.syncdata.model.HealthInfoModel;
import com.vivo.health.lib.router.syncdata.model.RankingInfoModel;
import com.vivo.health.lib.router.syncdata.model.RecentExerciseModel;
import com.vivo.health.lib.router.syncdata.model.TodayExerciseModel;
import com.vivo.health.main.api.model.MainOverviewDTO;
import com.vivo.health.main.model.BaseSyncDataResponseEntity;
import com.vivo.health.main.model.HealthInfo;
import com.vivo.health.main.model.HealthInfoCollection;
import com.vivo.health.main.model.RankingInfo;
import com.vivo.health.main.model.RecentExercise;
import com.vivo.health.main.model.TodayExercise;

import java.util.ArrayList;

/**
 * Merges the home overview's data: what the phone's modules answered comes first; where a module
 * failed or had nothing, the server's overview fills in.
 */
public final class SyncDataUtil {
    /** Step goal when the account has none. */
    public static final int DEFAULT_SPORT_TARGET = 8000;

    private SyncDataUtil() {
    }

    public static boolean isTodayExerciseChanged(TodayExercise current, TodayExerciseModel model) {
        if (model == null) {
            return false;
        }
        return current == null
                || current.getStep() != model.getStep()
                || Float.compare(current.getDistance(), model.getDistance()) != 0
                || Float.compare(current.getCalorie(), model.getCalorie()) != 0;
    }

    /** The account's daily step goal, or {@link #DEFAULT_SPORT_TARGET} without one. */
    public static int getSportTargetFromAccount() {
        IAccountService service = ARouter.getInstance().navigation(IAccountService.class);
        AccountInfo info = service == null ? null : service.getAccountInfo();
        if (info == null || info.sportTarget <= 0) {
            return DEFAULT_SPORT_TARGET;
        }
        return info.sportTarget;
    }

    /** A ranking is shown when the server named a place for the user. */
    public static boolean isRankingValid(RankingInfo rankingInfo) {
        return rankingInfo != null && !TextUtils.isEmpty(rankingInfo.getRanking())
                && !"0".equals(rankingInfo.getRanking());
    }

    /** A recent exercise is shown when it has a start time. */
    public static boolean isRecentExerciseValid(RecentExercise recentExercise) {
        return recentExercise != null && recentExercise.getStartTime() > 0;
    }

    public static boolean isHealthInfoCollectionValid(HealthInfoCollection collection) {
        return collection != null && collection.getHealthInfos() != null && !collection.getHealthInfos().isEmpty();
    }

    /** Today's activity from the step module, else from the overview; null when neither has it. */
    public static TodayExercise getTodayExercise(BaseSyncDataResponseEntity<TodayExerciseModel> entity,
                                                 MainOverviewDTO overview) {
        int aims = getSportTargetFromAccount();
        if (entity != null && entity.isSuccess() && entity.getData() != null) {
            TodayExerciseModel model = entity.getData();
            return new TodayExercise(model.getStep(), aims, model.getCalorie(), model.getDistance());
        }
        if (overview != null) {
            return new TodayExercise(overview.getStep(), aims, overview.getCalorie(), overview.getDistance());
        }
        return null;
    }

    /** The latest exercise from the record module, else from the overview; null when neither has one. */
    public static RecentExercise getRecentExercise(BaseSyncDataResponseEntity<RecentExerciseModel> entity,
                                                   MainOverviewDTO overview) {
        if (entity != null && entity.isSuccess() && entity.getData() != null) {
            return new RecentExercise(entity.getData());
        }
        if (overview != null && overview.getExercise() != null) {
            return new RecentExercise(overview.getExercise());
        }
        return null;
    }

    public static String getRankingStr(BaseSyncDataResponseEntity<RankingInfoModel> entity, MainOverviewDTO overview) {
        if (entity != null && entity.isSuccess() && entity.getData() != null) {
            return entity.getData().getRanking();
        }
        return overview == null ? null : overview.getRanking();
    }

    /** The latest readings from the physical module, else from the overview; null when none. */
    public static HealthInfoCollection getHealthInfoCollection(
            BaseSyncDataResponseEntity<HealthInfoCollectionModel> entity, MainOverviewDTO overview) {
        ArrayList<HealthInfo> infos = new ArrayList<>();
        if (entity != null && entity.isSuccess() && entity.getData() != null
                && entity.getData().getHealthInfoModelList() != null) {
            for (HealthInfoModel model : entity.getData().getHealthInfoModelList()) {
                if (model != null) {
                    infos.add(new HealthInfo(model));
                }
            }
        }
        if (infos.isEmpty() && overview != null && overview.getHealthList() != null) {
            for (MainOverviewDTO.HealthBean bean : overview.getHealthList()) {
                if (bean != null) {
                    infos.add(new HealthInfo(bean.getType(), bean.getValue(), bean.getTime()));
                }
            }
        }
        if (infos.isEmpty()) {
            return null;
        }
        HealthInfoCollection collection = new HealthInfoCollection();
        collection.setHealthInfos(infos);
        return collection;
    }
}
