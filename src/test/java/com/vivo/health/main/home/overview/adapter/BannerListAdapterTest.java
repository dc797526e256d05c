/*
 * Builds a BannerListAdapter over one named banner and registers a listener that records clicked
 * banners and ignores closes. The test creates and binds the holder for position 0, clicks its
 * container, and checks that exactly that banner was reported.
 */
package com.vivo.health.main.home.overview.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;

import com.vivo.health.main.home.overview.model.BannerListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The overview banners: each banner given to the adapter gets a row, and tapping the row reports
 * that banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerListAdapterTest {

    @Test
    public void tappedBannerRowReportsItsBanner() {
        BannerListBean.BannerBean banner = new BannerListBean.BannerBean();
        banner.name = "Morning run";
        ArrayList<BannerListBean.BannerBean> banners = new ArrayList<>();
        banners.add(banner);
        List<BannerListBean.BannerBean> clicked = new ArrayList<>();
        BannerListAdapter adapter = new BannerListAdapter(banners);
        adapter.setOnItemClickListener(new BannerListAdapter.OnItemClickListener() {
            @Override
            public void onBannerClose(BannerListBean.BannerBean bannerBean) {
            }

            @Override
            public void onBannerClick(BannerListBean.BannerBean bannerBean) {
                clicked.add(bannerBean);
            }
        });

        assertEquals(1, adapter.getItemCount());
        // A bare FrameLayout serves only as the parent the holder is created under.
        BannerListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        holder.container.performClick();
        // The list must hold exactly one element, equal to the banner.
        assertEquals(List.of(banner), clicked);
    }
}
