/*
 * Serves sport record summaries to other modules through a router-registered SportRecordService,
 * reading phone and watch records from two separate local stores. The recent-exercise path first
 * refreshes local records from the network. Whether that refresh succeeds or fails, it then picks
 * the newer of the latest phone record and the latest watch record. The mileage path runs one
 * RxJava query per source, sums each result by sport type code, and zips the two totals into one
 * model. Weekly totals are read synchronously from both database helpers. Callers get results
 * through ICallBack, and failures are reported as code -1.
 */
package com.vivo.health.main.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;
import com.vivo.framework.sport.helper.SportRecordDBHelper;
import com.vivo.framework.sport.helper.WatchSportRecordDBHelper;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.health.lib.router.sport.SportRecordService;
import com.vivo.health.lib.router.syncdata.ICallBack;
import com.vivo.health.lib.router.syncdata.model.RecentExerciseModel;
import com.vivo.health.lib.router.syncdata.model.RunningInfoModel;
import com.vivo.health.lib.router.syncdata.model.SportInfoModel;
import com.vivo.health.lib.router.syncdata.model.WeekSportInfo;
import com.vivo.health.main.api.model.SportRecordModel;
import com.vivo.health.main.fragment.data.helper.SportRecordDataSource;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.List;

/**
 * Registers this implementation with ARouter under this path, so other modules can look it up by
 * path without referencing the class.
 */
@Route(path = "/main/record")
public class SportServiceImpl implements SportRecordService {

    /**
     * No setup is needed, because every method reads the static helpers directly.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void getRecentExercise(final ICallBack<RecentExerciseModel> callBack) {
        // singleOrError turns the refresh stream into a Single that errors if the stream emits
        // nothing or more than one item. doFinally runs the local lookup after success or error,
        // so the callback still fires from local data when the refresh fails.
        SportRecordDataSource.updateLocalSportRecordFromNet().singleOrError()
                .doFinally(() -> dispatchRecentExercise(callBack)).subscribe(new SingleObserver<List<SportRecordModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(List<SportRecordModel> sportRecordModels) {
                handleRecords(sportRecordModels);
            }

            @Override
            public void onError(Throwable e) {

            }

            public void handleRecords(List<SportRecordModel> sportRecordModels) {

            }


        });

    }

    /**
     * 取手机和手表中最近的一次运动记录回调给调用方
     */
    private void dispatchRecentExercise(ICallBack callBack) throws Exception {

        // Either lookup may yield null, and the branches below handle each combination of present
        // and missing records.
        SportRecordByPhoneBean phoneBean = SportRecordDBHelper.queryLocalRecentSportRecord();
        SportRecordByWatchBean watchBean = WatchSportRecordDBHelper.queryLocalRecentSportRecord();

        RecentExerciseModel model = null;
        if (phoneBean != null && watchBean != null) {
            // The phone record wins only when its start time is strictly greater. On a tie the
            // watch record is chosen, so phone 1000 against watch 1000 returns the watch record.
            if (phoneBean.getStartTime() > watchBean.getRtcStartTime()) {
                model = toRecentExerciseModel(phoneBean);
            } else {
                model = toRecentExerciseModel(watchBean);
            }

        } else if (phoneBean != null) {
            model = toRecentExerciseModel(phoneBean);
        } else if (watchBean != null) {
            model = toRecentExerciseModel(watchBean);
        }
        // With no record in either source the caller gets onFailure(-1) rather than an exception.
        if (model != null) {
            callBack.onSuccess(model);
        } else {
            callBack.onFailure(-1);
        }

    }

    /**
     * The watch's RTC start time becomes startTime, the same value the comparison in
     * dispatchRecentExercise used.
     */
    private RecentExerciseModel toRecentExerciseModel(SportRecordByWatchBean watchBean) {

        RecentExerciseModel model = new RecentExerciseModel();
        model.setCalorie(watchBean.getCalorie());
        model.setType(watchBean.getType());
        model.setCostTime(watchBean.getTime());
        model.setDistance(watchBean.getDistance());
        model.setStartTime(watchBean.getRtcStartTime());

        return model;

    }


    /**
     * Phone beans fill the same model slots from differently named fields: total calorie, sport
     * type and duration.
     */
    private RecentExerciseModel toRecentExerciseModel(SportRecordByPhoneBean phoneBean) {

        RecentExerciseModel model = new RecentExerciseModel();
        model.setCalorie(phoneBean.getTotalCalorie());
        model.setType(phoneBean.getSportType());
        model.setCostTime(phoneBean.getDuration());
        model.setDistance(phoneBean.getTotalDistance());
        model.setStartTime(phoneBean.getStartTime());

        return model;

    }

    /**
     * 获取运动里程数据（手机和手表数据之和）
     *
     * @param iCallBack
     */
    @Override
    public void getSportInfo(final ICallBack<SportInfoModel> iCallBack) {
        // zipWith subscribes to both queries and calls mergeSportInfo only after both succeed. An
        // error from either query goes to onError instead.
        queryPhoneSportInfo().zipWith(queryWatchSportInfo(), SportServiceImpl::mergeSportInfo)
                .subscribe(new SingleObserver<SportInfoModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(SportInfoModel sportInfoModel) {

                        deliverSportInfo(sportInfoModel);
                    }

                    public void deliverSportInfo(SportInfoModel sportInfoModel) {
                        // The callback may be null, in which case the result is dropped.
                        if (iCallBack != null) {
                            iCallBack.onSuccess(sportInfoModel);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                      if (iCallBack !=null){
                          iCallBack.onFailure(-1);
                      }
                    }
                });
    }

    /**
     * Adds the watch totals into the phone model in place and returns it, so the phone object
     * becomes the combined result. For example, cycling 2.5 plus 1.0 gives 3.5.
     */
    private static SportInfoModel mergeSportInfo(SportInfoModel phone, SportInfoModel watch) throws Exception {

        phone.setCyclingTotalMile(phone.getCyclingTotalMile() + watch.getCyclingTotalMile());
        phone.setOutsideTotalMile(phone.getOutsideTotalMile() + watch.getOutsideTotalMile());
        phone.setInsidetotalMile(phone.getInsidetotalMile() + watch.getInsidetotalMile());
        return phone;
    }

    @Override
    public WeekSportInfo getWeekSportInfo(long timeMillis, Integer... sportType) {
        // The week bounds come from the given instant, and the same bounds and type filter are
        // applied to both stores.
        long startTime = DateFormatUtils.getWeekStartTime(timeMillis);
        long endTime = DateFormatUtils.getWeekEndTime(timeMillis);
        List<SportRecordByPhoneBean> record = SportRecordDBHelper.queryLocalSportRecordListInTimeSection(startTime, endTime, Arrays.asList(sportType));

        List<SportRecordByWatchBean> watchRecord = WatchSportRecordDBHelper.queryLocalSportRecordListInTimeSection(startTime, endTime, Arrays.asList(sportType));
        // sportTime counts records, not durations: 3 phone records and 2 watch records give 5.
        int sportTime = 0;
        // Distances are summed as stored, without the division by 1000 used in the mileage
        // summaries. A null list from either helper adds nothing.
        float sumDistance = 0;
        if (record != null) {
            sportTime = sportTime + record.size();
            for (SportRecordByPhoneBean bean : record) {
                sumDistance = sumDistance+bean.getTotalDistance();
            }
        }

        if (watchRecord !=null){
            sportTime = sportTime+ watchRecord.size();
            for (SportRecordByWatchBean bean:watchRecord){
                sumDistance = sumDistance+(float) bean.getDistance();
            }
        }

        return new WeekSportInfo(sportTime,sumDistance);
    }


    /**
     * Requests phone records with type codes 1 to 4 and reduces them to per-category totals.
     */
    private Single<SportInfoModel> queryPhoneSportInfo() {
        return SportRecordDataSource.queryAllPhoneSportRecordWithType(1, 2, 3, 4)
                .flatMap((Function<List<SportRecordByPhoneBean>, SingleSource<? extends SportInfoModel>>) SportServiceImpl::summarizePhoneRecords);

    }

    /**
     * Type 1 feeds the inside total, type 2 the cycling total, and types 3 and 4 the outside
     * total; any other code is ignored. Each total is divided by 1000, so two type-1 records of
     * 1500 and 500 give an inside value of 2.0. An empty list yields all zeros, passed in inside,
     * cycling, outside order.
     */
    private static SingleSource summarizePhoneRecords(List<SportRecordByPhoneBean> sportRecordByPhoneBeans) throws Exception {
        float insideMile = 0f;
        float cyclingMile = 0f;
        float outsideMile = 0f;
        for (SportRecordByPhoneBean bean : sportRecordByPhoneBeans) {
            if (bean.getSportType() == 1) {
                insideMile += bean.getTotalDistance();
            }
            if (bean.getSportType() == 2) {
                cyclingMile += bean.getTotalDistance();
            }
            if (bean.getSportType() == 3 || bean.getSportType() == 4) {
                outsideMile += bean.getTotalDistance();
            }
        }
        return Single.just(new SportInfoModel(insideMile/1000, cyclingMile/1000 , outsideMile/1000));

    }

    /**
     * Works like the phone query, but against watch records, whose type and distance accessors are
     * named differently.
     */
    private Single<SportInfoModel> queryWatchSportInfo() {
        return SportRecordDataSource.queryAllWatchSportRecordWithType(1, 2, 3, 4)
                .flatMap((Function<List<SportRecordByWatchBean>, SingleSource<? extends SportInfoModel>>) SportServiceImpl::summarizeWatchRecords
        );

    }

    /**
     * Uses the same type buckets and the same division by 1000 as summarizePhoneRecords, so
     * mergeSportInfo can add the two results field by field.
     */
    private static SingleSource summarizeWatchRecords(List<SportRecordByWatchBean> sportRecordByWatchBeans) throws Exception {
        float wInsideMile = 0f;
        float wCyclingMile = 0f;
        float outsideMile = 0f;
        for (SportRecordByWatchBean bean : sportRecordByWatchBeans) {
            if (bean.getType() == 1) {
                wInsideMile += bean.getDistance();
            }
            if (bean.getType() == 2) {
                wCyclingMile += bean.getDistance();
            }
            if (bean.getType() == 3 || bean.getType() == 4) {
                outsideMile += bean.getDistance();
            }
        }

        return Single.just(new SportInfoModel(wInsideMile/1000, wCyclingMile/1000 , outsideMile/1000));
    }

    /**
     * Observer for RunningInfoModel results. callBack must be assigned before the Single delivers;
     * otherwise both success and error are silently skipped.
     */
    static class RunningInfoObserver implements SingleObserver<RunningInfoModel> {

        ICallBack callBack;
        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onSuccess(RunningInfoModel runningInfoModel) {

            deliverRunningInfo(runningInfoModel);
        }

        public void deliverRunningInfo(RunningInfoModel runningInfoModel) {
            if (callBack != null) {
                callBack.onSuccess(runningInfoModel);
            }

        }

        @Override
        public void onError(Throwable e) {
            if (callBack !=null){
                callBack.onFailure(-1);
            }
        }
    }
}
