/*
 * Fills the card from three watch data fetchers each time it is attached or refresh is called.
 * refresh clears the provider's cache and reads totals, goals and progress for one moment. Through
 * showValue it then picks, per kind, either the number with its goal or the empty icon.
 * Medium-high intensity and standing always take the empty branch, and distance is always shown.
 * onLayoutClick starts the app's launch activity in a new task.
 */
package com.vivo.health.widget.dailyActivity.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.widget.HealthNightBGView;
import com.vivo.health.widget.HealthTextView;
import com.vivo.health.widget.R;
import com.vivo.health.widget.dailyActivity.logic.DailyActDataProvider;
import com.vivo.health.widget.dailyActivity.logic.fetcher.applewatch.AppleCalorieDataFetcher;
import com.vivo.health.widget.dailyActivity.logic.fetcher.applewatch.AppleDistanceDataFetcher;
import com.vivo.health.widget.dailyActivity.logic.fetcher.applewatch.AppleStepDataFetcher;

import java.util.Locale;

import butterknife.ButterKnife;

/**
 * The daily-activity card of the home screen widget: today's steps, calories and distance with
 * their goals, and the activity rings. Kinds the watch reports no data for show their empty icon.
 * Any tap opens the app.
 */
public class DailyActHomeWidgetView extends FrameLayout {
    private static final String TAG = "DailyActHomeWidgetView";

    ConstraintLayout mClCardLayout;
    ConstraintLayout mClStepDataLayout;
    HealthTextView mTvStepData;
    HealthTextView mTvStepTarget;
    ImageView mTvStepEmpty;
    ConstraintLayout mClCalorieDataLayout;
    HealthTextView mTvCalorieData;
    HealthTextView mTvCalorieTarget;
    ImageView mTvCalorieEmpty;
    ConstraintLayout mClMediumHighDataLayout;
    HealthTextView mTvMediumHighData;
    HealthTextView mTvMediumHighTarget;
    HealthTextView mTvMediumHighUnit;
    ImageView mTvMediumHighEmpty;
    ConstraintLayout mClStandLayout;
    HealthTextView mTvStandData;
    HealthTextView mTvStandTarget;
    ImageView mIvStandEmpty;
    LinearLayout mLlDistanceLayout;
    LinearLayout mLlDistanceContentLayout;
    HealthTextView mTvDistanceData;
    HealthTextView mTvDistanceLabel;
    HealthTextView mTvDistanceUnit;
    LinearLayout mLlClimbLayout;
    LinearLayout mLlClimbContentLayout;
    HealthTextView mTvClimbData;
    HealthTextView mTvClimbLabel;
    HealthTextView mTvClimbUnit;
    DailyActivityCircleView mDacChat;
    HealthNightBGView bgView;

    /**
     * Each refresh queries these for the current day.
     */
    private final AppleStepDataFetcher stepFetcher = new AppleStepDataFetcher();
    private final AppleCalorieDataFetcher calorieFetcher = new AppleCalorieDataFetcher();
    private final AppleDistanceDataFetcher distanceFetcher = new AppleDistanceDataFetcher();

    public DailyActHomeWidgetView(Context context) {
        this(context, null);
    }

    public DailyActHomeWidgetView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyActHomeWidgetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the inflated layout a child of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_daily_act_home_widget, this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing on every attach means the card shows current data whenever it is shown again.
        refresh();
    }

    /** Reads today's data again and shows it. */
    public void refresh() {
        // One timestamp serves every call, so all values refer to the same day even if midnight
        // passes during the refresh.
        long now = System.currentTimeMillis();
        // The provider's cache is keyed only by day start, so a bean read earlier today would
        // otherwise be returned again.
        DailyActDataProvider.getInstance().clear();
        int steps = stepFetcher.getTotal(now);
        int stepTarget = stepFetcher.getTarget(now);
        float calorie = calorieFetcher.getTotal(now);
        float calorieTarget = calorieFetcher.getTarget(now);
        float distance = distanceFetcher.getTotal(now);
        LogUtils.d(TAG, "refresh steps=" + steps + " calorie=" + calorie + " distance=" + distance);

        // A day with zero steps shows the empty icon rather than "0". Example: 6500 steps with
        // goal 8000 shows "6500" and "/8000".
        showValue(mTvStepData, mTvStepTarget, mTvStepEmpty, steps > 0,
                String.valueOf(steps), "/" + stepTarget);
        // Both values are rounded to whole numbers, e.g. 312.6 kcal with goal 400 shows "313" and
        // "/400".
        showValue(mTvCalorieData, mTvCalorieTarget, mTvCalorieEmpty, calorie > 0,
                String.valueOf(Math.round(calorie)), "/" + Math.round(calorieTarget));
        // hasData is false, so the null value and goal never reach setText.
        showValue(mTvMediumHighData, mTvMediumHighTarget, mTvMediumHighEmpty, false, null, null);
        // The unit is hidden too, since no number is shown.
        mTvMediumHighUnit.setVisibility(GONE);
        showValue(mTvStandData, mTvStandTarget, mIvStandEmpty, false, null, null);
        // Distance is stored in metres and shown in kilometres.
        mTvDistanceData.setText(String.format(Locale.getDefault(), "%.2f", distance / 1000f));
        // The distance row is always visible, so zero distance shows "0.00". The default locale
        // may print a comma, e.g. 1234 m as "1,23".
        mLlDistanceContentLayout.setVisibility(VISIBLE);
        mLlClimbContentLayout.setVisibility(GONE);
        // Calorie progress comes first, then steps. Each is total over goal and may pass 1, e.g.
        // 6500/8000 gives 0.8125; without a goal it is 0.
        mDacChat.setProgresses(calorieFetcher.getProgress(now), stepFetcher.getProgress(now));
    }

    /**
     * Leaves exactly one of the number pair and the empty icon visible.
     */
    private static void showValue(HealthTextView data, HealthTextView target, ImageView empty,
                                  boolean hasData, String value, String goal) {
        data.setVisibility(hasData ? VISIBLE : GONE);
        target.setVisibility(hasData ? VISIBLE : GONE);
        empty.setVisibility(hasData ? GONE : VISIBLE);
        if (hasData) {
            data.setText(value);
            target.setText(goal);
        }
    }

    /** Every area of the card opens the app. */
    void onLayoutClick(View view) {
        Context context = getContext();
        // This is null when the package has no launcher activity; the method then logs and does
        // nothing.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            LogUtils.w(TAG, "onLayoutClick: no launch intent");
            return;
        }
        // Starting an activity from a context that is not an activity requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
