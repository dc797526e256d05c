/*
 * Shows a horizontally paged image banner with a row of indicator dots. The images come from URLs,
 * drawable resource ids or both, and Glide loads them. The view must be inflated from XML, because
 * onFinishInflate looks up the pager and the dot container, and every setter needs them. Attaching
 * to a window starts a single-thread scheduler that ticks every three seconds. Each tick, unless a
 * touch is in progress, goes through a Handler that moves the pager one page on, wrapping to the
 * first; page changes move the dot highlight, and detaching shuts the scheduler down.
 */
package com.vivo.pay.base.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.wallet.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BannerView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private LinearLayout pointContainer;
    /**
     * Replaced by a new executor in startAutoPlay once it has been shut down, because a shut-down
     * executor rejects new tasks.
     */
    private ScheduledExecutorService scheduler;
    private ArrayList<ImageView> imageViews;
    /**
     * Index of the dot that is currently highlighted; selectPoint keeps it in step with the
     * drawables set on pointViews.
     */
    private int currentPoint;
    private Context context;
    private int pageCount;
    /**
     * Bounds checked by onPageSelected; setAdapter sets them to 0 and size − 1, and a selected
     * position outside them schedules a jump to the opposite end.
     */
    private int minPosition;
    private int maxPosition;
    /**
     * Target of that jump, applied in onPageScrollStateChanged only while needReset is set and the
     * pager has gone idle.
     */
    private int pendingPosition;
    private boolean needReset;
    private ImageView[] pointViews;
    /**
     * Set and cleared by dispatchTouchEvent and read on the scheduler thread, where true makes
     * that tick do nothing.
     */
    private boolean touching = false;

    public BannerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scheduler = new ScheduledThreadPoolExecutor(1);
        imageViews = new ArrayList<>();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * The inflated layout must contain a ViewPager with id views_container and a LinearLayout with
     * id point_container. The setters dereference both, so they work only after inflation
     * finishes.
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.views_container);
        pointContainer = (LinearLayout) findViewById(R.id.point_container);
        viewPager.addOnPageChangeListener(this);

    }

    public void setUrlAdapter(List<String> banners) {
        // Replaces rather than appends, because the list is emptied before the new images are
        // built.
        imageViews.clear();
        for (String s : banners) {
            imageViews.add(createUrlImage(s));
        }
        setAdapter(new BannerViewImageAdapter(imageViews));
    }

    public void setResidAdapter(int banners[]) {
        imageViews.clear();
        for (int i : banners) {
            imageViews.add(createResidImage(i));
        }
        setAdapter(new BannerViewImageAdapter(imageViews));
    }

    /**
     * Replaces every banner with the url images followed by the bundled ones.
     */
    public void setImages(List<String> urlBanners, int[] residBanners) {
        imageViews.clear();
        addBanners(urlBanners, residBanners);
    }

    /**
     * Appends to the images already held, then rebuilds the adapter over the whole list; null or
     * empty arguments add nothing but still rebuild.
     */
    public void addBanners(List<String> urlBanners, int[] residBanners) {
        if (urlBanners != null && urlBanners.size() > 0) {
            for (String s : urlBanners) {
                imageViews.add(createUrlImage(s));
            }
        }
        if (residBanners != null && residBanners.length > 0) {
            for (int i : residBanners) {
                imageViews.add(createResidImage(i));
            }
        }
        setAdapter(new BannerViewImageAdapter(imageViews));
    }

    /**
     * Resets the pager to page 0 and recomputes the page count and bounds from the image list
     * before rebuilding the dots. Since initPoints already lights dot 0 and sets currentPoint to
     * 0, the selectPoint(0) call returns at once.
     */
    private void setAdapter(BannerViewImageAdapter adapter){
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);

        pageCount = imageViews.size();
        minPosition = 0;
        maxPosition = imageViews.size() - 1;

        initPoints();

        selectPoint(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    private ImageView createResidImage(int res) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The id is boxed so Glide's resource-id overload loads the drawable; dontAnimate shows it
        // with no fade.
        Glide.with(context).load(Integer.valueOf(res)).dontAnimate().into(iv);
        return iv;
    }

    private ImageView createUrlImage(String url) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // DiskCacheStrategy.ALL stores both the downloaded data and the decoded result on disk.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(iv);
        return iv;
    }

    /**
     * 初始化广告点
     */
    private void initPoints() {
        // With no pages, the old dots and the old pointViews array stay as they were.
        if (pageCount == 0) {
            return;
        }
        pointViews = new ImageView[pageCount];
        pointContainer.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            ImageView point = new ImageView(getContext());
            point.setImageResource(R.drawable.point_normal);
            pointContainer.addView(point);
            // This cast holds only after addView, because adding a child to a LinearLayout without
            // params gives it LinearLayout.LayoutParams.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) point.getLayoutParams();
            lp.setMargins(DeviceUtils.px2dip(50, context), 0, DeviceUtils.px2dip(50, context), 0);
            point.setLayoutParams(lp);
            pointViews[i] = point;
        }
        if (pointViews[0] != null) {
            pointViews[0].setImageResource(R.drawable.point_selected);
        }
        currentPoint = 0;
    }

    /**
     * Expects a position from 0 to pageCount − 1; the new dot is lit before the old one is reset,
     * and an equal position changes nothing.
     */
    private void selectPoint(int position) {
        if (currentPoint == position) {
            return;
        }
        pointViews[position].setImageResource(R.drawable.point_selected);
        pointViews[currentPoint].setImageResource(R.drawable.point_normal);
        currentPoint = position;
    }

    /**
     * 开始自动播放
     */
    private void startAutoPlay() {
        if (scheduler == null || scheduler.isShutdown()) {
            scheduler = new ScheduledThreadPoolExecutor(1);
        }
        // The first tick comes after 1000 ms and then one every 3000 ms. The runnable runs on the
        // scheduler thread, so it only sends a message and leaves view work to the Handler.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (touching) {
                    return;
                }
                autoPlayHandler.sendEmptyMessage(0);
            }
        }, 1000, 3000, TimeUnit.MILLISECONDS);
    }

    private void stopAutoPlay() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }


    /**
     * Built with the no-argument Handler constructor during construction, so it binds to the
     * Looper of the thread that creates the view.
     */
    private Handler autoPlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The page change waits a further 1000 ms, so moves stay 3000 ms apart but the
                // first comes 2000 ms after attach.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (imageViews.size() > 0) {
                            // Wraps to the first page: with 3 images on page 2, (2 + 1) % 3 gives
                            // 0, and setCurrentItem animates the move.
                            int position = (viewPager.getCurrentItem() + 1) % pointViews.length;
                            Logger.i("BannerView", "setCurrentItem " + position);
                            viewPager.setCurrentItem(position);
                        }
                    }
                }, 1000);
            }
        }
    };

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        Logger.i("BannerView", "onPageSelected " + position);
        if (position > maxPosition) {
            needReset = true;
            pendingPosition = minPosition;
        } else if (position < minPosition) {
            needReset = true;
            pendingPosition = maxPosition;
        }
        if (pageCount != 0) {
            // Maps the page to its dot, e.g. page 5 with pageCount 4 lights dot 1; the zero check
            // avoids dividing by zero before any images are set.
            selectPoint(position % pageCount);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The pending jump runs without animation, so no extra page change is shown.
        if (state == ViewPager.SCROLL_STATE_IDLE && needReset) {
            needReset = false;
            if (viewPager != null) {
                viewPager.setCurrentItem(pendingPosition, false);
            }
        }
    }

    /**
     * Pages over a fixed list of prebuilt ImageViews instead of creating views per position, and
     * it holds the same list object the banner fills.
     */
    public static class BannerViewImageAdapter extends PagerAdapter {
        private List<ImageView> images;

        public BannerViewImageAdapter(ArrayList<ImageView> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list and instantiateItem adds it again when
            // the page comes back.
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity.
            View v = images.get(position);
            ((ViewPager) container).addView(v);
            return images.get(position);
        }
    }

    /**
     * Marks the touch from ACTION_DOWN to ACTION_UP or ACTION_CANCEL so auto-play pauses during a gesture. The
     * event is passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
