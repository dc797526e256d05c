/*
 * Builds the small card view for a train notification and returns it in a map under one fixed key.
 * generateView filters the bean by remove time and by the supported type list. innerGenerateView
 * then picks one of five update methods by notification type. Each of those inflates its own
 * layout into mItemView, fills it from the bean and styles its text through setSuperXFont;
 * innerGenerateView then wraps mItemView in a RailwayUiView. Styling depends on the ROM version
 * read from the factory's NIGHTPEARL wrapper, and typefaces are cached in two static maps shared
 * by all instances.
 */
package com.dorrelix.trainsdk.business.nightpearl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrelix.trainsdk.business.api.ICrgtDevAbility;
import com.dorrelix.trainsdk.business.api.IModuleCallback;
import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.ClientBusinessWrapper;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;
import com.dorrelix.trainsdk.business.utils.DimenUtils;
import com.dorrelix.trainsdk.business.utils.TrainBeanUtils;
import com.dorrelix.trainsdk.business.utils.TrainTicketHelper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;
import com.dorrelix.trainsdk.common.ResTool;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * mItemView and mLayoutId are overwritten on every generateView call, and the returned
 * RailwayUiView holds the view built by that same call.
 */
public class NightpearlBusinessWrapper extends ClientBusinessWrapper {

    /**
     * Fixed +8 offset passed to TrainBeanUtils when formatting departure and arrival times; the
     * AM/PM and day checks use the Asia/Shanghai zone instead.
     */
    public static final String CN_TIME_ZONE = "GMT+08:00";

    /**
     * The only key ever put into the map that generateView returns.
     */
    public static final String RAILWAY_KEY_NIGHT_PEARL = "RAILWAY_NIGHT_PEARL_VIEW";
    /**
     * Asset-font cache keyed by asset path and filled on first use by getTypeface(Context,
     * String).
     */
    private static HashMap<String, Typeface> mTypefaces = new HashMap<>();
    private static final String TAG = "RailwayNightPearlBusinessWrapper";
    /**
     * Variable-font cache keyed by the full variation-settings string, for example "'wght'
     * 600,'opsz' 10".
     */
    private static final ConcurrentHashMap<String, Typeface> mVivoSansTypefacesCache;
    /**
     * Root of the most recently inflated layout; each update method replaces it, and
     * innerGenerateView reads it right after the switch.
     */
    private View mItemView;
    private int mLayoutId;

    /**
     * Notification types that generateView accepts; each one has a matching case in
     * innerGenerateView, so the switch there sets mItemView for all of them.
     */
    public static final List<String> SUPPORT_TRAIN_TYPE_LIST;
    /**
     * Codes for setSuperXFont's fontType: 0 is the Bebas asset, 1 the Barlow ExtraBold asset, and
     * any other value the variable system font; on ROM 14 and above the code is ignored.
     */
    public static final int SUPER_X_BARLOW_EXTRABOLD_FONT = 1;
    public static final int SUPER_X_BEBAS_FONT = 0;
    public static final int SUPER_X_HAN_YI_FONT = 2;

    static {
        ArrayList<String> supportTypes = new ArrayList<>();
        SUPPORT_TRAIN_TYPE_LIST = supportTypes;
        mVivoSansTypefacesCache = new ConcurrentHashMap<>();
        supportTypes.add("railway_before_setting_off_notification");
        supportTypes.add("railway_arrival_station_notification");
        supportTypes.add("railway_check_in_overdue_notification");
        supportTypes.add("railway_during_the_drive_notification");
        supportTypes.add("train_stop_superx_notification");
    }

    public NightpearlBusinessWrapper(BusinessType businessType, IModuleCallback iModuleCallback, Context context, ICrgtDevAbility iCrgtDevAbility) {
        super(businessType, iModuleCallback, context, iCrgtDevAbility);
        LogTool.d(TAG, "NightPearlBusinessWrapper");
    }

    // Maps an OS3 font weight to the matching OS4 variable font weight.
    private static int convertWghtFromOs3ToOS4(int weight) {
        // Each pair of OS3 weights collapses to one value: 65 gives 50 and 95 gives 80. Any weight
        // not listed, such as 50 or 55, falls through to 40.
        if (weight == 30 || weight == 35) {
            return 20;
        }
        if (weight == 60 || weight == 65) {
            return 50;
        }
        if (weight == 70 || weight == 75) {
            return 60;
        }
        if (weight == 80 || weight == 85) {
            return 70;
        }
        return (weight == 90 || weight == 95) ? 80 : 40;
    }

    private static Typeface getBebasTypeface(Context context) {
        return getTypeface(context, "fonts/Bebas.ttf");
    }

    // Looks up a declared method on the class of the target or any of its superclasses.
    public static Method getDeclaredMethodAll(Object target, String methodName, Class<?>... parameterTypes) {
        // The search starts at the runtime class and climbs the superclasses. getDeclaredMethod
        // finds private methods but not inherited ones, hence the climb.
        Class<?> cls = target.getClass();
        // Object itself is never searched and interfaces are not visited, so a method declared
        // only there yields null.
        while (cls != Object.class) {
            try {
                return cls.getDeclaredMethod(methodName, parameterTypes);
            } catch (Exception e) {
                // Each miss along the chain is logged as an error before moving up, so a method
                // found two levels up logs two errors.
                LogTool.e(TAG, "e=" + e.toString());
                cls = cls.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Returns 0.0f when the factory has no NIGHTPEARL wrapper or that wrapper has no device
     * ability, and every >= 14.0f check in this class then takes the older-ROM branch.
     */
    public static float getRomVersionForNightPearl() {
        DefaultBusinessWrapper businessWrapperByBusinessType = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.NIGHTPEARL);
        if (businessWrapperByBusinessType != null) {
            LogTool.d(TAG, "queryRomVersion businessWrapper NightPearl != null");
            ICrgtDevAbility devAbility = businessWrapperByBusinessType.getDevAbility();
            if (devAbility != null) {
                LogTool.d(TAG, "queryRomVersion devAbility.getRomVersion() ：" + devAbility.getRomVersion());
                return devAbility.getRomVersion();
            }
        }
        LogTool.d(TAG, "businessWrapper or  devAbility is null");
        return 0.0f;
    }

    /**
     * Field 11 is Calendar.HOUR_OF_DAY, so hours 0 to 11 give AM and 12 to 23 give PM; 12:05 in
     * the zone is PM. An empty zone id falls back to Asia/Shanghai, which is what every caller
     * here passes.
     */
    public static String getSuperXAmPmString(long timeInMillis, String timeZoneId) {
        Calendar calendarInstance = Calendar.getInstance(TimeZone.getTimeZone(TextUtils.isEmpty(timeZoneId) ? "Asia/Shanghai" : timeZoneId));
        calendarInstance.setTimeInMillis(timeInMillis);
        return calendarInstance.get(11) < 12 ? "AM" : "PM";
    }

    /**
     * Creates an asset typeface once per path and reuses it. createFromAsset throws if the asset
     * is missing, and setSuperXFont catches that and sets Typeface.DEFAULT.
     */
    private static Typeface getTypeface(Context context, String assetPath) {
        if (mTypefaces.containsKey(assetPath)) {
            return mTypefaces.get(assetPath);
        }
        Typeface assetTypeface = Typeface.createFromAsset(context.getAssets(), assetPath);
        mTypefaces.put(assetPath, assetTypeface);
        return assetTypeface;
    }

    /**
     * Dispatches on notification type to the update method that inflates and fills mItemView. It
     * then wraps that view with the bean's recognize id, the current time and the remove time from
     * TrainTicketHelper.
     */
    private RailwayUiView innerGenerateView(CrgecentTrainBean crgecentTrainBean) {
        String notificationType = crgecentTrainBean.notificationType;
        LogTool.d(TAG, "notificationType = " + notificationType);
        // Dereferencing the type makes a null value fail with NullPointerException before the
        // switch; generateView's catch logs such a failure.
        notificationType.getClass();
        switch (notificationType) {
            case "railway_before_setting_off_notification":
                updateTrainDepartureView(crgecentTrainBean);
                break;
            case "railway_arrival_station_notification":
                updateTrainArrivalStationView(crgecentTrainBean);
                break;
            case "train_stop_superx_notification":
                updateTrainStopView(crgecentTrainBean);
                break;
            case "railway_during_the_drive_notification":
                updateTrainRunningView(crgecentTrainBean);
                break;
            case "railway_check_in_overdue_notification":
                updateTrainCheckTicketView(crgecentTrainBean);
                break;
        }
        RailwayUiView railwayUiView = new RailwayUiView();
        railwayUiView.setCardId(crgecentTrainBean.recognizeId);
        railwayUiView.setTimestamp(System.currentTimeMillis());
        railwayUiView.setRemoveTime(TrainTicketHelper.getTrainSuperXRemoveTime(crgecentTrainBean));
        ArrayList<View> views = new ArrayList<>();
        // Because generateView only passes supported types, every path through the switch has set
        // this view before it is added here.
        views.add(this.mItemView);
        railwayUiView.setViews(views);
        return railwayUiView;
    }

    /**
     * Resolves the method through the class hierarchy, forces access and calls it. A missing
     * method throws AndroidRuntimeException. Access, argument and target-thrown errors are only
     * logged and return null, which is also what a void method returns.
     */
    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        Method declaredMethodAll = getDeclaredMethodAll(target, methodName, parameterTypes);
        if (declaredMethodAll == null) {
            throw new AndroidRuntimeException("method: " + methodName + " is not exist!");
        }
        declaredMethodAll.setAccessible(true);
        try {
            return declaredMethodAll.invoke(target, args);
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            LogTool.i(TAG, e.toString());
            return null;
        }
    }

    @SuppressLint({"SimpleDateFormat"})
    public static boolean isDiffDay(long timeInMillis, String timeZoneId) {
        boolean isDiff = false;
        try {
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormat.setTimeZone(android.icu.util.TimeZone.getTimeZone(TextUtils.isEmpty(timeZoneId) ? "Asia/Shanghai" : timeZoneId));
            // Calendar.getInstance() uses the default zone, but only its instant matters here
            // because the formatter applies its own zone.
            String sysDate = simpleDateFormat.format(Calendar.getInstance().getTime());
            Calendar calendarInstance = Calendar.getInstance(TimeZone.getTimeZone(TextUtils.isEmpty(timeZoneId) ? "Asia/Shanghai" : timeZoneId));
            calendarInstance.setTimeInMillis(timeInMillis);
            String tzDate = simpleDateFormat.format(calendarInstance.getTime());
            isDiff = !sysDate.equalsIgnoreCase(tzDate);
            LogTool.d(TAG, "isDiffDay sysDate = " + sysDate + " , tzDate = " + tzDate);
            return isDiff;
        } catch (Exception e) {
            LogTool.e(TAG, e.getMessage());
            return isDiff;
        }
    }

    /**
     * Divides by display density and adds 0.5 before truncating, so 32 px at density 3.0 is 10.67,
     * plus 0.5 is 11.17, giving 11.
     */
    private static int pxToDp(Context context, float px) {
        return (int) ((px / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Shows departure station and time on the left and train number and check gate on the right,
     * with AM/PM taken from the departure time.
     */
    private void updateTrainArrivalStationView(CrgecentTrainBean crgecentTrainBean) {
        LogTool.d(TAG, "updateTrainArrivalStationView");
        // Layout and view ids are looked up by name at run time through ResTool, and each call
        // inflates a fresh view with no parent.
        this.mLayoutId = ResTool.getLayoutId(this.mContext, "super_x_os2_train_arrival_station");
        View itemView = LayoutInflater.from(this.mContext).inflate(this.mLayoutId, null);
        this.mItemView = itemView;
        TextView titleLeftView = (TextView) itemView.findViewById(ResTool.getId(this.mContext, "tv_title_left"));
        TextView contentView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_content"));
        TextView titleRightView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_title_right"));
        TextView contentLargeRightView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_content_large_right"));
        TextView contentSmallRightView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_content_small_right"));
        TextView amPmView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_am_pm"));
        setSuperXFont(titleLeftView, 70, 10, 2);
        titleLeftView.setText(crgecentTrainBean.departureStationName);
        setSuperXFont(contentView, 60, 20, 0);
        contentView.setText(TrainBeanUtils.getTicketDepartureTime(crgecentTrainBean, CN_TIME_ZONE));
        setSuperXFont(titleRightView, 80, 8, 1);
        titleRightView.setText(crgecentTrainBean.trainNumber);
        setSuperXFont(contentLargeRightView, 70, 8, 0);
        // Newer ROMs get a 7 dp top margin on the gate text; the cast requires the view's parent
        // in the layout to be a RelativeLayout.
        if (getRomVersionForNightPearl() >= 14.0f) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLargeRightView.getLayoutParams();
            layoutParams.topMargin = DimenUtils.dp2px(this.mContext, 7.0f);
            contentLargeRightView.setLayoutParams(layoutParams);
        }
        // An empty or null check point shows the no-info string instead.
        if (TextUtils.isEmpty(crgecentTrainBean.checkPoint)) {
            contentLargeRightView.setText(this.mContext.getString(ResTool.getStringId(this.mContext, "super_x_taxi_no_info")));
        } else {
            contentLargeRightView.setText(crgecentTrainBean.checkPoint);
        }
        setSuperXFont(contentSmallRightView, 70, 7, 2);
        contentSmallRightView.setText(this.mContext.getString(ResTool.getStringId(this.mContext, "super_x_train_gate")));
        setSuperXFont(amPmView, 50, 7, 2);
        // Passing "" makes the AM/PM label use Asia/Shanghai.
        amPmView.setText(getSuperXAmPmString(TrainBeanUtils.getDepartTimeInMillis(crgecentTrainBean), ""));
    }

    @SuppressLint({"SetTextI18n"})
    private void updateTrainCheckTicketView(CrgecentTrainBean crgecentTrainBean) {
        LogTool.d(TAG, "updateTrainCheckTicketView");
        this.mLayoutId = ResTool.getLayoutId(this.mContext, "super_x_os2_train_check_ticket");
        View itemView = LayoutInflater.from(this.mContext).inflate(this.mLayoutId, null);
        this.mItemView = itemView;
        TextView titleLeftView = (TextView) itemView.findViewById(ResTool.getId(this.mContext, "tv_title_left"));
        TextView titleLeftSubsidiaryView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_title_left_subsidiary"));
        TextView contentView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_content"));
        TextView titleRightView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_title_right"));
        TextView contentLargeRightView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_content_large_right"));
        TextView contentSmallRightView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_content_small_right"));
        TextView amPmView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_am_pm"));
        setSuperXFont(titleLeftView, 70, 10, 2);
        titleLeftView.setText(this.mContext.getString(ResTool.getStringId(this.mContext, "super_x_train_seat_number")));
        setSuperXFont(titleLeftSubsidiaryView, 55, 7, 2);
        // On ROM 14 and above, setEnableFLayout(false) is called on the seat text by reflection.
        // If the view's class has no such method, invokeMethod throws and the error is only
        // logged, so styling goes on.
        if (getRomVersionForNightPearl() >= 14.0f) {
            try {
                invokeMethod(contentView, "setEnableFLayout", new Class[]{Boolean.TYPE}, new Object[]{Boolean.FALSE});
            } catch (Exception e) {
                LogTool.e(TAG, "e = " + e.getMessage());
            }
        }
        setSuperXFont(contentView, 70, 14, 0);
        // More than one seat shows the count, such as "2", plus the seat-count suffix, and the
        // compartment-and-seat text. Otherwise the badge is made INVISIBLE (4), keeping its space,
        // and the single seat or the no-info string is shown; 0 is VISIBLE.
        if (TrainTicketHelper.getSeatCount(crgecentTrainBean.seatNumber) > 1) {
            titleLeftSubsidiaryView.setText(TrainTicketHelper.getSeatCount(crgecentTrainBean.seatNumber) + this.mContext.getString(ResTool.getStringId(this.mContext, "super_x_seat_count")));
            titleLeftSubsidiaryView.setVisibility(0);
            contentView.setText(TrainTicketHelper.getCompartmentAndSeat(crgecentTrainBean));
        } else {
            if (TextUtils.isEmpty(crgecentTrainBean.seatNumber)) {
                contentView.setText(this.mContext.getString(ResTool.getStringId(this.mContext, "super_x_taxi_no_info")));
            } else {
                contentView.setText(TrainBeanUtils.getTrainSeatNo(crgecentTrainBean));
            }
            titleLeftSubsidiaryView.setVisibility(4);
        }
        setSuperXFont(titleRightView, 80, 8, 1);
        titleRightView.setText(crgecentTrainBean.trainNumber);
        setSuperXFont(contentLargeRightView, 70, 8, 0);
        if (getRomVersionForNightPearl() >= 14.0f) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentLargeRightView.getLayoutParams();
            layoutParams.topMargin = DimenUtils.dp2px(this.mContext, 7.0f);
            contentLargeRightView.setLayoutParams(layoutParams);
        }
        if (TextUtils.isEmpty(crgecentTrainBean.checkPoint)) {
            contentLargeRightView.setText(this.mContext.getString(ResTool.getStringId(this.mContext, "super_x_taxi_no_info")));
        } else {
            contentLargeRightView.setText(crgecentTrainBean.checkPoint);
        }
        setSuperXFont(contentSmallRightView, 65, 7, 2);
        contentSmallRightView.setText(this.mContext.getString(ResTool.getStringId(this.mContext, "super_x_train_gate")));
        setSuperXFont(amPmView, 50, 7, 2);
        amPmView.setText(getSuperXAmPmString(TrainBeanUtils.getDepartTimeInMillis(crgecentTrainBean), ""));
    }

    /**
     * Shows departure station and time with a train icon. The subsidiary title is set VISIBLE only
     * when the departure date differs from today; otherwise it keeps the layout's own visibility.
     */
    private void updateTrainDepartureView(CrgecentTrainBean crgecentTrainBean) {
        LogTool.d(TAG, "updateTrainDepartureView");
        this.mLayoutId = ResTool.getLayoutId(this.mContext, "super_x_os2_train_departure");
        View itemView = LayoutInflater.from(this.mContext).inflate(this.mLayoutId, null);
        this.mItemView = itemView;
        TextView titleView = (TextView) itemView.findViewById(ResTool.getId(this.mContext, "tv_title"));
        TextView contentView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_content"));
        ImageView largeIconView = (ImageView) this.mItemView.findViewById(ResTool.getId(this.mContext, "iv_large_icon"));
        TextView titleSubsidiaryView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_title_subsidiary"));
        TextView amPmView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_am_pm"));
        setSuperXFont(titleView, 70, 10, 2);
        titleView.setText(crgecentTrainBean.departureStationName);
        setSuperXFont(contentView, 60, 20, 0);
        contentView.setText(TrainBeanUtils.getTicketDepartureTime(crgecentTrainBean, CN_TIME_ZONE));
        largeIconView.setImageResource(ResTool.getDrawableId(this.mContext, "super_x_os2_train"));
        setSuperXFont(amPmView, 50, 7, 2);
        setSuperXFont(titleSubsidiaryView, 50, 8, 2);
        if (isDiffDay(TrainBeanUtils.getDepartTimeInMillis(crgecentTrainBean), "")) {
            titleSubsidiaryView.setVisibility(0);
        }
        amPmView.setText(getSuperXAmPmString(TrainBeanUtils.getDepartTimeInMillis(crgecentTrainBean), ""));
    }

    /**
     * Shows the arrival station, with the end time when realArrivalTimeStamp is positive and the
     * no-info string otherwise; AM/PM here comes from the arrival time.
     */
    private void updateTrainRunningView(CrgecentTrainBean crgecentTrainBean) {
        LogTool.d(TAG, "updateTrainRunningView");
        this.mLayoutId = ResTool.getLayoutId(this.mContext, "super_x_os2_train_running");
        View itemView = LayoutInflater.from(this.mContext).inflate(this.mLayoutId, null);
        this.mItemView = itemView;
        TextView titleView = (TextView) itemView.findViewById(ResTool.getId(this.mContext, "tv_title"));
        TextView contentView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_content"));
        ImageView largeIconView = (ImageView) this.mItemView.findViewById(ResTool.getId(this.mContext, "iv_large_icon"));
        TextView amPmView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_am_pm"));
        setSuperXFont(titleView, 70, 10, 2);
        titleView.setText(crgecentTrainBean.arrivalStationName);
        setSuperXFont(contentView, 60, 20, 0);
        if (crgecentTrainBean.realArrivalTimeStamp > 0) {
            contentView.setText(TrainBeanUtils.getTrainEndTimeStr(crgecentTrainBean, CN_TIME_ZONE));
        } else {
            contentView.setText(this.mContext.getString(ResTool.getStringId(this.mContext, "super_x_taxi_no_info")));
        }
        largeIconView.setImageResource(ResTool.getDrawableId(this.mContext, "super_x_os2_train_arrived"));
        setSuperXFont(amPmView, 50, 7, 2);
        amPmView.setText(getSuperXAmPmString(TrainBeanUtils.getArriveTimeInMillis(crgecentTrainBean), ""));
    }

    /**
     * Shows arrival station and time on the left and the train number on the right.
     * contentRightView is only styled, so its text comes from the layout, and this card has no
     * AM/PM label.
     */
    private void updateTrainStopView(CrgecentTrainBean crgecentTrainBean) {
        LogTool.d(TAG, "updateTrainStopView");
        this.mLayoutId = ResTool.getLayoutId(this.mContext, "super_x_os2_train_stop");
        View itemView = LayoutInflater.from(this.mContext).inflate(this.mLayoutId, null);
        this.mItemView = itemView;
        TextView titleLeftView = (TextView) itemView.findViewById(ResTool.getId(this.mContext, "tv_title_left"));
        TextView titleRightView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_title_right"));
        TextView contentLeftView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_content_left"));
        TextView contentRightView = (TextView) this.mItemView.findViewById(ResTool.getId(this.mContext, "tv_content_right"));
        setSuperXFont(titleLeftView, 70, 10, 2);
        titleLeftView.setText(crgecentTrainBean.arrivalStationName);
        setSuperXFont(contentLeftView, 70, 20, 0);
        if (crgecentTrainBean.realArrivalTimeStamp > 0) {
            contentLeftView.setText(TrainBeanUtils.getTrainEndTimeStr(crgecentTrainBean, CN_TIME_ZONE));
        } else {
            contentLeftView.setText(this.mContext.getString(ResTool.getStringId(this.mContext, "super_x_taxi_no_info")));
        }
        setSuperXFont(titleRightView, 80, 8, 1);
        titleRightView.setText(crgecentTrainBean.trainNumber);
        setSuperXFont(contentRightView, 80, 14, 2);
    }

    @Override
    public Map<String, RailwayUiView> generateView(CrgecentTrainBean crgecentTrainBean) {
        if (crgecentTrainBean == null) {
            LogTool.d(TAG, "CrgecentTrainBean is null");
            return new HashMap<>();
        }
        HashMap<String, RailwayUiView> map = new HashMap<>();
        if (TrainTicketHelper.getTrainSuperXRemoveTime(crgecentTrainBean) > System.currentTimeMillis() && SUPPORT_TRAIN_TYPE_LIST.contains(crgecentTrainBean.notificationType)) {
            try {
                map.put(RAILWAY_KEY_NIGHT_PEARL, innerGenerateView(crgecentTrainBean));
            } catch (Exception e) {
                LogTool.e(TAG, "generateView Error" + e.getMessage());
            }
        } else {
            LogTool.d(TAG, "NightPearl not support currentNotificationType or bean is timeout");
        }
        return map;
    }

    /**
     * Applies a typeface to textView from weight, size and font type. A null view is skipped, and
     * any failure falls back to Typeface.DEFAULT.
     */
    public void setSuperXFont(TextView textView, int weight, int textSizeDp, int fontType) {
        if (textView == null) {
            return;
        }
        try {
            if (getRomVersionForNightPearl() >= 14.0f) {
                // Variable system font: weight plus an optical size clamped to 10..22.
                textView.setTextSize(1, textSizeDp);
                // setTextSize used unit 1 (dp), so reading back px and dividing by density gives
                // about the same dp. A size of 7 clamps up to 10, 14 and 20 stay as they are, and
                // anything over 22 clamps to 22.
                int opticalSize = pxToDp(this.mContext, textView.getTextSize());
                if (opticalSize < 10) {
                    opticalSize = 10;
                } else if (opticalSize > 22) {
                    opticalSize = 22;
                }
                // Weight goes through the OS3-to-OS4 table and is then multiplied by 10, so weight
                // 70 at size 10 gives "'wght' 600,'opsz' 10".
                textView.setTypeface(getTypeface("'wght' " + (convertWghtFromOs3ToOS4(weight) * 10) + ",'opsz' " + opticalSize));
                return;
            }
            // On older ROMs textSizeDp is not applied, so the size comes from the layout.
            if (fontType == 0) {
                textView.setTypeface(getBebasTypeface(this.mContext));
            } else if (fontType == 1) {
                textView.setTypeface(getTypeface(this.mContext, "fonts/Barlow-ExtraBold.ttf"));
            } else {
                // Any other fontType uses the raw weight times 10 with no optical size, so 55
                // gives "'wght' 550".
                textView.setTypeface(getTypeface("'wght' " + (weight * 10)));
            }
        } catch (Exception e) {
            textView.setTypeface(Typeface.DEFAULT);
            LogTool.e(TAG, "e = " + e.getMessage());
        }
    }

    /**
     * Builds a typeface from the system font file with the given variation settings and caches it
     * under that exact string. A build failure returns Typeface.DEFAULT without caching, so the
     * build is tried again on the next call.
     */
    private static Typeface getTypeface(String variationSettings) {
        ConcurrentHashMap<String, Typeface> concurrentHashMap = mVivoSansTypefacesCache;
        if (concurrentHashMap.containsKey(variationSettings)) {
            return concurrentHashMap.get(variationSettings);
        }
        try {
            Typeface typefaceBuild = new Typeface.Builder("system/fonts/DroidSansFallbackMonster.ttf").setFontVariationSettings(variationSettings).build();
            concurrentHashMap.put(variationSettings, typefaceBuild);
            return typefaceBuild;
        } catch (Exception e) {
            LogTool.e(TAG, "getTypeface exception: " + e.getMessage());
            return Typeface.DEFAULT;
        }
    }
}
