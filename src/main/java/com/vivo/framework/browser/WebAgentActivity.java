/*
 * Activity at the "/browser/browser" route that hosts a WebAgent fragment in a container, below a
 * title bar. It shows the page title from the "title" extra, or else the one the WebView reports.
 * It switches between the web container and a loading view as the fragment reports its state.
 */
package com.vivo.framework.browser;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.browser.config.WebViewConfigurator;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.framework.R;
import com.vivo.health.framework.R2;

@Route(path = "/browser/browser")
public class WebAgentActivity extends BaseActivity implements IWebPageLoadListener, WebViewConfigurator.WebViewTitleChangedListener {

    @Autowired(name = "url")
    String url;

    @Autowired(name = "title")
    String title;

    @BindView(R2.id.wv_base_container)
    FrameLayout wvBaseContainer;

    @BindView(R2.id.loading_view)
    LoadingView mLoadingView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void init() {
        super.init();
        // Must run before url and title are read below, since it fills them from the intent;
        // ButterKnife.bind likewise must precede using mLoadingView.
        ARouter.getInstance().inject(this);
        initImmersionbar(R.color.white);
        ButterKnife.bind(this);
        newTitleBarBuilder().setLeftIcon(R.drawable.lib_back).setBackgroundColor(R.color.white).setLeftClickListener(this::onBackClick).build(true);

        final WebViewConfigurator configurator = WebViewConfigurator.getInstance();
        // With no title extra, the activity registers itself on the shared configurator so
        // WebChromeClientImpl can pass it each received page title.
        if(TextUtils.isEmpty(title)) {
            configurator.setTitleChangedListener(this);
        }else{
            getTitleBar().getLeftTitle().setText(title);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.wv_base_container, WebAgent.with(WebAgentActivity.this).withUrl(url)).commit();
        mLoadingView.setOnLoadingListener(new LoadingView.OnLoadingListener() {
            @Override
            public void onLoading() {
                // Retrying replaces the current fragment with a fresh WebAgent for the same url
                // rather than adding a second one.
                getSupportFragmentManager().beginTransaction().replace(R.id.wv_base_container, WebAgent.with(WebAgentActivity.this).withUrl(url)).commit();
            }
        });

    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    public void onTitleChanged(String title) {
        getTitleBar().getLeftTitle().setText(title);
    }

    @Override
    public void showContent() {
        wvBaseContainer.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPageLoadError() {

    }

    /**
     * Hides the web container and shows the loading view in its network-error state.
     */
    @Override
    public void showLoading() {
        wvBaseContainer.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showNetworkError();
    }
}
