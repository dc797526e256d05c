/*
 * Feeds a grid of medals from a list the adapter owns: setData copies the caller's medals into
 * that list and redraws every cell, onBindViewHolder fills each cell with the medal's title and a
 * Glide-loaded picture, and a tap on a cell hands the cell's picture view and its medal to the
 * listener from setOnItemClickListener. The listener field is read when the tap happens, not when
 * the cell is bound, so a listener set after the grid is shown still gets the taps.
 */
package com.vivo.health.mine.medal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vivo.framework.bean.medal.MedalBaseBean;
import com.vivo.health.mine.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The medals in a grid: each medal's picture with its title under it. A tap reports the medal and
 * its picture view.
 */
public class MedalShareListAdapter extends RecyclerView.Adapter<MedalShareListAdapter.ViewHolder> {
    /**
     * The adapter's own list: after setData, changes to the list the caller passed don't reach the
     * grid until setData is called again.
     */
    private final List<MedalBaseBean> medals = new ArrayList<>();
    private OnItemClickListener listener;

    public void setData(List<MedalBaseBean> data) {
        medals.clear();
        // A null list clears the grid just as an empty one does, so getItemCount returns 0.
        if (data != null) {
            medals.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medal_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MedalBaseBean medal = medals.get(position);
        holder.title.setText(medal.getTitle());
        Glide.with(holder.image.getContext()).load(medal.getImageUrl()).into(holder.image);
        // The lambda captures this position's medal and this holder's image; with no listener set,
        // a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.image, medal);
            }
        });
    }

    @Override
    public int getItemCount() {
        return medals.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ImageView view, MedalBaseBean medal);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_medal);
            title = itemView.findViewById(R.id.tv_medal_title);
        }
    }
}
