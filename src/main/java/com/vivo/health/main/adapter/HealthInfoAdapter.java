/*
 * Shows a list of health readings as cards, one per HealthInfo. Each bind picks the icon, title
 * and unit from the reading's numeric type: 1 sleep, 2 heart rate, 3 pressure and 4 blood oxygen,
 * going by the resources used. It then formats the value and a past-time label. It also wires the
 * card so that a tap hands that reading to the listener set through setOnItemClickListener. For
 * pressure and oxygen, the unit slot shows a level word derived from the value instead of a unit.
 */
package com.vivo.health.main.adapter;

import android.annotation.SuppressLint;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.main.R;
import com.vivo.health.main.model.HealthInfo;
import com.vivo.health.main.util.TimeUtil;

import java.util.ArrayList;

public class HealthInfoAdapter extends RecyclerView.Adapter<HealthInfoAdapter.ViewHolder> {

    /**
     * Held as given by the constructor; a null list shows as zero rows.
     */
    private ArrayList<HealthInfo> healthInfos;

    /**
     * May be null or set at any time; it is read on each tap, not at bind time.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public HealthInfoAdapter(ArrayList<HealthInfo> healthInfos) {
        this.healthInfos = healthInfos;
    }

    @Override
    public HealthInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_item_health_info, parent, false);
        return new HealthInfoAdapter.ViewHolder(view);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(final HealthInfoAdapter.ViewHolder viewHolder, final int position) {
        final HealthInfo healthInfo = healthInfos.get(position);
        // A null entry returns before any view is touched.
        if (healthInfo == null) {
            return;
        }

        // Reset on every bind because holders are recycled: a row that once showed a low oxygen
        // reading in red would otherwise keep that color for other readings.
        viewHolder.unit.setTextColor(ResourcesUtils.getColor(R.color.color_333333));
        // Types outside 1 to 4 set none of the image, title or unit.
        switch (healthInfos.get(position).getType()) {
            case 1:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_health_data_sleep));
                viewHolder.type.setText(ResourcesUtils.getString(R.string.sleep_status));
                viewHolder.unit.setText(ResourcesUtils.getString(R.string.minute));
                break;
            case 2:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_health_data_heart));
                viewHolder.type.setText(ResourcesUtils.getString(R.string.heart_speed));
                viewHolder.unit.setText(ResourcesUtils.getString(R.string.times_minute));
                break;
            case 3:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_health_data_pressure));
                viewHolder.type.setText(ResourcesUtils.getString(R.string.pressure));
                // The unit slot holds a level word, e.g. value 50 gives the medium text and 120
                // the unknown text.
                viewHolder.unit.setText(getPressureLevelText(healthInfo.getValue()));
                break;
            case 4:
                viewHolder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_health_data_oxygen));
                viewHolder.type.setText(ResourcesUtils.getString(R.string.oxygen_blood));
                viewHolder.unit.setText(getOxygenLevelText(healthInfo.getValue()));
                // E.g. 90 is below 92, so the danger text is drawn in red; 92 or more keeps the
                // default color set above.
                if (!isOxygenNormal(healthInfo.getValue())) {
                    viewHolder.unit.setTextColor(ResourcesUtils.getColor(R.color.color_F55353));
                }
                break;
            default:
                break;
        }

        // Oxygen is shown as a percentage, e.g. 97 becomes "97%", because the doubled percent sign
        // emits a literal percent sign. Every other type prints the bare integer.
        if (healthInfo.getType() == 4) {
            viewHolder.value.setText(String.format("%d%%", healthInfo.getValue()));
        } else {
            viewHolder.value.setText(String.valueOf(healthInfo.getValue()));
        }
        viewHolder.time.setText(formatPastTime(healthInfo.getTime()));
        // The listener captures this row's healthInfo, so a tap reports the reading most recently
        // bound to this holder.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(healthInfo);
                }
            }
        });
    }

    /**
     * Maps a pressure score to a level by upper thresholds only: up to 33 is relax, 34 to 66
     * medium, 67 to 100 high, and above 100 unknown. Negative values also land in relax.
     */
    private String getPressureLevelText(int value) {
        if (value <= 33) {
            return ResourcesUtils.getString(R.string.pressure_level_relax);
        } else if (value <= 66) {
            return ResourcesUtils.getString(R.string.pressure_level_medium);
        } else if (value <= 100) {
            return ResourcesUtils.getString(R.string.pressure_level_high);
        } else {
            return ResourcesUtils.getString(R.string.level_unknow);
        }
    }


    private String getOxygenLevelText(int value) {
        if (isOxygenNormal(value)) {
            return ResourcesUtils.getString(R.string.oxygen_level_normal);
        } else {
            return ResourcesUtils.getString(R.string.oxygen_level_danger);
        }
    }

    /**
     * Delegates to TimeUtil to turn the reading's timestamp into a relative past-time label.
     */
    private String formatPastTime(long time) {
        return TimeUtil.computePastTime(time);
    }

    @Override
    public int getItemCount() {
        return healthInfos == null ? 0 : healthInfos.size();
    }

    /**
     * 92 is the cut-off. The same test drives both the level text and the red color, so the two
     * always agree.
     */
    private boolean isOxygenNormal(int value) {
        return value >= 92;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cl_health_card)
        ConstraintLayout container;
        @BindView(R.id.iv_data_type)
        ImageView image;
        @BindView(R.id.tv_data_type)
        TextView type;
        @BindView(R.id.tv_data_content)
        TextView value;
        @BindView(R.id.tv_data_unit)
        TextView unit;
        @BindView(R.id.tv_data_time)
        TextView time;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(HealthInfo info);
    }

}
