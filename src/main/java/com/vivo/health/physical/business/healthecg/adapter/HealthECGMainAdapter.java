/*
 * Shows ECG records as preview cards in a RecyclerView and opens a record's detail page through
 * ARouter when a card is tapped. The adapter keeps its own list of records, filled by the
 * constructor and replaced by setData, and both binding and clicks index that list by adapter
 * position. Binding draws the waveform and fills in the start date, AI result, expert
 * interpretation state and average heart rate. The average heart rate is shown with the heart_rate
 * string appended after it.
 */
package com.vivo.health.physical.business.healthecg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.utils.ECGUtils;
import com.vivo.health.physical.business.healthecg.view.HealthECGChartView;

import java.util.ArrayList;
import java.util.List;

public class HealthECGMainAdapter extends RecyclerView.Adapter<HealthECGMainAdapter.HealthECGViewHolder> {

    /**
     * Filled only by copying, in the constructor and in setData, so the caller's list can change
     * without affecting the adapter; direct edits to this public list need a notify call
     * afterwards.
     */
    public final List<EcgRecordBean> records = new ArrayList<>();

    /**
     * The argument must not be null, since addAll throws on a null collection.
     */
    public HealthECGMainAdapter(List<EcgRecordBean> records) {
        this.records.clear();
        this.records.addAll(records);
    }


    @NonNull
    @Override
    public HealthECGViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View cardView = LayoutInflater.from(context).inflate(R.layout.recycle_ecg_preview_item, parent, false);
        HealthECGViewHolder holder = new HealthECGViewHolder(cardView);
        // One listener per holder, set at creation; it resolves the record when clicked, so a
        // recycled holder opens the record it currently shows.
        holder.itemView.setOnClickListener((view) -> openRecordDetail(holder, view));
        return holder;
    }

    private void openRecordDetail(HealthECGViewHolder holder, View view) {
        int adapterPosition = holder.getAdapterPosition();
        // Clicks on no position or a position at or past the end of records are dropped instead
        // of read out of range.
        if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= getItemCount()) return;
        EcgRecordBean info = records.get(adapterPosition);
        LogUtils.d("HealthECGDetailActivity", "info:" + info);
        // The record object travels under the "ECG_BEAN" key to the "/physical/ecgdetail" route,
        // and the receiving page has to read that same key.
        ARouter.getInstance().build("/physical/ecgdetail")
                .withObject("ECG_BEAN", info)
                .navigation();
    }
    /**
     * The lint warning is suppressed because the average text is built by string concatenation
     * rather than from a formatted resource.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull HealthECGViewHolder holder, int position) {
        // Each branch below sets the text and colour of the result view, so a recycled holder
        // never keeps the values from a previously bound record.
        EcgRecordBean record = records.get(position);
        List<Float> tempData =  record.getEcg();
        holder.chartView.setData(tempData);
        holder.dateText.setText(ECGUtils.FormatDate(record.getStartTimestamp()));

        // With aiAnalyState 1 the "analyze done" label appears, and a non-empty title is shown in
        // red while a null or empty one shows "none" in grey. Every other state hides the label
        // and shows "to be analyzed" in grey.
        if (record.getAiAnalyState() == 1) {
            holder.interpretState2Text.setText(ResourcesUtils.getString(R.string.analyze_done));
            holder.interpretState2Text.setVisibility(View.VISIBLE);
            if (record.getEcgTitle() != null && !record.getEcgTitle().isEmpty()) {
                holder.resultText.setText(record.getEcgTitle());
                holder.resultText.setTextColor(ResourcesUtils.getColor(R.color.color_FFF67575));
            }else {
                holder.resultText.setTextColor(ResourcesUtils.getColor(R.color.color_FFA6A6A6));
                holder.resultText.setText(ResourcesUtils.getString(R.string.widget_none));
            }
        }else {
            holder.interpretState2Text.setVisibility(View.GONE);
            holder.resultText.setTextColor(ResourcesUtils.getColor(R.color.color_FFA6A6A6));
            holder.resultText.setText(ResourcesUtils.getString(R.string.to_be_analyzed));
        }

        // 1 gives "interpret done" and 0 gives "unread"; any other value, for example 2, gives
        // "under interpretation".
        if (record.getExpertAnalyState() == 1) {
            holder.interpretState1Text.setText(ResourcesUtils.getString(R.string.interpret_done));
        } else if (record.getExpertAnalyState() == 0) {
            holder.interpretState1Text.setText(ResourcesUtils.getString(R.string.unread));
        } else {
            holder.interpretState1Text.setText(ResourcesUtils.getString(R.string.under_interpretation));
        }

        // The value is followed directly by the heart_rate string, so avgHR 72 shows "72" with
        // that string after it and no space added.
        holder.averageText.setText(record.getAvgHR() + ResourcesUtils.getString(R.string.heart_rate));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<EcgRecordBean> records){
        this.records.clear();
        this.records.addAll(records);
        LogUtils.d("HealthECGMainAdapter", "setData: " + records.size());
        notifyDataSetChanged();
    }


    /**
     * Binds each card's child views once, at inflation, so that onBindViewHolder only sets their
     * values.
     */
    public static class HealthECGViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public TextView resultText;
        public HealthECGChartView chartView;
        public TextView averageText;
        public TextView interpretState1Text;
        public TextView interpretState2Text;

        public HealthECGViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.ecg_preview_date);
            resultText = itemView.findViewById(R.id.ecg_analyze_result);
            chartView = itemView.findViewById(R.id.ecg_preview_chart);
            averageText = itemView.findViewById(R.id.ecg_average);
            interpretState1Text = itemView.findViewById(R.id.ecg_interpret_state_1);
            interpretState2Text = itemView.findViewById(R.id.ecg_interpret_state_2);
        }
    }
}
