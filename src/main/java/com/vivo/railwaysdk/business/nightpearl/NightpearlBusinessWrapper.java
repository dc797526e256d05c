/*
 * Turns one railway ticket notification bean into at most one ChinaRailwayUiView for the
 * night-pearl surface. generateViews lets a bean through only while its removal time is still in
 * the future and its notificationType is in notificationTypes. buildNotificationView then picks
 * one update method from that type. Each update method inflates a layout into the shared layoutId
 * and contentView fields and fills it from the bean. buildNotificationView reads contentView only
 * after that call, so the update must run first. Reflective helpers let the start-train view call
 * setEnableFLayout on a TextView, and isDiffDay drives the next-day marker on the departure view.
 */
package com.vivo.railwaysdk.business.nightpearl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.railwaysdk.business.api.IChinaRailwayDevAbility;
import com.vivo.railwaysdk.business.api.IModuleCallback;
import com.vivo.railwaysdk.business.data.ChinaRailwayBean;
import com.vivo.railwaysdk.business.factory.ClientBusinessWrapper;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;
import com.vivo.railwaysdk.business.utils.CalendarUtils;
import com.vivo.railwaysdk.business.utils.TrainTicketHelper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;
import com.vivo.railwaysdk.common.ResTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NightpearlBusinessWrapper extends ClientBusinessWrapper {
    /**
     * Whitelist checked by generateViews; it holds the same eight strings as the cases of the
     * switch in buildNotificationView, so every bean that passes the filter reaches one update
     * method. It is a public mutable list filled once in the static block below.
     */
    public static final List<String> notificationTypes = new ArrayList<>();
    /**
     * Layout resource id of the last inflated view, overwritten by every update method.
     */
    public int layoutId;
    /**
     * Root of the most recently inflated layout, written by the update methods and read by
     * buildNotificationView. Because it is an instance field, each build replaces the view from
     * the previous one.
     */
    public View contentView;

    static {
        notificationTypes.add("china_railway_24h_notification");
        notificationTypes.add("china_railway_3h_notification");
        notificationTypes.add("china_railway_check_in_overdue_notification");
        notificationTypes.add("china_railway_start_train_notification");
        notificationTypes.add("china_railway_end_train_notification");
        notificationTypes.add("china_railway_refund_notification");
        notificationTypes.add("china_railway_delay_notification");
        notificationTypes.add("china_railway_checkpoint_change");
    }

    public NightpearlBusinessWrapper(BusinessType businessType, IModuleCallback moduleCallback, Context context,
                                     IChinaRailwayDevAbility dataService) {
        super(businessType, moduleCallback, context, dataService);
        LogTool.d("RailwayNightPearlBusinessWrapper", "NightPearlBusinessWrapper");
    }

    /**
     * Searches for a declared method, including private ones, starting at the object's runtime
     * class and walking up superclasses. It stops before Object, so methods declared only on
     * Object are never found. Each class that lacks the method logs an error before the search
     * moves up. It returns null when no class matches.
     */
    public static Method getDeclaredMethodAll(Object object, String methodName,
                                              Class<?>... parameterTypes) {
        Class clazz = object.getClass();
        Method method;
        while (clazz != Object.class) {
            try {
                // getDeclaredMethod only sees methods declared on this exact class, not inherited
                // ones, which is why the loop climbs the hierarchy.
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                // fail ignore
                LogTool.e("RailwayNightPearlBusinessWrapper", "e=" + e.toString());
            }
            clazz = clazz.getSuperclass();
        }
        return null;
    }

    /**
     * Finds the method with getDeclaredMethodAll, makes it accessible and invokes it on the
     * object. A missing method throws AndroidRuntimeException. Argument, access and invocation
     * failures are only logged and give null. A void method also returns null, so null alone does
     * not show whether the call failed.
     */
    public static Object invokeMethod(Object object, String methodName,
                                      Class<?>[] parameterTypes, Object[] args) {
        Method method = getDeclaredMethodAll(object, methodName, parameterTypes);
        if (method == null) {
            throw new AndroidRuntimeException("method: " + methodName + " is not exist!");
        } else {
            // Needed so private or protected methods found on the class chain can be called from
            // here.
            method.setAccessible(true);
            try {
                return method.invoke(object, args);
            } catch (IllegalArgumentException | IllegalAccessException
                    | InvocationTargetException e) {
                LogTool.i("RailwayNightPearlBusinessWrapper", e.toString());
            }
        }
        return null;
    }

    @SuppressLint("SimpleDateFormat")
    public static boolean isDiffDay(long time, String timezone) {
        boolean isNotCurrentDay = false;
        try {
            String sysYMD;
            String targetYMD;
            String timeTag = "yyyy-MM-dd";
            DateFormat dateFormat = new SimpleDateFormat(timeTag);
            // The formatter's zone decides which calendar day each instant falls on, because a
            // Date carries only the instant.
            dateFormat.setTimeZone(android.icu.util.TimeZone.getTimeZone(TextUtils.isEmpty(timezone) ? "Asia/Shanghai" : timezone));

            sysYMD = dateFormat.format(Calendar.getInstance().getTime());

            Calendar localCal = Calendar.getInstance(
                    TimeZone.getTimeZone("Asia/Shanghai"));
            if (!TextUtils.isEmpty(timezone)) {
                localCal = Calendar.getInstance(TimeZone.getTimeZone(timezone));
            }
            localCal.setTimeInMillis(time);
            targetYMD = dateFormat.format(localCal.getTime());
            // The strings hold only digits and dashes, so ignoring case does not change the
            // result.
            isNotCurrentDay = !sysYMD.equalsIgnoreCase(targetYMD);
            LogTool.d("RailwayNightPearlBusinessWrapper",
                    "isDiffDay sysDate = " + sysYMD + " , tzDate = " + targetYMD);
        } catch (Exception e) {
            // On failure isNotCurrentDay keeps its initial false, so callers treat the time as the
            // same day.
            LogTool.e("RailwayNightPearlBusinessWrapper", e.getMessage());
        }
        return isNotCurrentDay;
    }


    /**
     * Dispatches on notificationType to the update method that inflates and fills contentView,
     * then wraps that view. A switch on a null string throws NullPointerException; generateViews
     * only calls this for whitelisted types and catches any exception thrown here.
     */
    private ChinaRailwayUiView buildNotificationView(ChinaRailwayBean bean) {
        LogTool.d("RailwayNightPearlBusinessWrapper", "notificationType = " + bean.notificationType);
        switch (bean.notificationType) {
            case "china_railway_24h_notification":
                updateDepartureView(bean);
                break;
            case "china_railway_3h_notification":
            case "china_railway_checkpoint_change":
            case "china_railway_check_in_overdue_notification":
                updateArrivalStationView(bean, bean.notificationType);
                break;
            case "china_railway_start_train_notification":
                updateStartTrainView(bean);
                break;
            case "china_railway_end_train_notification":
                updateEndView(bean);
                break;
            case "china_railway_refund_notification":
            case "china_railway_delay_notification":
                updateTrainStopView(bean, bean.notificationType);
                break;
        }
        ChinaRailwayUiView chinaRailwayUiView = new ChinaRailwayUiView();
        // The bean's recognizeId becomes the view title, and the start time is the moment the view
        // is built.
        chinaRailwayUiView.setTitle(bean.recognizeId);
        chinaRailwayUiView.setStartTime(System.currentTimeMillis());
        // The same removal time that generateViews compared against the current time is stored as
        // the view's dep time.
        chinaRailwayUiView.setDepTime(TrainTicketHelper.getTrainSuperXRemoveTime(bean));
        ArrayList<View> viewList = new ArrayList<>();
        // The list always holds exactly one view, the layout inflated by the update method chosen
        // above.
        viewList.add(contentView);
        chinaRailwayUiView.setViews(viewList);
        return chinaRailwayUiView;
    }

    /**
     * Handles delay and refund notifications. A delay inside the window checked by isIn3hDelay
     * reuses the arrival-station layout with a red title background, the delay tip and the gate.
     * Any other delay uses the stop layout with a fixed delay text, and a refund uses the refund
     * layout with a fixed refund text. Any other namePrefix inflates nothing and leaves layoutId
     * and contentView as they were.
     */
    public final void updateTrainStopView(ChinaRailwayBean bean, String namePrefix) {
        LogTool.d("RailwayNightPearlBusinessWrapper", "updateTrainStopView");
        TextView titleView;
        TextView rightTitleView;
        TextView contentView1;
        ImageView bgView;
        TextView contentView3;
        if ("china_railway_delay_notification".equals(namePrefix)) {
            //延迟提醒通知
            if (TrainTicketHelper.isIn3hDelay(bean)) {
                //展示检票口布局并标红
                layoutId = ResTool.getLayoutId(context, "super_x_train_arrival_station");
                // Inflating with a null parent gives a detached view; it is attached later through
                // the ChinaRailwayUiView view list.
                contentView = LayoutInflater.from(context).inflate(layoutId, null);
                titleView = contentView.findViewById(ResTool.getId(context, "tv_title"));
                TextView gateNewView = contentView.findViewById(ResTool.getId(context, "delay_right_tip"));
                contentView1 = contentView.findViewById(ResTool.getId(context, "tv_content"));
                rightTitleView = contentView.findViewById(ResTool.getId(context, "tv_title_right"));
                TextView rightTitleView2 = contentView.findViewById(ResTool.getId(context, "tv_content_large_right"));
                bgView = contentView.findViewById(ResTool.getId(context, "iv_right_title_bkg"));
                //设置开车时间
                titleView.setText(CalendarUtils.convertTimeMillisToHourAndMins(bean.depTime, "GMT+08:00"));
                bgView.setImageResource(ResTool.getDrawableId(context,
                        "super_x_train_tv_title_red_background"));
                contentView1.setText(bean.depStation);
                rightTitleView.setText(bean.trainNo);
                gateNewView.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty covers both null and an empty gate, and both show the shared
                // no-info string.
                if (TextUtils.isEmpty(bean.gate)) {
                    rightTitleView2.setText(context.getString(ResTool.getStringId(context,
                            "super_x_taxi_no_info")));
                } else {
                    rightTitleView2.setText(bean.gate);
                }
            } else {
                //直接展示晚点
                layoutId = ResTool.getLayoutId(context, "super_x_train_stop");
                contentView = LayoutInflater.from(context).inflate(layoutId, null);
                titleView = contentView.findViewById(ResTool.getId(context, "tv_title"));
                rightTitleView = contentView.findViewById(ResTool.getId(context, "tv_title_right"));
                contentView1 = contentView.findViewById(ResTool.getId(context, "tv_content_left"));
                bgView = contentView.findViewById(ResTool.getId(context, "iv_right_title_bkg"));
                contentView3 = contentView.findViewById(ResTool.getId(context, "tv_content_right"));
                bgView.setImageResource(ResTool.getDrawableId(context,
                        "super_x_train_tv_title_red_background"));
                contentView1.setText(bean.depStation);
                // A depTime of zero or below counts as unknown and shows the no-info string
                // instead of a formatted time.
                if (bean.depTime > 0) {
                    titleView.setText(CalendarUtils.convertTimeMillisToHourAndMins(bean.depTime, "GMT+08:00"));
                } else {
                    titleView.setText(context.getString(ResTool.getStringId(context,
                            "super_x_taxi_no_info")));
                }
                rightTitleView.setText(bean.trainNo);
                // The right content is a fixed delay string resource, not a value from the bean.
                contentView3.setText(context.getString(ResTool.getStringId(context,
                        "super_x_train_delay")));
            }
        } else if ("china_railway_refund_notification".equals(namePrefix)) {
            //退款通知
            layoutId = ResTool.getLayoutId(context, "super_x_train_refund");
            // The refund layout has the same view ids as the stop layout; it differs only in the
            // fixed refund text shown on the right.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            titleView = contentView.findViewById(ResTool.getId(context, "tv_title"));
            rightTitleView = contentView.findViewById(ResTool.getId(context, "tv_title_right"));
            contentView1 = contentView.findViewById(ResTool.getId(context, "tv_content_left"));
            bgView = contentView.findViewById(ResTool.getId(context, "iv_right_title_bkg"));
            contentView3 = contentView.findViewById(ResTool.getId(context, "tv_content_right"));
            bgView.setImageResource(ResTool.getDrawableId(context,
                    "super_x_train_tv_title_red_background"));
            contentView1.setText(bean.depStation);
            if (bean.depTime > 0) {
                titleView.setText(CalendarUtils.convertTimeMillisToHourAndMins(bean.depTime, "GMT+08:00"));
            } else {
                titleView.setText(context.getString(ResTool.getStringId(context,
                        "super_x_taxi_no_info")));
            }
            rightTitleView.setText(bean.trainNo);
            contentView3.setText(context.getString(ResTool.getStringId(context,
                    "super_x_train_refund")));
        }

    }

    /**
     * Fills the start-train layout with the train number on the right. Without a seat number it
     * shows the arrival time, arrival station and the arrived icon. With a seat number the title
     * becomes the arrival station, the train icon is shown, and the seat number goes into the
     * content view.
     */
    public final void updateStartTrainView(ChinaRailwayBean bean) {
        LogTool.d("RailwayNightPearlBusinessWrapper", "updateStartTrainView");
        layoutId = ResTool.getLayoutId(context, "super_x_train_start");
        contentView = LayoutInflater.from(context).inflate(layoutId, null);

        TextView titleView = contentView.findViewById(ResTool.getId(context, "tv_title"));
        TextView contentView1 = contentView.findViewById(ResTool.getId(context, "tv_content"));
        TextView rightTitleView = contentView.findViewById(ResTool.getId(context, "tv_title_right"));
        ImageView bgView2 = contentView.findViewById(ResTool.getId(context, "iv_large_icon"));
        rightTitleView.setText(bean.trainNo);

        // TextUtils.isEmpty treats a null seat number like an empty one, so both take the
        // arrival-info branch.
        if (TextUtils.isEmpty(bean.seatNumber)) {
            //没有座位号展示到达信息
            titleView.setText(CalendarUtils.convertTimeMillisToHourAndMins(bean.arrTime, "GMT+08:00"));
            bgView2.setImageResource(ResTool.getDrawableId(context,
                    "super_x_os2_train_arrived"));
            contentView1.setText(bean.arrStation);
        } else {
            //有座位号直接展示座位号
            //通过反射关闭 setEnableFLayout
            titleView.setText(bean.arrStation);
            bgView2.setImageResource(ResTool.getDrawableId(context,
                    "super_x_os2_train"));
            try {
                // boolean.class, the primitive type, must match the parameter of setEnableFLayout.
                // If no class in the TextView's chain declares it, invokeMethod throws, the catch
                // logs it, and the seat number is still set.
                invokeMethod(contentView1, "setEnableFLayout", new Class[]{boolean.class}, new Object[]{false});
            } catch (Exception e) {
                LogTool.e("RailwayNightPearlBusinessWrapper", "e = " + e.getMessage());
            }
            contentView1.setText(bean.seatNumber);

        }
    }


    /**
     * Fills the running-train layout with train number, arrival station and arrival time; an
     * arrTime of zero or below shows the no-info string.
     */
    public final void updateEndView(ChinaRailwayBean bean) {
        LogTool.d("RailwayNightPearlBusinessWrapper", "updateEndView");
        layoutId = ResTool.getLayoutId(context, "super_x_train_running");
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleView = contentView.findViewById(ResTool.getId(context, "tv_title"));
        TextView contentView1 = contentView.findViewById(ResTool.getId(context, "tv_content"));
        TextView titleView2 = contentView.findViewById(ResTool.getId(context, "tv_title_right"));
        titleView2.setText(bean.trainNo);
        contentView1.setText(bean.arrStation);
        if (bean.arrTime > 0) {
            titleView.setText(CalendarUtils.convertTimeMillisToHourAndMins(bean.arrTime, "GMT+08:00"));
        } else {
            titleView.setText(context.getString(ResTool.getStringId(context,
                    "super_x_taxi_no_info")));
        }
    }


    /**
     * Shows the departure time formatted in GMT+08:00 and the departure station, and reveals the
     * next-day label when the departure falls on a different day than today.
     */
    public final void updateDepartureView(ChinaRailwayBean bean) {
        LogTool.d("RailwayNightPearlBusinessWrapper", "updateDepartureView");
        layoutId = ResTool.getLayoutId(context, "super_x_train_departure");
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleView = contentView.findViewById(ResTool.getId(context, "tv_title"));
        TextView contentView1 = contentView.findViewById(ResTool.getId(context, "tv_content"));
        TextView contentView2 = contentView.findViewById(ResTool.getId(context, "tv_title_subsidiary"));
        //设置时间
        String dateStr = CalendarUtils.convertTimeMillisToHourAndMins(bean.depTime, "GMT+08:00");
        titleView.setText(dateStr);
        contentView1.setText(bean.depStation);
        //与当前日期不同时展示次日标记
        if (isDiffDay(bean.depTime, "")) {
            // The empty timezone makes isDiffDay compare days in Asia/Shanghai. The label is only
            // ever made visible here; otherwise it keeps the layout's own visibility.
            contentView2.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Serves the 3h, checkpoint-change and check-in-overdue types. Only checkpoint change shows
     * the new-checkpoint icon, and it also turns the title background red and shows the delay tip
     * when isIn3hDelay holds. All three types show departure time, departure station, train number
     * and gate.
     */
    public final void updateArrivalStationView(ChinaRailwayBean bean, String namePrefix) {
        LogTool.d("RailwayNightPearlBusinessWrapper", "updateArrivalStationView");
        layoutId = ResTool.getLayoutId(context, "super_x_train_arrival_station");
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        TextView titleView = contentView.findViewById(ResTool.getId(context, "tv_title"));
        TextView contentView1 = contentView.findViewById(ResTool.getId(context, "tv_content"));
        TextView rightTitleView = contentView.findViewById(ResTool.getId(context, "tv_title_right"));
        TextView rightTitleView2 = contentView.findViewById(ResTool.getId(context, "tv_content_large_right"));
        ImageView gateNewView = contentView.findViewById(ResTool.getId(context, "iv_new_check_point"));
        TextView delayRightTitleView = contentView.findViewById(ResTool.getId(context, "delay_right_tip"));
        ImageView bgView = contentView.findViewById(ResTool.getId(context, "iv_right_title_bkg"));
        // The delay tip starts hidden so only the checkpoint-change-with-delay path below can show
        // it.
        delayRightTitleView.setVisibility(View.GONE);
        if ("china_railway_checkpoint_change".equals(namePrefix)) {
            gateNewView.setVisibility(View.VISIBLE);
            if (TrainTicketHelper.isIn3hDelay(bean)) {
                //展示延误提示并将标题背景变红
                bgView.setImageResource(ResTool.getDrawableId(context,
                        "super_x_train_tv_title_red_background"));
                delayRightTitleView.setVisibility(View.VISIBLE);
            }

        } else {
            gateNewView.setVisibility(View.GONE);
        }
        //设置开车时间
        titleView.setText(CalendarUtils.convertTimeMillisToHourAndMins(bean.depTime, "GMT+08:00"));
        contentView1.setText(bean.depStation);
        rightTitleView.setText(bean.trainNo);
        // A null or empty gate shows the no-info string instead of a blank.
        if (TextUtils.isEmpty(bean.gate)) {
            rightTitleView2.setText(context.getString(ResTool.getStringId(context,
                    "super_x_taxi_no_info")));
        } else {
            rightTitleView2.setText(bean.gate);
        }
    }

    @Override
    public Map<String, ChinaRailwayUiView> generateViews(ChinaRailwayBean bean) {
        if (bean == null) {
            LogTool.d("RailwayNightPearlBusinessWrapper", "ChinaRailwayBean is null");
            return new HashMap<>();
        }
        Map<String, ChinaRailwayUiView> views = new HashMap<>();
        // The removal time must be strictly later than now. contains returns false for a null
        // type, which keeps a null string out of the switch in buildNotificationView.
        if (TrainTicketHelper.getTrainSuperXRemoveTime(bean) > System.currentTimeMillis()
                && notificationTypes.contains(bean.notificationType)) {
            try {
                views.put("CHINA_RAILWAY_NIGHT_PEARL_VIEW", buildNotificationView(bean));
            } catch (Exception e) {
                LogTool.e("RailwayNightPearlBusinessWrapper", "generateView Error" + e.getMessage());
            }
        } else {
            LogTool.d("RailwayNightPearlBusinessWrapper", "NightPearl not support currentNotificationType or bean is timeout");
        }
        return views;
    }
}
