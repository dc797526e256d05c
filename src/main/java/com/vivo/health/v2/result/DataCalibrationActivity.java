package com.vivo.health.v2.result;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.widgets.picker.view.ScrollPickerView;
import com.vivo.health.sport.R;
import com.vivo.health.widget.HealthButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lets the user correct the distance of a finished run (for example on a treadmill, where the
 * phone can only estimate it): one wheel for the whole kilometres, one for the hundredths. The
 * page receives the measured distance in metres as {@link #EXTRA_DISTANCE} and returns the
 * corrected one under the same key.
 */
public class DataCalibrationActivity extends BaseActivity {
    public static final String EXTRA_DISTANCE = "distance";
    private static final int MAX_KM = 99;

    ScrollPickerView sp_left;
    ScrollPickerView sp_right;
    TextView tv_distance;
    HealthButton tv_confirm;
    LinearLayout ll_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_calibration;
    }

    @Override
    public void init() {
        super.init();
        float meters = getIntent().getFloatExtra(EXTRA_DISTANCE, 0f);
        int hundredths = Math.max(0, Math.round(meters / 10f));
        List<String> kilometres = new ArrayList<>();
        for (int i = 0; i <= MAX_KM; i++) {
            kilometres.add(String.valueOf(i));
        }
        List<String> decimals = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            decimals.add(String.format(Locale.US, "%02d", i));
        }
        sp_left.setData(kilometres);
        sp_right.setData(decimals);
        sp_left.setSelectedPosition(Math.min(MAX_KM, hundredths / 100));
        sp_right.setSelectedPosition(hundredths % 100);
        tv_distance.setText(String.format(Locale.getDefault(), "%.2f", meters / 1000f));
    }

    /** The distance the wheels show, in metres. */
    float getSelectedDistance() {
        return sp_left.getSelectedPosition() * 1000f + sp_right.getSelectedPosition() * 10f;
    }

    void onViewClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            Intent data = new Intent();
            data.putExtra(EXTRA_DISTANCE, getSelectedDistance());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
