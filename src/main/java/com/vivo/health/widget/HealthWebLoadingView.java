/*
 * Shows either a progress indicator or a network-disconnected blank page inside this frame, and
 * inflates each one from a ViewStub only when it is first needed. The constructors run initViews,
 * which inflates the container layout and finds both stubs. showProgress and showBlankView then
 * inflate their stub and cache the child views in fields, so later calls only change visibility.
 * The blank page's first button forwards to the registered OnLoadingListener and its second opens
 * system settings.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import com.torviria.widget.blank.VBlankView;
import com.vivo.health.ui.R;

/**
 * 加载状态的view
 */
public class HealthWebLoadingView extends FrameLayout {


    /**
     * Set by initViews. Because inflate attaches to this view, this is the frame itself, so
     * lookups search the whole inflated hierarchy.
     */
    public View loadingRootView;
    public ViewStub loadingStub;
    /**
     * Stays null until the first showProgress, and that null is what tells showProgress to inflate
     * the stub and look up the progress views.
     */
    public LinearLayout progressLayout;
    public HealthProgressBar progressView;
    public OnLoadingListener loadingListener;
    public ViewStub blankStub;
    /**
     * Null until the first showBlankView, which inflates, finds and configures it once; later
     * calls only make it visible.
     */
    public HealthBlank blankView;
    /**
     * These are final fields set from literals, so they are constant variables, which lets
     * setStatus use them as switch case labels.
     */
    public final int statusProgress = 10;
    public final int statusError = 13;
    public final int statusBlank = 14;
    public String noContentText;
    public @DrawableRes int blankImage = 0;

    public HealthWebLoadingView(Context context) {
        this(context,null);
    }

    public HealthWebLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HealthWebLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public HealthWebLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void setStatus(int status) {
        switch (status) {
            case statusProgress:
                setVisibility(View.VISIBLE);
                blankStub.setVisibility(View.GONE);
                showProgress();
                break;
            // A network error hides the whole view rather than showing the blank page.
            case statusError:
                //网络错误
                hideAll();
                break;
            case statusBlank:
                //空内容
                setVisibility(View.VISIBLE);
                // showBlankView runs before I(), so blankView is inflated and non-null when I() is
                // called.
                if (loadingStub != null) {
                    loadingStub.setVisibility(View.GONE);
                }
                showBlankView();
                blankView.I();
                break;
        }
    }

    /**
     * showBlankView runs first so the builder wraps an inflated, configured blank view; the flag
     * only decides whether applyDefaultStyle() is applied.
     */
    public VBlankView.Builder createBlankBuilder(boolean networkDisconnectTextEnable) {
        showBlankView();
        VBlankView.Builder builder;
        if (networkDisconnectTextEnable) {
            builder = new VBlankView.Builder(blankView).applyDefaultStyle()
                    .setIconAnimated(true);
        } else {
            builder = new VBlankView.Builder(blankView)
                    .setIconAnimated(true);
        }
        return builder;
    }

    public final void openSettings(){
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because getContext() may not be an Activity. Any
            // exception from startActivity, such as no settings screen being found, is caught and
            // ignored.
            Intent intent=new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }catch (Exception e){

        }

    }

    public final void initViews() {
        // With attachToRoot true the layout is added to this frame at once; the stubs inside it
        // inflate nothing until they are shown.
        loadingRootView = LayoutInflater.from(getContext()).inflate(R.layout.view_health_loading, this, true);
        loadingStub = loadingRootView.findViewById(R.id.view_stub_loading);
        blankStub = loadingRootView.findViewById(R.id.view_stub_blank);
    }

    public final void hideAll() {
        // Hides this frame as well as both stubs, so a later state must make the frame visible
        // again, as setStatus does.
        setVisibility(View.GONE);
        if (loadingStub != null) {
            loadingStub.setVisibility(View.GONE);
        }

        if (blankStub != null) {
            blankStub.setVisibility(View.GONE);
        }

    }

    public final void showBlankView() {
        if (blankView != null) {
            blankView.setVisibility(View.VISIBLE);
            return;
        }
        // Setting a ViewStub to VISIBLE for the first time inflates its layout, which must happen
        // before blank_view can be found.
        if (blankStub != null) {
            blankStub.setVisibility(View.VISIBLE);
        }
        blankView = loadingRootView.findViewById(R.id.blank_view);
        String disconnectText = getContext().getString(R.string.loading_network_disconnect);
        // Configures the blank page only once, using blankImage as it is at that moment, so
        // changing blankImage afterwards does not alter a page already built. The first action
        // calls onRetry only when a listener is set.
        new HealthBlank.Builder(blankView).applyDefaultStyle()
                .setIcon(blankImage)
                .n(1)
                .setText(disconnectText)
                .o(getContext().getString(R.string.common_retry),
                        getContext().getString(R.string.common_set_net_connect),
                        v -> {
                            if (loadingListener != null) {
                                loadingListener.onRetry();
                            }
                        }, v -> {
                            openSettings();
                        })
                .setIconAnimated(true)
                .build();
    }

    /**
     * Always passes true, so the returned builder has applyDefaultStyle() applied.
     */
    public VBlankView.Builder getBlankBuild() {
        return createBlankBuilder(true);
    }

    public final void showProgress() {

        if (progressLayout != null) {
            if (loadingStub != null) {
                loadingStub.setVisibility(View.VISIBLE);
            }
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (loadingStub != null) {
            loadingStub.setVisibility(View.VISIBLE);
        }
        progressView = loadingRootView.findViewById(R.id.progress_view);
        progressLayout = loadingRootView.findViewById(R.id.progress_layout);
    }

    public void setNoContentText(String noContentText) {
        this.noContentText = noContentText;
    }

    public void setOnLoadingListener(OnLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    private void onNetworkErrorRetry(View view) {
        if (loadingListener != null) {
            loadingListener.onRetry();
        }
    }

    private void onNetworkErrorOpenSettings(View view) {
        openSettings();
    }

    private void onNetworkErrorRetryAlt(View view) {
        if (loadingListener != null) {
            loadingListener.onRetry();
        }
    }

    private void onNetworkErrorOpenSettingsAlt(View view) {
        openSettings();
    }

    private void onServerErrorRetry(View view) {
        if (loadingListener != null) {
            loadingListener.onRetry();
        }
    }

    /**
     * Receives retry clicks from the blank page. It is set through setOnLoadingListener and may be
     * absent, in which case retry does nothing.
     */
    public interface OnLoadingListener {
        void onRetry() ;
    }
}
