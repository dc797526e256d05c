/*
 * Shows completed sport action records in a RecyclerView, one row per record with a name and a
 * result text. setData replaces the list and redraws every row, while getItemCount and
 * onBindViewHolder read it. ViewHolder caches the two text views of each inflated row. Each record
 * is shown in one of two forms, chosen by info.e().
 */
package com.vivo.health.v2.result.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.sport.R;
import com.vivo.health.v2.result.SportDataModel;
import com.vivo.health.v2.result.utils.SportDataDetailUtils;

import java.util.List;

public class SportSectionRecordAdapterAdapter extends RecyclerView.Adapter<SportSectionRecordAdapterAdapter.ViewHolder> {

    /**
     * Null until setData receives a non-null list. The list is stored as given, not copied, so
     * later changes to it are seen here.
     */
    public List<SportDataModel.SportActionDoneRecord> records;

    @Override
    public int getItemCount() {
        // With no list the count is 0, so onBindViewHolder is never asked to read a null list.
        if (records == null) return 0;
        return records.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SportDataModel.SportActionDoneRecord info = records.get(position);
        LogUtils.d("SportSectionRecordAdapterAdapter", "onBindViewHolder.info = " + info);
        // When e() is true, the name comes from getWatchFitnessActionName and the result is b()
        // over d() with a plural unit chosen by d(): seconds if c() is 0, otherwise the
        // trained-count unit.
        if (info.e()) {
            // 动作名称;
            holder.getCourseName().setText(SportDataDetailUtils.getWatchFitnessActionName(info.a()));
            if (info.c() == 0) {
                // 完成时长
                holder.getSportTime().setText(info.b() + "/" + ResourcesUtils.getQuantityString(R.plurals.unit_second_plurals, info.d(), info.d()));
            } else {
                // 完成组数
                holder.getSportTime().setText(info.b() + "/" + ResourcesUtils.getQuantityString(R.plurals.fitness_trained_num_unit, info.d(), info.d()));
            }
        } else {
            holder.getCourseName().setText(SportDataDetailUtils.getSportActionType(info.a()));
            // Both b() and d() are integer-divided by 60 before formatting, so 150 gives 2 and 59
            // gives 0.
            holder.getSportTime().setText(ResourcesUtils.getString(R.string.sport_action_completet_content, info.b() / 60, info.d() / 60));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_action_complete_recycle, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView courseNameView;
        private final TextView sportTimeView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            courseNameView = itemView.findViewById(R.id.course_name);
            sportTimeView = itemView.findViewById(R.id.sport_time);
        }

        public TextView getCourseName() {
            return courseNameView;
        }

        public TextView getSportTime() {
            return sportTimeView;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<SportDataModel.SportActionDoneRecord> sectionBeans) {
        // A null list is ignored, and the rows already shown stay as they are.
        if (sectionBeans == null) {
            LogUtils.d("SportSectionRecordAdapter", "sectionBeans is null");
            return;
        }
        this.records = sectionBeans;
        this.notifyDataSetChanged();
    }
}
