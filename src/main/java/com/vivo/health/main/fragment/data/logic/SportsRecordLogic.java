/*
 * Loads sport records from two local stores, one for records made on the phone and one for records
 * from the watch, optionally after a network sync, and hands the result to the handler as
 * Messages. When it is the first load, control runs loadRecords → syncRecordsFromNet →
 * loadLocalRecords; otherwise loadRecords goes straight to loadLocalRecords. From there, both
 * queries are zipped, merged newest first, then passed to updateGroupedList → buildGroupedItems →
 * postResult. sportRecords holds the latest merged list and recordsByDate groups it by date
 * string; deleteRecord changes both and regroups. Every subscription is registered with
 * addDisposable.
 */
package com.vivo.health.main.fragment.data.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.vivo.framework.CommonInit;
import com.vivo.framework.base.logic.BaseLogic;
import com.vivo.framework.bean.SportSource;
import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;
import com.vivo.framework.eventbus.DeleteSportRecordEvent;
import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.network.interceptor.RxTransformerHelper;
import com.vivo.framework.sport.helper.SportRecordDBHelper;
import com.vivo.framework.sport.helper.WatchSportRecordDBHelper;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.main.R;
import com.vivo.health.main.api.model.SportRecordModel;
import com.vivo.health.main.fragment.data.helper.SportRecordDataSource;
import com.vivo.health.main.model.SportRecordHeader;
import com.vivo.health.main.model.SportRecordInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SportsRecordLogic extends BaseLogic {

    /**
     * Date string to the records of that day, in merged order; cleared only on a refresh,
     * otherwise new records are added to the existing buckets.
     */
    private ArrayMap<String, ArrayList<SportRecordInfo>> recordsByDate = new ArrayMap<>();
    /**
     * Latest merged phone and watch list, newest start time first; null until the first load
     * finishes, replaced by each load and shrunk in place by deletion.
     */
    private List<SportRecordInfo> sportRecords;
    private boolean refreshing = false;

    public SportsRecordLogic(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * 加载运动数据
     */
    public synchronized void loadRecords(int sportType, int sportTimeType, boolean refresh, boolean isFirstCreate) {
        // end is always -1 here and is passed unchanged to both database queries.
        long start = SportRecordDataSource.getQueryStartTime(sportTimeType);
        long end = -1;
        // On first entry local data is read only after the network sync finishes, whether the sync
        // succeeds or fails.
        if (isFirstCreate) {
            //如果是初次进来加载数据，那么网络同步
            syncRecordsFromNet(start, end, sportType, refresh);
        } else {
            //直接加载本地数据
            loadLocalRecords(start, end, sportType, refresh);
        }
    }

    /**
     * 加载本地数据
     */
    private void loadLocalRecords(long start, long end, int sportType, boolean refresh) {
        //查询手机上传的
        Single<List<SportRecordInfo>> singlePhoneSportRecords = queryPhoneRecords(start, end, sportType);
        //查询手表上传的
        Single<List<SportRecordInfo>> singleWatchSportRecords = queryWatchRecords(start, end, sportType);
        // zipWith emits only after both queries succeed; if either fails, onError runs once
        // instead.
        singlePhoneSportRecords.zipWith(singleWatchSportRecords,
                (phoneSportRecords, watchSportRecords) -> mergeRecordLists(phoneSportRecords, watchSportRecords))
                .subscribe(new SingleObserver<List<SportRecordInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<SportRecordInfo> sportRecordInfos) {
                        sportRecords = sportRecordInfos;
                        updateGroupedList(refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query still posts an empty grouped list, so the handler always
                        // gets a result message.
                        ToastUtil.showToast(R.string.network_error);
                        sportRecords = new ArrayList<>();
                        updateGroupedList(refresh);
                    }
                });
    }

    /**
     * zip数据合并
     */
    private static List<SportRecordInfo> mergeRecordLists(List<SportRecordInfo> phoneSportRecords, List<SportRecordInfo> watchSportRecords) throws Exception {
        // The watch records are appended into the phone list itself, which is then sorted in place
        // and returned.
        phoneSportRecords.addAll(watchSportRecords);
        Collections.sort(phoneSportRecords, (SportRecordInfo o1, SportRecordInfo o2) -> {
            return compareByStartTime(o1, o2);
        });
        return phoneSportRecords;
    }

    /**
     * 按开始时间倒序比较
     */
    private static int compareByStartTime(SportRecordInfo o1, SportRecordInfo o2) {
        long time1 = o1.getSportStartTime();
        long time2 = o2.getSportStartTime();
        long dis = time1 - time2;
        // Returns only the sign of the long difference rather than casting it to int; e.g. start
        // times 1000 and 2000 give -1000, so 1 is returned and the 2000 record sorts first.
        return (dis > 0 ? -1 : (dis == 0 ? 0 : 1));
    }

    /**
     * 网络同步
     */
    private void syncRecordsFromNet(long start, long end, int sportType, boolean refresh) {
        // The synced models are ignored; singleOrError requires exactly one emission, and any
        // error also falls through to loading local data so the list shows even offline.
        SportRecordDataSource.updateLocalSportRecordFromNet()
                .compose(RxTransformerHelper.observableIO2Main())
                .singleOrError()
                .subscribe(new SingleObserver<List<SportRecordModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<SportRecordModel> sportRecordModels) {
                        loadLocalRecords(start, end, sportType, refresh);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadLocalRecords(start, end, sportType, refresh);
                    }
                });
    }

    /**
     * 查询手机上传数据
     */
    private Single<List<SportRecordInfo>> queryPhoneRecords(long start, long end, int sportType) {
        // Single.create runs the database query only when the zip subscribes; the raw List in the
        // flatMap bridges the bean list to the SportRecordInfo list.
        return Single.create((SingleEmitter<List<SportRecordByPhoneBean>> emitter) ->
                emitPhoneRecords(start, end, sportType, emitter)
        ).flatMap((Function<List, SingleSource<? extends List<SportRecordInfo>>>) phoneList -> {
            return convertPhoneRecords(phoneList);
        });
    }

    /**
     * 调用SportRecordDBHelper查询本地手机运动记录
     */
    private static void emitPhoneRecords(long start, long end, int sportType, SingleEmitter emitter) throws Exception {
        emitter.onSuccess(SportRecordDBHelper.queryLocalSportRecordListInTimeSection(
                start,
                end,
                sportType
        ));
    }

    private static SingleSource convertPhoneRecords(List phoneList) throws Exception {
        List list = new ArrayList<>();
        // Each phone bean becomes a SportRecordInfo through fromPhoneDbLocal; an empty query gives
        // an empty list.
        for (SportRecordByPhoneBean recordByPhoneBean : (List<SportRecordByPhoneBean>) phoneList) {
            list.add(new SportRecordInfo().fromPhoneDbLocal(recordByPhoneBean));
        }
        return Single.just(list);
    }

    /**
     * 查询手表上传数据
     */
    private Single<List<SportRecordInfo>> queryWatchRecords(long start, long end, int sportType) {
        return Single.create((SingleEmitter<List<SportRecordByWatchBean>> emitter) ->
                emitWatchRecords(start, end, sportType, emitter)
        ).flatMap((Function<List, SingleSource<? extends List<SportRecordInfo>>>) watchList -> {
            return convertWatchRecords(watchList);
        });
    }

    /**
     * 调用WatchSportRecordDBHelper查询手表上传的运动记录
     */
    private static void emitWatchRecords(long start, long end, int sportType, SingleEmitter emitter) throws Exception {
        emitter.onSuccess(WatchSportRecordDBHelper.queryLocalSportRecordListInTimeSection(
                start,
                end,
                sportType
        ));
    }

    private static SingleSource convertWatchRecords(List watchList) throws Exception {
        List list = new ArrayList<>();
        // Same conversion for watch beans through fromWatchDbLocal.
        for (SportRecordByWatchBean watchBean : (List<SportRecordByWatchBean>) watchList) {
            list.add(new SportRecordInfo().fromWatchDbLocal(watchBean));
        }
        return Single.just(list);
    }

    /**
     * 删除某条运动接口
     */
    public void deleteRecord(SportRecordInfo recordInfo) {
        // A record with no eid is deleted locally without any network call.
        if (TextUtils.isEmpty(recordInfo.getSportEid())) {
            deleteLocalRecord(recordInfo);
            return;
        }
        // With an eid the server delete must succeed first; if it fails, the local copy and the
        // in-memory list stay unchanged.
        SportRecordDataSource.deleteSportRecord(recordInfo.getSportEid()).subscribe(new SingleObserver<BaseResponseEntity<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseResponseEntity<String> baseResponseEntity) {
                deleteLocalRecord(recordInfo);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(R.string.network_error);
                // Message what 4 reports the failed delete; no regrouped list is posted.
                sendEmptyMessage(4);
            }
        });
    }

    /**
     * 删除本地数据
     */
    private void deleteLocalRecord(SportRecordInfo recordInfo) {
        // Any source other than WATCH is deleted from the phone record store.
        if (recordInfo.getSportSource() == SportSource.WATCH) {
            WatchSportRecordDBHelper.deleteSportRecord(recordInfo.getSportPrimaryId());
        } else {
            SportRecordDBHelper.deleteSportRecord(recordInfo.getSportPrimaryId());
        }
        //通知记录已删除
        EventBus.getDefault().post(new DeleteSportRecordEvent());
        // Removal uses SportRecordInfo equality and happens after the DeleteSportRecordEvent is
        // posted.
        sportRecords.remove(recordInfo);
        // Regrouping with refresh true clears the date map, so the removed record does not survive
        // in an old bucket.
        updateGroupedList(true);
    }

    /**
     * 更新分组列表,运动记录按照时间分组
     */
    private void updateGroupedList(boolean isRefresh) {
        // The null check only guards this count, which becomes arg1 of the result message.
        int size;
        if (sportRecords == null) {
            size = 0;
        } else {
            size = sportRecords.size();
        }
        int message;
        // A refresh posts what 1 and rebuilds the map from scratch; otherwise what 3 is posted and
        // the current records are added to the buckets already present.
        if (isRefresh) {
            message = 1;
            recordsByDate.clear();
        } else {
            message = 3;
        }
        //用于判断总共加载了多少数据
        postTotalCount(sportRecords.size());
        for (SportRecordInfo sportRecord : sportRecords) {
            String sportDate = sportRecord.getSportDate();
            // Records keep their merged order inside each day, so each bucket is also newest
            // first.
            if (!recordsByDate.containsKey(sportDate)) {
                recordsByDate.put(sportDate, new ArrayList<>());
            }
            recordsByDate.get(sportDate).add(sportRecord);
        }
        List groupedList = buildGroupedItems(recordsByDate);
        postResult(groupedList, message, size);
    }

    /**
     * 按天整理列表数据
     */
    private List buildGroupedItems(ArrayMap<String, ArrayList<SportRecordInfo>> recordsByDate) {
        // The flat list alternates a SportRecordHeader with that day's records, days newest first;
        // e.g. distances "1.5" and "2.25" on one day give the header text "3.75" plus the unit.
        List groupedItems = new ArrayList<>();
        for (String dateKey : sortedDateKeys(recordsByDate)) {
            float distance = 0;
            for (SportRecordInfo recordInfo : recordsByDate.get(dateKey)) {
                // Each distance string must parse as a float; a non-numeric value throws
                // NumberFormatException out of this method.
                distance += Float.parseFloat(recordInfo.getSportDistance());
            }
            //当天总距离
            String totalDistance = String.format(Locale.CHINA, "%.2f", distance);
            String distanceUnit = CommonInit.INSTANCE.getApplication().getResources().getString(R.string.sport_record_distance_unit);
            groupedItems.add(new SportRecordHeader(dateKey, totalDistance + distanceUnit));
            groupedItems.addAll(recordsByDate.get(dateKey));
        }
        return groupedItems;
    }

    /**
     * 获取日期列表
     */
    private List<String> sortedDateKeys(ArrayMap<String, ArrayList<SportRecordInfo>> recordsByDate) {
        // The keys are copied into a list so they can be sorted.
        Set<String> strings = recordsByDate.keySet();
        List<String> keys = new ArrayList<>(strings.size());
        keys.addAll(strings);
        Collections.sort(keys, (String o1, String o2) -> {
            return compareDates(o1, o2);
        });
        return keys;
    }

    private static int compareDates(String date1, String date2) {
        // Both keys are parsed with the same resource date template; later days sort first by the
        // same sign rule as compareByStartTime.
        long dis = DateFormatUtils.getTimeFromString(date1, ResourcesUtils.getString(R.string.sport_record_date_template))
                - DateFormatUtils.getTimeFromString(date2, ResourcesUtils.getString(R.string.sport_record_date_template));
        return (dis > 0 ? -1 : (dis == 0 ? 0 : 1));
    }

    private void postResult(List list, int what, int dataInfoCount) {
        // what separates a refresh result (1) from an appended result (3); obj carries the
        // header-and-record list.
        Message message = Message.obtain();
        message.what = what;
        //用于判断总共加载了多少数据
        message.arg1 = dataInfoCount;
        message.obj = list;
        sendMessage(message);
    }

    private void postTotalCount(int count) {
        Message message = Message.obtain();
        // what 2 carries only the record count, with no list.
        message.what = 2;
        //用于判断总共加载了多少数据
        message.arg1 = count;
        sendMessage(message);
    }

}
