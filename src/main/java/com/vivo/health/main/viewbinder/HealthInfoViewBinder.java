/*
 * Shows one HealthInfo entry as a list row. onCreateViewHolder inflates the row and ButterKnife
 * fills an icon and four text views. onBindViewHolder then picks an icon and a label from the
 * entry's type. Only image and type are written here, so value, unit and time keep whatever the
 * layout or an earlier use of the holder put in them.
 */
package com.vivo.health.main.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.main.R;
import com.vivo.health.main.model.HealthInfo;

public class HealthInfoViewBinder extends ItemViewBinder<HealthInfo, HealthInfoViewBinder.ViewHolder> {

    /**
     * The fields are package-private so that the ViewBinding class in the same package can assign
     * them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HealthInfo item) {
        bindHolder(holder, item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_health_info,parent,false));
    }

    protected void bindHolder(@NonNull ViewHolder holder,
        @NonNull HealthInfo item) {

        // Types 1 to 4 each set a fixed drawable and string resource. For example, type 3 shows
        // the oxygen_blood label with the main_nearby_line drawable.
        switch (item.getType()){
            case 1:
                holder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_title_setting));
                holder.type.setText(ResourcesUtils.getString(R.string.sleep_status));
                break;
            case 2:
                holder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_title_add));
                holder.type.setText(ResourcesUtils.getString(R.string.heart_speed));
                break;
            case 3:
                holder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_nearby_line));
                holder.type.setText(ResourcesUtils.getString(R.string.oxygen_blood));
                break;
            case 4:
                holder.image.setImageDrawable(ResourcesUtils.getDrawable(R.drawable.main_avatar_default));
                holder.type.setText(ResourcesUtils.getString(R.string.pressure));
                break;
            // For any other type nothing is set, so a recycled holder keeps the icon and label of
            // the entry it last showed.
            default:
                break;
        }
    }
}
