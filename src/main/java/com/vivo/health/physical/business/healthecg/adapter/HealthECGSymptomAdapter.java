/*
 * Shows a list of symptom strings, one text row each, in a RecyclerView. The adapter copies the
 * strings into its own final list in the constructor and again in setData, which also redraws
 * every row. Null entries are kept in the list, and binding shows them as empty text.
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

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.physical.R;

import java.util.ArrayList;
import java.util.List;

public class HealthECGSymptomAdapter extends RecyclerView.Adapter<HealthECGSymptomAdapter.HealthECGSymptomHolder> {
    /**
     * Owned by the adapter and filled only by copying; a null argument to the constructor or to
     * setData makes addAll throw.
     */
    public final List<String> symptoms = new ArrayList<>();

    public HealthECGSymptomAdapter(List<String> symptoms) {
        this.symptoms.clear();
        this.symptoms.addAll(symptoms);
    }

    @NonNull
    @Override
    public HealthECGSymptomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View cardView = LayoutInflater.from(context).inflate(R.layout.recycle_ecg_symptom_item, parent, false);
        return new HealthECGSymptomHolder(cardView);
    }

    @Override
    public void onBindViewHolder(@NonNull HealthECGSymptomHolder holder, int position) {
        String symptom = symptoms.get(position);
        // Null entries are allowed in the list; for them the text is cleared.
        if (symptom != null)
            holder.symptomText.setText(symptom);
        else
            holder.symptomText.setText("");
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<String> symptoms){
        // Logs the whole list, not just its size, before the contents are replaced.
        LogUtils.d("HealthECGSymptomAdapter", "data：" + symptoms);
        this.symptoms.clear();
        this.symptoms.addAll(symptoms);
        // Rebinds every row at once, so an empty list leaves no rows visible.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return symptoms.size();
    }

    /**
     * Looks up the symptom text view once per inflated row so that binding only has to set its
     * text.
     */
    public static class HealthECGSymptomHolder extends RecyclerView.ViewHolder {
        public TextView symptomText;

        public HealthECGSymptomHolder(@NonNull View itemView) {
            super(itemView);
            symptomText = itemView.findViewById(R.id.symptom_tv);
        }
    }
}
