/*
 * Fetches a weekly sport report from the server and reconciles it with on-device data before
 * handing it to a caller's listener. Each server per-day step count is raised to the local count
 * when the local one is larger, and the weekly total is recomputed from the merged days. The
 * cycling and jogging count and distance are replaced from the local sport record service. The
 * listener's String argument changes meaning by outcome: it is the previous report date on
 * success, null when the response has no data, and the exception message on error.
 */
package com.vivo.health.weeklysport;

import com.vivo.framework.network.base.BaseResponseEntity;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.sport.SportRecordService;
import com.vivo.health.lib.router.syncdata.model.WeekSportInfo;
import com.vivo.health.network.SportServerUtil;
import com.vivo.health.step.StepService;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Date;

public class SportWeekSummaryUtil {
    private final String TAG = "SportWeekSummaryUtil";
    private static SportWeekSummaryUtil sportWeekSummaryUtil;

    private SportWeekSummaryUtil() {
    }

    /**
     * The instance is created lazily on first call; the synchronized block with a second null
     * check keeps concurrent first callers from each creating one.
     */
    public static SportWeekSummaryUtil getInstance() {
        if (sportWeekSummaryUtil == null) {
            synchronized (SportWeekSummaryUtil.class) {
                if (sportWeekSummaryUtil == null) {
                    sportWeekSummaryUtil = new SportWeekSummaryUtil();
                }
            }
        }
        return sportWeekSummaryUtil;
    }

    /**
     * 获取运动周总结数据，本地步数大于服务端时以本地为准
     *
     * @param date     日期 yyyy-MM-dd
     * @param listener 数据请求结果回调
     */
    public void getSportWeekSummary(final String date, final SportWeekSummaryQueryListener listener) {
        // No scheduler is applied here, so the callbacks run on whichever thread the returned
        // Single emits on.
        SportServerUtil.getWeekReport(date).subscribe(new SingleObserver<BaseResponseEntity<SportWeekSummaryBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(BaseResponseEntity<SportWeekSummaryBean> baseResponseEntity) {
                // A response without a data body takes the else branch, and the listener receives
                // two nulls.
                SportWeekSummaryBean weekSummaryBean = baseResponseEntity.getData();
                if (weekSummaryBean != null) {
                    int[] localSevenDaySteps = null;
                    LogUtils.d(TAG, "date:" + date);
                    // If the date does not parse, both the step merge and the local sport
                    // overrides are skipped, and the listener gets the server values unchanged.
                    Date parseDate = DateFormatUtils.formatString2Date(date, "yyyy-MM-dd");
                    if (parseDate != null) {
                        localSevenDaySteps = StepService.getInstance().getWeekStepBeans(parseDate.getTime());
                    }
                    if (null != localSevenDaySteps) {
                        // The loop pairs index i of both arrays, so the local array must list days
                        // in the same Monday-first order and hold at least seven entries.
                        int[] serverSevenDaySteps = {
                                weekSummaryBean.getMonStep(), weekSummaryBean.getTueStep(),
                                weekSummaryBean.getWedStep(), weekSummaryBean.getThurStep(),
                                weekSummaryBean.getFriStep(), weekSummaryBean.getSatStep(),
                                weekSummaryBean.getSunStep()
                        };
                        for (int i = 0; i < 7; i++) {
                            LogUtils.d(TAG,
                                    "localSteps" + i + " :" + localSevenDaySteps[i] + " serverSevenDaySteps" + i + " :" + serverSevenDaySteps[i]);
                            // Each day takes the larger count. For example, local 5000 against
                            // server 4200 sets 5000, while local 3000 against server 3500 keeps
                            // 3500.
                            if (localSevenDaySteps[i] > serverSevenDaySteps[i]) {
                                if (i == 0)
                                    weekSummaryBean.setMonStep(localSevenDaySteps[i]);
                                if (i == 1)
                                    weekSummaryBean.setTueStep(localSevenDaySteps[i]);
                                if (i == 2)
                                    weekSummaryBean.setWedStep(localSevenDaySteps[i]);
                                if (i == 3)
                                    weekSummaryBean.setThurStep(localSevenDaySteps[i]);
                                if (i == 4)
                                    weekSummaryBean.setFriStep(localSevenDaySteps[i]);
                                if (i == 5)
                                    weekSummaryBean.setSatStep(localSevenDaySteps[i]);
                                if (i == 6)
                                    weekSummaryBean.setSunStep(localSevenDaySteps[i]);
                            }
                        }

                        // The total is rebuilt from the merged days. If only Monday rose from 4200
                        // to 5000, the total grows by 800 over the server's day sum.
                        int totalStep = weekSummaryBean.getMonStep()
                                + weekSummaryBean.getTueStep()
                                + weekSummaryBean.getWedStep()
                                + weekSummaryBean.getThurStep()
                                + weekSummaryBean.getFriStep()
                                + weekSummaryBean.getSatStep()
                                + weekSummaryBean.getSunStep();
                        LogUtils.d(TAG, "totalStep: " + totalStep);
                        weekSummaryBean.setTotalStep(totalStep);
                    }

                    if (parseDate != null) {
                        // The count and distance returned for type code 4 replace the cycling
                        // fields. The float distance widens to double, and a null result leaves
                        // the server values in place.
                        WeekSportInfo bikeWeekSportInfo = BusinessManager.getService(SportRecordService.class).getWeekSportInfo(parseDate.getTime(), Integer.valueOf(4));
                        if (bikeWeekSportInfo != null) {
                            LogUtils.d(TAG, "weekSportInfo:" + bikeWeekSportInfo.toString());
                            int bikeNumber = bikeWeekSportInfo.getSportCount();
                            float bikeDistance = bikeWeekSportInfo.getSportDistance();
                            weekSummaryBean.setCycNum(bikeNumber);
                            weekSummaryBean.setCycDist(bikeDistance);
                        }
                        // This query passes codes 2 and 1 together, and its result replaces the
                        // jogging fields in the same way.
                        WeekSportInfo runWeekSportInfo = BusinessManager.getService(SportRecordService.class).getWeekSportInfo(parseDate.getTime(), Integer.valueOf(2), Integer.valueOf(1));
                        if (runWeekSportInfo != null) {
                            LogUtils.d(TAG, "weekSportInfo:" + runWeekSportInfo.toString());
                            int runningNumber = runWeekSportInfo.getSportCount();
                            float runningDistance = runWeekSportInfo.getSportDistance();
                            weekSummaryBean.setJogNum(runningNumber);
                            weekSummaryBean.setJogDist(runningDistance);
                        }
                    }

                    // The listener is called only after every local adjustment, so it always sees
                    // the fully merged bean.
                    if (listener != null) {
                        String preReportDate = weekSummaryBean.getPreReportDate();
                        listener.onGetWeekSummaryData(weekSummaryBean, preReportDate);
                        LogUtils.d(TAG, "weekSummaryBean: " + weekSummaryBean);
                    }
                } else {
                    if (listener != null) {
                        listener.onGetWeekSummaryData(null, null);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the bean is null and the message comes from the throwable, which may
                // itself be null.
                throwable.printStackTrace();

                if (listener != null) {
                    listener.onGetWeekSummaryData(null, throwable.getMessage());
                }
            }
        });
    }

    /**
     * The callback is delivered once per getSportWeekSummary call, through onSuccess or onError.
     */
    public interface SportWeekSummaryQueryListener {
        void onGetWeekSummaryData(SportWeekSummaryBean weekSummaryBean, String msg);
    }

}
