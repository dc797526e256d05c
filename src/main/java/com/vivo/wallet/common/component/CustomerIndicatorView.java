/*
 * Draws a filled rectangle of configurable colour, width and height under the selected tab of a
 * TabLayout, and slides it between tabs as a ViewPager swipes. setupWithTabLayout hides the
 * TabLayout's own indicator, listens for tab selection and copies the tab strip's horizontal
 * scroll onto this view. setupWithViewPager adds this view as a page listener. With a pager, a tab
 * tap only changes the page, and the pager's scroll callbacks rebuild mRectF and redraw. Without a
 * pager, the tab tap builds the rectangle directly. setupWithTabLayout must run first, because
 * setCurrentItem reads mTabLayout without a null check.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.utils.WLog;

/**
 * 自定义指示器（尺寸，颜色由客户端自定义）
 * 结合TabLayout和ViewPager，让指示器能够跟随滚动，一起滚动
 */

public class CustomerIndicatorView  extends View implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private static final String TAG = "CustomerIndicatorView";

    private TabLayout mTabLayout;
    private Paint mIndicatorPaint;
    /**
     * Indicator bounds in the tab strip's coordinates, rebuilt on each tab or page change; null or
     * empty means nothing is drawn.
     */
    private RectF mRectF;
    //画笔颜色
    private int mIndicatorColor = Color.GREEN;
    //画笔宽度
    private int mIndicatorWidth = 100;
    //画笔高度
    private int mIndicatorHeight = 20;

    private ViewPager mViewPager;

    public CustomerIndicatorView(Context context) {
        this(context,null);
    }

    public CustomerIndicatorView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CustomerIndicatorView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }



    private void initViews(Context context, AttributeSet attrs, int defStyle){
        // Width and height are read as pixel dimensions, so the fallback values 100 and 20 are raw
        // pixels, not dp.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CustomerIndicatorView,defStyle,0);
        //画笔颜色，默认绿色
        mIndicatorColor = a.getColor(R.styleable.CustomerIndicatorView_indicatorColor,Color.GREEN);
        //默认100
        mIndicatorWidth = a.getDimensionPixelSize(R.styleable.CustomerIndicatorView_indicatorWidth,100);
        //画笔高度,默认20
        mIndicatorHeight = a.getDimensionPixelSize(R.styleable.CustomerIndicatorView_indicatorHeight,20);

        a.recycle();

        //初始化画笔
        mIndicatorPaint = new Paint();
        mIndicatorPaint.setAntiAlias(true);
        mIndicatorPaint.setDither(true);
        mIndicatorPaint.setColor(mIndicatorColor);
        mIndicatorPaint.setStyle(Paint.Style.FILL);
        mIndicatorPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    /**
     * 将指示器与TabLayout配合使用
     * @param tabLayout
     */
    public void setupWithTabLayout(TabLayout tabLayout){
        mTabLayout = tabLayout;
        //将TabLayout的指示器颜色隐藏，设置成透明
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        tabLayout.addOnTabSelectedListener(this);
        //TabLayout可滚动时滚动事件监听
        mTabLayout.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int tabLayoutScrollX = mTabLayout.getScrollX();
                if(tabLayoutScrollX != getScrollX()){
                    scrollTo(tabLayoutScrollX,mTabLayout.getScrollY());
                }
            }
        });
        //提高层级
        ViewCompat.setElevation(this,ViewCompat.getElevation(tabLayout));
        //隐藏所有Tab的背景
        for (int i=0;i<tabLayout.getTabCount();i++){
            View tabView = getTabViewByPosition(i);
            if(null != tabView){
                tabView.setBackgroundResource(0);
            }
        }

    }

    /**
     * 将指示器与ViewPager配合使用
     * @param viewPager
     */
    public void setupWithViewPager(ViewPager viewPager){
        mViewPager = viewPager;

        //设置ViewPager滚动的监听
        mViewPager.addOnPageChangeListener(this);



    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPath(canvas);
    }

    /**
     * 绘制指示器
     * @param canvas
     */
    private void drawPath(Canvas canvas){
        if(mRectF == null || mRectF.isEmpty()){
            return;
        }
        // The save count is restored so canvas state cannot leak into later drawing.
        int pointSize = canvas.save();
        canvas.drawRect(mRectF,mIndicatorPaint);
        canvas.restoreToCount(pointSize);
    }

    /**
     * 将滚动View的滚动偏量变化转为画笔移动的轨迹
     * @param position
     * @param offset
     */
    private void generateRect(int position,float offset){
        // A fresh empty rect is assigned before any check, so each early return below leaves an
        // empty rect that drawPath skips, hiding the indicator.
        mRectF = new RectF();
        final View currentView = getTabViewByPosition(position);
        if(null == currentView){
            return;
        }
        final int currentWidth;
        final int currentLeft;
        // The position is interpolated only while the pager is between pages and a next tab
        // exists. At offset 0, or on the last tab, the indicator sits on the current tab alone.
        if(offset > 0 && position < mTabLayout.getTabCount()-1){
            //在当前Tab与下一个Tab之间按偏移量插值
            final View nextView = getTabViewByPosition(position + 1);
            if(null == nextView){
                return;
            }
            // currentWidth actually holds a right edge. For example, a current tab spanning 0..200
            // and a next tab spanning 200..400 at offset 0.25 give left = 200*0.25 + 0*0.75 = 50
            // and right = 400*0.25 + 200*0.75 = 250.
            currentLeft = (int)(nextView.getLeft()*offset + currentView.getLeft()*(1-offset));
            currentWidth = (int)(nextView.getRight()*offset + currentView.getRight()*(1-offset));
        }else{
            currentWidth = currentView.getRight();
            currentLeft = currentView.getLeft();
        }
        // This centres the fixed-width indicator in the interpolated span: (250 - 50 - 100) / 2 =
        // 50 gives a rect from 100 to 200. A tab narrower than mIndicatorWidth makes marginX
        // negative, so the rect extends past the tab's edges.
        int marginX =(currentWidth - currentLeft - mIndicatorWidth)/2;
        // The indicator's bottom is the tab's bottom raised by this view's bottom padding, and its
        // top is mIndicatorHeight above that.
        int marginY = currentView.getBottom()-getPaddingBottom();
        //设置左、上、右、下
        mRectF.set(currentLeft+marginX,marginY-mIndicatorHeight,currentWidth-marginX,marginY);
    }


    /**
     * 设置当前选中项
     * @param currentItem
     */
    public void setCurrentItem(int currentItem){
        if(currentItem < 0){
            return;
        }
        // A tab index past the end yields a null tab, which onTabSelected ignores.
        onTabSelected(mTabLayout.getTabAt(currentItem));
    }

    /**
     * 获取TabLayout 的选项区域
     * @return
     */
    private Rect getTabArea(){
        Rect r = null;
        if(null != mTabLayout){
            View view = mTabLayout.getChildAt(0);
            r = new Rect();
            view.getHitRect(r);
        }
        return r;
    }

    /**
     * 获取某一item
     * @param position
     * @return
     */
    private View getTabViewByPosition(int position){
        View view = null;
        if(null != mTabLayout && mTabLayout.getTabCount() > 0){
            // The TabLayout's first child is treated as the strip holding one view per tab. An
            // index beyond its children gives null, which callers check.
            ViewGroup viewGroup = (ViewGroup) mTabLayout.getChildAt(0);
            if(null != viewGroup){
                view = viewGroup.getChildAt(position);
            }
        }else{
            return null;
        }
        return view;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if(null == tab){
            return;
        }
        // With a pager, only the page is changed, and onPageScrolled then moves the indicator. The
        // inequality check avoids resetting the page that is already current.
        if(null != mViewPager){
            if(tab.getPosition() != mViewPager.getCurrentItem()){
               mViewPager.setCurrentItem(tab.getPosition());
            }
        }else{
            generateRect(tab.getPosition(), 0);
            invalidate();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, position is the left-hand page and positionOffset runs from 0 towards 1,
        // so the rectangle follows the finger frame by frame.
        generateRect(position, positionOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // The tab is selected only when it differs, which stops a loop with onTabSelected. The
            // catch covers a pager set up without a TabLayout, or a position that has no tab.
            if(mTabLayout.getSelectedTabPosition() != position){
                mTabLayout.getTabAt(position).select();
            }
        }catch (Exception e){
            WLog.e(TAG,"Exception:"+e);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
