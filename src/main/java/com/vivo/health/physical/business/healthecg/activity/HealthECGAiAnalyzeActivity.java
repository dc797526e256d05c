/*
 * Shows the AI analysis report for one ECG record: the waveform chart, the record time, the
 * result, reason, disposal and health advice, and a measurement list that shows two entries until
 * it is expanded. The record and its detail model arrive as string extras that ARouter injects in
 * onCreate. init prepares the loading view, the views, the adapter and the data in that order.
 * When the detail model already carries a finished analysis it is rendered at once. Otherwise
 * ECGRecordLogic fetches the report, and handleMessage then renders the result, shows an error
 * state, retries, or handles a delete result.
 */
package com.vivo.health.physical.business.healthecg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.adapter.HealthECGExListAdapter;
import com.vivo.health.physical.business.healthecg.bean.AiAnalyModel;
import com.vivo.health.physical.business.healthecg.bean.ECGDetailModel;
import com.vivo.health.physical.business.healthecg.bean.ExtListModel;
import com.vivo.health.physical.business.healthecg.logic.ECGRecordLogic;
import com.vivo.health.physical.business.healthecg.utils.ECGUtils;
import com.vivo.health.physical.business.healthecg.view.HealthECGChartView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/physical/ecgaianalyze")
public class HealthECGAiAnalyzeActivity extends BaseBlurActivity {

    /**
     * Must be non-null for updateView, retryLoading and the retry message; when it is null,
     * initData shows the no-content state instead of rendering.
     */
    @Autowired(name = "ECG_BEAN")
    public EcgRecordBean ecgRecordBean; //ecg列表项：历史记录bean
    /**
     * Read in initData whenever ecgRecordBean is set, so it must be non-null then; its AI analysis
     * state decides between rendering at once and fetching.
     */
    @Autowired(name = "ECG_BEAN_AIANALYLZE")
    public ECGDetailModel ecgDetailModel; //AI分析数据：json格式的详细信息

    public HealthECGChartView ecgChartView; //心电图View
    public TextView timeView; //心电分析记录时间
    public TextView resultView; // 心电分析结果
    public TextView reasonView; // 结果原因
    public TextView disposalView; //处置建议
    public TextView healthAdviceView; //健康建议

    public TextView analyzeTitleView;  //标题
    public TextView analyzeAvgView; //标题：心率
    public TextView impressionView; //心电图像说明

    public RecyclerView measureRecyclerView; // 心电测量数据RecyclerView
    public HealthECGExListAdapter exListAdapter; // 心电测量数据RecyclerView的适配器
    public LinearLayout expandLayout; // 展开button的整个布局，点击此布局触发展开功能
    public TextView arrowView; // 箭头View，代表展开/隐藏

    /**
     * Each instance of this screen holds its own lists. Each updateExtLists call
     * refills them for the latest data.
     */
    public List<ExtListModel> allExtListModels = new ArrayList<>();
    public List<ExtListModel> hideExtListModels = new ArrayList<>(); //默认前两项
    public List<ExtListModel> openExtListModels = new ArrayList<>(); //全部展开

    /**
     * Replaced in initData by the record's own sample list, which may be null.
     */
    public List<Float> mDataSource = new ArrayList<>(); // ecg数据列表
    /**
     * Starts as an empty model, so updateView takes its fallback branch only if this is later set
     * to null.
     */
    public AiAnalyModel aiAnalyModel = new AiAnalyModel();
    /**
     * False means the collapsed two-item list is shown; toggleExpand flips it.
     */
    public boolean mExpand = false;

    /**
     * Set at the start of init because refreshViewByNetWork reads strings through it.
     */
    public Context mContext;
    public LoadingView loadingView;
    /**
     * Used by initData, retryLoading and handleMessage to fetch the report by ecg id; it stays
     * null until prepareLogic runs.
     */
    public ECGRecordLogic ecgRecordLogic;

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_ecganalyze;
    }

    @Override
    public int getTitleRes() {
        return R.string.extreme_analysis;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that the two extras are already parsed when
        // base-class setup runs; it relies on HealthECGAiAnalyzeActivity$$ARouter$$Autowired.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loadingView.hideAll();
        // The null check covers a screen that is destroyed before prepareLogic has created the
        // logic.
        if (ecgRecordLogic != null) {
            ecgRecordLogic.cancelRequests();
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateView() {
        AiAnalyModel data = aiAnalyModel;
        LogUtils.d("HealthECGAiAnalyzeActivity", "updateView EcgDetailModel：" + data);
        // The time comes from the record, not from the analysis, so ecgRecordBean must be set
        // here.
        timeView.setText(ECGUtils.FormatDate(ecgRecordBean.getStartTimestamp()));
        if (data != null) {
            LogUtils.d("HealthECGAiAnalyzeActivity", "updateView mHideExtListModels：" + hideExtListModels.size());
            exListAdapter.setHideList(hideExtListModels);
//          resultView
            String title = data.getTitle();
            // A null field shows the widget_none text; an empty string is shown as it is, which
            // leaves the view blank.
            if (title == null) {
                resultView.setText(ResourcesUtils.getString(R.string.widget_none));
            } else {
                resultView.setText(title);
            }
//          reasonView
            String abnorAnalysis = data.getAbnorAnalysis();
            if (abnorAnalysis == null) {
                reasonView.setText(ResourcesUtils.getString(R.string.widget_none));
            } else {
                reasonView.setText(abnorAnalysis);
            }
//          disposalView
            String suggestion = data.getSuggestion();
            if (suggestion == null) {
                disposalView.setText(ResourcesUtils.getString(R.string.widget_none));
            } else {
                disposalView.setText(suggestion);
            }
//          healthAdviceView
            String healthCareAdvice = data.getHealthCareAdvice();
            if (healthCareAdvice == null) {
                healthAdviceView.setText(ResourcesUtils.getString(R.string.widget_none));
            } else {
                healthAdviceView.setText(healthCareAdvice);
            }
			// With a title, the title line shows it and the second line shows average_heart_rate
			// formatted with getAvg, for example 72; without a title, that formatted text moves to
			// the title line and the second line is hidden.
			if (data.getTitle() != null) {
                analyzeAvgView.setVisibility(View.VISIBLE);
				analyzeTitleView.setText(data.getTitle());
				analyzeAvgView.setText(String.format(ResourcesUtils.getString(R.string.average_heart_rate), data.getAvg()));
			} else {
				analyzeTitleView.setText(String.format(ResourcesUtils.getString(R.string.average_heart_rate), data.getAvg()));
				analyzeAvgView.setVisibility(View.GONE);
			}
//          impressionView
            impressionView.setText(data.getEcgResultTz());
        } else {
            // Fallback when there is no analysis model: the same choice between title and average,
            // made from the record's ecgTitle and avgHR.
            if (ecgRecordBean.getEcgTitle() != null) {
                analyzeTitleView.setText(ecgRecordBean.getEcgTitle());
                analyzeAvgView.setText(String.format(ResourcesUtils.getString(R.string.average_heart_rate), ecgRecordBean.getAvgHR()));
            } else {
                analyzeTitleView.setText(String.format(ResourcesUtils.getString(R.string.average_heart_rate), ecgRecordBean.getAvgHR()));
                analyzeAvgView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void init() {
        super.init();
        mContext = this;
        // Runs first because it looks up loadingView, which initData uses, and it needs mContext,
        // set just above.
        refreshViewByNetWork();
        initExtra();
        // initView must come before initAdapter, which attaches to measureRecyclerView, and
        // initAdapter must come before initData, whose rendering calls exListAdapter.
        initView();
        initAdapter();
        initData();
    }

    public final void initExtra() {
    }

    public final void initView() {
        LogUtils.d("HealthECGAiAnalyzeActivity", "initView");
        ecgChartView = findViewById(R.id.analyze_ecg);
        timeView = findViewById(R.id.time);
        analyzeTitleView = findViewById(R.id.ecg_analyze_text_1);
        analyzeAvgView = findViewById(R.id.ecg_analyze_text_2);
        resultView = findViewById(R.id.ecg_result);
        reasonView = findViewById(R.id.reason);
        disposalView = findViewById(R.id.disposal_advice);
        healthAdviceView = findViewById(R.id.health_advice);
        impressionView = findViewById(R.id.ecg_analyze_impression);

        measureRecyclerView = findViewById(R.id.ecg_measure_standard);
        arrowView = findViewById(R.id.arrow);
        expandLayout = findViewById(R.id.recycle_expand);
        expandLayout.setOnClickListener(v -> toggleExpand(v));
    }

    public final void initAdapter() {
        exListAdapter = new HealthECGExListAdapter(this);
        measureRecyclerView.setAdapter(exListAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        measureRecyclerView.setLayoutManager(manager);
    }

    public final void initData() {
        LogUtils.d("HealthECGAiAnalyzeActivity", "initData ecgRecordBean:" + ecgRecordBean);
        loadingView.setLoadingStatusText(ResourcesUtils.getString(R.string.fast_analysis));
        // Replaces the initData listener set in refreshViewByNetWork, so after init a retry tap
        // refetches the report instead of rerunning initData.
        loadingView.setOnLoadingListener(() -> {
            retryLoading();
        });
        if (ecgRecordBean != null) {
            mDataSource = ecgRecordBean.getEcg();
            if (mDataSource != null) {
                LogUtils.d("HealthECGAiAnalyzeActivity", "mDataSource" + mDataSource.size());
            }
            ecgChartView.setData(mDataSource);

            // State 1 means the detail model already has an analysis, which is shown without a
            // request; any other value asks ECGRecordLogic for the report.
            if (ecgDetailModel.getAiAnalyState() == 1) {
                aiAnalyModel = ecgDetailModel.getAiAnaly();
                allExtListModels = new ArrayList<>();
                // Abnormal items go before normal ones, so they fill the collapsed view first: one
                // abnormal and three normal items collapse to the abnormal item and the first
                // normal one.
                allExtListModels.addAll(ecgDetailModel.getAiAnaly().getExtList());
                allExtListModels.addAll(ecgDetailModel.getAiAnaly().getNormalList());
                updateExtLists();
                updateView();
                loadingView.hideAll();
            } else {
                ecgRecordLogic.fetchAiAnalyReport(ecgRecordBean.getEcgId());
            }
        } else {
            // With no record there is nothing to chart or fetch, so only the no-content state is
            // shown.
            loadingView.showNoContent();
        }
    }

//  更新前两项和全部展开的列表：默认前两项，点击展开按钮全部展开
    public final void updateExtLists() {
        openExtListModels.clear();
        openExtListModels.addAll(allExtListModels);
        hideExtListModels.clear();
        // Five items give two in the collapsed list and five in the expanded one; two or fewer,
        // including none, give the same list in both.
        if (allExtListModels.size() > 2) {
            // addAll copies the two elements, so hideExtListModels does not share storage with
            // allExtListModels.
            hideExtListModels.addAll(allExtListModels.subList(0, 2));
        } else {
            hideExtListModels.addAll(allExtListModels);
        }
        LogUtils.d("HealthECGAiAnalyzeActivity", "mOpenExtListModels：" + openExtListModels.size() + "  mHideExtListModels: " + hideExtListModels.size());
    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        ecgRecordLogic = new ECGRecordLogic(this, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // AI分析成功
            case 40:
                LogUtils.d("HealthECGAiAnalyzeActivity", "handleMessage success");
                // obj must be an AiAnalyModel or null; null keeps the previous model but still
                // re-renders and hides the loading view.
                AiAnalyModel data = (AiAnalyModel) msg.obj;
                LogUtils.d("HealthECGAiAnalyzeActivity", "data:" + data);
                if (data != null) {
                    aiAnalyModel = data;
                    allExtListModels = new ArrayList<>();
                    allExtListModels.addAll(aiAnalyModel.getExtList());
                    allExtListModels.addAll(aiAnalyModel.getNormalList());
                    updateExtLists();
                }
                updateView();
                loadingView.hideAll();
                break;
            // AI分析失败
            case 41:
                LogUtils.d("HealthECGAiAnalyzeActivity", "handleMessage error");
                // A failure while connected shows the generic error; without a connection it shows
                // the network-not-connected text.
                if (NetUtils.isNetConnected()) {
                    loadingView.showError();
                } else {
                    loadingView.setLoadingNetworkErrorText(mContext.getString(R.string.network_not_connect));
                    loadingView.showNetworkError();
                }
                break;
            // 删除记录结果
            case 42:
                // obj must be a non-null Boolean; unboxing a null would throw.
                boolean isTip = (boolean) msg.obj;
                if (isTip) {
                    LogUtils.d("HealthECGAiAnalyzeActivity",  "MESSAGE_ECG_DELETE_DATE SUCCESS");
                    // The screen finishes before the ringtone plays; dismissDialog below runs in
                    // both branches.
                    finish();
                    Utils.playDeleteRingtone(this);
                } else {
                    LogUtils.e("HealthECGAiAnalyzeActivity", "MESSAGE_ECG_DELETE_DATE FAIL");
                    Toast.makeText(this, ResourcesUtils.getString(R.string.failed_to_delete), Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
                break;
            // 延时后重新获取报告
            case 43:
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    LogUtils.e("HealthECGAiAnalyzeActivity", e.toString());
                }
                ecgRecordLogic.fetchAiAnalyReport(ecgRecordBean.getEcgId());
                break;
        }
        // Every message, handled or not, is also passed to the base class, and its result is
        // returned.
        return super.handleMessage(msg);
    }

    // 展开/关闭按钮
    private void toggleExpand(View view) {
        if (mExpand) {
            arrowView.setBackgroundResource(R.drawable.ic_down_arrow);
            mExpand = false;
            exListAdapter.setHideList(hideExtListModels);
            LogUtils.d("HealthECGAiAnalyzeActivity", "mExpand mHideExtListModels:" + hideExtListModels.size());
        } else {
            arrowView.setBackgroundResource(R.drawable.ic_up_arrow);
            mExpand = true;
            exListAdapter.setOpenList(openExtListModels);
            LogUtils.d("HealthECGAiAnalyzeActivity", "mExpand mOpenExtListModels:" + openExtListModels.size());
        }
    }

    // 刷新视图
    public final void refreshViewByNetWork() {
        LogUtils.d("HealthECGAiAnalyzeActivity", "refreshViewByNetWork");
        loadingView = findViewById(R.id.loading);
        loadingView.hideAll();
        if (!NetUtils.isNetConnected()) {
            loadingView.setLoadingNetworkErrorText(mContext.getString(R.string.network_not_connect));
            loadingView.showNetworkError();
        } else {
            loadingView.showLoading();
        }
        loadingView.setOnLoadingListener(() -> initData());
    }

    /**
     * 重新从网络获取报告
     */
    private void retryLoading() {
        LogUtils.d("HealthECGAiAnalyzeActivity", "loading retry");
        ecgRecordLogic.fetchAiAnalyReport(ecgRecordBean.getEcgId());
    }

    @Override
    public void onLeftClick() {
        super.onLeftClick();
    }
}
