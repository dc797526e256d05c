/*
 * Reads and updates the watch's WeChat sport records through the shared DAO session. It returns
 * today's records of one device and the records awaiting upload, and stores changed flags for a
 * batch.
 */
package com.vivo.health.devices.watch.accesswechat;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.sport.WeChatDataBean;
import com.vivo.framework.dao.WeChatDataBeanDao;

import java.util.Calendar;
import java.util.List;

/**
 * Reads the WeChat sport records the watch reported.
 */
public class WeChatDBHelper {

    /**
     * Today's records of the device, oldest first; the last one holds the newest step count.
     */
    public static List<WeChatDataBean> getWeChatLastStepNum(String deviceId) {
        // Builds local midnight as the cutoff. At 15:42 it becomes 00:00:00.000 of the same day,
        // so only records reported from then on match.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return CommonInit.INSTANCE.getDaoSession().getWeChatDataBeanDao().queryBuilder()
                .where(WeChatDataBeanDao.Properties.Sn.eq(deviceId),
                        WeChatDataBeanDao.Properties.ReportTime.ge(calendar.getTimeInMillis()))
                .orderAsc(WeChatDataBeanDao.Properties.ReportTime)
                .list();
    }

    /**
     * Records not uploaded yet, oldest first.
     */
    public static List<WeChatDataBean> getNotUploaded() {
        return CommonInit.INSTANCE.getDaoSession().getWeChatDataBeanDao().queryBuilder()
                .where(WeChatDataBeanDao.Properties.IsUpload.eq(Boolean.FALSE))
                .orderAsc(WeChatDataBeanDao.Properties.ReportTime)
                .list();
    }

    /**
     * Updates the given records in one transaction. UploadWeChatDataTask calls it after setting
     * their upload flag.
     */
    public static void update(List<WeChatDataBean> list) {
        CommonInit.INSTANCE.getDaoSession().getWeChatDataBeanDao().updateInTx(list);
    }
}
