/*
 * Lists every detection report with a line chart of their scores and lets the user open or delete
 * one. refresh is the single reload path. It copies the controller's reports into the list the
 * adapter reads, passes the non-null scores to the chart and swaps the empty and content layouts.
 * It runs on every onResume, on pull-to-refresh and after a confirmed delete. Each row opens the
 * report screen by id on tap and asks before deleting on long press.
 */
package com.vivo.skin.ui.record;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.torviria.widget.vlinearmenu.VLinearMenuView;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.widgets.refreshlayout.VivoLoadMoreFooterView;
import com.vivo.framework.widgets.refreshlayout.VivoRefreshHeaderView;
import com.vivo.framework.widgets.refreshlayout.VivoRefreshLayout;
import com.vivo.skin.R;
import com.vivo.skin.controller.SkinDataController;
import com.vivo.skin.model.report.SkinReportAnalyseBean;
import com.vivo.skin.model.report.item.SkinScoreBean;
import com.vivo.skin.ui.record.view.RecordLineChart;
import com.vivo.skin.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 检测记录：评分折线图与报告列表（由新到旧）；点击打开报告，长按删除；下拉刷新
 */
@Route(path = "/skin/detect/record")
public class DetectRecordActivity extends BaseActivity {
    public VivoRefreshLayout mSkinSmartRefreshLayout;
    public VivoRefreshHeaderView refresh_header;
    public VivoLoadMoreFooterView load_more_footer;
    public RecordLineChart mRecordLineChart;
    public RecyclerView mRecyclerView;
    public View mLayoutNoContent;
    public View mLayoutContent;
    public VLinearMenuView del_menu;

    /**
     * The adapter's backing list; it is cleared and refilled in place, never replaced, so the
     * adapter always reads this same object.
     */
    private final List<SkinReportAnalyseBean> reports = new ArrayList<>();
    private final RecordAdapter adapter = new RecordAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_skin_detect_record;
    }

    @Override
    public void init() {
        super.init();
        newTitleBarBuilder().setMiddleTitleRes(R.string.skin_record_title).apply(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        // Only pull-to-refresh is used; refresh already loads every report at once, so there is
        // nothing more to page in.
        mSkinSmartRefreshLayout.setEnableLoadMore(false);
        mSkinSmartRefreshLayout.setOnRefreshListener(layout -> {
            refresh();
            // refresh is called directly before finishRefresh, so the header closes only after the
            // list and chart have been reloaded.
            layout.finishRefresh();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up reports added or removed while another screen was in
        // front.
        refresh();
    }

    private void refresh() {
        reports.clear();
        // Rows keep the order getReports returns; the chart sorts its own copy by record time.
        reports.addAll(SkinDataController.getInstance().getReports());
        adapter.notifyDataSetChanged();
        List<SkinScoreBean> scores = new ArrayList<>();
        for (SkinReportAnalyseBean report : reports) {
            // Reports without a score still get a row (shown as "--") but add no chart point, so
            // the chart can have fewer points than the list.
            if (report.getSkinScoreBean() != null) {
                scores.add(report.getSkinScoreBean());
            }
        }
        mRecordLineChart.setScores(scores);
        // Emptiness is judged on reports, not scores: reports that all lack scores still show the
        // content layout, with an empty chart.
        boolean empty = reports.isEmpty();
        mLayoutNoContent.setVisibility(empty ? View.VISIBLE : View.GONE);
        mLayoutContent.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void confirmDelete(SkinReportAnalyseBean report) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.skin_record_delete_confirm)
                .setPositiveButton(R.string.skin_goods_delete, (dialog, which) -> {
                    // Deleting then refreshing removes both the row and its chart point right
                    // away.
                    SkinDataController.getInstance().deleteReport(report.getId());
                    refresh();
                })
                .setNegativeButton(R.string.common_cancel, null)
                .show();
    }

    public void onBackTopClick() {
        mRecyclerView.smoothScrollToPosition(0);
    }

    public void onDetectBtnClick() {
        ARouter.getInstance().build("/skin/camera").navigation();
    }

    class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final TextView date;
            final TextView score;

            Holder(View itemView) {
                super(itemView);
                date = itemView.findViewById(R.id.skin_record_date);
                score = itemView.findViewById(R.id.skin_record_score);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            SkinReportAnalyseBean report = reports.get(position);
            SkinScoreBean score = report.getSkinScoreBean();
            // A report without a score shows "--" for both date and score instead of failing.
            holder.date.setText(score == null ? "--" : CalendarUtil.getReportDateString(score.getRecordTime()));
            holder.score.setText(score == null ? "--" : String.valueOf(score.getMainScoreValue()));
            // Listeners are set on each bind and capture this position's report, so a recycled
            // holder always acts on the row it currently shows.
            holder.itemView.setOnClickListener(v -> ARouter.getInstance().build("/skin/detect/report")
                    .withInt("reportId", report.getId()).navigation());
            holder.itemView.setOnLongClickListener(v -> {
                confirmDelete(report);
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return reports.size();
        }
    }
}
