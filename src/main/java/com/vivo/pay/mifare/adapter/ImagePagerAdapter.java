/*
 * Builds ViewPager pages from a fixed array in which each entry is either an Integer resource id,
 * shown through BitmapUtils.readBitMap, or a ServerImage that Glide loads from its url. Every page
 * is a centred vertical LinearLayout that wraps one ImageView of the width and height given to the
 * constructor. That layout is also the page key, so isViewFromObject compares by identity and
 * destroyItem removes the key directly.
 */
package com.vivo.pay.mifare.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vivo.pay.mifare.bean.ServerImage;
import com.vivo.pay.mifare.utils.BitmapUtils;

public class ImagePagerAdapter extends PagerAdapter {
    private Context context;
    private Object[] items;
    private int imageWidth, imageHeight;

    public ImagePagerAdapter(Context c, Object[] images, int width, int height) {
        this.context = c;
        this.items = images;
        this.imageWidth = width;
        this.imageHeight = height;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout item = new LinearLayout(context);
        item.setLayoutParams(new android.view.ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(imageWidth, imageHeight));
        // An entry of any other type leaves the ImageView empty, but the page is still added.
        Object image = items[position];
        if(image instanceof Integer) {
            imageView.setImageBitmap(BitmapUtils.readBitMap(context, (int)image));
        } else if(image instanceof ServerImage) {
            ServerImage s = (ServerImage)image;
            // The memory cache is skipped while the disk cache keeps everything. defaultRes is
            // both the placeholder and the error image, and dontAnimate stops a fade when the
            // loaded image replaces it.
            Glide.with(context).load(s.url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(s.defaultRes).error(s.defaultRes).dontAnimate().
                    into(imageView);
        }
        item.addView(imageView);
        container.addView(item);

        // Returning the wrapper rather than the ImageView keeps the page key and the view added to
        // the container as the same object.
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
