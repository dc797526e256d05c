/*
 * Lists the dials on the connected watch in a three-column grid and opens a dial's detail page on
 * tap. loadDials fetches the list on an io thread and passes it to onLoaded on the main thread.
 * The loading view's listener can call loadDials again, and onDestroy disposes the latest
 * subscription.
 */
package com.vivo.health.devices.watch.dial.view.manager;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.base.activity.BaseActivity;
import com.vivo.framework.widgets.LoadingView;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.dial.view.DialTitleBars;
import com.vivo.health.devices.watch.dial.business.DialControlBusiness;
import com.vivo.health.devices.watch.dial.dao.entity.business.DialInfo;
import com.vivo.health.devices.watch.dial.view.DialGridAdapter;
import com.vivo.health.devices.watch.dial.view.detail.DialDetailHelper;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The dials installed on the connected watch, three to a row; a tap opens the dial's page.
 */
public class MyDialActivity extends BaseActivity {

    RecyclerView mRecycleView;
    LoadingView mLoadingView;

    private DialGridAdapter adapter;
    private Disposable loading;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_dial;
    }

    @Override
    public void init() {
        DialTitleBars.setup(this, getString(R.string.my_dial));
        adapter = new DialGridAdapter(this::onDialClick);
        mRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecycleView.setAdapter(adapter);
        mLoadingView.setOnLoadingListener(this::loadDials);
        loadDials();
    }

    private void loadDials() {
        String deviceId = OnlineDeviceManager.getDeviceId();
        mLoadingView.showLoading();
        loading = DialControlBusiness.getInstance().getDialList(deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoaded, e -> mLoadingView.showError());
    }

    private void onLoaded(List<DialInfo> dials) {
        adapter.setDials(dials);
        // A null list and an empty list both show the no-content state. Otherwise the loading view
        // is hidden and removed from the layout.
        if (dials == null || dials.isEmpty()) {
            mLoadingView.showNoContent();
        } else {
            mLoadingView.hideAll();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void onDialClick(DialInfo dialInfo, int position) {
        // The tapped position is not used. The detail page gets the current device id, the dial
        // and false.
        DialDetailHelper.getInstance().showDialDetail(OnlineDeviceManager.getDeviceId(), dialInfo, false);
    }

    @Override
    public void onDestroy() {
        // loading stays null until loadDials has subscribed.
        if (loading != null) {
            loading.dispose();
        }
        super.onDestroy();
    }
}
