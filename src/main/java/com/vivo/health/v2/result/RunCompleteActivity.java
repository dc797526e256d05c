/*
 * Shows the finished run's figures and keeps its distance. init reads the extras and fills
 * calories and time once, then calls showDistance for the distance and pace. A calibration round
 * trip replaces the distance field and calls showDistance again. Saving returns whatever the field
 * holds at that moment.
 */
package com.vivo.health.v2.result;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.sport.R;

import java.util.Locale;

/**
 * The summary shown when a run ends: distance, average pace, time and calories, read from the
 * starting intent ({@link #EXTRA_DISTANCE} metres, {@link #EXTRA_DURATION} milliseconds,
 * {@link #EXTRA_CALORIE} kcal). The distance can be corrected on the calibration page; saving
 * returns the (corrected) distance to the caller.
 */
public class RunCompleteActivity extends BaseActivity {
    /**
     * Shares the calibration page's key, so one extra name carries the distance to that page, back
     * from it and back to this page's caller.
     */
    public static final String EXTRA_DISTANCE = DataCalibrationActivity.EXTRA_DISTANCE;
    public static final String EXTRA_DURATION = "duration";
    public static final String EXTRA_CALORIE = "calorie";
    /**
     * Matched in onActivityResult, so only the calibration page's answer changes the distance.
     */
    private static final int REQUEST_CALIBRATION = 1;

    TextView tv_distance;
    TextView tv_calibration_distance;
    TextView tv_average_pace;
    TextView tv_time;
    TextView tv_calorie;

    /**
     * Distance in metres: first from the intent, then from each accepted calibration.
     */
    private float distance;
    private long duration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_run_complete;
    }

    @Override
    public void init() {
        super.init();
        distance = getIntent().getFloatExtra(EXTRA_DISTANCE, 0f);
        duration = getIntent().getLongExtra(EXTRA_DURATION, 0L);
        float calorie = getIntent().getFloatExtra(EXTRA_CALORIE, 0f);
        tv_calorie.setText(String.valueOf(Math.round(calorie)));
        // Integer division drops the milliseconds. For example, 3725000 ms gives 3725 s, shown as
        // 01:02:05; hours have no upper cap.
        long seconds = duration / 1000;
        tv_time.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
        showDistance();
    }

    private void showDistance() {
        tv_distance.setText(String.format(Locale.getDefault(), "%.2f", distance / 1000f));
        // Pace is time per kilometre; with no distance there is none.
        if (distance <= 0f) {
            tv_average_pace.setText("--");
        } else {
            // Pace is seconds per kilometre. For example, 1800000 ms over 5000 m gives 1800 / 5 =
            // 360 s, shown as 6'00".
            long paceSeconds = Math.round(duration / 1000.0 / (distance / 1000.0));
            tv_average_pace.setText(String.format(Locale.getDefault(), "%d'%02d\"", paceSeconds / 60, paceSeconds % 60));
        }
    }

    void onViewClick(View view) {
        if (view.getId() == R.id.tv_calibration_distance) {
            Intent intent = new Intent(this, DataCalibrationActivity.class);
            intent.putExtra(DataCalibrationActivity.EXTRA_DISTANCE, distance);
            startActivityForResult(intent, REQUEST_CALIBRATION);
        } else if (view.getId() == R.id.tv_save_record) {
            Intent data = new Intent();
            data.putExtra(EXTRA_DISTANCE, distance);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CALIBRATION && resultCode == RESULT_OK && data != null) {
            // If the extra is absent, the current distance is kept.
            distance = data.getFloatExtra(DataCalibrationActivity.EXTRA_DISTANCE, distance);
            showDistance();
        }
    }
}
