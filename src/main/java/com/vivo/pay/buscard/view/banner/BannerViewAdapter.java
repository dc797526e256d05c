/*
 * Supplies the concrete banner pages for the looping pager in BannerViewBaseAdapter. Each page
 * inflates banner_item_layout. Glide then loads the bean's image id into its image view, using
 * ic_guide_2 both while loading and on error. The page count is simply the size of the banners
 * list.
 */
package com.vivo.pay.buscard.view.banner;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.bean.TestBean;

import java.util.ArrayList;
import java.util.List;

public class BannerViewAdapter extends BannerViewBaseAdapter {
    private List<TestBean> banners = new ArrayList<>();
    private Context context;

    @Override
    public View createItemView(ViewGroup container, int position) {
        // The context is taken from the first container seen and reused for every later page and
        // Glide request.
        if(context == null) {
            context = container.getContext();
        }
        View mView = LayoutInflater.from(context).inflate(R.layout.banner_item_layout, null);
        // The base adapter has already reduced the pager position modulo getBannerCount(), so this
        // index is always within the list.
        TestBean bean = banners.get(position);
        AppCompatImageView imageView = mView.findViewById(R.id.image);
        Glide.with(context).load(Integer.valueOf(bean.getImageId())).placeholder(R.drawable.ic_guide_2).error(R.drawable.ic_guide_2).into(imageView);
        return mView;
    }

    @Override
    public int getBannerCount() {
        return banners.size();
    }

}
