/*
 * Wraps greenDAO access to phone-recorded sport records and to exercise service records. It also
 * joins each phone record to the location and heart-rate JSON files kept by the two file helpers.
 * An insert writes the row first, then stamps the generated row id into the attached heart-rate
 * and location beans before saving them, so files and row share that id. Reads fill a record back
 * from those files only for the PHONE source. Time-range queries take startTime as exclusive and
 * endTime as inclusive, and list the newest start first.
 */
package com.vivo.framework.sport.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.SportSource;
import com.vivo.framework.bean.sport.ExerciseRecordBean;
import com.vivo.framework.bean.sport.ISportRecordBean;
import com.vivo.framework.bean.sport.LocationPointQueueBean;
import com.vivo.framework.bean.sport.SportHeartRateRecordBean;
import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.dao.ExerciseRecordBeanDao;
import com.vivo.framework.dao.SportRecordByPhoneBeanDao;
import com.vivo.framework.utils.LogUtils;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @类描述: 手机记录数据分装表
 */
public class SportRecordDBHelper {
    private static final String logTag = "vz-" + SportRecordDBHelper.class.getSimpleName();

    /**
     * 查询并装置队列数据
     */
    public static LocationPointQueueBean queryAndFillLocationPointData(ISportRecordBean bean, boolean includeFileData) {
        if (bean == null) {
            LogUtils.e(logTag, "queryAndFillLocationPointData error bean is null");
            return null;
        }

        // Only phone records have file data; any other source returns null and the bean is left
        // unchanged.
        if (SportSource.PHONE == bean.getSportSource()) {
            LocationPointQueueBean queuebean = SportingLocationsRecordFileHelper
                    .queryLocationsRecord(bean.getSportType(), bean.getId());
            // With includeFileData false the queue is still read and returned, but it is not
            // attached to the bean.
            if (includeFileData) {
                bean.setLocationPointQueueBean(queuebean);
            }

            SportHeartRateRecordBean heartRateRecordBean = SportHeartRateRecordFileHelper
                    .querySportHeartRateRecord(bean.getSportType(), bean.getId());
            // Always assigned, so a missing or unreadable heart-rate file leaves the bean's queue
            // set to null.
            bean.setHeartRateQueue(heartRateRecordBean);

            return queuebean;
        }

        return null;
    }

    public static void queryAndFillHeartRatePointData(ISportRecordBean bean) {
        if (bean == null) {
            LogUtils.e(logTag, "queryAndFillHeartRatePointData error bean is null");
            return;
        }

        if (SportSource.PHONE == bean.getSportSource()) {
            SportHeartRateRecordBean heartRateRecordBean = SportHeartRateRecordFileHelper
                    .querySportHeartRateRecord(bean.getSportType(), bean.getId());
            bean.setHeartRateQueue(heartRateRecordBean);
        }
    }

    /**
     * 删除数据
     */
    public static void deleteSportRecord(Long id) {
        // Removes only the database row; this method does not touch the record's JSON files.
        CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().deleteByKey(id);
    }

    /**
     * 按主键查询数据
     */
    @Nullable
    public static ISportRecordBean querySportRecordById(@NonNull SportSource origin, long id) {
        if (SportSource.PHONE == origin) {
            // greenDAO's unique() returns null when no row matches and throws when more than one
            // does.
            SportRecordByPhoneBean bean =
                    CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().queryBuilder().where(SportRecordByPhoneBeanDao.Properties.Id.eq(id))
                            .build().unique();
            return bean;
        }

        return null;
    }

    @Nullable
    public static List<? extends ISportRecordBean> querySportRecordList(@NonNull SportSource origin) {
        // Returns every phone record, unsorted; a non-PHONE source gets null, not an empty list.
        if (SportSource.PHONE == origin) {
            return CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().queryBuilder().build().list();
        }

        return null;
    }

    public static ISportRecordBean querySportRecordByEid(String eid) {
        // Only searches the phone table, and uses unique(), so it expects an eid to identify at
        // most one row.
        SportRecordByPhoneBean bean =
                CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().queryBuilder().where(SportRecordByPhoneBeanDao.Properties.Eid.eq(eid))
                        .build().unique();
        return bean;
    }

    /**
     * 按时间段查询运动记录
     * @param sportType 0代表所有，
     */
    public static List<SportRecordByPhoneBean> queryLocalSportRecordListInTimeSection(long startTime, long endTime, int sportType) {
        QueryBuilder<SportRecordByPhoneBean> builder = CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().queryBuilder();
        // Strictly after startTime, so a record starting exactly at startTime is left out.
        builder.where(SportRecordByPhoneBeanDao.Properties.StartTime.gt(startTime));
        // -1 means no upper bound: startTime=1000 and endTime=-1 return every record that starts
        // after 1000.
        if (endTime != -1) {
            builder.where(SportRecordByPhoneBeanDao.Properties.EndTime.le(endTime));
        }

        // A sportType of 0 turns the type filter off.
        if (sportType != 0) {
            builder.where(SportRecordByPhoneBeanDao.Properties.SportType.eq(sportType));
        }

        return builder.orderDesc(SportRecordByPhoneBeanDao.Properties.StartTime).build().list();
    }

    /**
     * 按时间段查询运动记录
     */
    public static List<SportRecordByPhoneBean> queryLocalSportRecordListInTimeSection(long startTime, long endTime, List<Integer> types) {
        QueryBuilder<SportRecordByPhoneBean> builder = CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().queryBuilder();
        // Unlike the single-type overload, there is no -1 case here: endTime is always applied as
        // an inclusive bound.
        builder.where(SportRecordByPhoneBeanDao.Properties.StartTime.gt(startTime),
                SportRecordByPhoneBeanDao.Properties.EndTime.le(endTime));

        // If the list holds 0, every type matches; otherwise only the listed types do.
        if (!types.contains(0)) {
            builder.where(SportRecordByPhoneBeanDao.Properties.SportType.in(types));
        }

        return builder.orderDesc(SportRecordByPhoneBeanDao.Properties.StartTime).build().list();
    }

    /**
     * 查询类型为某些类型的封装数据
     */
    public static List<SportRecordByPhoneBean> queryLocalSportRecordListWithType(List types) {
        QueryBuilder<SportRecordByPhoneBean> builder = CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().queryBuilder();
        // Leaves out records whose end time is still in the future.
        builder.where(SportRecordByPhoneBeanDao.Properties.EndTime.le(System.currentTimeMillis()));
        builder.where(SportRecordByPhoneBeanDao.Properties.SportType.in(types));

        return builder.build().list();
    }

    /**
     * 查询时间>xx,类型为某些类型的封装数据
     */
    public static List<SportRecordByPhoneBean> queryLocalSportRecordListInTimeWithType(long startTime, List types) {
        QueryBuilder<SportRecordByPhoneBean> builder = CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().queryBuilder();
        builder.where(SportRecordByPhoneBeanDao.Properties.StartTime.gt(startTime));
        builder.where(SportRecordByPhoneBeanDao.Properties.SportType.in(types));

        return builder.build().list();
    }

    /**
     * 最新完成的一个运动
     */
    public static SportRecordByPhoneBean queryLocalRecentSportRecord() {
        // Among the records already ended, picks the one that started last; null when there are
        // none.
        return CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().queryBuilder()
                .where(SportRecordByPhoneBeanDao.Properties.EndTime.le(System.currentTimeMillis()))
                .orderDesc(SportRecordByPhoneBeanDao.Properties.StartTime).limit(1).unique();
    }

    /**
     * 插入一个新的运动
     */
    public static long insertSportRecord(SportRecordByPhoneBean bean) {
        // Always asks for the location file to be written as well.
        return insertWithLocations(bean, true);
    }

    private static long insertWithLocations(SportRecordByPhoneBean bean, boolean insertLocationsFile) {
        // The row id generated by greenDAO becomes the record id in both file names.
        long id = CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().insert(bean);
        if (id < 0) {
            LogUtils.e(logTag, "insertSportRecord1 failed #" + id);
            return id;
        }

        // Heart rate is saved before the location checks, so it is written even when the location
        // file is skipped.
        saveHeartRateQueue(id, bean);
        // With insertLocationsFile false, only the row and the heart-rate file are written.
        if (!insertLocationsFile) {
            LogUtils.e(logTag, "insertSportRecord2 failed #" + id);
            return id;
        }

        LocationPointQueueBean queueBean = bean.getQueueBean();
        if (queueBean == null) {
            LogUtils.e(logTag, "insertSportRecord3 failed #" + id);
            return id;
        }

        // The file name comes from this id, so it must be set before saving.
        queueBean.setSportRecordBeanId(id);
        SportingLocationsRecordFileHelper.saveToJsonFile(queueBean);

        return id;
    }

    private static void saveHeartRateQueue(long id, SportRecordByPhoneBean bean) {
        SportHeartRateRecordBean heartRateQueue = bean.getHeartRateQueue();
        if (heartRateQueue == null) {
            return;
        }

        // Must be set first, because SportHeartRateRecordFileHelper names the file from
        // getSportRecordBeanId.
        heartRateQueue.setSportRecordBeanId(id);
        SportHeartRateRecordFileHelper.saveToJsonFile(heartRateQueue);
    }

    /**
     * 更新数据
     */
    public static void updateSportRecordNotLocationQueue(@Nullable SportRecordByPhoneBean bean) {
        // greenDAO updates by primary key, so a bean without an id is logged and skipped.
        if (bean == null || bean.getId() == null) {
            LogUtils.e(logTag, "updateSportRecordNotLocationQueue error " + bean);
            return;
        }

        CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().update(bean);
    }


    public static void updateSportRecord(SportSource origin, ISportRecordBean bean) {
        // Only a PHONE source with a SportRecordByPhoneBean reaches the database; every other
        // combination changes nothing.
        if (origin == SportSource.PHONE && bean instanceof SportRecordByPhoneBean) {
            updateSportRecordNotLocationQueue((SportRecordByPhoneBean) bean);
        } else if (origin == SportSource.WATCH) {

        }
    }

    /**
     * 运动服务记录
     */
    public static void insertExerciseRecord(List<ExerciseRecordBean> list) {
        // The whole list is written in one transaction, and rows with an existing key are
        // replaced.
        CommonInit.INSTANCE.getDaoSession2().getExerciseRecordBeanDao().insertOrReplaceInTx(list);
    }

    /**
     * 所有运动服务记录
     */
    public static List<ExerciseRecordBean> getExerciseRecord() {
        // Sorted by timestamp, newest first.
        return CommonInit.INSTANCE.getDaoSession2().getExerciseRecordBeanDao().queryBuilder().
                orderDesc(ExerciseRecordBeanDao.Properties.Timestamp)
                .build()
                .list();
    }

    /**
     * 删除所有运动服务记录
     */
    public static void clearExerciseRecord() {
        CommonInit.INSTANCE.getDaoSession2().getExerciseRecordBeanDao().deleteAll();
    }

    /** The first count records of the given sport types not synced to the server yet, oldest first. */
    public static List<SportRecordByPhoneBean> queryUnSyncSportRecordsByType(List<Integer> types, int count) {
        // Unsynced records oldest start first, capped at count, so repeated calls work through the
        // backlog in time order.
        return CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().queryBuilder()
                .where(SportRecordByPhoneBeanDao.Properties.Synced.eq(false),
                        SportRecordByPhoneBeanDao.Properties.SportType.in(types))
                .orderAsc(SportRecordByPhoneBeanDao.Properties.StartTime)
                .limit(count).list();
    }

    /** How many records of the given sport types are not synced to the server yet. */
    public static long queryUnSyncSportRecordsCountByType(List<Integer> types) {
        // Uses the same filter as queryUnSyncSportRecordsByType, so it counts the rows that method
        // can return across calls.
        return CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().queryBuilder()
                .where(SportRecordByPhoneBeanDao.Properties.Synced.eq(false),
                        SportRecordByPhoneBeanDao.Properties.SportType.in(types))
                .count();
    }

    /** Writes the records, replacing the rows with the same id. */
    public static void insertOrReplaceSportRecord(List<SportRecordByPhoneBean> beans) {
        // One transaction for the whole list.
        CommonInit.INSTANCE.getDaoSession2().getSportRecordByPhoneBeanDao().insertOrReplaceInTx(beans);
    }
}
