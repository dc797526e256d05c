/*
 * Shows a weekly step and sport report for one week, keyed by the date of the Sunday that ends it,
 * and lets the user step back to older reports and forward again. getData either reads a report
 * from SportDataCache or asks SportWeekSummaryUtil for it. The query listener posts the answer to
 * the main thread, where fillData sets the histogram, totals, calories and run and ride cards, and
 * cacheWeekData stores the report. Four fields hold the navigation state and are read by the
 * click, fetch and callback code: mCurrentSundayDate (week shown), mLastSundayDate (newest week
 * allowed), mPreReportDate (older week) and the mNextSunDates stack. Share renders the scroll
 * content to a bitmap on an AsyncTask and sends it through a chooser.
 */
package com.vivo.health.weeklysport;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.track.TrackerHelper;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.FileUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.sport.R;
import com.vivo.health.sport.cache.SportDataCache;
import com.vivo.health.sport.utils.SportCalorieCounter;
import com.vivo.health.sport.utils.SportUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

/**
 * Registered under an ARouter path so other modules can open this screen by path. It is its own
 * click listener for every clickable view and reports a page id for exposure tracking.
 */
@Route(path = "/sport/weekreport")
public class SportWeekSummaryActivity extends Activity implements View.OnClickListener, ITrackExposure {

    private static final String TAG = "SportWeekSummaryActivity";

    /**
     * Default-preferences key written by the query listener: true only when today is Sunday and
     * the report just shown ends today, false for every other report that has steps.
     */
    public static final String RECORDS_DELETED_FOR_WEEK_SUMMARY = "records_deleted_for_week_summary";

    /**
     * Prefix of the cache key; the full key appends the account open id and the week's Sunday
     * date.
     */
    public static final String KEY_WEEK_SUMMARY_CACHE = "week_summary";


    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Divisors that turn run and ride distance into step equivalents for fillData; with 1.0 and
     * 5.0, a run distance of 3000 gives 3000 and a ride distance of 10000 gives 2000.
     */
    private static final double RUN_TO_STEPS_RATIO = 1.0;

    private static final double RIDE_TO_STEPS_RATIO = 5.0;


    private TextView mWeekSummaryState = null;

    private ImageView mWeeklySportShare = null;

    private TextView mTitle = null;
    private TextView mTotalStepsText = null;

    private TextView mStepsToDistance = null;
    private TextView mStepsConsume = null;
    private TextView mConsumeToFood = null;
    private TextView mTargetDays = null;

    private RelativeLayout mWeeklyRunCard = null;
    private TextView mWeekRunTimes = null;
    private TextView mWeekRunTotalDistance = null;

    private RelativeLayout mWeeklyRideCard = null;
    private TextView mWeekRideTimes = null;
    private TextView mWeekRideTotalDistance = null;

    private ImageView mStateImage = null;

    private TextView mSportStateText = null;

    private ImageView mBackView;

    private WeeklySportHistogramView mWeeklySportHistogram = null;

    /**
     * Per-day steps with index 0 for Monday through 6 for Sunday; getWeekData replaces it and
     * fillData counts target days from it.
     */
    private int[] steps_each_week = new int[7];


    private ScrollView mWeeklySportContentView;

    private Handler mHandler = null;

    private LinearLayout mNoWeekSummaryView;
    private TextView mNoWeekSummaryTips;

    /**
     * Newest week that may be shown; the next-week button is disabled whenever the current week
     * equals it.
     */
    String mLastSundayDate = null;

    /**
     * Week currently requested or shown; the title, cache key and "today" label all read it, so
     * getData sets it before anything else.
     */
    String mCurrentSundayDate = null;

    /**
     * End date of the next older report, taken from the loaded bean or from an empty response;
     * null blocks the previous-week button.
     */
    String mPreReportDate = null;

    /**
     * Counts network requests; the listener shows the "no report yet" view without the week bar
     * only while this is 1.
     */
    int mRequestTimes = 0;

    //记录到达周报首页时，要看的周报的日期（结束日期），格式为：yyyy-MM-dd
    private LinkedList<String> mNextSunDates = new LinkedList();

    private ImageView mPreWeekBtn;
    private ImageView mNextWeekBtn;

    SharedPreferences mSharedPreferences = null;


    private IAccountService mIAccountService;

    /**
     * Set by getData when the cache path is chosen; showLoading reads it to skip the loading view.
     */
    private boolean mLoadFromCache = false;

    /**
     * Set once any cached week with steps has been shown and never cleared; it picks which empty
     * view the offline path shows.
     */
    private boolean mHasLoadedCacheData = false;

    private WeeklySportHistogramView.HistogramEntity[] mData;

    private RelativeLayout mSportWeeklyRecordsLayout;

    private LinearLayout mLayoutWeeklySportSummary;

    private LinearLayout mLayoutWeek;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 21 and later the layout is drawn under a transparent status bar with dark status
        // icons.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.sport_week_summary_layout);
        // The order of the next steps matters: the target Sunday must exist before it is pushed on
        // the stack, and the handler and views must exist before getData, whose callback posts to
        // the handler and updates the views.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        getLastSundayDate();
        mIAccountService = ARouter.getInstance().navigation(IAccountService.class);
        mNextSunDates.add(mLastSundayDate);
        mHandler = new Handler(Looper.getMainLooper());
        initView();

        // All three branches do the same thing: getData first, then showLoading, so a cache hit
        // has already set mLoadFromCache and the loading view is skipped. The action is only
        // logged.
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            LogUtils.d(TAG, "action: " + action);
            if (action != null) {
                LogUtils.d(TAG, "from notification ");
                getData(mLastSundayDate);
                showLoading();
            } else {
                getData(mLastSundayDate);
                showLoading();
            }
           // Only a launch carrying the notification extra can send a click event.
           weekSummaryPushMessageTracker(intent);
        } else {
            getData(mLastSundayDate);
            showLoading();
        }

        // Set after getData, because getData assigns mCurrentSundayDate, which the title is built
        // from.
        String title = getWeekSummaryTitle();
        if (title != null) {
            mTitle.setText(title);
        }
    }

    /**
     * Sends a notification-click tracking event only when the "notification" extra equals the
     * weekly-report push type; a missing or other value sends nothing.
     */
    private void weekSummaryPushMessageTracker(Intent intent) {
        String type = intent.getStringExtra("notification");
        if (!TextUtils.isEmpty(type)) {
            if (TextUtils.equals(type, "date_push_week_summary")) {
                TrackerHelper.sendNotificationClick(new TrackerHelper.ParamBuilder().withType("3")
                        .withBtnName("1").build());
            }
        }
    }

    private void initView() {
        mWeekSummaryState = (TextView) findViewById(R.id.state_week_summary);
        mTitle = (TextView) findViewById(R.id.title_weekly_summary);
        mTotalStepsText = (TextView) findViewById(R.id.text_steps);
        mStepsToDistance = (TextView) findViewById(R.id.steps_to_distance);
        mStepsConsume = (TextView) findViewById(R.id.steps_consume);
        mConsumeToFood = (TextView) findViewById(R.id.consume_to_food);
        mTargetDays = (TextView) findViewById(R.id.week_sport_target_days);
        mWeekRunTimes = (TextView) findViewById(R.id.tv_run_total_times);
        mWeekRunTotalDistance = (TextView) findViewById(R.id.tv_run_total_distance);
        mWeekRideTimes = (TextView) findViewById(R.id.tv_cycling_total_times);
        mWeekRideTotalDistance = (TextView) findViewById(R.id.tv_cycling_total_distance);
        mWeeklySportContentView = (ScrollView) findViewById(R.id.content_weekly_sport_summary);
        mStateImage = (ImageView) findViewById(R.id.user_sport_state);
        mSportStateText = (TextView) findViewById(R.id.text_sport_state);
        mBackView = (ImageView) findViewById(R.id.iv_sport_title_back);
        mBackView.setOnClickListener(this);
        mWeeklySportShare = (ImageView) findViewById(R.id.iv_weekly_sport_share);
        mWeeklySportShare.setOnClickListener(this);
        mPreWeekBtn = (ImageView) findViewById(R.id.prev_week_btn);
        mPreWeekBtn.setOnClickListener(this);
        mNextWeekBtn = (ImageView) findViewById(R.id.next_week_btn);
        mNextWeekBtn.setOnClickListener(this);
        mWeeklySportHistogram = (WeeklySportHistogramView) findViewById(R.id.weekly_sport_histogram);

        // Returning true consumes every touch, so the histogram's own touch handling never runs.
        mWeeklySportHistogram.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mNoWeekSummaryView = findViewById(R.id.layout_no_week_summary);
        mNoWeekSummaryTips = findViewById(R.id.tv_no_sport_week_summary);

        mWeeklyRunCard = findViewById(R.id.rl_run_target);
        mWeeklyRunCard.setOnClickListener(this);
        mWeeklyRideCard = findViewById(R.id.rl_cycling_target);
        mWeeklyRideCard.setOnClickListener(this);
        mSportWeeklyRecordsLayout = findViewById(R.id.layout_sport_weekly_records);
        mLayoutWeeklySportSummary = findViewById(R.id.layout_weekly_sport_summary);
        mLayoutWeek = findViewById(R.id.layout_week);

        // The screen opens on the newest week, so there is nothing newer to move to yet.
        disableNexWeekBtn();
    }

    /**
     * Fills the report views from one bean; the bean must not be null. It reads the account's
     * daily step target, counts days that reach it, and picks a "good" or "strive" state from the
     * daily average.
     */
    final void fillData(SportWeekSummaryBean weekSummaryBean) {
        mPreReportDate = weekSummaryBean.getPreReportDate();
        LogUtils.d(TAG, "preReportDate: " + mPreReportDate);
        if (mPreReportDate == null) {
            disablePreWeekBtn();
        }

        double jogDist = weekSummaryBean.getJogDist();
        // Casting to int truncates, so a ride distance of 12 over 5.0 gives 2.
        int jogToStep = (int) (jogDist / RUN_TO_STEPS_RATIO);
        double cycDist = weekSummaryBean.getCycDist();
        int cycleToStep = (int) (cycDist / RIDE_TO_STEPS_RATIO);

        // Must run before the target-day loop: getWeekData refills steps_each_week from this bean,
        // and the loop would otherwise count the previous week.
        mWeeklySportHistogram.setData(mData = getWeekData(weekSummaryBean));
        int target = mIAccountService.getAccountInfo().sportTarget;

        // A day counts when its steps are at least the target; with a target of 8000, days of 8000
        // and 12000 count and 7999 does not.
        int targetDays = 0;
        for (int i = 0; i < steps_each_week.length; i++) {
            if (steps_each_week[i] >= target) {
                targetDays++;
            }
        }


        int total_steps = weekSummaryBean.getTotalStep();

        // Integer division: 35000 total steps gives 5000 and the "good" state; 34999 gives 4999
        // and the "strive" state.
        if (total_steps / 7 >= 5000) {
            mStateImage.setImageResource(R.drawable.state_week_summary_good);
            mSportStateText.setText(R.string.weekly_sport_right_state);
        } else {
            mStateImage.setImageResource(R.drawable.state_week_summary_strive);
            mSportStateText.setText(R.string.weekly_sport_improve_state);
        }


        Double calorieDouble = 0d;
        // Totals outside 0 to 6999999 leave the steps, distance, calorie and food texts unchanged;
        // the target days and run and ride cards below are still updated.
        if (total_steps >= 0 && total_steps < 7000000) {
            // When steps exceed the run and ride step equivalents, only the remaining steps use
            // the step formula, and run and ride calories are added from distance with their own
            // factors (1.036 and 0.6142). Example: 20000 steps, run 3000 and ride 10000 leave
            // 20000 - 3000 - 2000 = 15000 steps for the step formula.
            if (total_steps > jogToStep + cycleToStep) {
                Double stepCalories = SportUtils.stepToCalorieDouble(total_steps - jogToStep - cycleToStep);
                SportCalorieCounter calorieCounter = new SportCalorieCounter();
                Double jogCalorie = calorieCounter.calculateCalories(jogDist, 1.036);
                Double cycCalorie = calorieCounter.calculateCalories(cycDist, 0.6142);
                Double totalSportCalorie = jogCalorie + cycCalorie;
                LogUtils.d(TAG, "totalSportCalorie" + totalSportCalorie);
                calorieDouble = stepCalories + totalSportCalorie;
                LogUtils.d(TAG, "calorieDouble: " + calorieDouble);
            } else {
                // If run and ride equivalents reach or pass the total, all calories come from the
                // step count alone.
                calorieDouble = SportUtils.stepToCalorieDouble(total_steps);
                LogUtils.d(TAG, "e calorieDouble: " + calorieDouble);
            }

            String calorie = SportUtils.FormatCalorie(calorieDouble);

            String title = getWeekSummaryTitle();
            if (title != null) {
                mTitle.setText(title);
            }
            mTotalStepsText.setText(String.valueOf(total_steps));
            // Distance is estimated from steps and prefixed with "≈"; a zero total shows no
            // distance text.
            String distanceValue = "≈" + SportUtils.parseDistanceToString(SportUtils.stepToDistance(total_steps)) + getResources().getString(R.string.sport_distance_unit);
            if (total_steps != 0) {
                mStepsToDistance.setText(distanceValue);
            } else {
                mStepsToDistance.setText("");
            }

            mStepsConsume.setText(calorie);
            String wholeFood = "≈" + SportUtils.calorieToFood(this, String.valueOf(calorieDouble));
            String tempFood = wholeFood;
            // Below 10 calories the food comparison is blanked.
            if (calorieDouble < 10) {
                tempFood = "";
            }
            mConsumeToFood.setText(tempFood);
        }

        // The localized string takes the target-day count as its single format argument.
        mTargetDays.setText(String.format(getResources().getString(R.string.weekly_sport_target_days), targetDays));
        mWeekRunTimes.setText(String.valueOf(weekSummaryBean.getJogNum()));
        mWeekRunTotalDistance.setText(SportUtils.parseDistanceToString(jogDist));
        mWeekRideTimes.setText(String.valueOf(weekSummaryBean.getCycNum()));
        mWeekRideTotalDistance.setText(SportUtils.parseDistanceToString(cycDist));
    }



    /**
     * Stores a report under the prefix, open id and mCurrentSundayDate, except for a week that
     * ends today when today is Sunday.
     */
    final void cacheWeekData(SportWeekSummaryBean weekSummaryBean) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String currentDate = DateFormatUtils.formatMS2String(calendar.getTimeInMillis(), DATE_FORMAT);

        // The week ending today is skipped because today's steps may still grow.
        if (mCurrentSundayDate.equals(currentDate) && calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            //星期天不缓存当前周的数据
            LogUtils.d(TAG, "today is sunday, not cache this week");
            return;
        }

        // The write runs on a ThreadManager thread and reads mCurrentSundayDate and the open id
        // when the task runs, not when it is queued.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //运动周报在缓存中的key为"week_summary" + "open_id" + "当周周日日期"
                LogUtils.d(TAG, "cache week summary data");
                SportDataCache.get(getApplicationContext()).put(KEY_WEEK_SUMMARY_CACHE + mIAccountService.getOpenId() + mCurrentSundayDate, weekSummaryBean);
            }
        });

    }


    /**
     * Builds "Monday-Sunday" for mCurrentSundayDate, or null when that date cannot be parsed. Both
     * dates use the short format unless the week spans two years, when the formats with year are
     * used.
     */
    private String getWeekSummaryTitle() {
            long time = DateFormatUtils.getTimeFromString(mCurrentSundayDate, DATE_FORMAT);
            if (time == -1) {
                return null;
            }
            SimpleDateFormat simpleFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
            SimpleDateFormat simpleFormatWithYear = new SimpleDateFormat(getResources().getString(R.string.date_format_with_year));

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            String sunDayDate = simpleFormat.format(calendar.getTime());
            String sunDayDateWithYear = simpleFormatWithYear.format(calendar.getTime());
            String sunDayYear = String.valueOf(calendar.get(calendar.YEAR));

            // Going back six days from the Sunday gives the Monday that starts the same week.
            calendar.add(Calendar.DATE, -6);
            String monDayDate = simpleFormat.format(calendar.getTime());
            String monDayDateWithYear = simpleFormatWithYear.format(calendar.getTime());
            String monDayYear = String.valueOf(calendar.get(calendar.YEAR));
            // A week starting in late December and ending in early January has different years on
            // its two ends, so the year is shown.
            if (!monDayYear.equals(sunDayYear)) {
                    String language = getResources().getConfiguration().locale.getLanguage();
                    LogUtils.d(TAG, "language: " + language);
                    // For Chinese the first two characters of each year-formatted date are
                    // dropped; other languages keep the full strings.
                    if (language.endsWith("zh")) {
                        return monDayDateWithYear.substring(2) + "-" + sunDayDateWithYear.substring(2);
                    } else {
                        return monDayDateWithYear + "-" + sunDayDateWithYear;
                    }
            } else {
                return monDayDate + "-" + sunDayDate;
            }
    }

    /**
     * Sets mLastSundayDate to a Sunday chosen from the current time. Setting DAY_OF_WEEK to 1
     * (Sunday) moves within the calendar's current week, whose first day comes from the default
     * locale.
     */
    private void getLastSundayDate() {
        PreferenceManager.getDefaultSharedPreferences(this);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        if (calendar.get(Calendar.DAY_OF_WEEK) != 1) {
            calendar.set(Calendar.DAY_OF_WEEK, 1);
            mLastSundayDate = getDateString(calendar.getTimeInMillis(), DATE_FORMAT);
            return;
        } else {
            // On a Sunday both branches set today's date.
            if (calendar.get(Calendar.HOUR_OF_DAY) >= 22 && calendar.get(Calendar.MINUTE) >= 30) {
                mLastSundayDate = getDateString(calendar.getTimeInMillis(), DATE_FORMAT);
                return;
            } else {

                String today = getDateString(calendar.getTimeInMillis(), DATE_FORMAT);
                LogUtils.d(TAG, "today: " + today);
                mLastSundayDate = getDateString(calendar.getTimeInMillis(), DATE_FORMAT);
            }
        }
    }

    /**
     * Renders the whole scroll content, not only the visible part: the height is the sum of the
     * children's heights and the width is the ScrollView's. A zero width or height makes
     * Bitmap.createBitmap throw; handleShare catches that.
     */
    public static Bitmap getBitmapByView(ScrollView sv) {
        int h = 0;
        Bitmap bitmap;
        for (int i = 0; i < sv.getChildCount(); i++) {
            h += sv.getChildAt(i).getHeight();
        }
        bitmap = Bitmap.createBitmap(sv.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        // White is painted first so areas without a background are not transparent in the image.
        canvas.drawColor(Color.WHITE);
        sv.draw(canvas);
        return bitmap;
    }

    /**
     * Loads the report for the Sunday date given. It uses the cache when there is no network, or
     * when a cached copy exists and the week does not end today; otherwise it starts a network
     * request.
     */
    public void getData(String date) {
        mCurrentSundayDate = date;

            SportWeekSummaryBean weekSummaryBean = (SportWeekSummaryBean) SportDataCache.get(this).getAsObject(KEY_WEEK_SUMMARY_CACHE + mIAccountService.getOpenId() + mCurrentSundayDate);
            LogUtils.d(TAG, "mCurrentSundayDate: " + mCurrentSundayDate);
            LogUtils.d(TAG, "DateFormatUtils.formatMS2String(System.currentTimeMillis(), DATE_FORMAT): " + DateFormatUtils.formatMS2String(System.currentTimeMillis(), DATE_FORMAT));
            // The week ending today is still changing, so a cached copy of it is not trusted while
            // online.
            boolean needUpdate = mCurrentSundayDate != null && mCurrentSundayDate.equals(DateFormatUtils.formatMS2String(System.currentTimeMillis(), DATE_FORMAT));
            LogUtils.d(TAG, "weekSummaryBean: " + weekSummaryBean);
            LogUtils.d(TAG, "needUpdate: " + needUpdate);
            if ((!(NetUtils.isNetConnected() || NetUtils.isWifiConnected())) || (weekSummaryBean != null && !needUpdate)) {
                //没有网络直接读取缓存
                LogUtils.d(TAG, "get data from cache");
                mLoadFromCache = true;
                enablePreWeekBtn();
                enableNextWeekBtn();
                //当前周报为最近周，直接隐藏下一周按钮
                if ((mCurrentSundayDate) != null && mCurrentSundayDate.trim().equals(mLastSundayDate.trim())) {
                    disableNexWeekBtn();
                }
                // A cached report with zero steps is handled like a missing one.
                if ((weekSummaryBean != null) && (weekSummaryBean.getTotalStep() > 0)) {
                    mHasLoadedCacheData = true;
                    LogUtils.d(TAG, "has cache week data");
                    showContentView();
                    fillData(weekSummaryBean);
                } else {
                    LogUtils.d(TAG, "week cache is null");
                    Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    // With some cached week already shown, the week bar stays visible so the user
                    // can move back; the previous button is disabled because no older report is
                    // known offline.
                    if (mHasLoadedCacheData) {
                        //当前周报无数据，上一周有有数据，显示本周无运动周报
                        LogUtils.d(TAG, "本周无运动周报");
                        disablePreWeekBtn();
                        refreshNoWeekSummaryView();
                    } else {
                        //当前周报无数据，上一周也无数据，直接显示暂无运动周报
                        LogUtils.d(TAG, "暂无运动周报");
                        refreshNoWeekSummaryTempView();
                    }
                }
            } else {
                // Buttons stay as the caller left them until the listener runs; the result arrives
                // through mSportWeekSummaryListener.
                mLoadFromCache = false;
                LogUtils.d(TAG, "start request data");
                if (mCurrentSundayDate != null) {
                    SportWeekSummaryUtil.getInstance().getSportWeekSummary(mCurrentSundayDate, mSportWeekSummaryListener);
                    // Counted only when a request is actually sent.
                    mRequestTimes++;
                }
            }
    }

    /**
     * The query callback may arrive on another thread, so all view work is posted to the
     * main-looper handler; onDestroy clears what is still queued. Both buttons are re-enabled here
     * because the click handlers disabled them before the request.
     */
    private SportWeekSummaryUtil.SportWeekSummaryQueryListener mSportWeekSummaryListener = (weekSummaryBean, preReportDate) -> mHandler.post(new Runnable() {
        @Override
        public void run() {
            LogUtils.d(TAG, "weekSummaryBean: " + weekSummaryBean);
            enablePreWeekBtn();
            enableNextWeekBtn();
            // Only the newest week disables the next button; the empty branch leaves it enabled.
            if (!((mCurrentSundayDate != null) && (mCurrentSundayDate.trim().equals(mLastSundayDate.trim())))) {

            } else {
                disableNexWeekBtn();
            }
            if ((weekSummaryBean != null) && (weekSummaryBean.getTotalStep() > 0)) {
                //有数据，显示出来
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                // This flag is written only when the report has steps; an empty result leaves the
                // stored value alone.
                editor.putBoolean(RECORDS_DELETED_FOR_WEEK_SUMMARY, calendar.get(Calendar.DAY_OF_WEEK) == 1 && mCurrentSundayDate != null && mCurrentSundayDate.equals(DateFormatUtils.formatMS2String(System.currentTimeMillis(), DATE_FORMAT)));
                editor.apply();


                showContentView();
                fillData(weekSummaryBean);
                //将数据缓存起来
                cacheWeekData(weekSummaryBean);
            } else {
                // For an empty week, the response's older date becomes the navigation target; both
                // null and the literal text "null" mean there is none.
                mPreReportDate = preReportDate;
                LogUtils.d(TAG, "mPreReportDate when no week report: " + mPreReportDate);
                //当前周无数据
                if ((mPreReportDate == null) || mPreReportDate.equals("null")) {
                    //没有上一周数据
                    disablePreWeekBtn();
                    //显示暂无运动周报信息
                    if (mRequestTimes == 1) {
                        // On the first request the view without the week bar is shown and the
                        // method returns. Later requests fall through to the view that keeps the
                        // bar, so the user can still navigate.
                        refreshNoWeekSummaryTempView();
                        return;
                    }
                } else {
                    enablePreWeekBtn();
                }
                refreshNoWeekSummaryView();
            }
        }
    });

    /**
     * Shows the "no weekly report yet" message and hides the week bar, so the user cannot navigate
     * from here. It sends tracking value 3.
     */
    final void refreshNoWeekSummaryTempView() {
        LogUtils.d(TAG, "暂无运动周报");
        mWeekSummaryState.setVisibility(View.GONE);
        mWeeklySportShare.setVisibility(View.INVISIBLE);
        mLayoutWeeklySportSummary.setVisibility(View.GONE);
        mNoWeekSummaryView.setVisibility(View.VISIBLE);
        mNoWeekSummaryTips.setText(R.string.no_week_summary_temp);
        mLayoutWeek.setVisibility(View.GONE);
        TrackerHelper.sendSingleEvent("A89|10056", new TrackerHelper.ParamBuilder().withParam("sports_info", "3").build());
    }

    /**
     * Shows "no report for this week" but keeps the week bar visible for navigation. It sends
     * tracking value 2.
     */
    final void refreshNoWeekSummaryView() {
        LogUtils.d(TAG, "本周无运动周报");
        mNoWeekSummaryTips.setText(R.string.no_week_summary);
        mWeekSummaryState.setVisibility(View.GONE);
        mWeeklySportShare.setVisibility(View.INVISIBLE);
        mLayoutWeeklySportSummary.setVisibility(View.GONE);
        mNoWeekSummaryView.setVisibility(View.VISIBLE);
        mLayoutWeek.setVisibility(View.VISIBLE);
        TrackerHelper.sendSingleEvent("A89|10056", new TrackerHelper.ParamBuilder().withParam("sports_info", "2").build());
    }

    /**
     * Shows the loading state. It does nothing when getData just chose the cache, because the
     * content or empty view is already set.
     */
    private void showLoading() {
        if (mLoadFromCache) {
            //有缓存不显示loadingView
            return;
        }
        mNoWeekSummaryView.setVisibility(View.GONE);
        mWeekSummaryState.setVisibility(View.VISIBLE);
        mWeeklySportShare.setVisibility(View.INVISIBLE);
        mLayoutWeeklySportSummary.setVisibility(View.GONE);
        mLayoutWeek.setVisibility(View.GONE);
    }

    /**
     * Shows the report and enables sharing by making the share icon visible. It sends tracking
     * value 1.
     */
    final void showContentView() {
        mNoWeekSummaryView.setVisibility(View.GONE);
        mWeekSummaryState.setVisibility(View.GONE);
        mWeeklySportShare.setVisibility(View.VISIBLE);
        mLayoutWeeklySportSummary.setVisibility(View.VISIBLE);
        mLayoutWeek.setVisibility(View.VISIBLE);
        TrackerHelper.sendSingleEvent("A89|10056", new TrackerHelper.ParamBuilder().withParam("sports_info", "1").build());
    }




    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_sport_title_back) {
            finish();
        } else if (id == R.id.iv_weekly_sport_share) {
            // Sharing needs a network connection; without one only a toast is shown.
            boolean isAvailable = NetUtils.isNetConnected() || NetUtils.isWifiConnected();
            if (isAvailable) {
                new GenerateShareContentAsyncTask().execute();
            } else {
                LogUtils.d(TAG, "no network, share fail");
                Toast.makeText(this, getResources().getString(R.string.share_try_again), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.prev_week_btn) {
            // A null older date means there is no previous report to move to.
            if (mPreReportDate == null) {
                return;
            }
            TrackerHelper.sendSingleEvent("A89|70|2|10", new TrackerHelper.ParamBuilder()
                    .withParam("btn_name", "2").build());
            // The pushed date becomes the stack's last element, which is the week being shown;
            // next-week pops it.
            mNextSunDates.add(mPreReportDate);
            // Parsing and reformatting turns the stored text into the yyyy-MM-dd query date.
            long timeFromString = DateFormatUtils.getTimeFromString(mPreReportDate, DATE_FORMAT);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeFromString);
            String queryDate = DateFormatUtils.formatMS2String(calendar.getTimeInMillis(), DATE_FORMAT);
            LogUtils.d(TAG, "queryDate: " + queryDate);
            // Both are kept disabled until the response or cache load enables them again, so
            // repeated taps cannot send several requests.
            disablePreWeekBtn();
            disableNexWeekBtn();
            getData(queryDate);
            // Read after getData, which has already switched mCurrentSundayDate to the older week.
            String title = getWeekSummaryTitle();
            if (title != null) {
                mTitle.setText(title);
            }
        } else if (id == R.id.next_week_btn) {
            TrackerHelper.sendSingleEvent("A89|70|2|10", new TrackerHelper.ParamBuilder()
                    .withParam("btn_name", "3").build());
            try {
                // Pops the week being shown, then reads the newer one below it. If the stack is
                // now empty, getLast throws NoSuchElementException and the catch below logs it.
                mNextSunDates.removeLast();
                LogUtils.d(TAG, "mNextSunDates: " + mNextSunDates);
                long lastNextSunDateTimeFromString = DateFormatUtils.getTimeFromString(mNextSunDates.getLast(), DATE_FORMAT);
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(lastNextSunDateTimeFromString);
                long lastSunDateTimeFromString = DateFormatUtils.getTimeFromString(mLastSundayDate, DATE_FORMAT);
                // Only weeks no later than the newest allowed Sunday are loaded.
                if (mCalendar.getTimeInMillis() <= lastSunDateTimeFromString) {
                    String mQueryDate = DateFormatUtils.formatMS2String(mCalendar.getTimeInMillis(), DATE_FORMAT);
                    LogUtils.d(TAG, "queryDate: " + mQueryDate);
                    disableNexWeekBtn();
                    disablePreWeekBtn();
                    getData(mQueryDate);
                    String mTitle = getWeekSummaryTitle();
                    if (mTitle != null) {
                        this.mTitle.setText(mTitle);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d(TAG, "error occurs: " + e);
            }
        } else if (id == R.id.rl_run_target) {
            // Opens the sport record list with type 0 for the run card; the ride card uses type 4.
            ARouter.getInstance().build("/sport/sportRecordActivity").withInt("SPORT_TYPE", 0).navigation();
            TrackerHelper.sendSingleEvent("A89|70|2|10", new TrackerHelper.ParamBuilder()
                    .withParam("btn_name", "5").build());
        } else if (id == R.id.rl_cycling_target) {
            ARouter.getInstance().build("/sport/sportRecordActivity").withInt("SPORT_TYPE", 4).navigation();
            TrackerHelper.sendSingleEvent("A89|70|2|10", new TrackerHelper.ParamBuilder()
                    .withParam("btn_name", "6").build());
        }
    }

    /**
     * Only enabling also resets the image selector; disabling only clears the enabled state.
     */
    final void enablePreWeekBtn() {
        mPreWeekBtn.setEnabled(true);
        mPreWeekBtn.setImageResource(R.drawable.sport_week_summary_pre_week_selector);
    }

    final void disablePreWeekBtn() {
        mPreWeekBtn.setEnabled(false);
    }

    final void enableNextWeekBtn() {
        mNextWeekBtn.setEnabled(true);
    }

    final void disableNexWeekBtn() {
        mNextWeekBtn.setEnabled(false);
    }

    /**
     * Builds seven histogram entries, Monday to Sunday, pairing a day label with that day's steps,
     * and replaces steps_each_week as a side effect.
     */
    private WeeklySportHistogramView.HistogramEntity[] getWeekData(SportWeekSummaryBean weekSummaryBean) {
        String[] xValueStrings = new String[7];
        xValueStrings[0] = getResources().getString(R.string.sport_Monday);
        xValueStrings[1] = getResources().getString(R.string.sport_Tuesday);
        xValueStrings[2] = getResources().getString(R.string.sport_Wednesday);
        xValueStrings[3] = getResources().getString(R.string.sport_Thursday);
        xValueStrings[4] = getResources().getString(R.string.sport_Friday);
        xValueStrings[5] = getResources().getString(R.string.sport_Saturday);
        xValueStrings[6] = getResources().getString(R.string.sport_Sunday);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        String currentDate = DateFormatUtils.formatMS2String(calendar.getTimeInMillis(), "yyy-MM-dd");
        LogUtils.d(TAG, "currentDate: " + currentDate);
        LogUtils.d(TAG, "mCurrentSundayDate: " + mCurrentSundayDate);
        // When the shown week ends today, the Sunday label reads "today".
        boolean equals = (mCurrentSundayDate != null) && mCurrentSundayDate.trim().equals(currentDate.trim());
        if (equals) {
            LogUtils.d(TAG, "today is Sunday");
            xValueStrings[6] = getResources().getString(R.string.date_today);
        } else {
            xValueStrings[6] = getResources().getString(R.string.sport_Sunday);
        }

        steps_each_week = new int[]{weekSummaryBean.getMonStep(),
                weekSummaryBean.getTueStep(),
                weekSummaryBean.getWedStep(),
                weekSummaryBean.getThurStep(),
                weekSummaryBean.getFriStep(),
                weekSummaryBean.getSatStep(),
                weekSummaryBean.getSunStep()};

        WeeklySportHistogramView.HistogramEntity Weekdata[] = new WeeklySportHistogramView.HistogramEntity[xValueStrings.length];
        for (int index = 0; index < Weekdata.length; index++) {
            Weekdata[index] = new WeeklySportHistogramView.HistogramEntity(xValueStrings[index], steps_each_week[index]);
        }

        return Weekdata;
    }

    /**
     * Formats epoch milliseconds with the given pattern in Locale.CHINA and the default time zone.
     */
    public static String getDateString(long date, String format) {
        Date dt = new Date(date);
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
        return df.format(dt);
    }


    /**
     * Runs on the AsyncTask's background thread. It saves the rendered bitmap to a file, frees the
     * bitmap, and opens a chooser to send the file. A null file sends nothing, and any exception
     * is logged rather than thrown.
     */
    public void handleShare() {
        try {
            Bitmap shareBitmap = getBitmapByView(mWeeklySportContentView);
            File file = FileUtils.saveBitmap(SportWeekSummaryActivity.this, shareBitmap);
            // Safe to recycle here because the bitmap has already been written to the file.
            shareBitmap.recycle();

            Intent shareIntent = new Intent();
            // Lets the receiving app read the shared content URI.
            int flag = Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION;
            shareIntent.addFlags(flag);
            if (file != null) {
                String ext = FileUtils.getExtensionWithoutDot(file.getName());
                String mimeType = null;
                if (ext != null && ext.length() > 0) {
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    mimeType = mime.getMimeTypeFromExtension(ext);
                }
                Uri uri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, "com.vivo.health.fileProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                // An unknown extension falls back to a generic application type.
                if (mimeType == null || mimeType.length() <= 0) {
                    mimeType = "application/*";
                }

                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType(mimeType);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // The chooser reports the chosen target by firing this broadcast to
                // WeekSummaryShareReceiver.
                PendingIntent callback = PendingIntent.getBroadcast(this, 0,
                        new Intent(this, WeekSummaryShareReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Intent shareIntentChooser = Intent.createChooser(
                        shareIntent,
                        null,
                        callback.getIntentSender());
                startActivity(shareIntentChooser);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "Share error! e: ", e);
        }
    }

    /**
     * Moves the share work off the UI thread; it has no result and no progress.
     */
    class GenerateShareContentAsyncTask extends AsyncTask<String, Integer, Void> {

        public GenerateShareContentAsyncTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Sends the share-button tracking event, then builds and sends the share.
         */
        @Override
        protected Void doInBackground(String... params) {
            LogUtils.d(TAG, "doInBackGround");
            TrackerHelper.sendSingleEvent("A89|70|2|10", new TrackerHelper.ParamBuilder()
                    .withParam("btn_name", "1").build());
            handleShare();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }


    @Override
    public int pageId() {
        return 70;
    }

    @Override
    public Map<String, String> onTrackGetBase(int pageId) {
        return null;
    }

    @Override
    public Map<String, String> onTrackGetOthers(int pageId) {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued query results so they do not update the views of a destroyed activity.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
