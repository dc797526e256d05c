/*
 * Lists ExtListModel rows, each showing a name, a value, a reference range and a result label
 * chosen from the row's integer state. Rows with a non-zero state show an icon, and tapping that
 * icon opens a confirm dialog on the held Activity with the row's name and explanation. The row
 * list is replaced as a whole through setHideList or setOpenList, which do the same thing apart
 * from the log tag, and each call redraws every row. The last row hides its divider.
 */
package com.vivo.health.physical.business.healthecg.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.OldDialogManager;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.bean.ExtListModel;

import java.util.ArrayList;
import java.util.List;

public class HealthECGExListAdapter extends RecyclerView.Adapter<HealthECGExListAdapter.HealthECGExListHolder> {

    /**
     * Public and reassignable: getItemCount treats null as zero rows, but binding, the click
     * handler and the setters call methods on it and need a non-null list.
     */
    public List<ExtListModel> items = new ArrayList<>();
    /**
     * Owner of the confirm dialogs, so it has to be the Activity that is currently showing this
     * list.
     */
    public Activity activity;

    public HealthECGExListAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public HealthECGExListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View cardView = LayoutInflater.from(context).inflate(R.layout.recycle_ecg_exlist_item, parent, false);
        HealthECGExListHolder holder = new HealthECGExListHolder(cardView);
        // Only the icon is clickable, not the whole row; it is hidden for state 0, so only
        // non-zero rows can open the dialog.
        holder.icon.setOnClickListener((view) -> showItemDialog(holder, view));
        return holder;
    }

    private void showItemDialog(HealthECGExListHolder holder, View view) {
        // The position is read when the click happens, so the dialog shows the row the recycled
        // holder currently displays.
        int adapterPosition = holder.getAdapterPosition();
        showConfirmDialog(items.get(adapterPosition).getName(), items.get(adapterPosition).getExpain());
    }

    @Override
    public int getItemCount() {
       return items == null ? 0 : items.size();
    }

    public final void showConfirmDialog(String title, String content) {
        // The dialog's button uses the "know it" string, and Gravity.START is passed as the
        // content gravity.
        OldDialogManager.getConfirmDialog(activity, title, content, R.string.know_it, null, Gravity.START).show();
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull HealthECGExListHolder holder, int position) {
        ExtListModel exlistData = items.get(position);
        holder.stateName.setText(exlistData.getName());
        holder.stateNum.setText(exlistData.getEcg());
        holder.referenceNum.setText(exlistData.getRange());

        // State 0 shows the "normal" string in the layout's own colour with no icon; 1 shows
        // "high", 2 "danger", and any other value, for example 5 or -1, shows "abnormal", each in
        // red with the icon.
        int stateResult = exlistData.getState();
        // Reset to visible first, because a recycled holder may have been the last row earlier and
        // had its divider hidden.
        holder.dividingLine.setVisibility(View.VISIBLE);

        if (stateResult == 0) {
            holder.result.setText(ResourcesUtils.getString(R.string.oxygen_level_normal));
            // Restores the colour captured when the holder was created, since a recycled holder
            // may still carry red from an abnormal row.
            holder.result.setTextColor(holder.defaultResultColors);
            holder.icon.setVisibility(View.GONE);
        }else if (stateResult == 1) {
            holder.result.setText(ResourcesUtils.getString(R.string.pressure_level_high));
            holder.result.setTextColor(ResourcesUtils.getColor(R.color.color_F67575));
            holder.icon.setVisibility(View.VISIBLE);
        }else if (stateResult == 2) {
            holder.result.setText(ResourcesUtils.getString(R.string.oxygen_level_danger));
            holder.result.setTextColor(ResourcesUtils.getColor(R.color.color_F67575));
            holder.icon.setVisibility(View.VISIBLE);
        }else {
            holder.result.setText(ResourcesUtils.getString(R.string.noise_list_db_abnormal));
            holder.result.setTextColor(ResourcesUtils.getColor(R.color.color_F67575));
            holder.icon.setVisibility(View.VISIBLE);
        }

        // The last item has no divider below it
        if (position == getItemCount() - 1) {
            holder.dividingLine.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setHideList(List<ExtListModel> items) {
        // Copies the given references into the existing list and rebinds every row; with an empty
        // list the adapter shows nothing.
        LogUtils.d("HealthECGExListAdapter", "setHideList:" + items.size());
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setOpenList(List<ExtListModel> items) {
        // Same replacement as setHideList: both clear the current list, copy the new entries in
        // and redraw everything.
        LogUtils.d("HealthECGExListAdapter", "setOpenList:" + items.size());
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public static class HealthECGExListHolder extends RecyclerView.ViewHolder {
        public TextView stateName;
        public TextView stateNum;
        public TextView referenceNum;
        public TextView icon;
        public TextView result;
        public View dividingLine;
        /**
         * Captured from the inflated layout before any bind changes the colour, so state 0 rows
         * can always return to it.
         */
        private final ColorStateList defaultResultColors;

        public HealthECGExListHolder(@NonNull View itemView) {
            super(itemView);
            stateName = itemView.findViewById(R.id.state_name);
            stateNum = itemView.findViewById(R.id.state_num);
            referenceNum = itemView.findViewById(R.id.reference_num);
            icon = itemView.findViewById(R.id.icon);
            result = itemView.findViewById(R.id.result);
            defaultResultColors = result.getTextColors();
            dividingLine = itemView.findViewById(R.id.dividing_line);
        }
    }
}
