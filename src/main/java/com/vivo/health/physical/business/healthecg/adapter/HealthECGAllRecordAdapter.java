/*
 * Shows ECG records as preview cards in a RecyclerView and opens a record's detail page when its
 * card is tapped. The adapter keeps its own list of records, filled by the constructor and
 * replaced by setData, and both binding and clicks read from that list by adapter position.
 * Binding fills each card with the waveform chart, start date, AI analysis result, expert
 * interpretation state and the bare average heart rate value. A click routes through ARouter to
 * "/physical/ecgdetail", passing the tapped record.
 */
package com.vivo.health.physical.business.healthecg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.utils.ECGUtils;
import com.vivo.health.physical.business.healthecg.view.HealthECGChartView;

import java.util.ArrayList;
import java.util.List;

public class HealthECGAllRecordAdapter extends RecyclerView.Adapter<HealthECGAllRecordAdapter.HealthECGViewHolder> {

    /**
     * Owned by the adapter: the constructor and setData copy references into it, so later edits to
     * the caller's list do not show here; code that edits this public list directly must then call
     * a notify method itself.
     */
    public final List<EcgRecordBean> records = new ArrayList<>();

    /**
     * The argument must not be null, because ArrayList.addAll throws on a null collection.
     */
    public HealthECGAllRecordAdapter(List<EcgRecordBean> records) {
        this.records.clear();
        this.records.addAll(records);
    }


    @NonNull
    @Override
    public HealthECGViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View cardView = LayoutInflater.from(context).inflate(R.layout.recycle_ecg_preview_item, parent, false);
        HealthECGViewHolder holder = new HealthECGViewHolder(cardView);
        // The listener is attached once per holder and reads the position only when the card is
        // clicked, so a recycled holder opens the record it currently shows rather than the one it
        // was created for.
        holder.itemView.setOnClickListener((view) -> openRecordDetail(holder, view));
        return holder;
    }

    private void openRecordDetail(HealthECGViewHolder holder, View view) {
        int adapterPosition = holder.getAdapterPosition();
        // A position that is NO_POSITION or at or past the end of records is ignored rather than
        // read out of range.
        if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition >= getItemCount()) return;
        EcgRecordBean info = records.get(adapterPosition);
        LogUtils.d("HealthECGDetailActivity", "info:" + info);
        // The route path and the "ECG_BEAN" key are what the receiving side has to use to find the
        // record object.
        ARouter.getInstance().build("/physical/ecgdetail")
                .withObject("ECG_BEAN", info)
                .navigation();
    }

    @Override
    public void onBindViewHolder(@NonNull HealthECGViewHolder holder, int position) {
        // Every branch below sets both the text and the colour of the result view, because holders
        // are recycled and a skipped value would keep the previous record's text or colour.
        EcgRecordBean record = records.get(position);
        List<Float> tempData =  record.getEcg();
        holder.chartView.setData(tempData);
        holder.dateText.setText(ECGUtils.FormatDate(record.getStartTimestamp()));

        // Only aiAnalyState 1 shows the "analyze done" label; a non-empty title is then shown in
        // the red colour, while a null or empty title shows the "none" string in grey. Any other
        // state hides the label and shows "to be analyzed" in grey.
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
            holder.resultText.setTextColor(ResourcesUtils.getColor(R.color.color_FFA6A6A6));
            holder.interpretState2Text.setVisibility(View.GONE);
            holder.resultText.setText(ResourcesUtils.getString(R.string.to_be_analyzed));
        }

        // expertAnalyState 1 maps to "interpret done" and 0 to "unread"; any other value, such as
        // 2 or -1, falls through to "under interpretation".
        if (record.getExpertAnalyState() == 1) {
            holder.interpretState1Text.setText(ResourcesUtils.getString(R.string.interpret_done));
        } else if (record.getExpertAnalyState() == 0) {
            holder.interpretState1Text.setText(ResourcesUtils.getString(R.string.unread));
        } else {
            holder.interpretState1Text.setText(ResourcesUtils.getString(R.string.under_interpretation));
        }

        // Concatenating with an empty string turns the value into text, for example 72 becomes
        // "72"; an int passed straight to setText would instead be looked up as a string resource
        // id.
        holder.averageText.setText(record.getAvgHR() + "");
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
     * Looks up each child view once, when the card is inflated, so that binding does not have to
     * search the view tree again.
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
