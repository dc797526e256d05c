/*
 * Shows one ECG record. The record is injected from the route extra, uploaded first when it has no
 * server id and was never uploaded, and then ECGRecordLogic is asked for the detail model. Results
 * come back through handleMessage, which stores the model in the static ecgDetail and calls
 * updateView. updateView copies the server fields into the record, saves it to the local database,
 * and fills the chart, AI analysis, expert interpretation, symptom and version views. The AI and
 * expert entries open their pages only after the user agrees to a declaration dialog, whose answer
 * SPUtil keeps. Later resumes fetch the detail again once a record id is known, and onDestroy
 * dismisses the dialog and cancels pending requests.
 */
package com.vivo.health.physical.business.healthecg.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.Utils;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.lib.router.browser.IBrowserService;
import com.vivo.health.lib.router.devices.IEcgService;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.adapter.HealthECGSymptomAdapter;
import com.vivo.health.physical.business.healthecg.bean.ECGDetailModel;
import com.vivo.health.physical.business.healthecg.bean.EcgUploadRespECGIdModel;
import com.vivo.health.physical.business.healthecg.dbHelper.ECGDbHelper;
import com.vivo.health.physical.business.healthecg.logic.ECGRecordLogic;
import com.vivo.health.physical.business.healthecg.net.BaseResponse;
import com.vivo.health.physical.business.healthecg.net.ECGSeverUtil;
import com.vivo.health.physical.business.healthecg.task.UploadDateFactory;
import com.vivo.health.physical.business.healthecg.utils.ECGUtils;
import com.vivo.health.physical.business.healthecg.view.HealthECGChartView;

import io.reactivex.observers.ResourceSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import manager.DialogManager;

import org.jetbrains.annotations.NotNull;

/**
 * Callers reach this screen by this route path and pass the record under the "ECG_BEAN" key.
 */
@Route(path = "/physical/ecgdetail")
public class HealthECGDetailActivity extends BaseActivity {
    private static final String TAG = "HealthECGDetailActivity";
    /**
     * Set by ARouter.inject in onCreate; it is null when the extra is missing or cannot be parsed,
     * and initData then shows the no-content state.
     */
    @Autowired(name = "ECG_BEAN")
    public EcgRecordBean ecgRecord;
    public LoadingView loadingView;
    public ECGRecordLogic ecgLogic;
    public HealthECGChartView ecgChart;
    public TextView exportPdfView;
    public TextView analysisResultView;//极速分析心电结果/待解读
    public TextView expertResultView;//专家解读结果
    public ConstraintLayout extremeAnalysisLayout;//点击极速分析查看结果
    public ConstraintLayout expertInterLayout;//点击专家解读
    /**
     * Static, so every instance of this activity shares it. initData replaces it with an empty
     * model, and message 30 replaces it with the fetched one.
     */
    public static ECGDetailModel ecgDetail;
    public TextView detailDateView;
    public RecyclerView symptomRecycler;
    /**
     * initRecycle hands this same list object to symptomAdapter, so updateView refills it in place
     * rather than replacing it.
     */
    public List<String> symptomList = new ArrayList<>();
    public HealthECGSymptomAdapter symptomAdapter;
    public List<Float> ecgSamples;
    public TextView versionView;
    public TextView hardwareVersionView;
    public TextView deviceNameView;
    /**
     * Kept so onDestroy can dismiss it if it is still showing when the activity goes away.
     */
    public Dialog declareDialog;
    /**
     * Static so that saveEcgId, called from the upload callback, can set it.
     */
    public static String ecgId;
    /**
     * Volatile because the upload callback writes it on an io scheduler thread while onResume
     * reads it on the main thread.
     */
    private volatile String recordEcgId;
    public TextView ecgTitleView;
    public TextView averageHeartRateView;
    public TextView ecgResultView;
    public TextView reasonView;
    public TextView disposalAdviceView;
    public TextView healthAdviceView;
    public LinearLayout aiAnalyLayout;
    public LinearLayout expertInterContentLayout;
    public TextView expertInterContentView;
    public ImageView doctorSignView;
    public TextView expertInterDesView;
    public TextView cycleDesView;
    /**
     * Lets the first onResume skip a fetch, because initData has already started one during
     * creation.
     */
    public boolean firstLaunch = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before the base class's creation logic, so ecgRecord is already filled
        // when init reads it.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_ecg_detail;
    }

    @Override
    public void init() {
        super.init();
        initExtra();
        initView();
        initRecycle();
        initData();
    }

    public final void initExtra() {

    }

    @SuppressLint("SetTextI18n")
    public final void initView() {
        LogUtils.d(TAG, "initView");
        loadingView = findViewById(R.id.loading);
        // The loading state stays up until handleMessage calls updateView or initData finds no
        // record.
        loadingView.showLoading();
        ecgChart = findViewById(R.id.ecg_preview_chart);
        extremeAnalysisLayout = findViewById(R.id.ecg_extreme_analysis);
        extremeAnalysisLayout.setOnClickListener(this::onAiAnalyClick);

        expertInterLayout = findViewById(R.id.ecg_expert_inter);
        expertInterLayout.setOnClickListener(this::onExpertInterClick);

        exportPdfView = findViewById(R.id.export_pdf);
        exportPdfView.setOnClickListener(this::onExportPdfClick);
        detailDateView = findViewById(R.id.ecg_detail_date);
        symptomRecycler = findViewById(R.id.detail_ecg_symptom);
        // The list is reassigned here, before initRecycle gives it to the adapter, so the adapter
        // and this activity hold the same list.
        symptomList = new ArrayList<>();
        analysisResultView = findViewById(R.id.text_analysis_result);
        expertResultView = findViewById(R.id.layout_expert_inter_result);
        versionView = findViewById(R.id.version);
        hardwareVersionView = findViewById(R.id.hardware_version);
        deviceNameView = findViewById(R.id.device_name);
        // The device name comes from the currently online device, not from the stored record.
        deviceNameView.setText(":" + OnlineDeviceManager.getDeviceName());
        ecgResultView = findViewById(R.id.ecg_result);
        reasonView = findViewById(R.id.reason);
        disposalAdviceView = findViewById(R.id.disposal_advice);
        healthAdviceView = findViewById(R.id.health_advice);
        aiAnalyLayout = findViewById(R.id.aiAnaly);
        expertInterContentLayout = findViewById(R.id.layout_expert_inter_content);
        expertInterContentView = findViewById(R.id.expert_inter_content);
        doctorSignView = findViewById(R.id.doctor_sign);
        expertInterDesView = findViewById(R.id.layout_expert_inter_des);
        cycleDesView = findViewById(R.id.text_cycle_des);
        ecgTitleView = findViewById(R.id.ecg_detail_text_1);
        averageHeartRateView = findViewById(R.id.ecg_detail_text_2);
    }

    public final void initRecycle() {
        LogUtils.d(TAG, "initRecycle");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

//获取是否可以水平滚动
        linearLayoutManager.canScrollHorizontally();
        symptomRecycler.setLayoutManager(linearLayoutManager);
        symptomAdapter = new HealthECGSymptomAdapter(symptomList);
        symptomRecycler.setAdapter(symptomAdapter);
    }

    @Override
    public void prepareLogic() {
        LogUtils.d(TAG, "prepareLogic");
        super.prepareLogic();
        // ecgLogic posts its results to mHandler, which delivers them to handleMessage below.
        ecgLogic = new ECGRecordLogic(this, mHandler);
    }

    public final void initData() {
        LogUtils.d(TAG, "ecgRecordBean:" + ecgRecord);
        // Starts empty so the chart has a non-null list even if the record gives none.
        ecgSamples = new ArrayList<>();

        ecgDetail = new ECGDetailModel();
        if (ecgRecord != null) {
            ecgId = ecgRecord.getEcgId();
            recordEcgId = ecgId;
            ecgSamples = ecgRecord.getEcg();

            // A record that has no server id and has not been uploaded is uploaded first; a record
            // that already has an id is fetched directly.
            if (ecgId == null && !ecgRecord.isUpload()) {
                LogUtils.d(TAG, "get ecg id");
                // The upload is asynchronous, so this returns whatever ecgId holds at call time;
                // the server id arrives later through recordEcgId and saveEcgId.
                ecgId = uploadLocalRecord(ecgRecord);
            }
            // The detail request uses the ecgId value held at this point, including right after an
            // upload has started.
            ecgLogic.fetchEcgDetail(ecgId);
        } else {
            loadingView.showNoContent();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 30 carries an ECGDetailModel, 32 only hides the loading view and redraws, and 31
        // carries a Boolean result of a delete request.
        switch (msg.what) {
            case 30:
                LogUtils.d(TAG, "MESSAGE_ECG_RECEIVE_DATE");
                ecgDetail = (ECGDetailModel) msg.obj;
                LogUtils.d(TAG, "mEcgDetailModel:" + ecgDetail);
                updateView();
                break;
            case 32:
                loadingView.hideAll();
                updateView();
                break;
            case 31:
                LogUtils.d(TAG, "MESSAGE_ECG_DELETE_DATE");
                boolean result = (boolean) msg.obj;
                // A successful delete closes this screen and plays the delete sound, and a failed
                // one shows a toast; in both cases the progress dialog is dismissed.
                if (result) {
                    finish();
                    Utils.playDeleteRingtone(this);
                } else {
                    Toast.makeText(this, ResourcesUtils.getString(R.string.failed_to_delete), Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
                break;
        }
        // Every message, handled or not, is still passed to the base class.
        return super.handleMessage(msg);
    }

    @SuppressLint("SetTextI18n")
    public final void updateView() {
        LogUtils.d(TAG, "updateView");
        loadingView.hideAll();
        // Guards against a null model in message 30, so the reads below fall back to an empty
        // ECGDetailModel.
        if (ecgDetail == null) {
            ecgDetail = new ECGDetailModel();
        }
        // Server fields are merged into the local record and saved only when the detail includes
        // chart data; otherwise the record keeps its stored states.
        if (ecgDetail.getEcgChartInfo() != null) {
            LogUtils.d(TAG, "mEcgDetailModel：" + ecgDetail);
            ecgRecord.setAiAnalyState(ecgDetail.getAiAnalyState());
            ecgRecord.setExpertAnalyState(ecgDetail.getExpertAnalyState());
            ecgRecord.setSymptom(ecgDetail.getSymptoms());
            ecgRecord.setEcgTitle(ecgDetail.getEcgTitle());
            ecgRecord.setMinHR(ecgDetail.getMinHeartRate());
            ecgRecord.setMaxHR(ecgDetail.getMaxHeartRate());
            ecgRecord.setAvgHR(ecgDetail.getAvgHeartRate());
            // Local samples are replaced with the server chart only when they are non-empty and
            // below 15000 values. For example, 12000 samples are replaced, while 0 or 15000
            // samples are kept.
            if (!ecgRecord.getEcg().isEmpty() && ecgRecord.getEcg().size() < 15000) {
                ecgRecord.setEcg(ECGUtils.StringTran2Float(ecgDetail.getEcgChartInfo()));
            }
            ecgRecord.setAvgHR(ecgDetail.getAvgHeartRate());
            // Writes the merged record back to the local database so the list screens see the
            // updated states.
            ECGDbHelper.updateECGDataBean(ecgRecord);
        }
        //AI分析

        if (ecgRecord.getAiAnalyState() == 1) {
            aiAnalyLayout.setVisibility(View.VISIBLE);

            // When no AI analysis object is present, every field shows the "none" string; each
            // text below also falls back to that string when it is null.
            if (ecgDetail.getAiAnaly() == null) {
                ecgResultView.setText(ResourcesUtils.getString(R.string.widget_none));
                reasonView.setText(ResourcesUtils.getString(R.string.widget_none));
                disposalAdviceView.setText(ResourcesUtils.getString(R.string.widget_none));
                healthAdviceView.setText(ResourcesUtils.getString(R.string.widget_none));
            } else {
                String aiEcgResult = ecgDetail.getAiAnaly().getTitle();
                ecgResultView.setText(aiEcgResult == null ? ResourcesUtils.getString(R.string.widget_none) : aiEcgResult);

                String reason = ecgDetail.getAiAnaly().getAbnorAnalysis();
                reasonView.setText(reason == null ? ResourcesUtils.getString(R.string.widget_none) : reason);

                String disposalAdvice = ecgDetail.getAiAnaly().getSuggestion();
                disposalAdviceView.setText(disposalAdvice == null ? ResourcesUtils.getString(R.string.widget_none) : disposalAdvice);

                String healthAdvice = ecgDetail.getAiAnaly().getHealthCareAdvice();
                healthAdviceView.setText(healthAdvice == null ? ResourcesUtils.getString(R.string.widget_none) : healthAdvice);
            }

            analysisResultView.setText(ResourcesUtils.getString(R.string.common_check_details));
            cycleDesView.setVisibility(View.GONE);

        } else {
            aiAnalyLayout.setVisibility(View.GONE);
            analysisResultView.setText(ResourcesUtils.getString(R.string.to_be_analyzed));
            cycleDesView.setVisibility(View.VISIBLE);
        }
        //专家分析
        int state = ecgDetail.getExpertAnalyState();
        // State 1 means finished and shows the content, 0 waiting, 2 or 3 in progress, and any
        // other value failed.
        if (state == 1) {
            expertInterDesView.setVisibility(View.GONE);
            expertResultView.setText(ResourcesUtils.getString(R.string.interpretation_complete));

            expertInterContentLayout.setVisibility(View.VISIBLE);
            if (ecgDetail.getExpertAnaly() == null) {
                expertInterContentView.setText(ResourcesUtils.getString(R.string.widget_none));
            } else {
                expertInterContentView.setText(ecgDetail.getExpertAnaly().getSuggestions());
                // The doctor's signature image is loaded only when an expert analysis object
                // exists.
                ImageLoaderManager.getImageLoader().loadImage(this, ecgDetail.getExpertAnaly().getSignImgUrl(), doctorSignView);
            }
        } else if (state == 0) {
            expertResultView.setText(ResourcesUtils.getString(R.string.to_be_interpreted));
            expertInterContentLayout.setVisibility(View.GONE);
            expertInterDesView.setVisibility(View.VISIBLE);
        } else if (state == 2 || state == 3) {
            expertResultView.setText(ResourcesUtils.getString(R.string.under_interpretation));
            expertInterDesView.setVisibility(View.VISIBLE);
            expertInterContentLayout.setVisibility(View.GONE);
        } else {
            expertResultView.setText(ResourcesUtils.getString(R.string.interpretation_failed));
            expertInterDesView.setVisibility(View.VISIBLE);
            expertInterContentLayout.setVisibility(View.GONE);
        }


        // With a title, the average heart rate gets its own line; without one, the title view
        // shows the average-rate text instead.
        if (ecgRecord.getEcgTitle() != null) {
            ecgTitleView.setText(ecgRecord.getEcgTitle());
            averageHeartRateView.setVisibility(View.VISIBLE);
            averageHeartRateView.setText(String.format(ResourcesUtils.getString(R.string.average_heart_rate), ecgRecord.getAvgHR()));
        } else {
            averageHeartRateView.setVisibility(View.GONE);
            ecgTitleView.setText(String.format(ResourcesUtils.getString(R.string.average_heart_rate), ecgRecord.getAvgHR()));
        }
        // The chart draws the samples captured in initData, not the list that setEcg may have
        // assigned above.
        ecgChart.setData(ecgSamples);
        detailDateView.setText(ECGUtils.FormatDate(ecgRecord.getStartTimestamp()));
        List<String> listSymptom = ecgRecord.getSymptom();
        symptomList.clear();
        // A null symptom list leaves the adapter untouched, while an empty list shows a single
        // "none" entry.
        if (listSymptom != null) {
            LogUtils.d(TAG, "listSymptom：" + listSymptom);
            if (listSymptom.isEmpty()) {
                symptomList.add(ResourcesUtils.getString(R.string.widget_none));
            } else {
                symptomList.addAll(listSymptom);
            }
            symptomAdapter.setData(symptomList);
        }
        versionView.setText(ecgRecord.getAppVersion());
        hardwareVersionView.setText(":" + ecgRecord.getHardwareVersion());
    }

    private void onAiAnalyClick(View view) {
        // The declaration flag defaults to false, so the first tap shows the dialog instead of
        // navigating.
        Boolean dialog = SPUtil.get("health_ecg_declare_dialog", false);
        if (dialog == true) {
            ARouter.getInstance().build("/physical/ecgaianalyze")
                    .withObject("ECG_BEAN", ecgRecord)
                    .withObject("ECG_BEAN_AIANALYLZE", ecgDetail)
                    .navigation();
        } else {
            // The dialog remembers this route and opens it if the user agrees.
            showDeclareDialog("/physical/ecgaianalyze");

        }
    }

    private void onExpertInterClick(View view) {
        Boolean dialog = SPUtil.get("health_ecg_declare_dialog", false);
        if (dialog == true) {
            // The network check comes before the state check, so without a connection no page
            // opens and no state toast is shown.
            if (!NetUtils.isNetConnected()) {
                Toast.makeText(this, ResourcesUtils.getString(R.string.common_un_net_connect), Toast.LENGTH_SHORT).show();
                return;
            }
            // States 2 or 3 mean interpretation is in progress and only a toast is shown; states 0
            // or 1 open the interpret page; any other state reports failure.
            if (ecgRecord.getExpertAnalyState() == 2 || ecgRecord.getExpertAnalyState() == 3) {
                Toast.makeText(this, ResourcesUtils.getString(R.string.reading_please_wait), Toast.LENGTH_SHORT).show();
            } else if (ecgRecord.getExpertAnalyState() == 0 || ecgRecord.getExpertAnalyState() == 1) {
                ARouter.getInstance().build("/physical/ecginterpret")
                        .withObject("ECG_BEAN_AIANALYLZE", ecgDetail)
                        .withObject("ECG_BEAN", ecgRecord)
                        .navigation();
            } else {
                Toast.makeText(this, ResourcesUtils.getString(R.string.interpretation_failed), Toast.LENGTH_SHORT).show();
            }
        } else {
            showDeclareDialog("/physical/ecginterpret");
        }
    }

    public final void showDeclareDialog(String URL) {
        // Inflated without a parent because the dialog builder takes it as its custom view.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_declare, null);
        declareDialog = DialogManager.getVivoDialog(new DialogManager.DialogParameters(this)
                .setTitleRes(R.string.ecg_sever_declare)
                .setPositiveRes(R.string.common_agree)
                .setNegativeRes(R.string.common_cancel)
                .setCustomView(view).setCancelable(true)
                .setButtonClickListener((dialogInterface, which) -> onDeclareDialogChoice(URL, dialogInterface, which)));
        TextView contentTv = view.findViewById(R.id.tv_content_about);
        applyProtocolLinks(contentTv);
        declareDialog.show();
    }

    /**
     * Turns the user-agreement and privacy-statement titles inside the joined sentence into
     * tappable spans.
     */
    public final void applyProtocolLinks(TextView contentTv) {
        // 用户协议、隐私声明
        final String user = ResourcesUtils.getString(com.vivo.health.framework.R.string.holwin_set_about_protocol);
        final String privacy = ResourcesUtils.getString(com.vivo.health.framework.R.string.privacy_statement);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String content = ResourcesUtils.getString(com.vivo.health.framework.R.string.and, user, privacy);
        builder.append(content);
        {
            // Each term must occur in content. The span starts at its first occurrence and covers
            // its length, so a term at index 5 with length 4 spans 5 to 9.
            int userIndex = content.indexOf(user);
            int userIndexEnd = userIndex + user.length();
            ClickableSpan userSpan = createLinkSpan("https://api.995120.cn/static/single/activity/oppo/service.html");
            builder.setSpan(userSpan, userIndex, userIndexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        {
            int privacyIndex = content.indexOf(privacy);
            int privacyIndexEnd = privacyIndex + privacy.length();
            ClickableSpan pravcySpan = createLinkSpan("https://api.995120.cn/static/single/activity/oppo/privacy.html");
            builder.setSpan(pravcySpan, privacyIndex, privacyIndexEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        contentTv.setText(builder);
        // The transparent highlight removes the tap background, and LinkMovementMethod is what
        // lets ClickableSpan receive clicks.
        contentTv.setHighlightColor(ResourcesUtils.getColor(android.R.color.transparent));
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final ClickableSpan createLinkSpan(String url) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The page opens through the routed browser service using the application context,
                // not this activity.
                ARouter.getInstance().navigation(IBrowserService.class)
                        .openUrl(CommonInit.INSTANCE.getContext(), url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link in the accent color and without the default underline.
                ds.setColor(ResourcesUtils.getColor(R.color.color_FFFB6E6B));
                ds.setUnderlineText(false);
            }
        };

    }

    private void onDeclareDialogChoice(String URL, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:// 取消
                // Cancel stores false, so the next tap on either entry shows the dialog again.
                SPUtil.put("health_ecg_declare_dialog", false);
                break;
            case DialogInterface.BUTTON_POSITIVE: //同意条款
                // Agreeing stores true before navigating, so later taps go straight to the page.
                SPUtil.put("health_ecg_declare_dialog", true);
                ARouter.getInstance().build(URL)
                        .withObject("ECG_BEAN", ecgRecord)
                        .withObject("ECG_BEAN_AIANALYLZE", ecgDetail)
                        .navigation();
                break;
            default:
                break;
        }
    }

    private void onExportPdfClick(View view) {
        // The report page receives only the record, not the detail model.
        ARouter.getInstance().build("/physical/ecgreport").withObject("ECG_BEAN", ecgRecord).navigation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch is skipped on the first resume and whenever no id is known yet; the loading
        // view covers the screen until the result message arrives.
        if (recordEcgId != null && !firstLaunch) {
            LogUtils.d(TAG, "onResume");
            loadingView.showLoading();
            ecgLogic.fetchEcgDetail(recordEcgId);
        }
        firstLaunch = false;
    }

    public final String uploadLocalRecord(EcgRecordBean ecgRecord) {
        LogUtils.d(TAG, "uploadECGRecordFromLocal");
        // A one-element list, because the database helper updates a list of records and the
        // success callback reads the watch file path from it.
        List<EcgRecordBean> records = new ArrayList<>();
        records.add(ecgRecord);
        // Both the request and its callbacks run on io threads, so the callback touches no views.
        ECGSeverUtil.getECGAddRecord(new UploadDateFactory().toUploadModel(ecgRecord)).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ResourceSingleObserver<BaseResponse<EcgUploadRespECGIdModel>>() {
                    @Override
                    public void onSuccess(@NotNull BaseResponse<EcgUploadRespECGIdModel> objectBaseResponse) {
                        LogUtils.d(TAG, "upload local info success,objectBaseResponse:" + objectBaseResponse);
                        // Only a response that has data and a non-null ecgId continues; any other
                        // response does nothing.
                        if (objectBaseResponse.getData() != null && objectBaseResponse.getData().getEcgId() != null) {
                            LogUtils.d(TAG, "ecgId:" + objectBaseResponse.getData().toString());
                            // Setting recordEcgId here is what lets later resumes fetch the detail
                            // for the uploaded record.
                            recordEcgId = objectBaseResponse.getData().getEcgId();
                            saveEcgId(objectBaseResponse.getData().getEcgId());
                            IEcgService ecgProvider = (IEcgService) ARouter.getInstance().build("/device/ecgdata").navigation();
                            if (ecgProvider != null) {
                                // The device ECG service is called only if the route resolves,
                                // with the record's watch file path.
                                ecgProvider.startEcgMeasure(records.get(0).getWatchFilePath());
                            }
                            // Marks the record as uploaded under the new id in the local database.
                            ECGDbHelper.updateECGDataBeanUploadState(records, objectBaseResponse.getData().getEcgId());

                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // Errors are only logged, so recordEcgId stays unset and later resumes do
                        // not fetch.
                        LogUtils.e(TAG, e.getMessage());
                    }
                });
        // Returns the static ecgId as it stands now; it does not wait for the upload result.
        return ecgId;
    }

    /**
     * Static so the upload callback can update the shared ecgId; it returns the value just stored.
     */
    public static String saveEcgId(String id) {
        ecgId = id;
        return ecgId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving its window.
        if (declareDialog != null && declareDialog.isShowing()) {
            declareDialog.dismiss();
        }
        if (ecgLogic != null) {
            // Cancels pending detail requests so no results are posted to this activity after it
            // is destroyed.
            ecgLogic.cancelRequests();
        }

    }
}
