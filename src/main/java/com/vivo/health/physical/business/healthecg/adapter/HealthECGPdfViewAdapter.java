/*
 * Shows a vertical run of ECG charts, one per row, each drawn from its own list of float samples.
 * The adapter copies the outer list in the constructor, and binding hands the sample list at each
 * position to that row's chart view. It has no click handling and no update method.
 */
package com.vivo.health.physical.business.healthecg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.view.HealthECGChartView;

import java.util.ArrayList;
import java.util.List;

public class HealthECGPdfViewAdapter extends RecyclerView.Adapter<HealthECGPdfViewAdapter.HealthECGPdfViewViewHolder> {

    /**
     * Public and not final, so replacing it or editing its contents needs a notify call for the
     * RecyclerView to redraw.
     */
    public List<List<Float>> dataSets;

    public HealthECGPdfViewAdapter(List<List<Float>> dataSets){
        // A new outer list is built so later changes to the caller's outer list do not reach the
        // adapter; the inner sample lists are still shared with the caller.
        this.dataSets = new ArrayList<>();
        this.dataSets.addAll(dataSets);
    }

    @NonNull
    @Override
    public HealthECGPdfViewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View cardView = LayoutInflater.from(context).inflate(R.layout.recycle_ecg_pdf_item, parent, false);
        return new HealthECGPdfViewViewHolder(cardView);
    }

    public static class HealthECGPdfViewViewHolder extends RecyclerView.ViewHolder {
        public HealthECGChartView chartView;

        public HealthECGPdfViewViewHolder(@NonNull View itemView) {
            super(itemView);
            chartView = itemView.findViewById(R.id.ecg_preview_chart);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull HealthECGPdfViewViewHolder holder, int position) {
        LogUtils.d("HealthECGPdfViewAdapter", "data_source i:" + position);
        // Each row receives the sample list at its own position, so row 0 draws the first data set
        // and so on.
        holder.chartView.setData(dataSets.get(position));
    }

    @Override
    public int getItemCount() {
        return dataSets.size();
    }
}
