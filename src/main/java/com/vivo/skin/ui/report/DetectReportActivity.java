/*
 * Shows one report as label/value rows. init builds the rows once from the report named by the
 * reportId extra: date, total score, skin age, colour and texture type. The last two are turned
 * into text by SkinDataTransferUtil. RowAdapter binds each pair into the record item layout, the
 * same one the record list uses. The rows are not rebuilt after init.
 */
package com.vivo.skin.ui.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.skin.R;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.model.report.SkinReportAnalyseBean;
import com.vivo.skin.model.report.item.SkinScoreBean;
import com.vivo.skin.utils.CalendarUtil;
import com.vivo.skin.utils.SkinDataTransferUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测报告（intent 中的 "reportId"）：检测日期、总分、肌龄、肤色与肤质逐行列出
 */
@Route(path = "/skin/detect/report")
public class DetectReportActivity extends BaseActivity {
    public RecyclerView mRecyclerView;
    public Button mBtnBackTop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_detect_report;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_report_title).apply(false);
        // A missing intent or extra passes -1 to getReportById as is.
        int reportId = getIntent() == null ? -1 : getIntent().getIntExtra("reportId", -1);
        SkinReportAnalyseBean report = SkinDataController.getInstance().getReportById(reportId);
        List<String[]> rows = new ArrayList<>();
        // A missing report or one without a score leaves rows empty, so the list shows nothing
        // instead of failing.
        if (report != null && report.getSkinScoreBean() != null) {
            SkinScoreBean score = report.getSkinScoreBean();
            // Each row is a two-element array, label at index 0 and value at index 1, which is
            // exactly what RowAdapter reads.
            rows.add(new String[] {getString(R.string.skin_report_date), CalendarUtil.getReportDateString(score.getRecordTime())});
            rows.add(new String[] {getString(R.string.skin_report_score), String.valueOf(score.getMainScoreValue())});
            rows.add(new String[] {getString(R.string.skin_report_age), String.valueOf(score.getSkinAge())});
            rows.add(new String[] {getString(R.string.skin_report_color), SkinDataTransferUtil.transferSkinColor(score.getSkinColor())});
            rows.add(new String[] {getString(R.string.skin_report_type), SkinDataTransferUtil.transferSkinType(score.getSkinTextureType())});
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new RowAdapter(rows));
    }

    public void onBackTopClick() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * Keeps the given list by reference; rows built before setAdapter are all it ever shows.
     */
    static class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
        private final List<String[]> rows;

        RowAdapter(List<String[]> rows) {
            this.rows = rows;
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView value;

            Holder(View itemView) {
                super(itemView);
                // Reuses the record layout's date and score views as the label and value cells.
                name = itemView.findViewById(R.id.skin_record_date);
                value = itemView.findViewById(R.id.skin_record_score);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.name.setText(rows.get(position)[0]);
            holder.value.setText(rows.get(position)[1]);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
