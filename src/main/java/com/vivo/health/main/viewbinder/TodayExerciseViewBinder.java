/*
 * Shows today's step summary card: a circle view driven by the step count and goal, the count
 * itself, the goal text, the calories and the distance. onCreateViewHolder inflates the layout and
 * gives the whole card one click handler. That handler records a tracking event with code 1 and
 * routes through ARouter to "/physical/exercise". Each bind reads the circle's alpha again from
 * MemoryDataCenter under the key "sport_circle_alpha" and then writes the item's numbers into the
 * views.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.MemoryDataCenter;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.main.R;
import com.vivo.health.main.model.TodayExercise;
import com.vivo.health.main.tracker.constant.MainDataTrack;
import com.vivo.health.main.widget.SportCircleView;
import com.vivo.health.sport.compat.SportFormatUtil;

public class TodayExerciseViewBinder extends ItemViewBinder<TodayExercise, TodayExerciseViewBinder.ViewHolder> {
    private static final String TAG = "TodayExerciseViewBinder";
    /**
     * Holds the last alpha read by loadCircleAlpha; it is overwritten on every bind and is 0 after
     * a failed read.
     */
    private float circleAlpha;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TodayExercise item) {
        bindExercise(holder, item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.sport_today_exercise_layout, parent, false);
        ViewHolder holder =  new ViewHolder(view);

        // Set once at creation, not per bind, because the handler uses no item data and does the
        // same thing for every card.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDataTrack.trackOverViewClick(1);
                //运动
                ARouter.getInstance().build("/physical/exercise").navigation();
            }
        });
        return holder;
    }

    protected void bindExercise(@NonNull ViewHolder viewHolder, @NonNull TodayExercise exercise) {
        if (exercise == null) {
            return;
        }
        // The alpha is re-read on each bind, so a new value in the shared store takes effect the
        // next time a card is bound.
        viewHolder.mSportCircleView.setAlpha(loadCircleAlpha());
        // Both step and goal go to the circle view, which works out its own display from the pair.
        viewHolder.mSportCircleView.setStep(exercise.getStep(), exercise.getAims());
        // The goal number is inserted into the aims_step_template format string.
        viewHolder.aims.setText(ResourcesUtils.getString(R.string.aims_step_template, exercise.getAims()));
        viewHolder.step.setText(String.valueOf(exercise.getStep()));
        viewHolder.calorie.setText(SportFormatUtil.formatCalorie(exercise.getCalorie()));
        // The float division keeps the fraction: 8400 becomes 8.4f before formatting.
        viewHolder.distance.setText(SportFormatUtil.formatDistance(exercise.getDistance()/1000.0f));
    }



    /**
     * If the stored value is null, unboxing the Float throws a NullPointerException; if it is some
     * other type, the cast throws a ClassCastException. Either way the exception is caught and the
     * alpha becomes 0, which View.setAlpha shows as fully transparent.
     */
    private float loadCircleAlpha() {
        try {
            circleAlpha = (Float) MemoryDataCenter.getInstance().get("sport_circle_alpha");
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
            circleAlpha = 0;
        }
        return circleAlpha;
    }

    /**
     * Fields are package-private so the generated binding can assign them; ButterKnife.bind fills
     * them in the constructor.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_today_exercise)
        ConstraintLayout container;
        @BindView(R.id.circle_view_sport_main)
        SportCircleView mSportCircleView;
        @BindView(R.id.tv_current_step)
        TextView step;
        @BindView(R.id.tv_aims_step)
        TextView aims;
        @BindView(R.id.tv_heat)
        TextView calorie;
        @BindView(R.id.tv_distance)
        TextView distance;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
