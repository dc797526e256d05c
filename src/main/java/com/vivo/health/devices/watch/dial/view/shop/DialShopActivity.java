/*
 * Lists the dials on offer for the connected device in a three-column grid, where each group name
 * spans a full row above its dials. init shows a loading view and starts the load; the result is
 * flattened into header and dial items off the main thread and handed to the adapter on the main
 * thread. A failed load shows a network error, and the loading view's retry listener repeats the
 * load. Leaving through finish always reports RESULT_OK, and onDestroy drops pending loads and
 * releases the adapter's button resources.
 */
package com.vivo.health.devices.watch.dial.view.shop;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.track.ITrackExposure;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.business.DialControlBusiness;
import com.vivo.health.devices.watch.dial.view.banner.Banner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

@Route(path = "/devices/watch/dial/shop")
public class DialShopActivity extends BaseActivity implements ITrackExposure {

    private DialShopAdapter adapter;
    /**
     * Holds the list loads so onDestroy can clear them before views go away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LoadingView loadingView;
    RecyclerView mRecyclerView;
    LoadingView mLoadingView;
    Banner mBanner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dial_shop;
    }

    @Override
    public void init() {
        loadingView = findViewById(R.id.dial_loading);
        loadingView.showLoadingSilently();
        setupTitleBar();

        RecyclerView dialListView = findViewById(R.id.dial_show_list_rv);
        // The adapter must exist before the load is started, since both the span lookup and the
        // success callback read it.
        adapter = new DialShopAdapter(this);
        loadDials();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // a group header occupies the entire row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers span all three columns, so each group's dials start on a new row.
                return adapter.isGroupHeader(position) ? 3 : 1;
            }
        });
        dialListView.setLayoutManager(gridLayoutManager);
        dialListView.setAdapter(adapter);

        // Retry from the loading view runs the same load again.
        loadingView.setOnLoadingListener(this::loadDials);
    }

    private void loadDials() {
        disposables.add(DialControlBusiness.getInstance()
                .loadStoreDialList(OnlineDeviceManager.getDeviceId())
                .observeOn(Schedulers.io())
                .map(DialShopAdapter::flattenGroups)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceSingleObserver<List<DialShopAdapter.ShopDialMixInfo>>() {
                    @Override
                    public void onSuccess(List<DialShopAdapter.ShopDialMixInfo> mixInfos) {
                        onLoaded(mixInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps the loading view visible with its error state so the user can
                        // retry.
                        loadingView.showNetworkError();
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    private void onLoaded(List<DialShopAdapter.ShopDialMixInfo> mixInfos) {
                        if (loadingView != null) {
                            loadingView.hideAll();
                        }
                        // The loading view is hidden only after the adapter has the new items.
                        adapter.setItems(mixInfos);
                        loadingView.setVisibility(View.GONE);
                    }
                }));
    }

    private void setupTitleBar() {
        initImmersionbar(R.color.color_ffffff);
        newTitleBarBuilder()
                .setLeftIcon(R.drawable.lib_back)
                .setTitle(R.string.dial_shop)
                .setBackgroundColor(R.color.color_ffffff)
                .setLeftClickListener(this::onBackClicked)
                .build(true);
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void finish() {
        // Every exit through finish, including the title bar's back icon, returns RESULT_OK to the
        // caller.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onDestroy() {
        // Clearing first stops a load still in progress from calling back into this activity after
        // it is destroyed.
        disposables.clear();
        super.onDestroy();
        if (adapter != null) {
            // Releases the block dialog attached to the adapter's button controller.
            adapter.releaseResources();
        }
    }

    @Override
    public Map<String, String> onTrackGetBase(int versionCode) {
        return null;
    }

    @Override
    public Map<String, String> onTrackGetOthers(int versionCode) {
        return null;
    }

    @Override
    public int pageId() {
        return 88;
    }
}
