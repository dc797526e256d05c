/*
 * Reads and writes watch-recorded sport records, their GPS points, chart samples and swim samples
 * through the greenDAO session from CommonInit. Detail rows are looked up by the record's tag, not
 * by its id. Each detail query therefore loads the record by primary key first, then filters the
 * detail table by that tag in time order. The record queries follow the same rules as the phone
 * helper: startTime exclusive, endTime inclusive, -1 for no end bound, and 0 for all types.
 */
package com.vivo.framework.sport.helper;

import android.support.annotation.NonNull;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.SportChartBean;
import com.vivo.framework.bean.SportSwimBean;
import com.vivo.framework.bean.WatchSportGPSBean;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;
import com.vivo.framework.dao.SportChartBeanDao;
import com.vivo.framework.dao.SportRecordByWatchBeanDao;
import com.vivo.framework.dao.SportSwimBeanDao;
import com.vivo.framework.dao.WatchSportGPSBeanDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @类描述: 手表的运动记录数据封装
 */
public class WatchSportRecordDBHelper {


    /**
     * 按主键查询数据
     */
    public static SportRecordByWatchBean querySportRecordById(long id) {
        // greenDAO's unique() gives null for no match and throws if more than one row matches.
        SportRecordByWatchBean bean =
                CommonInit.INSTANCE.getDaoSession2().getSportRecordByWatchBeanDao().queryBuilder().where(SportRecordByWatchBeanDao.Properties.Id.eq(id))
                        .build().unique();
        return bean;
    }

    /**
     * 插入运动记录
     */
    public static void insertSportRecord(@NonNull SportRecordByWatchBean recordByWatchBean) {
        // Plain insert, so a bean whose key is already stored fails rather than replacing the row.
        CommonInit.INSTANCE.getDaoSession2().getSportRecordByWatchBeanDao().insert(recordByWatchBean);

    }

    /**
     * 游泳数据
     */
    public static void insertSportSwimData(@NonNull SportSwimBean bean) {
        CommonInit.INSTANCE.getDaoSession2().getSportSwimBeanDao().insert(bean);
    }

    /**
     * 更新运动数据
     */
    public static void updateSportRecord(@NonNull SportRecordByWatchBean bean) {
        // Updates by primary key, so the bean must already carry the id of a stored row.
        CommonInit.INSTANCE.getDaoSession2().getSportRecordByWatchBeanDao().update(bean);
    }

    /**
     * 插入GPS数据
     */
    public static void insertGPSData(@NonNull WatchSportGPSBean bean) {
        CommonInit.INSTANCE.getDaoSession2().getWatchSportGPSBeanDao().insert(bean);
    }

    /**
     * 插入运动图表数据
     */
    public static void insertSportChartData(@NonNull SportChartBean bean) {
        CommonInit.INSTANCE.getDaoSession2().getSportChartBeanDao().insert(bean);
    }

    /**
     * 插入运动图表数据
     */
    public static void insertSportChartList(@NonNull List<SportChartBean> list) {
        // Unlike insertSportChartData, rows with an existing key are replaced, all in one
        // transaction.
        CommonInit.INSTANCE.getDaoSession2().getSportChartBeanDao().insertOrReplaceInTx(list);
    }


    /**
     * 按主键查询GPS数据
     */
    public static List<WatchSportGPSBean> queryGPSListById(long id) {
        // The id is the record's primary key; the detail rows are then matched by that record's
        // tag.
        SportRecordByWatchBean bean = querySportRecordById(id);
        if (bean == null) {
            // An unknown id yields an empty list, never null.
            return new ArrayList<>();
        }
        // Points come back oldest timestamp first.
        return CommonInit.INSTANCE.getDaoSession2().getWatchSportGPSBeanDao().queryBuilder().where(WatchSportGPSBeanDao.Properties.Tag.eq(bean.getTag()))
                .orderAsc(WatchSportGPSBeanDao.Properties.Timestamp).list();
    }

    /**
     * 按主键查询运动图表数据
     */
    public static List<SportChartBean> querySportChartListById(long id) {
        SportRecordByWatchBean bean = querySportRecordById(id);
        if (bean == null) {
            return new ArrayList<>();
        }
        // Chart rows match on the record's tag and are ordered by rtcTime ascending.
        return CommonInit.INSTANCE.getDaoSession2().getSportChartBeanDao().queryBuilder().where(SportChartBeanDao.Properties.tag.eq(bean.getTag()))
                .orderAsc(SportChartBeanDao.Properties.rtcTime).list();
    }

    /**
     * 按主键查询游泳数据
     */
    public static List<SportSwimBean> querySportSwimListById(long id) {
        SportRecordByWatchBean bean = querySportRecordById(id);
        if (bean == null) {
            return new ArrayList<>();
        }
        // Same lookup as the GPS query: record by id, then swim rows by tag, oldest first.
        return CommonInit.INSTANCE.getDaoSession2().getSportSwimBeanDao().queryBuilder().where(SportSwimBeanDao.Properties.Tag.eq(bean.getTag()))
                .orderAsc(SportSwimBeanDao.Properties.Timestamp).list();
    }

    /**
     * 删除数据
     */
    public static void deleteSportRecord(Long id) {
        // Deletes only the record row; GPS, chart and swim rows that share its tag are left in
        // place.
        CommonInit.INSTANCE.getDaoSession2().getSportRecordByWatchBeanDao().deleteByKey(id);
    }

    /**
     * 按eid查询数据
     */
    public static SportRecordByWatchBean querySportRecordByEid(String eid) {
        // Expects at most one watch record per eid, because unique() throws on several.
        SportRecordByWatchBean bean =
                CommonInit.INSTANCE.getDaoSession2().getSportRecordByWatchBeanDao().queryBuilder().where(SportRecordByWatchBeanDao.Properties.Eid.eq(eid))
                        .build().unique();
        return bean;
    }

    /**
     * 按时间段查询运动记录
     * @param sportType 0代表所有，
     */
    public static List<SportRecordByWatchBean> queryLocalSportRecordListInTimeSection(long startTime, long endTime, int sportType) {
        QueryBuilder<SportRecordByWatchBean> builder = CommonInit.INSTANCE.getDaoSession2().getSportRecordByWatchBeanDao().queryBuilder();
        // Strictly greater, so a record starting exactly at startTime is excluded.
        builder.where(SportRecordByWatchBeanDao.Properties.StartTime.gt(startTime));
        // -1 removes the upper bound on end time.
        if (endTime != -1) {
            builder.where(SportRecordByWatchBeanDao.Properties.EndTime.le(endTime));
        }

        // A sportType of 0 means every type.
        if (sportType != 0) {
            builder.where(SportRecordByWatchBeanDao.Properties.SportType.eq(sportType));
        }

        // Newest start first.
        return builder.orderDesc(SportRecordByWatchBeanDao.Properties.StartTime).build().list();
    }

    /**
     * 按时间段查询运动记录
     */
    public static List<SportRecordByWatchBean> queryLocalSportRecordListInTimeSection(long startTime, long endTime, List<Integer> types) {
        QueryBuilder<SportRecordByWatchBean> builder = CommonInit.INSTANCE.getDaoSession2().getSportRecordByWatchBeanDao().queryBuilder();
        // endTime is always applied here; there is no -1 shortcut in this overload.
        builder.where(SportRecordByWatchBeanDao.Properties.StartTime.gt(startTime),
                SportRecordByWatchBeanDao.Properties.EndTime.le(endTime));

        // A 0 in the list disables the type filter; otherwise only the listed types match.
        if (!types.contains(0)) {
            builder.where(SportRecordByWatchBeanDao.Properties.SportType.in(types));
        }

        return builder.orderDesc(SportRecordByWatchBeanDao.Properties.StartTime).build().list();
    }

    /**
     * 查询类型为某些类型的封装数据
     */
    public static List<SportRecordByWatchBean> queryLocalSportRecordListWithType(List types) {
        QueryBuilder<SportRecordByWatchBean> builder = CommonInit.INSTANCE.getDaoSession2().getSportRecordByWatchBeanDao().queryBuilder();
        builder.where(SportRecordByWatchBeanDao.Properties.SportType.in(types));
        // Excludes records whose end time is still in the future.
        builder.where(SportRecordByWatchBeanDao.Properties.EndTime.le(System.currentTimeMillis()));

        // No ordering is set, so callers must not rely on row order.
        return builder.build().list();
    }

    /**
     * 查询时间>xx,类型为某些类型的封装数据
     */
    public static List<SportRecordByWatchBean> queryLocalSportRecordListInTimeWithType(long startTime, List types) {
        QueryBuilder<SportRecordByWatchBean> builder = CommonInit.INSTANCE.getDaoSession2().getSportRecordByWatchBeanDao().queryBuilder();
        builder.where(SportRecordByWatchBeanDao.Properties.StartTime.gt(startTime));
        builder.where(SportRecordByWatchBeanDao.Properties.SportType.in(types));

        return builder.build().list();
    }

    /**
     * 最新完成的一个运动
     */
    public static SportRecordByWatchBean queryLocalRecentSportRecord() {
        // The latest-starting record among those already ended; null if there are none.
        return CommonInit.INSTANCE.getDaoSession2().getSportRecordByWatchBeanDao().queryBuilder()
                .where(SportRecordByWatchBeanDao.Properties.EndTime.le(System.currentTimeMillis()))
                .orderDesc(SportRecordByWatchBeanDao.Properties.StartTime).limit(1).unique();
    }
}
