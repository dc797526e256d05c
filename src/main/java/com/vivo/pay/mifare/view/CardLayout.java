/*
 * Stacks CardView children either as an overlapping list or as one open card with the rest parked
 * in a strip at the bottom of the screen, and animates between the two. onMeasure picks the page
 * state from openIndex and rewrites each child's LayoutParams, and onLayout then places the
 * children and gives each one a touch listener that knows its index. A vertical drag past the
 * touch slop is intercepted: in list mode it spreads the cards, and on release they animate back.
 * A tap that stays under the slop reaches the card's listener, which opens, closes or fires a card
 * action through handleCardTouchUp. The open and close animations run 400 ms, keep animState at 1
 * while running, and commit pageState and openIndex when they end.
 */
package com.vivo.pay.mifare.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import com.vivo.pay.mifare.R;

import java.util.LinkedList;

public class CardLayout extends FrameLayout {

    private static final String TAG = "CardLayout";

    /**
     * Value of pageState while the cards are shown as an overlapping list.
     */
    private static final String STATE_LISTCARD = "LISTCARD";

    /**
     * Value of pageState while one card is open and the others sit in the bottom strip.
     */
    private static final String STATE_SIGNALCARD = "SIGNALCARD";
    /**
     * 在列表的状态，子卡view的间距
     */
    private int childMargin;

    /**
     * 打开子卡的状态，其他子卡在底部展示的高度
     */
    private int stripHeight;

    /**
     * Raw screen Y recorded at ACTION_DOWN in onInterceptTouchEvent; onTouchEvent measures drag
     * distance from it.
     */
    private float touchDownY;

    /**
     * Scaled system touch slop; vertical movement larger than this turns a press into a drag.
     */
    private int touchSlop;

    private OpenCloseCardChildLayoutClick clickListener;

    /**
     * "CLICK" after a down, "TOUCH" once movement passes the slop or after a list layout;
     * onTouchEvent only scrolls or animates back in "TOUCH" and lets the up pass through in
     * "CLICK".
     */
    public String touchState = "";

    /**
     * Either STATE_LISTCARD or STATE_SIGNALCARD; onMeasure recomputes it from openIndex, and the
     * animation end listeners set it once a transition finishes.
     */
    public String pageState =STATE_LISTCARD;

    /**
     * Left edge given to every child; nothing here assigns it, so it keeps its default of 0.
     */
    private int childLeft;

    /**
     * Cached child count, refreshed in onMeasure and in both open methods; onLayout and the
     * animations loop over this value.
     */
    private int childCount;

    /**
     * List-mode card height; layout2 and scrollChildren also give this height to every card they
     * move.
     */
    private int expandedCardHeight;

    /**
     * Height of the open card when there are several cards: from the top down to where the bottom
     * strip starts (bottomY minus stripHeight).
     */
    private int signalCardHeight;

    /**
     * Top offset of the list positions; onLayout resets it to 0 whenever there are children.
     */
    private int layoutTop;

    /**
     * 动画的最高点
     */
    private int startY;

    /**
     * 动画的最低点
     */
    private float bottomY;

    /**
     * 0 before any transition, 1 from the start of the first child's animator, 2 once a transition
     * ends; handleCardTouchUp ignores taps while it is 1.
     */
    private int animState;

    /**
     * Index of the open card, or -1 for none; onMeasure forces it to 0 for a single child and
     * derives pageState from it.
     */
    private int openIndex = -1;

    /**
     * Earlier ACTION_MOVE positions; after each move it holds one sample, which the next move is
     * compared against.
     */
    private LinkedList<CardMotionEvent> motionEvents;
    private float lastRawY;
    /**
     * Drag distance from the down point, set to 1000 when the drag goes farther than that in
     * either direction.
     */
    private float scrollOffset;


    /**
     * Default display height in pixels, read again on every measure pass.
     */
    private float screenHeight;

    public CardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardLayout(Context context) {
        this(context, null);
    }

    /**
     * Reads the touch slop, creates the sample queue and starts in list state.
     */
    public CardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        motionEvents = new LinkedList<>();
        resetPageState();
    }

    private void resetPageState() {
        pageState = STATE_LISTCARD;
    }

    /**
     * Only one listener is kept; it is told about opens from both open methods and about closes
     * from closeChildCardLayout.
     */
    public void setOpenCloseCardChildLayoutClick(OpenCloseCardChildLayoutClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * super.onMeasure runs first so the children's measured widths and heights are valid before
     * they are copied into new LayoutParams for the chosen state.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.i(TAG, "onMeasure_" + "mOpenIndex_" + openIndex);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        childCount = getChildCount();

        childMargin = getResources().getDimensionPixelSize(R.dimen.size_110dp);

        // 列表状态下单张子卡的高度
        expandedCardHeight = getResources().getDimensionPixelSize(R.dimen.size_206dp);
        // Space the list may fill: 9.75/11 of the fragment height reported by DeviceScreenParams.
        int fragmentHeight = (int) (DeviceScreenParams.mFragmentHeight * 9.75 / 11.0);
        // Full stack height is one whole card plus one margin per further card, e.g. 206 + 110 × 3
        // = 536 for four cards.
        int cardListHeight = expandedCardHeight + childMargin * (childCount - 1);
        Logger.d(TAG, "onMeasure: fragmentHeight = " + fragmentHeight + ", cardListHeight = " + cardListHeight + ", mChildMargin = " + childMargin);
        // The margin shrinks only when one card fits but the whole stack does not, and only with
        // two or more cards, which also keeps the divisor non-zero. Example: fragmentHeight 500,
        // card 206, four cards needing 536 gives (500 − 206) / 3 = 98, so the last card ends
        // exactly at 3 × 98 + 206 = 500.
        if (fragmentHeight > expandedCardHeight && fragmentHeight < cardListHeight && childCount > 1) {
            // 如果卡间距过大，需重新计算
            childMargin = (fragmentHeight - expandedCardHeight) / (childCount - 1);
        }
        Logger.d(TAG, "onMeasure: mChildMargin = " + childMargin);

        stripHeight = getResources().getDimensionPixelSize(R.dimen.size_72dp);
        screenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();

        int[] location = new int[2];
        getLocationOnScreen(location);
        // Screen Y of this view minus its top within the parent gives the offset that turns screen
        // coordinates into the parent's coordinates.
        int layoutOffsetY = location[1] - getTop();
        // Bottom edge of the screen in those coordinates, e.g. screen 2400 with the offset at 300
        // gives bottomY 2100.
        bottomY = screenHeight - layoutOffsetY;
        // The open card reaches down to the strip, e.g. bottomY 2100 and a 216-pixel strip give
        // 1884.
        signalCardHeight = (int) bottomY - stripHeight;

        // A lone card is always shown open, so it can never return to list mode.
        if (childCount == 1) {
            openIndex = 0;
        }

        // The state is rebuilt from openIndex on every measure, so a value passed to setPageState
        // lasts only until the next measure pass.
        if (openIndex != -1) {
            pageState = STATE_SIGNALCARD;
        } else {
            pageState = STATE_LISTCARD;
        }

        if (pageState.equals(STATE_LISTCARD)) {

            for (int i = 0; i < childCount; i++) {
                CardView v = (CardView) getChildAt(i);
                int childWidth = v.getMeasuredWidth();
                //每个子view高度为展开卡片高度
                LayoutParams params = new LayoutParams(childWidth, expandedCardHeight);
                v.setLayoutParams(params);
                v.hideOptions();
                v.hideAddCardAndHelp();

            }
        }
        // 单卡状态
        if (pageState.equals(STATE_SIGNALCARD)) {
            for (int i = 0; i < childCount; i++) {
                CardView v = (CardView) getChildAt(i);
                if (i == openIndex) {
                    // Only a single open card keeps its own measured height and shows the add-card
                    // and help controls.
                    if (childCount == 1) {
                        // 单子卡：卡片高度等于卡片的实际测量高度
                        int childWidth = v.getMeasuredWidth();
                        int childHeight = v.getMeasuredHeight();
                        LayoutParams params = new LayoutParams(childWidth, childHeight);
                        v.setLayoutParams(params);
                        v.showOptions();
                        v.showAddCardAndHelp();
                    } else {
                        // 多子卡: 选中卡的高度延伸到底部子卡之上
                        int childWidth = v.getMeasuredWidth();
                        LayoutParams params = new LayoutParams(childWidth, signalCardHeight);
                        v.setLayoutParams(params);
                        v.showOptions();
                        v.hideAddCardAndHelp();
                    }
                } else {
                    // Closed cards keep the list height and show their options; onLayout places
                    // their tops at the strip, so only the top strip is visible.
                    int childWidth = v.getMeasuredWidth();
                    LayoutParams params = new LayoutParams(childWidth, expandedCardHeight);
                    v.setLayoutParams(params);
                    v.showOptions();
                    v.hideAddCardAndHelp();
                }
            }

        }
    }

    /**
     * Positions the children for the current page state using the LayoutParams heights chosen in
     * onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.i(TAG, "onLayout::STATE_" + pageState + ", mAnimState_ " + animState);

        // A fresh listener is set on every layout pass, so each child's listener carries its
        // current position in the child order.
        for (int i = 0; i < childCount; i++) {
            CardView v = (CardView) getChildAt(i);
            ChildOnTouchClick childOnTouchClick = new ChildOnTouchClick(i);
            v.setOnTouchListener(childOnTouchClick);
        }

        if (childCount > 0) {
            // startY is the top the open animation moves the chosen card to, and the list
            // animation moves card 0 to.
            startY = 0;
            layoutTop = 0;
        }

        if (pageState.equals(STATE_LISTCARD)) {
            // Card i starts i margins down, e.g. with margin 98 the third card spans 196 to 196 +
            // expandedCardHeight; a FrameLayout draws later children above earlier ones, so each
            // card covers the lower part of the one before it.
            for (int i = 0; i < childCount; i++) {
                CardView v = (CardView) getChildAt(i);
                int childWidth = v.getMeasuredWidth();
                int childHeight = v.getLayoutParams().height;
                v.layout(childLeft, layoutTop + childMargin * i, childLeft + childWidth,
                    layoutTop + childHeight + childMargin * i);
            }
            // After a list layout the view is in drag state until the next ACTION_DOWN sets it
            // back to "CLICK".
            touchState = "TOUCH";
        }
        if (pageState.equals(STATE_SIGNALCARD)) {
            for (int i = 0; i < childCount; i++) {
                CardView v = (CardView) getChildAt(i);
                int childWidth = v.getMeasuredWidth();
                int childHeight = v.getLayoutParams().height;

                // The open card sits at the top; each other card starts at bottomY − stripHeight,
                // so only its top strip shows above the screen's bottom edge.
                if (openIndex != -1) {
                    if (i == openIndex) {
                        v.layout(childLeft, layoutTop, childLeft + childWidth, layoutTop + childHeight);
                        // 展开卡
                    } else { //折叠卡
                        Logger.i(TAG, "onLayout::CARD_SIGNAL " + "_选中_" + "底部" + childHeight + "_child_" + v);
                        v.layout(childLeft, (int) bottomY - stripHeight, childLeft + childWidth,
                            (int) bottomY - stripHeight + childHeight);
                    }
                } else {

                    // Single-card state without an open index can come from setPageState; every
                    // card is then stacked at the top.
                    Logger.i(TAG, "onLayout::CARD_SIGNAL " + "_选中_" + "异常" + childHeight + "_child_" + v);

                    v.layout(childLeft, layoutTop, childLeft + childWidth, layoutTop + childHeight);
                }
            }
        }
    }

    /**
     * Per-card touch listener. It consumes every event, so the child keeps receiving the gesture.
     * An up only arrives here when the parent did not intercept, which means the press stayed
     * within the touch slop.
     */
    public class ChildOnTouchClick implements OnTouchListener {

        int index;

        public ChildOnTouchClick(int index) {
            this.index = index;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            CardView card = (CardView) view;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.d(TAG, "onTouchEvent-C: ACTION_DOWN" + index);
                    touchState = "CLICK";
                    break;
                case MotionEvent.ACTION_UP:
                    Logger.d(TAG, "onTouchEvent-C: ACTION_UP" + index);
                    handleCardTouchUp(card, index, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    Logger.d(TAG, "onTouchEvent-C: ACTION_MOVE" + index);
                    break;
                default:
                    break;
            }
            return true;
        }
    }


    /**
     * Watches the gesture before the children do. Once vertical travel from the down point passes
     * the slop, it takes over: the child gets ACTION_CANCEL and the rest of the gesture goes to
     * onTouchEvent. Any other action, such as ACTION_CANCEL or a second pointer going down, is
     * intercepted at once.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d(TAG, "onTouchEvent onInterceptTouchEvent-P: ACTION_DOWN");
                touchState = "CLICK";
                touchDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.d(TAG, "onTouchEvent onInterceptTouchEvent-P: ACTION_MOVE");
                if (Math.abs(ev.getRawY() - touchDownY) > touchSlop) { // 触摸状态、滑动
                    touchState = "TOUCH";
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.d(TAG, "onTouchEvent onInterceptTouchEvent-P: ACTION_UP");
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * Draws nothing of its own; children are still drawn through dispatchDraw.
     */
    @Override
    protected void onDraw(Canvas canvas) {

    }

    /**
     * Handles the drag once it has been intercepted: moves scroll the cards in list mode, and up
     * or cancel animates them back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Logger.d(TAG, "onTouchEvent-P: ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.d(TAG, "onTouchEvent-P: ACTION_MOVE");
                CardMotionEvent mVelocityTracker = new CardMotionEvent();
                mVelocityTracker.deltaX = event.getRawX();
                mVelocityTracker.deltaY = event.getRawY();
                motionEvents.add(mVelocityTracker);

                // Each move after the first is compared with the previous sample. If it moved no
                // more than the slop, e.g. from 400 to 405 with a slop of 24, it is consumed
                // without scrolling.
                if (2 == motionEvents.size()) {
                    CardMotionEvent first = motionEvents.poll();
                    if (null == first) {
                        return false;
                    }
                    Logger.d(TAG, "onTouchEvent-P:events.size" + "Math.abs" + Math.abs(event.getRawY() - first.deltaY));
                    if (Math.abs(event.getRawY() - first.deltaY) <= touchSlop) {
                        Logger.d(TAG, "onTouchEvent-P:滑着不动 " + event.getRawY());
                        return true;
                    } else {
                        Logger.d(TAG, "onTouchEvent-P:滑着动" + event.getRawY());
                    }
                }
                lastRawY = event.getRawY();
                // Distance is measured from the down point recorded in onInterceptTouchEvent, not
                // from the previous move.
                float scroll = lastRawY - touchDownY;

                Logger.d(TAG, "scroll: " + scroll);

                // 相对按下位置的滑动距离
                scrollOffset = scroll;
                // A drag farther than 1000 pixels either way skips scrolling for this move.
                if (Math.abs(scrollOffset) > 1000) {
                    scrollOffset = 1000;
                    break;
                }
                // Scrolling only happens while dragging in list mode; in single-card state the
                // moves are consumed and ignored.
                if (touchState.equals("TOUCH") && pageState.equals(STATE_LISTCARD)) {
                    scrollChildren(scrollOffset);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag returns the cards as a lift does.
            case MotionEvent.ACTION_UP:
                Logger.d(TAG, "onTouchEvent-P: ACTION_UP");
                // In list mode a finished drag sends every card back to its rest position.
                if (touchState.equals("TOUCH") && pageState.equals((STATE_LISTCARD))) {
                    Logger.d(TAG, "onTouchEvent-P:触摸状态");
                    animateChildrenBack();
                } else if (touchState.equals("CLICK")) { // 点击事件直接出来
                    Logger.d(TAG, "onTouchEvent-P:单击状态");
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Acts on a tap that the parent did not intercept. What it does depends on the page state and
     * on which part of the card was hit.
     */
    private void handleCardTouchUp(CardView card, int index, MotionEvent event) {
        Logger.d(TAG, "onTouchEvent-C: ACTION_UP" + "[" + "i = " + index + ", mAnimState = " + animState + ", mPageState = " + pageState + "]");
        // 动画状态
        if (animState == 1) {
            return;
        }

        // 页面状态
        if (pageState.equals(STATE_LISTCARD)) {
            // 判断子卡个数,如果不是一个触发子卡展开点击,
            if (getChildCount() > 1) {
                openChildCardLayout(index);
            }
            card.fireCardViewClick();
        } else if (pageState.equals(STATE_SIGNALCARD)) {
            // Hit tests run in a fixed order and the first match wins. The card image is checked
            // first, with its error area inside it, then edit, more, help and add-card.
            if (card.isTouchOnCard(event.getRawX(), event.getRawY())) {
                // 图片点击关闭卡
                Logger.d(TAG, "onTouchEvent-C: ACTION_UP" + "图片和错误范围");
                if (card.isTouchOnError(event.getRawX(), event.getRawY())) {
                    // 错误
                    Logger.d(TAG, "onTouchEvent-C: ACTION_UP" + " 错误范围");
                    card.fireErrorClick();
                } else {
                    // 图片
                    Logger.d(TAG, "onTouchEvent-C: ACTION_UP" + " 图片范围");
                    // Closing only happens with several cards; a lone card stays open because
                    // onMeasure forces openIndex to 0.
                    if (getChildCount() > 1) {
                        closeChildCardLayout(index);
                    }
                    card.fireCardViewClick();
                }
            } else if (card.isTouchOnEdit(event.getRawX(), event.getRawY())) {
                Logger.d(TAG, "onTouchEvent-C: ACTION_UP" + " 编辑门禁卡");
                card.fireEditClick();
            } else if (card.isTouchOnMore(event.getRawX(), event.getRawY())) {
                Logger.d(TAG, "onTouchEvent-C: ACTION_UP" + " 更多");
                card.fireMoreClick();
            } else if (card.isTouchOnHelp(event.getRawX(), event.getRawY())) {
                Logger.d(TAG, "onTouchEvent-C: ACTION_UP" + " 帮助与反馈范围");
                card.fireHelpClick();
            } else if (card.isTouchOnAddCard(event.getRawX(), event.getRawY())) {
                Logger.d(TAG, "onTouchEvent-C: ACTION_UP" + " 添加门禁卡范围");
                // Add-card only fires with a single child, the case where onMeasure shows that
                // control.
                if (getChildCount() == 1) {
                    card.fireAddCardClick();
                }

            }
        }
    }

    /**
     * Moves each card down or up by 0.015 × distance × index from its current top, so card 0 stays
     * put and lower cards move more. The offset is added on every move event, so the spread grows
     * as moves repeat. For example, distance 200 moves card 3 by 9 pixels per event.
     */
    private void scrollChildren(float distance) {
        for (int i = 0; i < childCount; i++) {
            Logger.d(TAG, "performScrollChildren: distance" + distance);
            View v = getChildAt(i);
            int childHeight = expandedCardHeight;
            int childWidth = v.getMeasuredWidth();
            int childX = v.getLeft();
            float v1 = 0.015f;
            float drager = v1 * distance * i;
            Logger.d(TAG, "performScrollChildren: distance drager" + drager);
            int childY = (int) (v.getTop() + drager);
            v.layout(childX, childY, childX + childWidth, childY + childHeight);
        }

    }

    /**
     * Animates every card from its current top to its list position startY + i × childMargin over
     * 400 ms. It serves both as the end of a drag and as the close transition.
     */
    private void animateChildrenBack() {
        for (int i = 0; i < childCount; i++) {
            CardView v = (CardView) getChildAt(i);
            Logger.d(TAG, "refreshPullScrolltoEnd:::" + v.getTop() + "::::" + (startY + childMargin * i) + "mStartY"
                + startY);
            ValueAnimator moveAnim = ValueAnimator.ofFloat(v.getTop(), startY + childMargin * i);
            moveAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            final CardView finalV = v;
            moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float Y = (float) animation.getAnimatedValue();
                    layout2(Y, finalV);
                }
            });
            // Only the first card's animator marks the transition as running, and only that card's
            // options are hidden here.
            if (i == 0) {
                moveAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        finalV.hideOptions();
                        animState = 1;
                    }
                });
            }
            // The last card's animator commits list state when it ends: no open card, animation
            // finished.
            if (i == childCount - 1) {
                moveAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        openIndex = -1;
                        pageState = STATE_LISTCARD;
                        animState = 2;
                        Logger.i(TAG, "onAnimationEnd v mPageState" + pageState);
                    }
                });
            }
            moveAnim.setDuration(400);
            moveAnim.start();
        }
    }

    /**
     * Animates the chosen card to startY and every other card to the strip top, then reports
     * success. It returns false for an index outside the children, e.g. 3 with three cards.
     */
    public boolean openChildCardLayout(final int index) {
        childCount = getChildCount();

        Logger.d(TAG, "openChildCardLayout, index[" + index + "]， childCount[" + childCount + "]");
        if (index >= 0 && index < childCount) {
            for (int i = 0; i < childCount; i++) {
                final CardView v = (CardView) getChildAt(i);
                if (i == index) {
                    //选中的子卡动画
                    ValueAnimator moveAnim = ValueAnimator.ofFloat(v.getTop(), startY);
                    moveAnim.setInterpolator(new AccelerateDecelerateInterpolator());

                    // The first child's animator marks the run as started, whichever branch it
                    // falls in.
                    if (i == 0) {
                        moveAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                animState = 1;
                            }
                        });
                    }
                    // The same end listener is attached in both branches because the last child
                    // may or may not be the chosen card. It commits single-card state and
                    // stretches the chosen card to signalCardHeight.
                    if (i == childCount - 1) {
                        moveAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                pageState = STATE_SIGNALCARD;
                                openIndex = index;
                                animState = 2;
                                Logger.i(TAG, "onAnimationEnd mPageState" + pageState);
                                CardView view = (CardView) getChildAt(index);
                                int viewWidth = view.getMeasuredWidth();
                                LayoutParams params = new LayoutParams(viewWidth, signalCardHeight);
                                view.setLayoutParams(params);
                                view.showOptions();

                            }
                        });
                    }

                    moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float Y = (float) animation.getAnimatedValue();
                            layout2(Y, v);
                        }
                    });
                    moveAnim.setDuration(400);
                    moveAnim.start();

                } else {
                    //其他子卡移动到底部
                    ValueAnimator moveAnim = ValueAnimator.ofFloat(v.getTop(), bottomY - stripHeight);
                    moveAnim.setInterpolator(new AccelerateDecelerateInterpolator());

                    if (i == 0) {
                        moveAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                animState = 1;
                            }
                        });
                    }
                    if (i == childCount - 1) {
                        moveAnim.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                pageState = STATE_SIGNALCARD;
                                openIndex = index;
                                animState = 2;
                                CardView view = (CardView) getChildAt(index);
                                int viewWidth = view.getMeasuredWidth();
                                LayoutParams params = new LayoutParams(viewWidth, signalCardHeight);
                                view.setLayoutParams(params);
                                view.showOptions();

                            }
                        });
                    }

                    moveAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float Y = (float) animation.getAnimatedValue();
                            layout2(Y, v);
                        }
                    });
                    moveAnim.setDuration(400);
                    moveAnim.start();

                }
            }
            // The listener is told right away, while the animations are still running.
            if (null != clickListener) {
                clickListener.onChildCardOpened(index);
            }
            return true;
        } else {
            Logger.d(TAG, "openChildCardLayout, invalid index[" + index + "]");
            return false;
        }
    }

    /**
     * Puts the cards straight into their open positions and commits the state at once. The open
     * card keeps the list height until the next measure pass, which sees openIndex and rewrites
     * the LayoutParams.
     */
    public boolean openChildCardLayoutWithoutAnimation(final int index) {
        childCount = getChildCount();

        Logger.d(TAG, "openChildCardLayoutWithoutAnimation, index[" + index + "]， childCount[" + childCount + "]");
        if (index >= 0 && index < childCount) {
            for (int i = 0; i < childCount; i++) {

                final CardView v = (CardView) getChildAt(i);
                if (i == index) {
                    layout2(startY, v);
                } else {
                    layout2(bottomY - stripHeight, v);
                }
            }
            pageState = STATE_SIGNALCARD;
            openIndex = index;
            animState = 2;
            if (null != clickListener) {
                clickListener.onChildCardOpened(index);
            }
            return true;
        } else {
            Logger.d(TAG, "openChildCardLayoutWithoutAnimation, invalid index[" + index + "]");
            return false;
        }
    }

    /**
     * Takes effect at the next onMeasure, which derives pageState from it.
     */
    public void setOpenIndex(int mOpenIndex) {
        this.openIndex = mOpenIndex;
    }

    public int getOpenIndex() {
        return openIndex;
    }

    public String getPageState() {
        return pageState;
    }

    /**
     * True only between the first animator's start and the end of a transition.
     */
    public boolean isAnimating() {
        return animState == 1 ;
    }

    /**
     * onMeasure overwrites this from openIndex on its next pass.
     */
    public void setPageState(String pageState) {
        this.pageState = pageState;
    }

    /**
     * Starts the return-to-list animation and notifies the listener at once; pageState and
     * openIndex change only when the animation ends.
     */
    public void closeChildCardLayout(int index) {
        Logger.d(TAG, "closeChildCardLayout:" + "[" + index + "]");
        animateChildrenBack();
        if (null != clickListener) {
            clickListener.onChildCardClosed(index);
        }
    }

    /**
     * Callbacks for when a card opens or closes.
     */
    public interface OpenCloseCardChildLayoutClick {

        void onChildCardOpened(int index);

        void onChildCardClosed(int index);
    }

    /**
     * Places a view with its top at f, truncated to an int, keeping its left edge and measured
     * width. The height is always expandedCardHeight, whatever the LayoutParams say.
     */
    private void layout2(float f, View v) {

        int childHeight = expandedCardHeight;
        int childWidth = v.getMeasuredWidth();
        int childY = (int) f;
        int childX = v.getLeft();
        v.layout(childX, childY, childX + childWidth, childY + childHeight);
    }


}
