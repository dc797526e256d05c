/*
 * Shows the expert interpretation of an ECG record. The record and its detail arrive as Intent
 * extras, which are injected into fields in onCreate. init then binds the loading view, builds the
 * request model, binds the other views and fills them. An interpreted detail shows the doctor's
 * notes, the result text and the waveform; otherwise a waiting message appears and the report
 * status is requested through recordLogic. Deletion starts from the title bar's left click: local
 * deletes post code 51 straight to handleMessage, while server deletes pass the same code to
 * recordLogic. The PDF button opens the report page using the static pdfFilePath.
 */
package com.vivo.health.physical.business.healthecg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.imageloader.ImageLoaderManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.bean.ECGDeleteModel;
import com.vivo.health.physical.business.healthecg.bean.ECGDetailModel;
import com.vivo.health.physical.business.healthecg.bean.ECGExpertAnalytModel;
import com.vivo.health.physical.business.healthecg.bean.ECGExpertModel;
import com.vivo.health.physical.business.healthecg.dbHelper.ECGDbHelper;
import com.vivo.health.physical.business.healthecg.logic.ECGRecordLogic;
import com.vivo.health.physical.business.healthecg.utils.ECGUtils;
import com.vivo.health.physical.business.healthecg.view.HealthECGChartView;

import java.text.ParseException;

import manager.DialogManager;

/**
 * ECG分析.
 */
@Route(path = "/physical/ecginterpret")
public class HealthECGInterpretActivity extends BaseBlurActivity {

    private static final String TAG = "HealthECGInterpretActivity";
    /**
     * Filled from the string extra named here by the router's injector; it stays null when no
     * serialization service is registered.
     */
    @Autowired(name = "ECG_BEAN_AIANALYLZE")
    public ECGDetailModel ecgDetailModel;
    @Autowired(name = "ECG_BEAN")
    public EcgRecordBean ecgRecordBean;
    /**
     * Static, so it keeps the last path set by any instance. initData clears it and sets it only
     * when this record already has an expert analysis.
     */
    public static String pdfFilePath;//报告PDF路径
    /**
     * Name of the extra that carries pdfFilePath to the report page opened by onExportPdfClick.
     */
    public static String pdfUrlKey = "PDF_URL";//传给报告页面路径信号key
    /**
     * Created in prepareLogic with mHandler; onDestroy cancels its requests.
     */
    public ECGRecordLogic recordLogic;//获取报告接口，删除接口
    public TextView doctorJobTitle;//职位头衔
    public ImageView doctorAvatar;//头像
    public TextView doctorName;//专家姓名
    public TextView intro;
    public TextView content;//消息内容
    public ImageView docSign;//签名
    public TextView hospital;//医院
    public TextView time;//时间
    public TextView analyzeText1;//检测结果
    public TextView analyzeText2;//检测结果
    public TextView interpretDate;//分析时间
    public LoadingView loadingView;//状态显示
    public LinearLayout contentLayout;//正在解读
    public ScrollView scrollView;//数据显示
    public TextView exportPdfView;//预览PDF
    public ECGExpertModel expertModel;
    public Context context;
    public HealthECGChartView chartView;

    @Override
    public void init() {
        super.init();
        // context must be set first, because refreshViewByNetwork reads it when the device is
        // offline.
        context = this;
        // Runs before initData because it binds loadingView, which initData uses when
        // ecgDetailModel is null.
        refreshViewByNetwork();
        setTitleBar();
        // initData comes before initView because updateView, called at the end of initView, sends
        // expertModel to recordLogic.
        initData();
        initView();
    }

    public final void initData() {
        // A new request model is built on each call; when ecgDetailModel is null none of its
        // fields below are set.
        expertModel = new ECGExpertModel();
        LogUtils.d(TAG, "ecgDetailModel: " + ecgDetailModel);
        if (ecgDetailModel != null) {
            //报告id
            expertModel.setEcgId(ecgDetailModel.getEcgId());
            // titleId and packageId are fixed values sent with every report request built here.
            expertModel.setTitleId(1);
            //自诉症状
            expertModel.setSymptoms(ecgDetailModel.getSymptoms());
            //套餐id
            expertModel.setPackageId(7341);
            //解读状态：1为已解读
            pdfFilePath = null;
            // A path is kept only when the state is 1 and the analysis object exists; state 1 with
            // a null analysis leaves pdfFilePath null, so the export button shows the failure
            // toast.
            if (ecgDetailModel.getExpertAnalyState() == 1 && ecgDetailModel.getExpertAnaly() != null) {
                pdfFilePath = ecgDetailModel.getExpertAnaly().getPdfFilePath();
            }
        } else {
            // loadingView is already bound by refreshViewByNetwork, so the no-content state can be
            // shown here.
            loadingView.showNoContent();
        }

    }

    /**
     * 初始化页面控件.
     */
    public final void initView() {
        LogUtils.d(TAG, "initView");

        contentLayout = findViewById(R.id.layout);//正在解读
        scrollView = findViewById(R.id.scroll_view);//数据显示
        doctorJobTitle = findViewById(R.id.doctor_job_title);//头衔
        doctorAvatar = findViewById(R.id.doctor_avatar);//头像
        doctorName = findViewById(R.id.doctor_name);//姓名
        intro = findViewById(R.id.intro);
        content = findViewById(R.id.content);//内容
        docSign = findViewById(R.id.doc_sign);//签名
        hospital = findViewById(R.id.hospital);//医院
        time = findViewById(R.id.time);//时间
        analyzeText1 = findViewById(R.id.ecg_analyze_text_1);//检测结果
        analyzeText2 = findViewById(R.id.ecg_analyze_text_2);//检测结果
        interpretDate = findViewById(R.id.ecg_interpret_date);//解读时间
        chartView = findViewById(R.id.ecg_preview_chart);
        exportPdfView = findViewById(R.id.export_pdf);
        exportPdfView.setOnClickListener(this::onExportPdfClick);
        //设置控件数据
        try {
            // A ParseException from updateView is only logged, and the views stay in whatever
            // state updateView had reached.
            updateView();
        } catch (ParseException e) {
            LogUtils.d(TAG, e.getMessage());
        }
    }

    private void onExportPdfClick(View view) {
        loadingView.showLoading();
        if (!NetUtils.isNetConnected()) {
            loadingView.setLoadingNetworkErrorText(context.getString(R.string.network_not_connect));
            loadingView.showNetworkError();
        }
        //显示pdf
        if (pdfFilePath != null && !pdfFilePath.isEmpty()) {
            loadingView.hideAll();
            ARouter.getInstance().build("/physical/ecginterreport").withString(pdfUrlKey, pdfFilePath).navigation();
        } else {
            loadingView.hideAll();
            showToast(ResourcesUtils.getString(R.string.export_report_fail));
        }
    }

    /**
     * 更新控件.
     */
    @SuppressLint("SetTextI18n")
    public final void updateView() throws ParseException {
        if (ecgDetailModel != null) {
            // State 1 means interpreted: the result scroll view replaces the in-progress layout.
            // Any other state keeps the waiting layout and asks for the report status.
            if (ecgDetailModel.getExpertAnalyState() == 1) {
                //已解读
                contentLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                //查询对象中ECGExpertAnalytModel解读结果
                ECGExpertAnalytModel expertAnalytModel = ecgDetailModel.getExpertAnaly();
                LogUtils.d(TAG, "updateView expertAnalytModel: " + expertAnalytModel);
                //有则赋值，无则不予展示
                if (expertAnalytModel != null) {
                    doctorJobTitle.setText(expertAnalytModel.getAcademicTitle());
                    ImageLoaderManager.getImageLoader().loadImage(this, expertAnalytModel.getPhoto(), doctorAvatar);//头像
                    doctorName.setText(expertAnalytModel.getDoctorName());
                    intro.setText(expertAnalytModel.getHospitalName());
                    content.setText(expertAnalytModel.getCore());
                    ImageLoaderManager.getImageLoader().loadImage(this, expertAnalytModel.getPhoto(), docSign);//签名
                    hospital.setText(expertAnalytModel.getHospitalName());//医院
                    // A ParseException thrown in this block ends the method before the chart data
                    // and hideAll below, and the callers only log it.
                    time.setText(ECGUtils.getTimeShow(expertAnalytModel.getInterpretationTime()));
                    // With a title, text1 shows the title and text2 shows the average heart rate;
                    // without one, text2 is hidden and the rate moves into text1.
                    if (ecgDetailModel.getEcgTitle() != null) {
                        analyzeText1.setText(ecgDetailModel.getEcgTitle());
                        analyzeText2.setVisibility(View.VISIBLE);
                        analyzeText2.setText(String.format(ResourcesUtils.getString(R.string.average_heart_rate), ecgDetailModel.getAvgHeartRate()));
                    } else {
                        analyzeText2.setVisibility(View.GONE);
                        analyzeText1.setText(String.format(ResourcesUtils.getString(R.string.average_heart_rate), ecgDetailModel.getAvgHeartRate()));
                    }
                    interpretDate.setText(ECGUtils.FormatDate(ecgDetailModel.getStartTime()));
                }
                //渲染图片
                chartView.setData(ecgRecordBean.getEcg());
                loadingView.hideAll();
            } else {
                //非已解读
                contentLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                // ECGUtils.isTimeRange chooses between the in-work and out-of-work waiting
                // messages.
                if (ECGUtils.isTimeRange()) {
                    content.setText(R.string.interpret_in_work);//正常机构上班时间
                } else {
                    content.setText(R.string.interpret_not_in_work);//非机构上班时间
                }
                // recordLogic holds mHandler from prepareLogic; handleMessage hides the loading
                // view on code 52 and shows an error on code 54.
                recordLogic.fetchInterpretReport(expertModel);//获取解读报告状态
            }
        } else {
            loadingView.showNoContent();
        }
    }

    /**
     * 网络刷新，获取专家分析.
     */
    public final void refreshViewByNetwork() {
        LogUtils.d(TAG, "refreshViewByNetWork");
        // loadingView is bound here rather than in initView because it is the first view that init
        // needs.
        loadingView = findViewById(R.id.loading);
        loadingView.showLoading();
        // When offline, the loading view switches to its network error with retry; when online, it
        // keeps the loading state.
        if (!NetUtils.isNetConnected()) {
            loadingView.setLoadingNetworkErrorText(context.getString(R.string.network_not_connect));
            loadingView.showNetworkError();
        } else {
            loadingView.showLoading();
        }
        // Retry reruns only updateView, not initData, so it reuses the expertModel built during
        // init.
        loadingView.setOnLoadingListener(() -> onLoadingRetry());
    }

    private void onLoadingRetry() {
        LogUtils.d(TAG, "setOnLoadingListener");
        try {
            updateView();
        } catch (ParseException e) {
            LogUtils.d(TAG, e.getMessage());
        }
    }

    /**
     * 设置标题.
     */
    public final void setTitleBar() {
        LogUtils.d(TAG, "setTitleBar");
    }

    /**
     * 删除数据.
     */
    public final void showDeleteDialog() {
        LogUtils.d("HealthECGInterpretActivity", "deleteDialog");
        DialogManager.getVivoDialog(
                new DialogManager.DialogParameters(this).setTitle(
                        R.string.delete_ecg_record)
                        .setNegativeButton(R.string.common_cancel)
                        .setPositiveButton(R.string.common_del)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true).setOnButtonClickListener(
                        (dialog, which) -> onDeleteConfirmed(dialog, which))).show();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        // Only the positive button starts deletion; the loading dialog shown here is dismissed in
        // handleMessage code 51.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            showLoadingDialog();
            this.deleteEcgRecord();
        }
    }

    /**
     * 删除数据.
     */
    public final void deleteEcgRecord() {
        LogUtils.d("HealthECGInterpretActivity", "deleteECGRecordByEcgId");
        ECGDeleteModel ecgDeleteModel = new ECGDeleteModel();
        // With a server id, the delete is sent through recordLogic with reply code 51. Without
        // one, the record is removed from the local database by uuid and success is posted under
        // the same code.
        if (ecgDetailModel.getEcgId() != null) {
            ecgDeleteModel.setEcgId(ecgDetailModel.getEcgId());//设置报告id
            recordLogic.deleteRecord(ecgDeleteModel, 51);//删除记录
        } else {
            ECGDbHelper.deleteByKey(ecgDetailModel.getUuid());
            mHandler.sendMessage(mHandler.obtainMessage(51, true));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes: 51 is a delete result carrying a Boolean obj, 52 means the report was fetched,
        // and 54 means a request failed. Other codes only reach the base handler.
        switch (msg.what) {
            case 51://删除数据
                // obj must be a Boolean. On success the page closes and the delete sound plays; on
                // failure a toast appears. The loading dialog is dismissed in both cases.
                if ((boolean) msg.obj) {
                    LogUtils.d("HealthECGInterpretActivity", "MESSAGE_ECG_DELETE_DATE SUCCESS");
                    finish();//结束页面
                    //提示删除成功
                    Utils.playDeleteRingtone(this);
                } else {
                    LogUtils.e("HealthECGInterpretActivity", "MESSAGE_ECG_DELETE_DATE FAIL");
                    Toast.makeText(this, ResourcesUtils.getString(R.string.failed_to_delete), Toast.LENGTH_SHORT).show();
                }
                dismissDialog();
                break;
            case 52://获取报告
                LogUtils.d("HealthECGInterpretActivity", "MESSAGE_ECG_INTER_GET_FOR_NET SUCCESS");
                loadingView.hideAll();
                break;
            case 54://网络错误，报错提示
                // Online failures show the generic error, while offline ones show the network
                // error text.
                if (NetUtils.isNetConnected()) {
                    loadingView.showError();
                } else {
                    loadingView.setLoadingNetworkErrorText(context.getString(R.string.network_not_connect));
                    loadingView.showNetworkError();
                }
                break;
            default:
                break;
        }
        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //关闭loading
        loadingView.hideAll();
        // Pending requests are cancelled only if prepareLogic has created recordLogic.
        if (recordLogic != null) {
            recordLogic.cancelRequests();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_health_ecginterpret;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate");
        //使用AutoWired注解，需要调用inject
        ARouter.getInstance().inject(this);
        // This comes after inject, so the @Autowired fields are already filled when the base class
        // runs its setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLeftClick() {
        // The title bar's left click opens the delete confirmation for this record.
        showDeleteDialog();
    }

    @Override
    public int getTitleRes() {
        return R.string.expert_inter;
    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        // Built with mHandler so that request results can come back as messages to handleMessage.
        recordLogic = new ECGRecordLogic(this, mHandler);
    }
}
