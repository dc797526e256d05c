/*
 * Shows one dial shop banner: its picture above a three-column grid of the dials it lists, for the
 * watch that is online. init sets up the title and the grid, then calls load; the loading view
 * calls load again on retry. load sends the banner id and the product id on an IO thread, and
 * passes the reply to show on the main thread. show fills the image and the grid, then hides the
 * loading view. The request in flight is kept in loading and disposed in onDestroy.
 */
package com.vivo.health.devices.watch.dial.view.shop;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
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
import com.vivo.health.devices.watch.dial.server.bean.BannerDetailBean;
import com.vivo.health.devices.watch.dial.server.bean.ReqBodyQueryBannerDetail;
import com.vivo.health.devices.watch.dial.view.DialGridAdapter;
import com.vivo.health.devices.watch.dial.view.detail.DialDetailHelper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The page a dial shop banner opens ("bannerId", titled "titleStr"): its picture and its dials.
 */
@Route(path = "/devices/watch/dial/banner")
public class DialBannerDetailActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    ImageView mImageView;
    LoadingView mLoadingView;

    private DialGridAdapter adapter;
    /**
     * The current banner request, disposed in onDestroy so that a late reply no longer reaches the
     * page's views.
     */
    private Disposable loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dial_banner_detail;
    }

    @Override
    public void init() {
        String title = getIntent().getStringExtra("titleStr");
        // A missing or empty title falls back to the dial shop string.
        DialTitleBars.setup(this, TextUtils.isEmpty(title) ? getString(R.string.dial_shop) : title);
        // A tapped dial opens its detail for the device that is online at the moment of the tap.
        adapter = new DialGridAdapter((info, position) ->
                DialDetailHelper.getInstance().showDialDetail(OnlineDeviceManager.getDeviceId(), info, false));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(adapter);
        mLoadingView.setOnLoadingListener(this::load);
        load();
    }

    private void load() {
        DeviceInfoBean device = OnlineDeviceManager.getDeviceInfo();
        // -1 marks a missing extra, and any negative id counts as absent.
        long bannerId = getIntent().getLongExtra("bannerId", -1L);
        // Without an online device there is no product id to query with, so both cases show the
        // error view and send no request.
        if (device == null || bannerId < 0) {
            mLoadingView.showError();
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.showLoading();
        ReqBodyQueryBannerDetail body = new ReqBodyQueryBannerDetail();
        body.setBannerId(bannerId);
        body.setProductId(device.getProductId());
        loading = NetworkManager.getApiService(NewDialApiService.class)
                .queryBannerDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> show(response.getData()), e -> mLoadingView.showNetworkError());
    }

    private void show(BannerDetailBean detail) {
        // A reply without data counts as an empty banner, not as a network error.
        if (detail == null) {
            mLoadingView.showNoContent();
            return;
        }
        Glide.with(this).load(detail.getFileUrl()).centerCrop().into(mImageView);
        List<DialInfo> dials = new ArrayList<>();
        // A null dial list leaves the grid empty while the picture still shows.
        if (detail.getDialList() != null) {
            for (NetDialBaseInfo item : detail.getDialList()) {
                dials.add(item.toDialInfo());
            }
        }
        adapter.setDials(dials);
        // The loading view is cleared and taken out of the layout only after the content is set.
        mLoadingView.hideAll();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Still null when load returned early before sending any request.
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroy();
    }
}
