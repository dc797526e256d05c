/*
 * Shows an ECG recording's report. The record arrives as the "ECG_BEAN" extra, and its patient,
 * heart-rate, symptom and device fields fill text views, while its samples are split into three
 * rows for a RecyclerView. Each onResume renders the button layout to a PDF through
 * ECGPdfLoadManager and keeps the returned path in both a static and an instance field. It then
 * reads the PDF back as a bitmap for the zoomable image view. The share button sends that stored
 * file through the share module, and onDestroy closes the manager and deletes the file at the
 * static path.
 */
package com.vivo.health.physical.business.healthecg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.chrisbanes.photoview.PhotoView;
import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.utils.DensityUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.share.IModuleShare;
import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareContentType;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.adapter.HealthECGPdfViewAdapter;
import com.vivo.health.physical.business.healthecg.logic.ECGRecordLogic;
import com.vivo.health.physical.business.healthecg.utils.ECGPdfLoadManager;
import com.vivo.health.physical.business.healthecg.utils.ECGUtils;
import com.vivo.health.physical.business.healthecg.viewmodel.GeneratePdfListener;
import com.vivo.health.physical.business.healthecg.viewmodel.ReadPdfListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 心电仪器PDF报告
 */
@Route(path = "/physical/ecgreport")
public class HealthECGPDFActivity extends BaseBlurActivity {
    private static final String TAG = "HealthECGPDFActivity";
    /**
     * Three rows of ECG samples shown by the adapter. fillReportData fills this list before
     * initRecyclerView hands the same list object to the adapter, and no code here clears it.
     */
    private final List<List<Float>> ecgDataList = new ArrayList<>();
    /**
     * This is static, so onDestroy uses the path stored by the last successful generation.
     */
    private static String pdfPath;
    /**
     * Path from this instance's most recent successful PDF generation. While it is null,
     * onShareClick does nothing.
     */
    private String generatedPdfPath;
    /**
     * Created in prepareLogic with the base class's handler. onDestroy cancels its pending
     * requests.
     */
    private ECGRecordLogic recordLogic;
    @Autowired(name = "ECG_BEAN")
    public EcgRecordBean ecgRecordBean;
    private ScrollView scrollView;
    private ConstraintLayout pdfButtonLayout;
    private TextView pdfButton;
    private PhotoView pdfImageView;
    private TextView reportName;
    private TextView reportAge;
    private TextView reportGender;
    private TextView recordTime;
    private TextView avgHr;
    private TextView maxHr;
    private TextView minHr;
    private TextView symptoms;
    private TextView deviceName;
    private RecyclerView dataRecyclerView;
    private HealthECGPdfViewAdapter pdfAdapter;
    private LoadingView loadingView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_ecgpdfactivity;
    }

    @Override
    public int getTitleRes() {
        return R.string.ecg_report;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Injection runs before super.onCreate, so ecgRecordBean is already set when the base
        // class's setup starts.
        ARouter.getInstance().inject(this);
        super.onCreate(bundle);
    }

    @Override
    public void init() {
        // The order matters. refreshLoadingState finds loadingView, which fillReportData later
        // hides. initView binds the text views that loadReportData writes. initRecyclerView comes
        // last and wraps the list that is already filled.
        super.init();
        refreshLoadingState();
        initImmersionBar();
        initView();
        loadReportData();
        initRecyclerView();
    }

    @Override
    public void prepareLogic() {
        super.prepareLogic();
        recordLogic = new ECGRecordLogic(this, mHandler);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // Runs on every resume, so each return to this screen renders the layout into a fresh PDF
        // and displays it again.
        generatePdf(this, pdfButtonLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A closing error is only logged, so cleanup goes on to delete the file and cancel
        // requests.
        try {
            ECGPdfLoadManager.close();
        } catch (IOException ioException) {
            LogUtils.d(TAG, "ioException:" + ioException.getMessage());
        }
        loadingView.hideAll();
        // Only an existing file is removed. A null path, meaning no generation has succeeded in
        // this process, skips the deletion.
        if (pdfPath != null) {
            File pdfFile = new File(pdfPath);
            if (pdfFile.exists()) {
                pdfFile.delete();
            }
        }

        if (recordLogic != null) {
            recordLogic.cancelRequests();
        }
    }

    private void initView() {
        scrollView = findViewById(R.id.scroll_view_layout);
        // The width is 48 dp plus 250 mm converted to pixels with the screen's display metrics.
        // This gives the scrollable report a fixed physical size instead of following the screen
        // width.
        int scrollViewWidth = (int) (DensityUtils.dp2px(48) + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 250, getResources().getDisplayMetrics()));
        scrollView.getLayoutParams().width = scrollViewWidth;

        pdfButtonLayout = findViewById(R.id.health_ecg_record_pdf);
        // pdfButtonLayout is also the view that onResume passes to the PDF renderer.
        pdfButtonLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        pdfImageView = findViewById(R.id.show_pdf);
        dataRecyclerView = findViewById(R.id.ecg_data_ecgView);

        pdfButton = findViewById(R.id.report_pdf);
        pdfButton.setOnClickListener(view -> {
            onShareClick(view);
        });

        reportName = findViewById(R.id.report_name);
        reportAge = findViewById(R.id.report_age);
        reportGender = findViewById(R.id.report_gender);
        recordTime = findViewById(R.id.record_time);
        avgHr = findViewById(R.id.ave_num);
        maxHr = findViewById(R.id.max_num);
        minHr = findViewById(R.id.min_num);
        symptoms = findViewById(R.id.report_symptoms);
        deviceName = findViewById(R.id.content_5);

    }

    private void onShareClick(View view) {
        // Shares the path this screen's last successful generation stored, once it exists.
        if (generatedPdfPath == null || !new File(generatedPdfPath).exists()) {
            return;
        }
        shareFile(generatedPdfPath);
    }

    private void shareFile(String path) {
        LogUtils.d(TAG, "doShare path:" + path);
        // Without a network, only a toast is shown and the share request still goes ahead.
        if (!NetUtils.isNetConnected()) {
            ToastUtil.showToast(R.string.network_error);
        }
        // The local file path goes into both imgUrl and url, with FILE as the content type and an
        // empty title and description.
        ShareInfo info = new ShareInfo<>();
        info.title = "";
        info.describe = "";
        info.imgUrl = path;
        info.url = path;
        info.shareContentType = ShareContentType.FILE;

        // Of the share callbacks, success and click are only logged, while failure and cancel each
        // show a toast.
        BusinessManager.getService(IModuleShare.class).share(this,info, new ShareCallback() {
            @Override
            public void onSucceed(PlatformType type) {
                LogUtils.d(TAG, "onSucceed");
            }

            @Override
            public void onFailed(PlatformType type, String errorMessage) {
                showFailToast(HealthECGPDFActivity.this, getString(R.string.share_fail));
            }

            @Override
            public void onCancel(PlatformType type) {
                showCancelToast(HealthECGPDFActivity.this, getString(R.string.sport_share_cancel));
            }

            @Override
            public void onShareClicked(PlatformType type) {
                LogUtils.d(TAG, "onShareClicked");
            }
        });
    }

    private void generatePdf(Context context, View view) {
        LogUtils.d(TAG, "generatePdf");
        // Renders the given view into a PDF. onError switches the loading view to its
        // network-error state, and onSuccess receives the saved file path.
        ECGPdfLoadManager.reportPDF(context, view, new GeneratePdfListener() {
            @Override
            public void onError(Exception e) {
                getLoadingView(HealthECGPDFActivity.this).showNetworkError();
                LogUtils.d(TAG, "ecg pdf save error:" + e);

            }

            @Override
            public void onSuccess(String path) {
                LogUtils.d(TAG, "ecg pdf save success");

                // A null path is ignored, which leaves the earlier paths and the shown image
                // unchanged.
                if (path != null) {
                    // The path is stored statically for onDestroy's deletion and in
                    // generatedPdfPath for sharing, and then the same file is read back as a
                    // bitmap.
                    setPdfPath(path);
                    generatedPdfPath = path;
                    showPdfFromPath(HealthECGPDFActivity.this, getPdfPath());
                }
            }
        });
    }

    /**
     * Returns the value it just stored; the only caller here ignores it.
     */
    private static String setPdfPath(final String path) {
        pdfPath = path;
        return pdfPath;
    }

    private static String getPdfPath() {
        return pdfPath;
    }

    /**
     * Static helper that takes the activity explicitly, so the anonymous listeners can reach
     * instance members through it.
     */
    private static void showPdfFromPath(HealthECGPDFActivity activity, String pdfPath) {
        activity.readPdf(pdfPath);
    }

    private void loadReportData() {
        fillReportData();
    }

    private void initRecyclerView() {
        pdfAdapter = new HealthECGPdfViewAdapter(ecgDataList);
        dataRecyclerView.setAdapter(pdfAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        dataRecyclerView.setLayoutManager(manager);
    }

    private void readPdf(String pdfPath) {
        // ECGPdfLoadManager reads the file and reports either a bitmap or an exception to this
        // listener.
        ECGPdfLoadManager.readPdf(pdfPath, new ReadPdfListener() {
            @Override
            public void onError(Exception e) {
                LogUtils.d(TAG, "ecg pdf read error:" + e);
                getLoadingView(HealthECGPDFActivity.this).showNetworkError();
            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                LogUtils.d(TAG, "ecg pdf read success");
                if (bitmap != null) {
                    // The bitmap is posted to the main thread before it touches the views. A null
                    // bitmap leaves the loading view showing.
                    ThreadManager.getInstance().postOnMainThread(() -> showBitmap(bitmap));
                }
            }

            private void showBitmap(Bitmap bitmap) {
                getPdfImageView(HealthECGPDFActivity.this).setImageBitmap(bitmap);
                getLoadingView(HealthECGPDFActivity.this).hideAll();
            }
        });
    }

    private static PhotoView getPdfImageView(HealthECGPDFActivity activity) {
        return activity.pdfImageView;
    }

    private static LoadingView getLoadingView(HealthECGPDFActivity activity) {
        return activity.loadingView;
    }

    private static void showFailToast(HealthECGPDFActivity activity, String toastMsg) {
        activity.showToast(toastMsg);
    }

    private static void showCancelToast(HealthECGPDFActivity activity, String toastMsg) {
        activity.showToast(toastMsg);
    }


    /**
     * Finds loadingView and shows the loading state. With no network, it switches to the
     * network-error state and forces the view visible.
     */
    private void refreshLoadingState() {
        LogUtils.d(TAG, "refreshViewByNetWork");
        loadingView = findViewById(R.id.loading);
        loadingView.showLoading();
        if (!NetUtils.isNetConnected()) {
            loadingView.showNetworkError();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.showLoading();
        }
    }

    private void initImmersionBar() {
        initImmersionbar(R.color.color_immersionBar_white);
    }

    @SuppressLint("SetTextI18n")
    private void fillReportData() {

        // Without a record nothing is filled, and the loading view stays as refreshLoadingState
        // left it.
        if (ecgRecordBean == null) {
            return;
        }

        LogUtils.d(TAG, "ecgRecordBean:" + ecgRecordBean);
        pdfImageView.setVisibility(View.VISIBLE);
        List<Float> ecgData = ecgRecordBean.getEcg();

        if (ecgData != null) {
            // Splits the samples into three rows of size/3, with the last row taking the
            // remainder. For example, 10 samples give [0,3), [3,6) and [6,10). With fewer than 3
            // samples, the first two rows are empty and the third holds everything. The rows are
            // subList views backed by the record's own list.
            int avg_num = ecgData.size() / 3;
            ecgDataList.add(ecgData.subList(0, avg_num));
            ecgDataList.add(ecgData.subList(avg_num, 2 * avg_num));
            ecgDataList.add(ecgData.subList(2 * avg_num, ecgData.size()));
        }

        // Name, age and gender are filled only for a logged-in user; otherwise those views keep
        // their layout text.
        IAccountService accountService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();

        if (accountService.isLogin()) {
            reportName.setText(accountService.getAccountInfo().getNickName());
            reportAge.setText(String.valueOf(accountService.getAccountInfo().age));
            // Gender code 1 shows male, and any other value shows female.
            if (accountService.getAccountInfo().gender == 1) {
                reportGender.setText(ResourcesUtils.getString(R.string.sex_male));
            } else {
                reportGender.setText(ResourcesUtils.getString(R.string.sex_female));
            }
        }

        recordTime.setText(ECGUtils.getPdfTimeShow(ecgRecordBean.getStartTimestamp()));
        avgHr.setText(String.valueOf(ecgRecordBean.getAvgHR()));
        maxHr.setText(String.valueOf(ecgRecordBean.getMaxHR()));
        minHr.setText(String.valueOf(ecgRecordBean.getMinHR()));

        StringBuilder stringBuilder = new StringBuilder();
        List<String> symptomList = ecgRecordBean.getSymptom();
        // A null symptom list leaves the view untouched, and an empty list shows the "none"
        // string.
        if (symptomList != null) {
            if (symptomList.size() == 0) {
                symptoms.setText(ResourcesUtils.getString(R.string.widget_none));
            } else {
                // Joins the symptoms with "、", with no separator after the last one, so
                // ["a","b","c"] becomes "a、b、c".
                for (int i = 0; i < symptomList.size(); i++) {
                    if (i == symptomList.size() - 1) {
                        stringBuilder.append(symptomList.get(i));
                    } else {
                        stringBuilder.append(symptomList.get(i)).append("、");
                    }
                }
                symptoms.setText(stringBuilder);
            }
        }
        // A ';' is appended after the device name.
        deviceName.setText(ecgRecordBean.getDeviceName() + ";");
        // Hides the loading view as soon as the text is filled, without waiting for the PDF render
        // that onResume starts.
        loadingView.hideAll();
    }
}
