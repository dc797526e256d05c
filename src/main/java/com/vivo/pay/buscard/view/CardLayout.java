/*
 * Stacks bus card child views in a frame and switches them between two arrangements. In the list
 * state the cards overlap at a fixed vertical spacing; in the single-card state one card sits at
 * the top at full height and the rest sit at the bottom edge. onMeasure derives spacing and
 * heights from screen data and resizes each child for the current state, then onLayout places the
 * children and gives each a touch listener bound to its index. A drag in the list state fans the
 * cards out and springs them back on release, and a tap opens, collapses or reaches a card's own
 * click areas. The 400 ms animations report their start and end through mAnimState, openIndex and
 * mPageState.
 */
package com.vivo.pay.buscard.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.vivo.pay.base.bean.DeviceScreenParams;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.view.CardMotionEvent;
import com.vivo.pay.buscard.R;

import java.util.LinkedList;

/**
 * Every child must be a CardView, because the measure, layout, touch and animation code casts each
 * child to it.
 */
public class CardLayout extends FrameLayout {
    private static final String TAG = "CardLayout";
    /**
     * Reset to 0 in onLayout whenever there are children; it is the target top of the opened card
     * and of the first card in the list.
     */
    private int startY;//当前即将移动的Y位置
    private int mTopY;//top的偏移量
    /**
     * Only read in this class, so every child is laid out flush with the left edge.
     */
    private int mLeftX = 0;//left的偏移量
    private static final String STATE_LISTCARD = "LISTCARD";
    private static final String STATE_SIGNALCARD = "SIGNALCARD";
    /**
     * Cached in onMeasure and used by the layout, scroll and animation loops, so a child added
     * after the last measure is skipped until the next measure pass.
     */
    private int mChildCount;

    /**
     * Read by onMeasure on every pass: -1 gives the list state and any other value gives the
     * single-card state.
     */
    private int openIndex = -1;//哪个Card处于打开状态（即全部展现）
    /**
     * Holds the raw positions of recent MOVE events; once it reaches two entries the oldest is
     * polled, so each MOVE is compared with the one before it.
     */
    private LinkedList<CardMotionEvent> events = new LinkedList<>();//最近的移动事件
    private float mAvailableHeight;//卡片可以显示的区域的高度
    private float mScreenHeight;//屏幕高度
    private int mTouchSlop;
    /**
     * Set to "CLICK" on each DOWN and to "TOUCH" once a move passes the slop or after a list
     * layout; the parent's UP handling branches on it.
     */
    public String touchState = "";//触摸,兄弟节点的事件判断
    public String mPageState = STATE_LISTCARD;//是展开列表态，还是打开了某一个Card
    private float mTouchStartY;//初次接到touch事件时候的Y坐标

    private float mCurrentY;//当前触摸的Y坐标
    private float mScrollDistance;//偏移的Y的距离

    private int mPeekHeight;//其他卡片折叠态的高度
    private int mCardSpacing;//卡片展开时候，卡片之间的间距
    private int mExpandedCardHeight;//展开的的卡片的高度
    private int mSignalCardHeight;//打开的的卡片的高度

    /**
     * Only handleCardTouchUp reads it, and it drops taps while the value is 1.
     */
    private int mAnimState;//动画状态 0 无动画 1 开始动画 2 结束动画

    /**
     * Static, so it is shared by every instance, and onMeasure only ever sets it to true.
     */
    public static Boolean occluded = false;

    private OpenCloseCardChildLayoutClick mOpenCloseCardChildLayoutClick;

    private void initPageState() {
        mPageState = STATE_LISTCARD;
    }

    /**
     * onMeasure recomputes mPageState from openIndex on every pass, so a value set here only lasts
     * until the next measure.
     */
    public void setPageState(String mPageState) {
        this.mPageState = mPageState;
    }

    public CardLayout(Context context) {
        this(context, null);
    }

    public CardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The slop is used twice: to tell a drag from a tap in onInterceptTouchEvent and to ignore
        // small jitter between MOVE events.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        initPageState();
    }

    public void setOpenCloseCardChildLayoutClick(OpenCloseCardChildLayoutClick listener) {
        this.mOpenCloseCardChildLayoutClick = listener;
    }

    public interface OpenCloseCardChildLayoutClick {
        public void onListCardClick(int i);

        public void onSignalCardClick(int i);
    }

    @Override
    public void removeViewAt(int index) {
        super.removeViewAt(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.i(TAG, "onMeasure_mOpenIndex_" + openIndex);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spacing is 15.5% of the stored height, scaled down on short screens: a height of 400
        // gives 62, and a screenHeight of 480 then scales it by 0.75 to 46.
        mCardSpacing = (int) (DeviceScreenParams.getInstance().height * 0.155);
        if (DeviceScreenParams.getInstance().screenHeight < 640) {
            double temp = (double) DeviceScreenParams.getInstance().screenHeight / 640;
            mCardSpacing = (int)(mCardSpacing * temp);
        }
        mPeekHeight = getResources().getDimensionPixelSize(R.dimen.size_55dp);
        mExpandedCardHeight = getResources().getDimensionPixelSize(R.dimen.size_206dp);
        int mSignalCardHeightTest = getResources().getDimensionPixelSize(R.dimen.size_223dp);
        // The cards count as overlapping when the spacing is less than half the 223dp height. At a
        // density of 2 that half is 223 px, so a 62 px spacing sets occluded.
        if (mCardSpacing < mSignalCardHeightTest / 2) {
            occluded = true;
            Logger.d(TAG, "onMeasure: 遮挡了");
        }

        //计算卡片可显示区域的高度
        this.mScreenHeight = ((WindowManager)this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        // The screen Y of this view minus its top inside the parent gives the parent's screen Y.
        // For example, a view shown at 300 with top 100 gives 200, so a 1000 px screen leaves 800
        // px of available height.
        int cardViewTopY = location[1] - this.getTop();
        this.mAvailableHeight = this.mScreenHeight - (cardViewTopY);

        // With 800 px available and a 110 px peek, the opened card is 690 px tall, which leaves
        // room for the peek strip below it.
        mSignalCardHeight = (int)(mAvailableHeight) - mPeekHeight;

        mChildCount = getChildCount();
        // A lone card is always treated as open, so a single card never shows in the list state.
        if (mChildCount == 1) {
            openIndex = 0;
        }
        // 根据当前状态刷新页面
        if (openIndex != -1) {
            mPageState = STATE_SIGNALCARD;
        } else {
            mPageState = STATE_LISTCARD;
        }
        //列表态需要重置所有卡片的高度
        if (mPageState.equals(STATE_LISTCARD)) {
            for (int i = 0; i < mChildCount; i++) {
                CardView cvChild = (CardView) getChildAt(i);
                // When the cards overlap, the error message is hidden on every card except the
                // last, the only child not covered by a later child drawn over it.
                if (occluded && i < mChildCount - 1) {
                    cvChild.setErrorMsgVisibility(INVISIBLE);
                }
                int mCardWidth = cvChild.getMeasuredWidth();
                // In the list state every card is reset to the expanded height, whatever height it
                // was given while open, and its content and add-card entry are hidden.
                cvChild.setLayoutParams(new LayoutParams(mCardWidth, mExpandedCardHeight));
                cvChild.hideContent();
                cvChild.hideAddCard();
            }
        }
        //打开的某一个card的高度即显示区的高度
        if (mPageState.equals(STATE_SIGNALCARD)) {
            for (int i = 0; i < mChildCount; i++) {
                CardView cvChild = (CardView) getChildAt(i);
                if (i == openIndex) {
                    // Only a lone card keeps its measured size and shows the add-card entry.
                    if (mChildCount == 1) {
                        int mCardWidth = cvChild.getMeasuredWidth();
                        int mCardHeight = cvChild.getMeasuredHeight();
                        cvChild.setLayoutParams(new LayoutParams(mCardWidth, mCardHeight));
                        cvChild.showContent();
                        cvChild.showAddCard();
                    } else {
                        int mCardWidth = cvChild.getMeasuredWidth();
                        cvChild.setLayoutParams(new LayoutParams(mCardWidth, mSignalCardHeight));
                        cvChild.showContent();
                        cvChild.hideAddCard();
                    }

                } else {
                    // The cards that are not open keep the expanded height but show their content;
                    // onLayout moves them down to the peek strip.
                    int mCardWidth = cvChild.getMeasuredWidth();
                    cvChild.setLayoutParams(new LayoutParams(mCardWidth, mExpandedCardHeight));
                    cvChild.showContent();
                    cvChild.hideAddCard();
                }
            }
        }


    }

    @Override
    protected void onLayout(boolean isChanged, int l, int t, int r, int b) {
        Logger.i(TAG, "onLayout::STATE_" + mPageState);
        for (int i = 0; i < mChildCount; i++) {
            CardView cvChild = (CardView) getChildAt(i);
            // The listeners are replaced on each layout pass, so the index a tap reports always
            // matches the current child order.
            cvChild.setOnTouchListener(new ChildOnTouchClick(i));
        }

        if (mChildCount > 0) {
            startY = 0;
            mTopY = 0;
        }
        if (mPageState.equals(STATE_LISTCARD)) {
            for (int i = 0; i < mChildCount; i++) {
                CardView cvChild = (CardView) getChildAt(i);
                int width = cvChild.getLayoutParams().width;
                int height = cvChild.getLayoutParams().height;
                // Card i gets top mTopY + i * spacing, so a 62 px spacing places the tops at 0, 62
                // and 124, each card as tall as its layout params.
                cvChild.layout(mLeftX, mTopY + (mCardSpacing * i), mLeftX + width, mTopY + height + (mCardSpacing * i));
            }
            // The next DOWN resets this to CLICK, so a tap after a list layout is still seen as a
            // tap.
            touchState = "TOUCH";
        }

        if (mPageState.equals(STATE_SIGNALCARD)) {
            for (int i = 0; i < mChildCount; i++) {
                CardView cvChild = (CardView) getChildAt(i);
                int width = cvChild.getLayoutParams().width;
                int height = cvChild.getLayoutParams().height;

                if (openIndex != -1) {
                    if (i == openIndex) {
                        Logger.i(TAG, "onLayout::CARD_SIGNAL _选中_底部" + (mTopY + height) + "_height_" + height);
                        cvChild.layout(mLeftX, mTopY, mLeftX + width, mTopY + height);
                    } else {
                        Logger.i(TAG, "onLayout::CARD_SIGNAL _非选中_底部" + ((int) mAvailableHeight - mPeekHeight + height) + "_height_" + height);
                        // These cards start at availableHeight - peek, for example 800 - 110 =
                        // 690, so only their top strip shows inside the available area.
                        cvChild.layout(mLeftX, (int) mAvailableHeight - mPeekHeight, mLeftX + width, (int) mAvailableHeight - mPeekHeight + height);
                    }
                } else {
                    // Reached when the state says single-card but no index is set; every card is
                    // stacked at the top.
                    Logger.i(TAG, "onLayout::CARD_SIGNAL _选中_异常" + height + "_child_" + cvChild);
                    cvChild.layout(mLeftX, mTopY, mLeftX + width, mTopY + height);
                }
            }
        }
    }

    /**
     * The frame draws nothing of its own, but its children are still drawn by the normal dispatch.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    }

    //parent
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // DOWN and UP are left to the child so that a tap reaches its listener. A MOVE past the
        // slop, and any other action, returns true so the parent takes the gesture over.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d(TAG, "onTouchEvent onInterceptTouchEvent-P: ACTION_DOWN");
                touchState = "CLICK";
                // The raw screen Y is kept because the drag distance in onTouchEvent is measured
                // from this point, not from the last move.
                mTouchStartY = event.getRawY();
                return false;
            case MotionEvent.ACTION_UP:
                Logger.d(TAG, "onTouchEvent onInterceptTouchEvent-P: ACTION_UP");
                return false;
            case MotionEvent.ACTION_MOVE:
                // 当检测到为滑动事件时，拦截此事件
                Logger.d(TAG, "onTouchEvent onInterceptTouchEvent-P: ACTION_MOVE");
                // With a 16 px slop, a move to start + 10 stays with the child, while start + 20
                // is intercepted and marks the gesture as a drag.
                boolean isSilde = Math.abs(event.getRawY() - mTouchStartY) > mTouchSlop;
                if (!isSilde) {
                    return false;
                }
                touchState = "TOUCH";//滑动后不再按单击处理
                break;
            default:
                break;
        }

        return true;
    }

    //parent
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d(TAG, "onTouchEvent-P: ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.d(TAG, "onTouchEvent-P: ACTION_MOVE");

                //***** parent可以拦截到MOVE也可以影响touchState的值
                CardMotionEvent cmtotionEvent = new CardMotionEvent();
                cmtotionEvent.deltaX = event.getRawX();
                cmtotionEvent.deltaY = event.getRawY();
                events.add(cmtotionEvent); //添加事件
                // If the current Y is within the slop of the previous MOVE, the event is consumed
                // and the cards do not move; for example, 500 then 510 with a 16 px slop is
                // ignored.
                if (2 == events.size()) { //2个以上的事件才做解析移动
                    cmtotionEvent = events.poll();
                    if (cmtotionEvent == null) return false;
                    Logger.d(TAG, "onTouchEvent-P:events.sizeMath.abs" + Math.abs(event.getRawY() - cmtotionEvent.deltaY));
                    if (Math.abs(event.getRawY() - cmtotionEvent.deltaY) <= mTouchSlop) {
                        Logger.d(TAG, "onTouchEvent-P:滑着不动 " + event.getRawY());
                        return true;
                    }
                    Logger.d(TAG, "onTouchEvent-P:滑着动" + event.getRawY());
                }
                //***** parent可以拦截到MOVE也可以影响touchState的值

                mCurrentY = event.getRawY();// 当前的Y坐标
                // The distance is measured from the DOWN point, so it grows as the drag goes on,
                // and scrollChildren adds it again on every accepted MOVE.
                float scroll = mCurrentY - mTouchStartY;
                Logger.d(TAG, "scroll: "+ scroll);
                mScrollDistance = scroll;

                // Once the finger is more than 1000 px from the start, the MOVE no longer moves
                // any card.
                if (Math.abs(mScrollDistance) > 1000) {
                    mScrollDistance = 1000;
                    break;
                }
                if (touchState.equals("TOUCH") && mPageState.equals(STATE_LISTCARD)) {
                    scrollChildren(mScrollDistance);
                }

                break;
            case MotionEvent.ACTION_UP:
                Logger.d(TAG, "onTouchEvent-P: ACTION_UP");
                // A drag released in the list state animates every card back to its slot. A tap
                // returns false here, so the child's own listener handles it.
                if (touchState.equals("TOUCH")&& mPageState.equals(STATE_LISTCARD)) { //触摸两个字才属于这里
                    Logger.d(TAG, "onTouchEvent-P:触摸状态");
                    animateChildrenToStart();
                    break;
                }
                if (touchState.equals("CLICK")){
                    Logger.d(TAG, "onTouchEvent-P:单击状态");
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Taps are dropped while an animation runs. In the list state a tap opens the card and
     * notifies the listener, but only if there is more than one card. In the single-card state the
     * hit areas are checked in a fixed order: frame, trade history, help, add card, then more.
     */
    private void handleCardTouchUp(CardView cardView, int index, MotionEvent event) {
        Logger.d(TAG, "onTouchEvent-C: ACTION_UP mPageState " + mPageState);
        if (mAnimState == 1) return;//动画进行中不处理点击

        if (mPageState.equals(STATE_LISTCARD)) {
            //只有2个以上才行
            if (getChildCount() > 1) {
                openCard(index);
                if (mOpenCloseCardChildLayoutClick != null) {
                    mOpenCloseCardChildLayoutClick.onListCardClick(index);
                }
            }
        } else if (mPageState.equals(STATE_SIGNALCARD)) {
            // The frame area is tested first, so a point inside both the frame and a later area is
            // handled as a frame tap.
            if (cardView.isTouchInFrameLayout(event.getRawX(), event.getRawY())) {
                Logger.d(TAG, "onTouchEvent-C: ACTION_UP图片和错误范围");
                // 图片或者错误区域
                if (cardView.isTouchInErrorArea(event.getRawX(), event.getRawY())) {
                    Logger.d(TAG, "onTouchEvent-C: ACTION_UP 错误范围");
                    cardView.onErrorClick();
                } else {
                    // 图片区域
                    Logger.d(TAG, "onTouchEvent-C: ACTION_UP 图片范围");
                    if (getChildCount() > 1) {
                        collapseCards();
                        if (mOpenCloseCardChildLayoutClick != null) {
                            mOpenCloseCardChildLayoutClick.onSignalCardClick(index);
                        }
                    }
                }
            } else if (cardView.isTouchInTradeHistory(event.getRawX(), event.getRawY())) {
                Logger.d(TAG, "onTouchEvent-C: ACTION_UP 交易记录范围");
                // 交易记录
                cardView.onTradeHistoryClick();
            } else if (cardView.isTouchInHelp(event.getRawX(), event.getRawY())) {
                Logger.d(TAG, "onTouchEvent-C: ACTION_UP 帮助与反馈范围");
                // 帮助与反馈
                cardView.onHelpClick();
            } else if (cardView.isTouchInAddCard(event.getRawX(), event.getRawY())) {
                Logger.d(TAG, "onTouchEvent-C: ACTION_UP 添加公交卡范围");
                // 只有1个的时候才能添加
                if (getChildCount() == 1) {
                    cardView.onSecondaryClick();
                }
            } else if (cardView.isTouchInMore(event.getRawX(), event.getRawY())) {
                Logger.d(TAG, "onTouchEvent-C: ACTION_UP 点击更多");

                cardView.onMoreClick();
            } else {
                Logger.d(TAG, "onTouchEvent-C: ACTION_UP 无效的点击");
            }
        }
    }

    /**
     * Returns true for every event so the child keeps receiving the gesture. If the parent
     * intercepts a drag, the child gets a cancel instead of the UP, so no tap is handled.
     */
    public class ChildOnTouchClick implements View.OnTouchListener {
        int positon;

        public ChildOnTouchClick(int pos) {
            this.positon = pos;
        }

        @Override
        public boolean onTouch(View v, MotionEvent motionEvent) {
            CardView cardView = (CardView) v;
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.d(TAG, "onTouchEvent-C: ACTION_DOWN" + positon);
                    // Resetting to CLICK on each DOWN keeps a stale TOUCH from an earlier drag
                    // from affecting the new gesture.
                    touchState = "CLICK";
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger.d(TAG, "onTouchEvent-C: ACTION_MOVE" + positon);
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.d(TAG, "onTouchEvent-C: ACTION_UP" + positon);
                    handleCardTouchUp(cardView, positon, motionEvent);
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * 随手指滑动卡片，越靠后的卡片移动越多
     */
    private void scrollChildren(float scroll) {
        // Card 0 never moves and each later card moves more: a distance of 100 moves card 2 by
        // 0.015 * 100 * 2 = 3 px on each accepted MOVE.
        for (int i = 0; i < mChildCount; i++) {

            /**测试用*/
            Logger.d(TAG, "performScrollChildren: distance" + scroll);

            View cvCard = getChildAt(i);
            int height = mExpandedCardHeight;
            int width = cvCard.getMeasuredWidth();
            int childLeft = cvCard.getLeft();

            float drager = 0.0150f;
            float dragerScroll = drager * scroll * i;

            /**测试用*/
            Logger.d(TAG, "performScrollChildren: distance drager" + dragerScroll);
            // The offset is added to the current top, so the moves add up over the drag; the cast
            // drops any fraction.
            int childTop = (int)(cvCard.getTop() + dragerScroll);

            // The height used is the expanded height, not the height in the layout params.
            cvCard.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
    }

    //卡片带动画回到列表位置
    private void animateChildrenToStart() {
        // Each card animates from its current top to startY + spacing * i over 400 ms, so with a
        // 62 px spacing card 2 ends at 124.
        for (int i = 0; i < mChildCount; i++) {
            final CardView cvChild = (CardView) getChildAt(i);
            Logger.d(TAG, "refreshPullScrolltoEnd:::" + cvChild.getTop() + "::::" + (startY + mCardSpacing * i) + "mStartY" + startY);

            ValueAnimator animatorY = ValueAnimator.ofFloat(cvChild.getTop(), startY + mCardSpacing * i);
            animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float val = (Float) valueAnimator.getAnimatedValue();
                    moveChildTo(val, cvChild);
                }
            });
            // The first card's animator hides that card's content and sets mAnimState to 1 when it
            // starts. With one child, the first and last animator are the same, so it gets both
            // listeners.
            if (i == 0) {
                animatorY.addListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(android.animation.Animator animation) {
                        super.onAnimationStart(animation);
                        cvChild.hideContent();
                        mAnimState = 1;
                    }
                });
            }
            // The state goes back to list, with no open card, only when the last card's animation
            // ends, so taps stay blocked until then.
            if (i == mChildCount - 1) {
                animatorY.addListener(new android.animation.AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(android.animation.Animator animation) {
                        super.onAnimationEnd(animation);
                        openIndex = -1;
                        mPageState = STATE_LISTCARD;
                        mAnimState = 2;
                        Logger.i(TAG, "onAnimationEnd v mPageState" + mPageState);
                    }
                });
            }
            animatorY.setDuration(400);
            animatorY.start();

        }
    }


    public void openCard(final int index) {
        for (int i = 0; i < mChildCount; i++) {
            final CardView childAt = (CardView) getChildAt(i);
            if (i == index) {
                // The tapped card rises to startY while every other card drops to the peek strip.
                // The first child's animator sets mAnimState to 1, and the last child's sets the
                // final state, whichever branch each falls in.
                ValueAnimator animatorY = ValueAnimator.ofFloat(childAt.getTop(), startY);
                animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
                if (i == 0) {
                    animatorY.addListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(android.animation.Animator animation) {
                            super.onAnimationStart(animation);
                            mAnimState = 1;//动画状态 0 无动画 1 开始动画 2 结束动画
                            Logger.i(TAG, "onAnimationStart mAnimState" + mAnimState);
                        }
                    });
                }
                if (i == mChildCount - 1) {
                    animatorY.addListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(android.animation.Animator animation) {
                            super.onAnimationEnd(animation);
                            // Changing the layout params starts a new measure and layout pass.
                            // openIndex is already set here, so that pass keeps the single-card
                            // state and uses the full height.
                            mPageState = STATE_SIGNALCARD;
                            openIndex = index;
                            mAnimState = 2;
                            Logger.i(TAG, "onAnimationEnd mPageState" + mPageState);
                            CardView cvChild = (CardView) getChildAt(index);
                            int mCardWidth = cvChild.getMeasuredWidth();
                            cvChild.setLayoutParams(new LayoutParams(mCardWidth, mSignalCardHeight));
                            cvChild.showContent();
                        }
                    });
                }

                animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float val = (Float) valueAnimator.getAnimatedValue();
                        moveChildTo(val, childAt);
                    }
                });
                animatorY.setDuration(400);
                animatorY.start();
            } else {
                // With 800 px available and a 110 px peek, every other card animates to a top of
                // 690.
                ValueAnimator animatorY = ValueAnimator.ofFloat(childAt.getTop(), mAvailableHeight - mPeekHeight);
                animatorY.setInterpolator(new AccelerateDecelerateInterpolator());
                if (i == 0) {
                    animatorY.addListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(android.animation.Animator animation) {
                            super.onAnimationStart(animation);
                            mAnimState = 1;//动画状态 0 无动画 1 开始动画 2 结束动画
                        }
                    });
                }
                // This listener repeats the one in the opened-card branch, so the final state is
                // set even when the tapped card is not the last child.
                if (i == mChildCount - 1) {
                    animatorY.addListener(new android.animation.AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(android.animation.Animator animation) {
                            super.onAnimationEnd(animation);
                            mPageState = STATE_SIGNALCARD;
                            openIndex = index;
                            mAnimState = 2;
                            CardView cvChild = (CardView) getChildAt(index);
                            int mCardWidth = cvChild.getMeasuredWidth();
                            cvChild.setLayoutParams(new LayoutParams(mCardWidth, mSignalCardHeight));
                            cvChild.showContent();
                        }
                    });
                }
                animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float val = (Float) valueAnimator.getAnimatedValue();
                        moveChildTo(val, childAt);
                    }
                });
                animatorY.setDuration(400);
                animatorY.start();
            }
        }

    }

    /*
    直接显示打开的某一张卡片
     */
    public void showSignalCard(int index) {
        // Nothing moves until a later measure and layout pass, because invalidate only asks for a
        // redraw. That pass keeps the single-card state as long as openIndex is not -1.
        openIndex = index;
        mPageState = STATE_SIGNALCARD;
        invalidate();
    }

    public void setOpenIndex(int index) {
        // The value takes effect at the next onMeasure, where any value other than -1 switches to
        // the single-card state.
        openIndex = index;
    }

    public String getPageState() {
        return mPageState;
    }

    public void collapseCards() {
        // Uses the same animation as releasing a drag, so it also ends in the list state with
        // openIndex back at -1.
        animateChildrenToStart();
    }

    //把卡片移动到指定的Y位置
    private void moveChildTo(float val, View cvChild) {
        // Keeps the child's left edge and measured width and always uses the expanded height. The
        // top is the truncated animated value, so 61.7 gives 61.
        int height = mExpandedCardHeight;
        int width = cvChild.getMeasuredWidth();

        int childTop = (int)val;
        int childLeft = cvChild.getLeft();

        cvChild.layout(childLeft, childTop, childLeft + width, childTop + height);
    }

}
