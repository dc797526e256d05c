/*
 * Shows a server-provided ECG report. The "PDF_URL" intent extra is kept in the static pdfUrl and
 * downloaded on an io thread through ECGPdfLoadManager.downFile. The returned local path then
 * replaces the remote address in pdfUrl. On the main thread, the file is read back as a bitmap
 * into the image view and the loading view is hidden. The share button sends the file at pdfUrl,
 * and onDestroy disposes the download chain and deletes that file.
 */
package com.vivo.health.physical.business.healthecg.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.base.activity.BaseBlurActivity;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.share.IModuleShare;
import com.vivo.health.lib.router.share.PlatformType;
import com.vivo.health.lib.router.share.ShareCallback;
import com.vivo.health.lib.router.share.ShareContentType;
import com.vivo.health.lib.router.share.ShareInfo;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.utils.ECGPdfLoadManager;
import com.vivo.health.physical.business.healthecg.viewmodel.ReadPdfListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 心电服务器端PDF报告
 */
@Route(path = "/physical/ecginterreport")
public class HealthECGReportPDFActivity extends BaseBlurActivity {
    /**
     * Holds the remote address from the intent until downloadPdf replaces it with the local file
     * path. Because it is static, every instance of this screen shares it.
     */
    private static String pdfUrl;
    private ImageView interpretImageView;
    private static final String TAG = "HealthECGReportPDFActivity";

    private TextView pdfButton;
    private LoadingView loadingView;
    /**
     * Taken in onSubscribe so that onDestroy can dispose a download that is still running.
     */
    private Disposable pdfDisposable;
    /**
     * Extra key under which callers pass the report address.
     */
    public static String pdfUrlExtraKey = "PDF_URL";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_ecg_report_pdf;
    }

    @Override
    public int getTitleRes() {
        return R.string.ecg_report;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void init() {
        // initLoadingView runs before loadPdfUrl so the error callbacks can find loadingView.
        // initView runs before it so generateReportIfReady can show interpretImageView.
        super.init();
        initLoadingView();
        initEmptyData();
        initView();
        loadPdfUrl();
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending download result from reaching this destroyed screen.
        if (pdfDisposable != null) {
            pdfDisposable.dispose();
        }
        loadingView.hideAll();
        // After a download, pdfUrl names the local file, so this removes the downloaded copy.
        if (pdfUrl != null) {
            File pdfFile = new File(pdfUrl);
            if (pdfFile.exists()) {
                pdfFile.delete();
            }
        }
    }

    private void initView() {
        pdfButton = findViewById(R.id.report_pdf);
        pdfButton.setOnClickListener(view -> {
            onShareClick(view);
        });
        interpretImageView = findViewById(R.id.ecg_interpret_the_report);
    }

    private void onShareClick(View view) {
        // Sharing only runs once pdfUrl holds an existing downloaded file.
        if (pdfUrl != null && new File(pdfUrl).exists()) {
            shareFile(pdfUrl);
        }
    }

    private void shareFile(String path) {
        LogUtils.d(TAG, "doShare path:" + path);
        // Without a network, only a toast is shown and the share request still goes ahead.
        if (!NetUtils.isNetConnected()) {
            ToastUtil.showToast(R.string.network_error);
        }
        // The file path goes into both imgUrl and url, with FILE as the content type and an empty
        // title and description.
        ShareInfo info = new ShareInfo<>();
        info.title = "";
        info.describe = "";
        info.imgUrl = path;
        info.url = path;
        info.shareContentType = ShareContentType.FILE;

        BusinessManager.getService(IModuleShare.class).share(this,info, new ShareCallback() {
            @Override
            public void onSucceed(PlatformType type) {
                LogUtils.d(TAG, "onSucceed");
            }

            @Override
            public void onFailed(PlatformType type, String s) {
                showFailToast(HealthECGReportPDFActivity.this, getString(R.string.share_fail));
            }

            @Override
            public void onCancel(PlatformType type) {
                showCancelToast(HealthECGReportPDFActivity.this, getString(R.string.sport_share_cancel));
            }

            @Override
            public void onShareClicked(PlatformType type) {
                LogUtils.d(TAG, "onShareClicked");
            }
        });
    }

    private void generatePdf() {
        LogUtils.d(TAG, "generatePdf");
        // Emission and download run on the io scheduler, and the results move to the main thread
        // for the observer.
        Observable
                .create((ObservableEmitter<String> emitter) -> emitPdfUrl(emitter))
                .subscribeOn(Schedulers.io())
                .flatMap(this::downloadPdf)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // Kept so that onDestroy can dispose this chain.
                        pdfDisposable = disposable;
                    }

                    @Override
                    public void onNext(@NonNull String path) {
                        LogUtils.d(TAG, "filePath:" + path);
                        // Each local path that is delivered is read back as a bitmap and shown.
                        showPdfFromPath(HealthECGReportPDFActivity.this, path);

                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // Failures are logged, and the loading view shows its error state.
                        LogUtils.d(TAG, "onError:" + throwable);
                        getLoadingView(HealthECGReportPDFActivity.this).showError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static void emitPdfUrl(ObservableEmitter<String> emitter) throws Exception {
        // An empty address emits nothing, so no download starts and the loading view keeps its
        // current state.
        if (!pdfUrl.isEmpty()) {
            LogUtils.d(TAG, "sPdfUrl：" + pdfUrl);
            emitter.onNext(pdfUrl);
        }
    }

    private ObservableSource<String> downloadPdf(String url) throws Exception {
        // downFile receives the static pdfUrl, which still holds the address emitted above, and
        // returns the saved file's path.
        String filePath = ECGPdfLoadManager.downFile(this, pdfUrl);
        LogUtils.d(TAG, "path：" + filePath);
        // Replacing pdfUrl with the local path is what lets sharing and onDestroy work on the
        // downloaded file.
        setPdfUrl(filePath);
        return Observable.just(filePath);
    }

    private static void showPdfFromPath(HealthECGReportPDFActivity activity, String pdfPath) {
        activity.readPdf(pdfPath);
    }

    private void loadPdfUrl() {
        // A missing extra leaves pdfUrl null, and generateReportIfReady then does nothing, so the
        // loading view stays up.
        pdfUrl = getIntent().getStringExtra(pdfUrlExtraKey);
        LogUtils.d(TAG, "sPdfUrl:" + pdfUrl);
        generateReportIfReady();
    }

    private void readPdf(String pdfPath) {
        ECGPdfLoadManager.readPdf(pdfPath, new ReadPdfListener() {
            @Override
            public void onError(Exception e) {
                LogUtils.d(TAG, "ecg pdf read error:" + e);
                getLoadingView(HealthECGReportPDFActivity.this).showError();

            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                LogUtils.d(TAG, "ecg pdf read success:" + bitmap);
                if (bitmap != null) {
                    // The bitmap is posted to the main thread before it touches the views. A null
                    // bitmap leaves the loading view showing.
                    ThreadManager.getInstance().postOnMainThread(() -> showBitmap(bitmap));
                }
            }

            private void showBitmap(Bitmap bitmap) {
                getInterpretImageView(HealthECGReportPDFActivity.this).setImageBitmap(bitmap);
                getLoadingView(HealthECGReportPDFActivity.this).hideAll();
            }
        });
    }

    private static LoadingView getLoadingView(HealthECGReportPDFActivity activity) {
        return activity.loadingView;
    }

    private static ImageView getInterpretImageView(HealthECGReportPDFActivity activity) {
        return activity.interpretImageView;
    }

    private static void showFailToast(HealthECGReportPDFActivity activity, String toastMsg) {
        activity.showToast(toastMsg);
    }

    private static void showCancelToast(HealthECGReportPDFActivity activity, String toastMsg) {
        activity.showToast(toastMsg);
    }

    private void setPdfUrl(final String url) {
        pdfUrl = url;
    }

    private void initEmptyData() {
    }

    private void initLoadingView() {
        LogUtils.d(TAG, "refreshViewByNetWork");
        loadingView = findViewById(R.id.loading);
        loadingView.showLoading();
        // With no network, the view switches to the network-error state and is forced visible;
        // otherwise it stays in the loading state.
        if (!NetUtils.isNetConnected()) {
            loadingView.showNetworkError();
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.showLoading();
        }
    }

    @SuppressLint("SetTextI18n")
    private void generateReportIfReady() {
        // Only a non-null address makes the report image visible and starts the download.
        if (pdfUrl != null) {
            interpretImageView.setVisibility(View.VISIBLE);
            generatePdf();
        }
    }
}
