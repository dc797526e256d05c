/*
 * Keeps its own list of dials, filled by setDials with nulls dropped, and binds each row from
 * item_dial_grid to a DialPreviewView and a name label. Every bind gives the preview the info of
 * the device online at that moment together with the dial. A recycled row releases its preview.
 * Clicks are resolved through the holder's current adapter position.
 */
package com.vivo.health.devices.watch.dial.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.view.dial.DialPreviewView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of dials, each its preview on the connected watch and its name; taps report the dial.
 */
public class DialGridAdapter extends RecyclerView.Adapter<DialGridAdapter.DialHolder> {

    public interface OnDialClickListener {
        void onDialClick(DialInfo dialInfo, int position);
    }

    static final class DialHolder extends RecyclerView.ViewHolder {
        final DialPreviewView preview;
        final TextView name;

        DialHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.dial_grid_preview);
            name = itemView.findViewById(R.id.dial_grid_name);
        }
    }

    /**
     * Only setDials changes this list. getDials hands out a copy, so changes to the copy don't
     * reach the adapter.
     */
    private final List<DialInfo> dials = new ArrayList<>();
    private final OnDialClickListener listener;

    public DialGridAdapter(OnDialClickListener listener) {
        this.listener = listener;
    }

    public void setDials(List<DialInfo> list) {
        dials.clear();
        // A null list leaves the grid empty.
        if (list != null) {
            for (DialInfo info : list) {
                if (info != null) {
                    dials.add(info);
                }
            }
        }
        // The whole grid is redrawn, since the list is replaced as a whole.
        notifyDataSetChanged();
    }

    public List<DialInfo> getDials() {
        return new ArrayList<>(dials);
    }

    @NonNull
    @Override
    public DialHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DialHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dial_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DialHolder holder, int position) {
        DialInfo info = dials.get(position);
        // The device info is read again on every bind, so rows bound later show the device online
        // at that time.
        holder.preview.setDeviceInfo(OnlineDeviceManager.getDeviceInfo());
        holder.preview.setDialInfo(info);
        holder.name.setText(info.name);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind time, so a holder that has
            // moved still reports its current dial. NO_POSITION, as while a row is being removed,
            // is ignored.
            int pos = holder.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onDialClick(dials.get(pos), pos);
            }
        });
    }

    @Override
    public void onViewRecycled(@NonNull DialHolder holder) {
        // Frees what the preview holds when the row is recycled. The next bind sets the device and
        // dial again.
        holder.preview.release();
    }

    @Override
    public int getItemCount() {
        return dials.size();
    }
}
