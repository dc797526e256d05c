/*
 * Wraps the sport-record data paths: a sync that pulls records newer than a locally stored version
 * into the phone and watch databases, typed database queries as Single streams, a server delete
 * call, and helpers for period start times and pace text. The account's open id keys both the
 * requests and the SharedPreferences file holding the version, so each account keeps its own
 * version. The sync reads the version before the request and saves the highest version seen only
 * after applying every returned record.
 */
package com.vivo.health.main.fragment.data.helper;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.SportSource;
import com.vivo.framework.bean.sport.ISportRecordBean;
import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.sport.helper.SportRecordDBHelper;
import com.vivo.framework.sport.helper.WatchSportRecordDBHelper;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.main.api.ApiService;
import com.vivo.health.main.api.model.SportRecordModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SportRecordDataSource {

    /**
     * Looked up again through the router on every call; it supplies the open id and token.
     */
    private static IAccountService accountService() {
        return (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
    }

    /**
     * 以本地记录的 version 版本
     * 请求服务器存在更高 version 的数据，如有更新，更新本地数据库。
     * 返回服务器返回的数据结果。
     */
    public static Observable<List<SportRecordModel>> updateLocalSportRecordFromNet() {
        // Read once and captured by the lambda, so the handler starts from the same version that
        // was sent.
        int version = getLocalRecordVersion();
        return NetworkManager.getApiService(ApiService.class).getSportRecordsByVersion(accountService().getOpenId(),version)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<BaseResponseEntity<List<SportRecordModel>>, ObservableSource<List<SportRecordModel>>>)
                        entity -> handleRecordsResponse(version,entity));
    }

    /**
     * A status of 1 removes the matching local row found by eid; any other status inserts the row
     * when it is absent. The loop tracks the largest version, so local 5 with records at versions
     * 7 and 6 stores 7. A non-zero code yields a NetworkErrorException and leaves the version
     * unchanged.
     */
    private static ObservableSource handleRecordsResponse(int version, BaseResponseEntity entity) throws Exception {
        if (entity.getCode() == 0) {
            List<SportRecordModel> list = (List<SportRecordModel>) entity.getData();
            for (SportRecordModel model : list) {
                // Watch-sourced records go to the watch table; all others go to the phone table.
                if (model.getSource() == SportSource.WATCH.getValue()) {
                    SportRecordByWatchBean recordInDb = WatchSportRecordDBHelper
                            .querySportRecordByEid(model.getEid());
                    if (model.getStatus() == 1) {//deleted
                        // DB has, delete DB record
                        if (recordInDb != null) {
                            WatchSportRecordDBHelper.deleteSportRecord(recordInDb.getId());
                        }
                    } else {
                        // DB has not, insert DB record
                        if (recordInDb == null) {
                            // Existing watch rows are left unchanged; only missing ones are added.
                            recordInDb = model.convert2DbWatchBean();
                            WatchSportRecordDBHelper.insertSportRecord(recordInDb);
                        }
                    }
                } else {
                    ISportRecordBean recordInDb = SportRecordDBHelper
                            .querySportRecordByEid(model.getEid());
                    if (model.getStatus() == 1) {//deleted
                        if (recordInDb != null) {
                            SportRecordDBHelper.deleteSportRecord(recordInDb.getId());
                        }
                    } else {
                        // After an insert the row is read again, so recordInDb refers to the
                        // stored row. Every non-deleted phone record, new or existing, is then
                        // marked synced.
                        if (recordInDb == null) {
                            SportRecordDBHelper.insertSportRecord(model.convert2DbPhoneBean());
                            recordInDb = SportRecordDBHelper
                                    .querySportRecordByEid(model.getEid());
                        }
                        recordInDb.setSynced(true);
                        SportRecordDBHelper.updateSportRecord(SportSource.PHONE, recordInDb);
                    }
                }
                if (model.getVersion() > version) {
                    version = model.getVersion();
                }
            }
            // Saved only after every record is applied. If a database call throws first, the old
            // version stays and the next sync asks again.
            saveLocalRecordVersion(version);
            // Emits the server list as received, including entries marked deleted.
            return Observable.just(list);
        } else {
            return Observable.error(new NetworkErrorException());
        }
    }


    private static int getLocalRecordVersion() {
        // With nothing stored, 0 is used, so a fresh account sends version 0.
        return CommonInit.INSTANCE.getApplication().getSharedPreferences(accountService().getOpenId(), Context.MODE_PRIVATE)
                .getInt("USER_PRIVATE_RECORD_VERSION_KEY", 0);
    }

    private static void saveLocalRecordVersion(int version) {
        CommonInit.INSTANCE.getApplication().getSharedPreferences(accountService().getOpenId(), Context.MODE_PRIVATE)
                .edit().putInt("USER_PRIVATE_RECORD_VERSION_KEY", version).apply();
    }

    /**
     * The query runs on subscription, on whatever scheduler the caller picks, because no
     * subscribeOn is applied here.
     */
    public static Single<List<SportRecordByPhoneBean>> queryAllPhoneSportRecordWithType(int... types) {
        return Single.create(emitter -> emitPhoneSportRecords(types, emitter));
    }

    private static void emitPhoneSportRecords(int[] types, SingleEmitter<List<SportRecordByPhoneBean>> emitter) throws Exception  {
        // Boxes the varargs into a list for the database helper; passing no types gives an empty
        // list.
        List<Integer> typeList = new ArrayList<>();
        for (int type: types) {
            typeList.add(type);
        }
        emitter.onSuccess(SportRecordDBHelper.queryLocalSportRecordListWithType(typeList));
    }

    public static Single<List<SportRecordByWatchBean>> queryAllWatchSportRecordWithType(int... types) {
        return Single.create(emitter -> emitWatchSportRecords(types, emitter));
    }

    private static void emitWatchSportRecords(int[] types, SingleEmitter<List<SportRecordByWatchBean>> emitter) throws Exception {
        List<Integer> typeList = new ArrayList<>();
        for (int type: types) {
            typeList.add(type);
        }
        emitter.onSuccess(WatchSportRecordDBHelper.queryLocalSportRecordListWithType(typeList));
    }

    public static Single<BaseResponseEntity<String>> deleteSportRecord(String eid) {
        IAccountService service = accountService();
        // Results arrive on the main thread. singleOrError turns the Observable into a Single that
        // errors if no item is emitted.
        return NetworkManager.getApiService(ApiService.class).deleteSportRecord(service.getOpenId(),service.getToken(),eid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .singleOrError();
    }

    public static long getQueryStartTime(int period) {
        long startTime;
        // Any period outside 0 to 3 returns 0, so the query covers all records.
        if(period == 0) {
            //本周
            startTime = DateFormatUtils.getWeekStartTime(System.currentTimeMillis());
        } else if(period == 1) {
            //本月
            startTime = DateFormatUtils.getMonthFirstDay();
        } else if (period == 2){
            //最近三个月
            long endTime = System.currentTimeMillis();
            // That is 7,776,000,000 ms, beyond int range, so every factor is a long.
            startTime = endTime - 90L*24L*60L*60L*1000L; //90天
        } else if(period == 3) {
            long endTime = System.currentTimeMillis();
            // 360 days is 360 × 86,400,000 = 31,104,000,000 ms, computed in long for the same
            // reason.
            startTime = endTime - 360L*24L*60L*60L*1000L;
        }
        else {
            //累计
            startTime = 0;
        }
        return startTime;
    }

    /**
     * Pace is 1000 divided by speed, truncated toward zero; for example, speed 2.5 gives 400. A
     * speed of zero or less gives 0 rather than dividing by zero or going negative.
     */
    public static String speedToPaceString(float speed) {
        int pace;
        if (speed <= 0) {
            pace = 0;
        } else {
            pace = (int) ( 1000 / speed );
        }
        return DateFormatUtils.getRunSpeed(pace);
    }

}
