/*
 * Weight-goal picker view. After setGoal and updateView it clamps the goal to 10–150, hands it to
 * the ruler, and keeps the goal field and its label in step with each ruler value, which getGoal
 * then returns.
 */
package com.vivo.health.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.framework.utils.ResourcesUtils;

public class WeightGoalPreferences extends LinearLayout {
    private int goal = 0;
    private TextView titleView = null;
    private RulerView seekBar = null;
    private TextView goalText = null;

    public WeightGoalPreferences(Context context) {
        super(context);
        initView(context);
    }

    public WeightGoalPreferences(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WeightGoalPreferences(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_weight_goal_child_layout, this, true);
        titleView = (TextView) view.findViewById(R.id.title);
        goalText = (TextView) view.findViewById(R.id.goal);
        seekBar = view.findViewById(R.id.seek_bar);
    }

    public int getGoal() {
        return goal;
    }

    /**
     * Stored only; nothing on screen changes until updateView runs.
     */
    public void setGoal(int goal) {
        this.goal = goal;
    }

    RulerView.OnValueChangeListener valueListener = new RulerView.OnValueChangeListener() {
        @Override
        public void onValueChanged(float value) {
            // Fractional ruler values are truncated, so 62.9 is kept as 62.
            goal = (int) value;
            goalText.setText(goal + " ");
        }
    };

    public void updateView() {
        titleView.setText(ResourcesUtils.getString(R.string.mine_weight_goal));
        seekBar.setOnValueChangeListener(valueListener);
        // The bounds match the ruler range below, e.g. 5 is raised to 10 and 200 is lowered to
        // 150.
        if (goal < 10) {
            goal = 10;
        }
        if (goal > 150) {
            goal = 150;
        }
        seekBar.setRange(goal, 10f, 150f, 1f);
        // Fills the label with the clamped goal at once, instead of waiting for the user to move
        // the ruler.
        valueListener.onValueChanged(goal);
    }
}
