/*
 * Auto-advancing carousel of image-and-text pages with a dot indicator below. To loop, the real
 * pages are wrapped with a copy of the last page in front and a copy of the first at the end. When
 * a copy is selected, the pager jumps silently to the matching real page once scrolling settles. A
 * Handler advances one page every two seconds between startSliding and stopSliding. The image size
 * comes from XML and is shrunk so that image plus indicator fit in half the screen height.
 */
package com.vivo.pay.mifare.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.pay.base.bean.DeviceScreenParams;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.mifare.R;
import com.vivo.pay.mifare.adapter.ImagePagerAdapter;

/**
 * @desc : 自定义轮播图(有图片和文字)
 */

public class GuidancePager extends FrameLayout {
    private ViewPager viewPager;
    private ViewPagerIndicator indicator;
    private Context context;

    private Object[] images; // 包括首尾的图片、文字资源
    private int imageWidth; // 图片宽
    private int imageHeight; // 图片高
    private boolean isSliding = false; // 是否正在自动滑动
    private int pendingPage = -1; // 延迟执行的Page
    private Handler slidingHandler; // 滑动的handler
    private ViewPager.OnPageChangeListener pageChangeListener;

    private PageSelectedListener pageSelectedListener; // 选中的监听事件


    public GuidancePager(Context context) {
        this(context, null);
    }

    public GuidancePager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidancePager(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuidancePager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_guidance_pager, null);
        addView(view);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        indicator = (ViewPagerIndicator) view.findViewById(R.id.indicator);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GuidancePager);
        // getLayoutDimension gives pixels, or 0 when the attribute is missing.
        imageWidth = typedArray.getLayoutDimension(R.styleable.GuidancePager_image_width, 0);
        imageHeight = typedArray.getLayoutDimension(R.styleable.GuidancePager_image_height, 0);
        // Runs before the adapter is built, so every page uses the adjusted size.
        adjustImageSize();
        typedArray.recycle();
        // Created on the constructing thread, so its messages run on that thread's looper.
        slidingHandler = new SlidingHandler();
    }

    /**
     * 根据高度限制调整图片大小
     */
    private void adjustImageSize() {
        // For example, a 2000px screen caps the total at 1000. If 74dp comes to 222px and the
        // image is 900 high, the total of 1122 exceeds the cap, so the height becomes 778 and the
        // width 770. A total within the cap keeps the XML size.
        int mRealImageHeight = (int) (DeviceScreenParams.getInstance().height * 0.5); // 图片高最多占50%
        int indicatorHeight = DeviceScreenParams.getInstance().convertDpToPixel(74, context);
        int imgPagerHeight = imageHeight + indicatorHeight;
        Logger.d("GuidancePager", "GuidancePager before: mImageWidth = " + imageWidth +
                ", mImageHeight = " + imageHeight + ", mRealImageHeight = " + mRealImageHeight +
                ", indicatorHeight = " + indicatorHeight);
        // 如果总size大于限制
        if (mRealImageHeight < imgPagerHeight) {
            imageHeight = mRealImageHeight - indicatorHeight;
            imageWidth = (int) (imageHeight * 0.99);
            Logger.d("GuidancePager", "GuidancePager after: mImageWidth = " + imageWidth +
                    ", mImageHeight = " + imageHeight);
        }
    }

    /**
     * 开始自动滑动
     */
    public void startSliding() {
        // The guard stops repeated calls from queueing several messages. The first advance comes
        // two seconds after the call.
        if (!isSliding) {
            isSliding = true;
            slidingHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * 暂停滑动
     */
    public void stopSliding() {
        if (isSliding) {
            isSliding = false;
            // If a message is already being handled, it will not reschedule, because isSliding is
            // now false.
            slidingHandler.removeMessages(0);
        }
    }

    public void setImageAndTextRes(Object[] imageAndTextRes) {
        // Null or empty input is ignored and leaves any earlier adapter in place.
        if (imageAndTextRes == null || imageAndTextRes.length == 0) return;
        int size = imageAndTextRes.length;
        // 在首尾各加了一张图片
        images = new Object[size + 2];
        // images[0]需要填充最后一张图片，images[size+1]需要填充第一张图片
        System.arraycopy(imageAndTextRes, 0, images, 1, size);
        // Pages [A, B, C] become [C, A, B, C, A], so real pages sit at positions 1 to size.
        images[0] = imageAndTextRes[size - 1];
        images[images.length - 1] = imageAndTextRes[0];
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(context, images, imageWidth, imageHeight);
        viewPager.setAdapter(pagerAdapter);
        // Removed first so repeated calls do not stack listeners over the old images.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // With three real pages, selecting 4 (the copy of A) maps to 1, and selecting 0
                // (the copy of C) maps to 3. The indicator then gets 0 or 2, so the dot moves at
                // once, before the silent jump.
                if (position == images.length - 1) {
                    // 设置第一张图片，延迟执行，等onPageScrollStateChanged执行时，再设置item
                    pendingPage = 1;
                    position = pendingPage;
                } else if (position == 0) {
                    pendingPage = images.length - 2;
                    position = pendingPage;
                }
                // 减1是因为Indicator从0开始
                indicator.setPageSelected(position - 1);
                if (pageSelectedListener != null) {
                    pageSelectedListener.onPageSelected(position - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The jump is unanimated so the swap from copy to real page isn't visible.
                if (state == ViewPager.SCROLL_STATE_IDLE && pendingPage > 0) {
                    viewPager.setCurrentItem(pendingPage, false);
                    pendingPage = -1;
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Starts on the first real page rather than the leading copy.
        viewPager.setCurrentItem(1);
        // The dot count is the real page count, without the two copies.
        indicator.setIndicatorCount(size);
    }

    class SlidingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int curIndex = viewPager.getCurrentItem();
                // With three real pages (five entries), moving from 3 goes to 4, the copy of the
                // first page, which the listener then swaps for 1. The modulo only wraps if the
                // pager is somehow left on the last entry.
                int nextIndex = (curIndex + 1) % images.length;
                Logger.d("GuidancePager", "sliding from " + curIndex + " to " + nextIndex);
                viewPager.setCurrentItem(nextIndex);
                // Each message queues the next one only while sliding is on, so stopSliding ends
                // the chain.
                if (isSliding) {
                    slidingHandler.sendEmptyMessageDelayed(0, 2000);
                }
            }
        }
    }

    public void setPageSelectedListener(PageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    /**
     * Page选中事件
     */
    public interface PageSelectedListener {
        void onPageSelected(int position);
    }
}
