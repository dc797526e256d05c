/*
 * Step-goal picker view that inflates its layout on construction. After the caller stores a goal
 * with setGoal and calls updateView, it clamps the goal to 2000–20000, positions the ruler and
 * mirrors each ruler value into the goal, its label and a calorie estimate. getGoal reads the same
 * field that the ruler listener writes.
 */
package com.vivo.health.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.framework.utils.ResourcesUtils;

public class StepGoalPreferences extends LinearLayout {

    private TextView titleView = null;
    private TextView goalText = null;
    private TextView explainView = null;
    private RulerView seekBar = null;
    private int goal = 0;

    public StepGoalPreferences(Context context) {
        super(context);
        initView(context);
    }

    public StepGoalPreferences(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StepGoalPreferences(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_step_goal_child_layout, this, true);
        titleView = (TextView) view.findViewById(R.id.title);
        goalText = (TextView) view.findViewById(R.id.goal);
        explainView = (TextView) view.findViewById(R.id.goal_explain);
        seekBar = view.findViewById(R.id.seek_bar);
    }

    public int getGoal() {
        return goal;
    }

    /**
     * Only stores the value; the labels and the ruler change on the next updateView.
     */
    public void setGoal(int goal) {
        this.goal = goal;
    }

    RulerView.OnValueChangeListener valueListener = new RulerView.OnValueChangeListener() {
        @Override
        public void onValueChanged(float value) {
            goal = (int) value;
            goalText.setText(goal + " ");
            // Calories come from stepToCalorieDouble truncated to int, e.g. 10000 steps gives
            // 270.0 and shows 270.
            explainView.setText(String.format(getContext().getString(R.string.mine_cal_goal), (int) stepToCalorieDouble(goal)));
        }
    };

    public void updateView() {
        titleView.setText(ResourcesUtils.getString(R.string.mine_sport_goal));
        seekBar.setOnValueChangeListener(valueListener);
        // Out-of-range goals are pinned before they reach the ruler, e.g. 0 becomes 2000 and 25000
        // becomes 20000.
        if (goal < 2000) {
            goal = 2000;
        }
        if (goal > 20000) {
            goal = 20000;
        }
        seekBar.setRange(goal, 2000f, 20000f, 1000f);
        // Calling the listener directly writes the clamped goal into both labels without any ruler
        // movement.
        valueListener.onValueChanged(goal);
    }

    /**
     * 步数转卡路里,1步约等于0.027卡
     */
    public static double stepToCalorieDouble(long step) {
        return step * 0.027;
    }
}
