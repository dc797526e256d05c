/*
 * Stores per-day exercise summaries and reads back a date range of them, using the greenDAO
 * session from CommonInit: a batch is written in one transaction, and reads return a sorted list.
 */
package com.vivo.framework.sport.helper;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DateExerciseBean;
import com.vivo.framework.dao.DateExerciseBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @类描述: 每日统计信息统计的核心
 */
public class ExerciseDBHelper {

    /**
     * 插入数据
     */
    public static void insertOrReplaceDateExerciseList(List<DateExerciseBean> list) {
        // Rows whose primary key already exists are overwritten, so sending the same batch again
        // replaces rows instead of adding them.
        CommonInit.INSTANCE.getDaoSession2().getDateExerciseBeanDao().insertOrReplaceInTx(list);
    }

    /**
     * 按时间段查询每日的健康数据
     */
    public static List<DateExerciseBean> queryLocalExerciseData(long start,long end) {
        QueryBuilder<DateExerciseBean> builder = CommonInit.INSTANCE.getDaoSession2().getDateExerciseBeanDao().queryBuilder();
        // Both bounds are inclusive: start=100 and end=200 match dates 100, 150 and 200, and the
        // list comes back oldest date first.
        builder.where(DateExerciseBeanDao.Properties.Date.ge(start), DateExerciseBeanDao.Properties.Date.le(end));
        return builder.orderAsc(DateExerciseBeanDao.Properties.Date).build().list();
    }

}
