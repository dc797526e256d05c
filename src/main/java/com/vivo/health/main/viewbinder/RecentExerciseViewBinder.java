/*
 * Fills one recycler-list card with the details of a recent exercise record. The card shows an
 * icon and label chosen by the type code, the start time, the duration, the calorie count and, for
 * some types, the distance. It also has two click targets that open the sport record detail page.
 * onCreateViewHolder inflates the card layout, and the ViewHolder constructor binds its fields
 * through Butter Knife. Each onBindViewHolder call then passes the holder and item to
 * bindExercise, which rewrites text, visibility and listeners because holders are reused for other
 * items.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.utils.DoubleClickAvoidUtil;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.main.R;
import com.vivo.health.main.model.RecentExercise;
import com.vivo.health.main.tracker.constant.MainDataTrack;
import com.vivo.health.main.util.MainUtil;
import com.vivo.health.main.util.TimeUtil;
import com.vivo.health.sport.compat.SportFormatUtil;

import java.util.Date;

/**
 * 最近运动卡片
 *
 */
public class RecentExerciseViewBinder extends ItemViewBinder<RecentExercise, RecentExerciseViewBinder.ViewHolder> {
    /**
     * The binding logic is in the protected bindExercise, so a subclass can change how a card is
     * rendered without overriding this callback.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecentExercise item) {
        bindExercise(holder, item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Inflates with attachToRoot set to false: the parent supplies the layout params, and the
     * RecyclerView attaches the view itself.
     */
    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {


        View view = inflater.inflate(R.layout.recycle_item_recent_exercise, parent, false);
        return new ViewHolder(view);
    }

    protected void bindExercise(@NonNull ViewHolder viewHolder, @NonNull final RecentExercise exercise) {
        // A card with no start time clears the item's views and card listener, then returns.
        if (exercise == null ||  exercise.getStartTime() == 0) {
            viewHolder.image.setImageDrawable(null);
            viewHolder.type.setText(null);
            viewHolder.startTime.setText(null);
            viewHolder.costTime.setText(null);
            viewHolder.calorie.setText(null);
            viewHolder.distance.setText(null);
            viewHolder.container.setOnClickListener(null);
            return;
        }

        // Stays null unless a case below assigns it; the label is set from it after the switch.
        String name = null;
        // Types with no case here, such as 11 or anything above 12, leave name null. The type
        // label and the icon are then cleared.
        switch (exercise.getType()) {
            //运动类型 1:室内跑 2:室外跑 3:室内骑行 4:室外骑行 5:游泳 6:爬山 7:越野跑
            case 1:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_main_recent_running_inside));
                name = ResourcesUtils.getString(R.string.running_inside);
                break;
            case 2:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_main_recent_running_outside));
                name = ResourcesUtils.getString(R.string.running_outside);
                break;
            case 3:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_main_recent_cycling_inside));
                name = ResourcesUtils.getString(R.string.cycling_inside);
                break;
            case 4:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_main_recent_cycling_outside));
                name = ResourcesUtils.getString(R.string.cycling_outside);
                break;
            case 5:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_main_recent_swimming));
                name = ResourcesUtils.getString(R.string.swimming);
                break;
            case 6:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_main_recent_climbing));
                name = ResourcesUtils.getString(R.string.climbing);
                break;
            case 7:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_main_recent_trail_running));
                name = ResourcesUtils.getString(R.string.trail_running);
                break;
            case 8:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_main_recent_elliptical));
                name = ResourcesUtils.getString(R.string.elliptical);
                break;
            case 9:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_main_recent_hiit));
                name = ResourcesUtils.getString(R.string.hiit_training);
                break;
            case 10:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_main_recent_free_training));
                name = ResourcesUtils.getString(R.string.free_training);
                break;
            case 12:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.ic_main_recent_walking_outside));
                name = ResourcesUtils.getString(R.string.working_outside);
                break;
            // Removing the icon keeps a reused holder from showing the previous item's picture
            // next to an empty label.
            default:
                viewHolder.image.setImageDrawable(null);
                break;
        }

        viewHolder.type.setText(name);
        // The value is passed to Date(long), which reads it as milliseconds since the epoch;
        // TimeUtil.getTime turns that into the displayed text.
        viewHolder.startTime.setText(formatStartTime(exercise.getStartTime()));
        // Whatever getRecentCostTime returns is turned into its string form, so the number's units
        // and rounding come from that helper.
        viewHolder.costTime.setText(String.valueOf(TimeUtil.getRecentCostTime(exercise.getCostTime())));
        viewHolder.calorie.setText(SportFormatUtil.formatCalorie(exercise.getCalorie()));

        // The distance text, its unit and its row are hidden together for a negative distance or
        // for type 8, 9 or 10, whatever the distance. A distance of 0 for the other types still
        // shows.
        if(exercise.getDistance()<0 || exercise.getType()  == 8 || exercise.getType() == 9 || exercise.getType() == 10) {
            viewHolder.distance.setVisibility(View.GONE);
            viewHolder.distanceUnit.setVisibility(View.GONE);
            viewHolder.distanceLayout.setVisibility(View.GONE);
        } else {
            viewHolder.distance.setVisibility(View.VISIBLE);
            viewHolder.distanceUnit.setVisibility(View.VISIBLE);
            viewHolder.distanceLayout.setVisibility(View.VISIBLE);
            // Dividing by the float literal keeps the fraction: 5230 becomes 5.23f before it is
            // formatted.
            viewHolder.distance.setText(SportFormatUtil.formatDistance(exercise.getDistance()/1000.0f));
        }

        // A new listener is made on every bind and captures this item, so it opens the page for
        // the type of the card now shown. The click is tracked even when it counts as a fast
        // double click; only the navigation is skipped.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainDataTrack.trackOverViewClick(3);
                if (!DoubleClickAvoidUtil.isFastDoubleClick()) {
                    MainUtil.launchSportRecordDetailPage(exercise.getType());
                }
            }
        });

        // Passes 0 instead of the item's type and, unlike the card click, has no double-click
        // guard; it is also set again on each bind.
        viewHolder.allSportRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainUtil.launchSportRecordDetailPage(0);
            }
        });
    }

    /**
     * Converts an epoch-millisecond timestamp to display text through TimeUtil.getTime.
     */
    private String formatStartTime(long startTime) {
        return TimeUtil.getTime(new Date(startTime));
    }


    /**
     * Fields are package-private so the generated binding class in this package can assign them;
     * ButterKnife.bind fills all of them in the constructor.
     */
    static public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(com.vivo.health.main.R.id.cl_recent_card)
        ConstraintLayout container;
        @BindView(com.vivo.health.main.R.id.iv_sport)
        ImageView image;
        @BindView(com.vivo.health.main.R.id.tv_sport_type)
        TextView type;
        @BindView(com.vivo.health.main.R.id.tv_data_time)
        TextView startTime;
        @BindView(R.id.tv_time)
        TextView costTime;
        @BindView(com.vivo.health.main.R.id.tv_heat)
        TextView calorie;
        @BindView(com.vivo.health.main.R.id.tv_distance)
        TextView distance;
        @BindView(com.vivo.health.main.R.id.tv_time_desc)
        TextView timeUnit;
        @BindView(com.vivo.health.main.R.id.tv_heat_desc)
        TextView calorieUnit;
        @BindView(com.vivo.health.main.R.id.tv_distance_desc)
        TextView distanceUnit;
        @BindView(com.vivo.health.main.R.id.cl_all_sport_record)
        ConstraintLayout allSportRecord;
        @BindView(R.id.ll_distance)
        LinearLayout distanceLayout;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
