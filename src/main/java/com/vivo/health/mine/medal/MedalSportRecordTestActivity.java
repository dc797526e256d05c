/*
 * Screen with two number fields, one for cycling and one for steps, each with a button that reads
 * its field and checks whether the text parses as an int.
 */
package com.vivo.health.mine.medal;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.health.mine.R;

@Route(path = "/moduleMine/medal/sport/test")
public class MedalSportRecordTestActivity extends BaseActivity {
    public EditText cyclingValueEdit;
    public EditText stepValueEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_medal_sport_record_test;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are registered before the fields are looked up; this works because a click can
        // only arrive after onCreate has assigned both fields.
        findViewById(R.id.cycling_button).setOnClickListener((view) -> {
            parseCyclingValue();
        });
        findViewById(R.id.step_button).setOnClickListener((view) -> {
            parseStepValue();
        });
        cyclingValueEdit = findViewById(R.id.cycling_value);
        stepValueEdit = findViewById(R.id.step_value);
    }

    public final void parseCyclingValue() {
        String valueString = cyclingValueEdit.getText().toString();
        // Empty input is ignored. Text that is not a decimal int, such as "3.5" or "3000000000",
        // is ignored too.
        if (TextUtils.isEmpty(valueString)) {
            return;
        }
        try {
            // Integer.valueOf accepts a sign, so -5 and +5 pass, but surrounding spaces such as "
            // 12" throw and the input is ignored.
            int valueInt = Integer.valueOf(valueString);
        } catch (NumberFormatException e) {
            return;
        }
    }

    public final void parseStepValue() {
        String valueString = stepValueEdit.getText().toString();
        // Empty input returns early and non-int text is ignored.
        if (TextUtils.isEmpty(valueString)) {
            return;
        }
        try {
            // Same rule as the cycling field: 1200 passes, while 1,200 or 12 00 is ignored.
            int valueInt = Integer.valueOf(valueString);
        } catch (NumberFormatException e) {
            return;
        }
    }
}
