/*
 * Renders one selectable filter option per MenuFilterInfo and tracks the selected row. The binder
 * keeps a single selectedPosition, and bindOption checks a row when its adapter position equals
 * it. Either setSelectedPosition or a tap moves the selection. A tap rebinds the old row through
 * the adapter, checks the tapped row at once, then reports the position to the
 * OnItemClickListener.
 */
package com.vivo.health.main.fragment.data.holder;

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
import com.vivo.health.main.R2;
import com.vivo.health.main.fragment.data.viewmodel.MenuFilterInfo;

public class SportRecordOptionViewBinder extends ItemViewBinder<MenuFilterInfo, SportRecordOptionViewBinder.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_sport_record_option)
        TextView tvOption;

        @BindView(R2.id.iv_sport_record_choice)
        ImageView ivChoice;

        ViewHolder(@NonNull View view) {
            super(view);

            ButterKnife.bind(this, view);
        }

        /**
         * A checked row shows the check image and uses the color_56CCC3 text color. An unchecked
         * row hides the image with GONE and uses color_999999.
         */
        void setChecked(boolean value) {
            ivChoice.setVisibility(value ? View.VISIBLE : View.GONE);
            tvOption.setTextColor(ResourcesUtils.getColor(value ? R.color.color_56CCC3 : R.color.color_999999));
        }

    }

    static public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Starts at 0, so the first row shows as checked until another position is set.
     */
    private int selectedPosition;
    private OnItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MenuFilterInfo item) {
        bindOption(holder, item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinds every visible row, so both the old and the new selection redraw.
        getAdapter().notifyDataSetChanged();
    }

    @NonNull
    protected ViewHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.recycle_item_sport_menu, parent, false));

        holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));

        return holder;
    }

    private void handleItemClick(ViewHolder holder, View v) {

        // Taps change nothing unless a listener is set, including the selection.
        if (itemClickListener != null) {
            // The old row is rebound only after selectedPosition has moved, so it draws unchecked.
            // Tapping the row that is already selected skips this.
            if (selectedPosition != holder.getAdapterPosition()) {
                getAdapter().notifyItemChanged(selectedPosition);
            }

            selectedPosition = holder.getAdapterPosition();

            // The tapped row is checked directly rather than through a rebind.
            holder.setChecked(true);

            itemClickListener.onItemClick(selectedPosition);
        }
    }

    protected void bindOption(@NonNull ViewHolder holder, @NonNull MenuFilterInfo item) {

        holder.tvOption.setText(item.getText());

        holder.setChecked(holder.getAdapterPosition() == selectedPosition);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
