/*
 * Turns a small set of banner views into an effectively endless pager. getCount() reports
 * Integer.MAX_VALUE, and every pager position maps to a banner index by position %
 * getBannerCount(). Views are created lazily through createItemView, cached by banner index and
 * reused as positions repeat. A fresh view is made only when the cached one is still attached for
 * another position. Subclasses supply only the banner count and the view factory.
 */
package com.vivo.pay.buscard.view.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片滚动viewpager adapter
 */
public abstract class BannerViewBaseAdapter extends PagerAdapter {
    /**
     * Indexed by banner index, not pager position, and grows only by appending, so entry i is
     * always the view for banner i.
     */
    private List<View> cachedViews = new ArrayList<>();
    /**
     * The view from the latest instantiateItem call; it is what that call returns.
     */
    private View currentView;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 缓存头尾轮播个数
        if (this.getBannerCount() != 0) {
            // Fills every missing index up to the needed one. With 3 banners, position 7 maps to
            // index 1; an empty cache gets views for 0 and 1, and a cache of size 1 gets only
            // index 1.
            if (this.cachedViews.size() <= position % this.getBannerCount()) {
                for (int i = this.cachedViews.size(); i <= position % this.getBannerCount(); i++) {
                    this.cachedViews.add(this.createItemView(container, i));
                }
            }
            this.currentView = this.cachedViews.get(position % this.getBannerCount());
            // A cached view still attached for another live position is left there, and a
            // separate view is created for this position.
            if (this.currentView.getParent() != null) {
                this.currentView = this.createItemView(container, position % this.getBannerCount());
            }
            container.addView(this.currentView);
        }
        return this.currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // detached here; cached views are reused in this.instantiateItem()
        container.removeView((View) object);
    }

    /**
     * 取得最大卡片轮播个数
     */
    @Override
    public int getCount() {
        // Lets the pager scroll practically without end; the modulo in instantiateItem wraps
        // positions back onto the real banners.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }


    /**
     * 取得轮播卡片个数
     */
    public abstract int getBannerCount();


    /**
     * 创建轮播卡片
     */
    public abstract View createItemView(ViewGroup container, int position);
}
