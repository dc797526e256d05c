/*
 * Shows the header row of the sport record list. onCreateViewHolder inflates the header layout
 * through inflateHolder. onBindViewHolder passes the SportRecordHeader to bindHeader, which copies
 * its date and distance strings into the holder's two TextViews. A subclass can override the two
 * protected hooks to change inflation or binding without touching the framework overrides.
 */
package com.vivo.health.main.fragment.data.holder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.framework.recycleview.multitype.ItemViewBinder;
import com.vivo.health.main.R;
import com.vivo.health.main.R2;
import com.vivo.health.main.model.SportRecordHeader;

public class SportRecordHeaderBinder extends ItemViewBinder<SportRecordHeader, SportRecordHeaderBinder.ViewHolder> {

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.tv_sport_record_item_header_date)
        TextView date;

        @BindView(R2.id.tv_sport_record_item_header_distance)
        TextView distance;

        ViewHolder(@NonNull View view) {
            super(view);

            // Fills date and distance, and throws if either view is missing, so a built holder
            // never has these fields null.
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull SportRecordHeader item) {
        bindHeader(holder, item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    @NonNull
    protected ViewHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to the RecyclerView.
        return new ViewHolder(inflater.inflate(R.layout.recycle_item_sport_record_header, parent, false));
    }

    protected void bindHeader(@NonNull ViewHolder holder, @NonNull SportRecordHeader item) {
        holder.date.setText(item.getDate());
        holder.distance.setText(item.getDistance());
    }
}
