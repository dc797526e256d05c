/*
 * Shows every dial of one shop category in a three-column grid and fetches the next page when the
 * user scrolls near the end. loadPage is the one entry for the first load, the loading view's
 * retry and each scroll. Its guards block overlapping requests and stop once the server's total is
 * reached. Each reply adds to dials, advances nextPage and hands the whole list to the adapter
 * again. Every request is added to disposables, which onDestroy disposes.
 */
package com.vivo.health.devices.watch.dial.view.shop;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.network.NetworkManager;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.view.DialTitleBars;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.dao.entity.server.NetDialBaseInfo;
import com.vivo.health.devices.watch.dial.server.api.NewDialApiService;
import com.vivo.health.devices.watch.dial.server.bean.ReqBodyQueryDialByCategoryId;
import com.vivo.health.devices.watch.dial.view.DialGridAdapter;
import com.vivo.health.devices.watch.dial.view.detail.DialDetailHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * All dials of one shop category ("categoryId", titled "titleStr"), loaded page by page as the
 * list reaches its end.
 */
public class DialMoreInfoActivity extends BaseActivity {

    RecyclerView mRecycleView;
    LoadingView mLoadingView;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<DialInfo> dials = new ArrayList<>();
    private DialGridAdapter adapter;
    private String categoryId;
    /**
     * Pages start at 1 and advance only after a reply with data, so a failed page is requested
     * again on the next try.
     */
    private int nextPage = 1;
    /**
     * -1 means the total is not known yet; every reply with data sets it again.
     */
    private int total = -1;
    /**
     * True while a page request is in flight; both reply paths reset it before doing anything
     * else.
     */
    private boolean loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dial_more_info;
    }

    @Override
    public void init() {
        categoryId = getIntent().getStringExtra("categoryId");
        String title = getIntent().getStringExtra("titleStr");
        DialTitleBars.setup(this, TextUtils.isEmpty(title) ? getString(R.string.dial_shop) : title);
        adapter = new DialGridAdapter((info, position) ->
                DialDetailHelper.getInstance().showDialDetail(OnlineDeviceManager.getDeviceId(), info, false));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires when the last visible item is among the last three loaded: with 30 dials,
                // at position 27 or later. With no dials the bound is -3, so it always passes and
                // loadPage's guards decide.
                if (layoutManager.findLastVisibleItemPosition() >= dials.size() - 3) {
                    loadPage();
                }
            }
        });
        mLoadingView.setOnLoadingListener(this::loadPage);
        mLoadingView.showLoading();
        loadPage();
    }

    private void loadPage() {
        DeviceInfoBean device = OnlineDeviceManager.getDeviceInfo();
        // Sends nothing while a request runs, when no device is online, or when every dial is in:
        // with a total of 25 and 25 loaded, further scrolling does nothing.
        if (loading || device == null || (total >= 0 && dials.size() >= total)) {
            return;
        }
        loading = true;
        ReqBodyQueryDialByCategoryId body = new ReqBodyQueryDialByCategoryId();
        body.setProductId(device.getProductId());
        body.setCategoryId(categoryId);
        body.setPageNum(nextPage);
        disposables.add(NetworkManager.getApiService(NewDialApiService.class)
                .queryDialByCategoryId(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loading = false;
                    // A reply without data is handled the same way as a failed request.
                    if (response.getData() == null) {
                        onFailed();
                        return;
                    }
                    total = response.getData().getDialTotal();
                    List<NetDialBaseInfo> page = response.getData().getDialList();
                    // Null pages and null entries add nothing to the list.
                    if (page != null) {
                        for (NetDialBaseInfo item : page) {
                            if (item != null) {
                                dials.add(item.toDialInfo());
                            }
                        }
                    }
                    // The page number advances even when the page brought no dials.
                    nextPage++;
                    adapter.setDials(dials);
                    mLoadingView.hideAll();
                    // The loading view stays only to say there is no content; otherwise it leaves
                    // the layout.
                    mLoadingView.setVisibility(dials.isEmpty() ? View.VISIBLE : View.GONE);
                    if (dials.isEmpty()) {
                        mLoadingView.showNoContent();
                    }
                }, e -> {
                    loading = false;
                    onFailed();
                }));
    }

    private void onFailed() {
        // Once dials are shown, a failure stays silent and the list remains. Only an empty list
        // shows the error view with its retry.
        if (dials.isEmpty()) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.showNetworkError();
        }
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
