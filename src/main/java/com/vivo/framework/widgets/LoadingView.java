/*
 * A status overlay that switches between a loading animation, an error screen, a no-content
 * screen, a network-error screen and hidden. Each public show or hide method calls setType.
 * setType sets the visibility of the icon, the status text and the loading container, plays or
 * cancels the Lottie animation, and adds a click listener only for the two error states. Texts and
 * drawables are read from fields when setType runs, so the setters affect only the next state
 * change. A tap on an error state with canReload true calls showLoading, which tells the
 * OnLoadingListener so the owner can reload.
 */
package com.vivo.framework.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.framework.utils.NetUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.framework.R;

public class LoadingView extends LinearLayout {
    public class Builder {

    }

    private static final String TAG = "LoadingView";
    protected LottieAnimationView animationView;
    /**
     * Defaults are resolved at construction; errorText and networkErrorText start from the same
     * string resource, and all three drawables start from the same drawable.
     */
    private String loadingText = ResourcesUtils.getString(R.string.on_loading),
            noContentText = ResourcesUtils.getString(R.string.loading_no_content),
            errorText = ResourcesUtils.getString(R.string.loading_network_error),
            networkErrorText = ResourcesUtils.getString(R.string.loading_network_error);
    private Drawable noContentDrawable = ResourcesUtils.getDrawable(R.drawable.ic_network_error);
    private Drawable errorDrawable = ResourcesUtils.getDrawable(R.drawable.ic_network_error);
    private Drawable networkErrorDrawable = ResourcesUtils.getDrawable(R.drawable.ic_network_error);
    private int backgroundColor = ResourcesUtils.getColor(R.color.white);
    /**
     * Distinct state codes used only as setType arguments inside this class.
     */
    private final int TYPE_LOADING = 10;
    private final int TYPE_NO_CONTENT_ERROR = 11;
    private final int TYPE_NO_CONTENT = 12;
    private final int TYPE_HIDDEN = 13;
    private final int TYPE_NETWORK_ERROR = 14;

    protected LinearLayout container, onLoadingContainer;
    protected ImageView icon;
    protected TextView statusText, onLoadingText;
    private OnLoadingListener loadingListener;
    /**
     * Gates the tap-to-reload listeners of both error states.
     */
    private boolean canReload = true;
    private int type;
    protected Context context;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Called from every constructor: it inflates into this view, keeps references to the children,
     * applies the default background, then starts hidden.
     */
    public void initView() {
        // With a non-null root, inflate attaches the layout's views to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_loading, this);
        container = (LinearLayout) findViewById(R.id.ll_loading_container);
        icon = (ImageView) findViewById(R.id.iv_loading_icon);
        statusText = (TextView) findViewById(R.id.tv_loading_status);
        onLoadingContainer = (LinearLayout) findViewById(R.id.ll_on_loading);
        onLoadingText = (TextView) findViewById(R.id.tv_on_loading);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);

        container.setBackgroundColor(backgroundColor);
        hideAll();
    }

    /**
     * These setters only store the value; it is shown the next time setType enters the matching
     * state.
     */
    public void setLoadingStatusText(String loadingText) {
        this.loadingText = loadingText;
    }

    public void setNocontentText(String noContentText) {
        this.noContentText = noContentText;
    }


    public void setLoadingErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setLoadingNetworkErrorText(String networkErrorText) {
        this.networkErrorText = networkErrorText;
    }

    /**
     * The resource id is turned into a Drawable right away.
     */
    public void setNocontentDrawable(@DrawableRes int noContentDrawable) {
        this.noContentDrawable = ResourcesUtils.getDrawable(noContentDrawable);
    }

    public void setLoadingErrorDrawable(@DrawableRes int errorDrawable) {
        this.errorDrawable = ResourcesUtils.getDrawable(errorDrawable);
    }

    public void setLoadingNetworkErrorDrawable(@DrawableRes int networkErrorDrawable) {
        this.networkErrorDrawable = ResourcesUtils.getDrawable(networkErrorDrawable);
    }

    public void setCanReload(boolean canReload) {
        this.canReload = canReload;
    }

    @Override
    @SuppressLint("ResourceType")
    public void setBackgroundColor(@ColorRes int resId) {
        backgroundColor = ResourcesUtils.getColor(resId);
        container.setBackgroundColor(backgroundColor);
    }

    protected void setType(int type) {
        this.type = type;
        // Clears the previous state's listener so that only the two error states react to taps.
        setOnClickListener(null);
        switch (type) {
            case TYPE_LOADING:
                icon.setVisibility(GONE);
                statusText.setVisibility(GONE);
                onLoadingContainer.setVisibility(VISIBLE);
                // The animation starts before the text is set; the icon and status text are hidden
                // so only the loading container shows.
                animationView.playAnimation();
                onLoadingText.setText(loadingText);
                setVisibility(VISIBLE);
                break;
            case TYPE_NO_CONTENT_ERROR:
                // Error state: shows errorDrawable and errorText, and a tap calls showLoading when
                // canReload is true.
                icon.setImageDrawable(errorDrawable);
                icon.setVisibility(VISIBLE);
                statusText.setVisibility(VISIBLE);
                onLoadingContainer.setVisibility(GONE);
                statusText.setText(errorText);
                setVisibility(VISIBLE);
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canReload) {
                            showLoading();
                        }
                    }
                });
                break;
            case TYPE_NO_CONTENT:
                icon.setImageDrawable(noContentDrawable);
                icon.setVisibility(VISIBLE);
                statusText.setVisibility(VISIBLE);
                statusText.setText(noContentText);
                onLoadingContainer.setVisibility(GONE);
                // The animation stops because its container is hidden in this state.
                animationView.cancelAnimation();
                setVisibility(VISIBLE);
                break;
            case TYPE_HIDDEN:
                icon.setVisibility(GONE);
                statusText.setVisibility(GONE);
                onLoadingContainer.setVisibility(GONE);
                animationView.cancelAnimation();
                // Hides the whole view, not just its children.
                setVisibility(GONE);
                break;
            case TYPE_NETWORK_ERROR:
                icon.setImageDrawable(networkErrorDrawable);
                icon.setVisibility(VISIBLE);
                statusText.setVisibility(VISIBLE);
                onLoadingContainer.setVisibility(GONE);
                animationView.cancelAnimation();
                statusText.setText(networkErrorText);
                setVisibility(VISIBLE);
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canReload) {
                            // If the network is down, a tap shows a toast and the view stays in
                            // the network-error state; otherwise it goes to loading.
                            if (!NetUtils.isNetConnected()) {
                                ToastUtil.showToast("网络异常");
                            } else {
                                showLoading();
                            }
                        }
                    }
                });
                break;
            // Unknown codes leave the children as they were, though the click listener has already
            // been cleared above.
            default:
                break;
        }
    }

    /**
     * The loading state is detected from the container's visibility, not from the type field.
     */
    public boolean isOnLoadingVisible() {
        return onLoadingContainer.getVisibility() == VISIBLE;
    }

    public void showLoading() {
        // Stops a repeated call from restarting the animation and from firing onLoading twice.
        if (isOnLoadingVisible()) {
            return;
        }
        setType(TYPE_LOADING);
        if (loadingListener != null) {
            loadingListener.onLoading();
        }
    }

    /**
     * Same as showLoading, but the listener is not notified.
     */
    public void showLoadingSilently() {
        if (isOnLoadingVisible()) {
            return;
        }
        setType(TYPE_LOADING);
    }

    public void setOnLoadingListener(OnLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void hideAll() {
        setType(TYPE_HIDDEN);
    }

    public void showNoContent() {
        setType(TYPE_NO_CONTENT);
    }

    public void showError() {
        setType(TYPE_NO_CONTENT_ERROR);
    }

    public void showNetworkError() {
        setType(TYPE_NETWORK_ERROR);
    }

    /**
     * Called by showLoading, which includes taps on either error state.
     */
    public interface OnLoadingListener {
        void onLoading();
    }

}
