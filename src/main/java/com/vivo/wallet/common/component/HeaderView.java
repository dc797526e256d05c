/*
 * Title bar layout that finds its left button, right button, main title and small title after
 * inflation and keeps the titles from running into the buttons. All four views share one
 * TextWatcherRegulator, so every text change, like every onMeasure, reruns
 * BBKTitleViewRegulator.adjust with the last measured width and height. The regulator measures
 * button and title text with each view's Paint and caps the button widths with setMaxWidth. It
 * then pads the main and small titles so they are centred when there is room, or pushed beside the
 * wider button when there is not. Most setters also make the affected view visible. A button shows
 * either text or a background: setting one clears the other.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.wallet.common.R;

/**
 * 通用标题View，布局中需包含 left_button、right_button、middle_title、small_title 四个子View
 */
public class HeaderView extends RelativeLayout{
    private TextView mTitleView;
    private TextView mSecondTitleView;
    private Button mLeftButton;
    private Button mRightButton;
    private Resources mRes;
    /**
     * Created in the constructor because init, run from onFinishInflate, registers it on all four
     * views.
     */
    private TextWatcherRegulator mRegulateWatcher = null;
    /**
     * Last width and height taken from onMeasure's specs. Both stay 0 until the first measure, and
     * adjust changes nothing while either is 0.
     */
    int mWidth;
    int mHeight;
    private View mHeadView;
    private ListView mListView;
    /**
     * Holds the main title's original layout params while the small title is GONE; null at all
     * other times.
     */
    private ViewGroup.LayoutParams mTitleParams;

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRes = getResources();
        mRegulateWatcher = new TextWatcherRegulator(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HeaderView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void init() {
        // Must run after the children are inflated. The casts and addTextChangedListener calls
        // throw if any of the four ids is missing.
        mLeftButton = (Button) findViewById(R.id.left_button);
        mRightButton = (Button) findViewById(R.id.right_button);
        mTitleView = (TextView) findViewById(R.id.middle_title);
        mSecondTitleView = (TextView) findViewById(R.id.small_title);
        mLeftButton.addTextChangedListener(mRegulateWatcher);
        mRightButton.addTextChangedListener(mRegulateWatcher);
        mTitleView.addTextChangedListener(mRegulateWatcher);
        mSecondTitleView.addTextChangedListener(mRegulateWatcher);
        // The bar itself is the click target used by setTitleClickToListViewSelection0.
        mHeadView = this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is recorded before super.onMeasure, so the max widths and padding set by adjust
        // are already in place when the children are measured.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mRegulateWatcher.adjust();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Button getLeftButton() {
        return mLeftButton;
    }

    public Button getRightButton() {
        return mRightButton;
    }

    public TextView getTitle() {
        return mTitleView;
    }

    public void setTitle(CharSequence tilte) {
        if (mTitleView != null) {
            setTitleVisibility(View.VISIBLE);
            mTitleView.setText(tilte);
        }
    }

    public void setTitle(int tilteId) {
        if (mTitleView != null) {
            setTitleVisibility(View.VISIBLE);
            mTitleView.setText(tilteId);
        }
    }

    public void setTitleColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }

    public TextView getSecondTitle() {
        return mSecondTitleView;
    }

    public void setSecondTitle(CharSequence secondTilte) {
        // The small title is shown before the null check, which also restores the main title's
        // saved params.
        setSecondTitleVisibility(View.VISIBLE);
        if (mSecondTitleView != null) {
            mSecondTitleView.setText(secondTilte);
        }
    }

    public void setSecondTitle(int secondTilteId) {
        setSecondTitleVisibility(View.VISIBLE);
        if (mSecondTitleView != null) {
            mSecondTitleView.setText(secondTilteId);
        }
    }

    public void setSecondTitleColor(int color) {
        if (mSecondTitleView != null) {
            mSecondTitleView.setTextColor(color);
        }
    }

    public void setLeftButtonBackground(int background) {
        if (mLeftButton != null) {
            setLeftButtonVisibility(View.VISIBLE);
            // Clearing the text makes getViewWidth measure this button by its background's
            // intrinsic width alone.
            mLeftButton.setText(null);
            mLeftButton.setBackgroundResource(background);
        }
    }

    public void setLeftButtonBackground(Drawable background) {
        if (mLeftButton != null) {
            setLeftButtonVisibility(View.VISIBLE);
            mLeftButton.setText(null);
            mLeftButton.setBackground(background);
        }
    }

    public void setLeftButtonText(int text) {
        // Resolves the string resource through the Resources captured in the constructor.
        setLeftButtonText(mRes.getString(text));
    }

    public void setLeftButtonText(String text) {
        if (mLeftButton != null) {
            setLeftButtonVisibility(View.VISIBLE);
            // Clearing the background this way also clears the text, so the text must be set
            // afterwards.
            setLeftButtonBackground(null);
            mLeftButton.setText(text);
        }
    }

    public void setLeftButtonTextColor(int color) {
        if (mLeftButton != null) {
            mLeftButton.setTextColor(color);
        }
    }

    public void setRightButtonBackground(int background) {
        if (mRightButton != null) {
            setRightButtonVisibility(View.VISIBLE);
            mRightButton.setText(null);
            mRightButton.setBackgroundResource(background);
        }
    }

    public void setRightButtonBackground(Drawable background) {
        if (mRightButton != null) {
            setRightButtonVisibility(View.VISIBLE);
            mRightButton.setText(null);
            mRightButton.setBackground(background);
        }
    }

    public void setRightButtonText(int text) {
        setRightButtonText(mRes.getString(text));
    }

    public void setRightButtonText(String text) {
        if (mRightButton != null) {
            setRightButtonVisibility(View.VISIBLE);
            setRightButtonBackground(null);
            mRightButton.setText(text);
        }
    }

    public void setRightButtonTextColor(int color) {
        if (mRightButton != null) {
            // Unlike setLeftButtonTextColor, this also shows the button.
            setRightButtonVisibility(View.VISIBLE);
            mRightButton.setTextColor(color);
        }
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        // A null listener is ignored; it does not clear an existing listener.
        if(listener != null) {
            setLeftButtonVisibility(View.VISIBLE);
            mLeftButton.setOnClickListener(listener);
        }
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        if(listener != null) {
            setRightButtonVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(listener);
        }
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        if (listener != null) {
            setTitleVisibility(View.VISIBLE);
            mTitleView.setOnClickListener(listener);
        }
    }

    public void setLeftButtonEnable(boolean enable) {
        if (mLeftButton != null) {
            mLeftButton.setEnabled(enable);
        }
    }

    public void setRightButtonEnable(boolean enable) {
        if (mRightButton != null) {
            mRightButton.setEnabled(enable);
        }
    }

    /**
     * 设置左侧按钮的可见性
     * @param visibility 图层状态 option:{@link View#VISIBLE,View#INVISIBLE,View#GONE}
     */
    public void setLeftButtonVisibility(int visibility) {
        // Unlike most setters here, this has no null check, so it needs init to have run.
        mLeftButton.setVisibility(visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        mRightButton.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        mTitleView.setVisibility(visibility);
    }

    public void setSecondTitleVisibility(int visibility) {
        if (visibility == View.GONE) {
            // Fresh params replace the title's until the second title is shown again, so its
            // rules and margins are dropped meanwhile.
            if (mTitleParams == null) {
                // Saved only on the first GONE call, so a second GONE call does not overwrite the
                // original params with the fresh ones.
                mTitleParams = mTitleView.getLayoutParams();
            }
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mTitleView.setLayoutParams(params);
        } else if (mTitleParams != null) {
            // Any value other than GONE, including INVISIBLE, restores the saved params and
            // empties the slot.
            mTitleView.setLayoutParams(mTitleParams);
            mTitleParams = null;
        }
        mSecondTitleView.setVisibility(visibility);
    }

    public void setTitleClickToListViewSelection0(ListView listView) {
        if(listView != null) {
            mListView = listView;
            // Clicks on the bar scroll the given list to its first row. A null list leaves the
            // bar's listener unchanged.
            mHeadView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.setSelection(0);
                }
            });
        }
    }

    /**
     * Reruns the regulator after each text change on any of the four views, using the size from
     * the last onMeasure.
     */
    class TextWatcherRegulator implements TextWatcher {
        private BBKTitleViewRegulator mRegulator = null;

        public TextWatcherRegulator(Context context) {
            mRegulator = new BBKTitleViewRegulator(context);
        }

        boolean adjust() {
            // Returns false while no size has been measured yet.
            return mRegulator.adjust(HeaderView.this, new int[] { mWidth, mHeight });
        }

        public void afterTextChanged(Editable s) {
            adjust();
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * Working state for one pass. Each adjust call overwrites the view references and widths from
     * the HeaderView it receives.
     */
    static class BBKTitleViewRegulator {
        private int mAvailableViewWidth = 0;
        private int mAvailableViewHeight = 0;
        public Context mContext = null;
        private HeaderView mContentView = null;

        private int mButtonMaxWidth = 0;
        private int mLeftBtnLen = 0;
        private int mRightBtnLen = 0;
        private int mLeftBtnMargin = 0;
        private int mRightBtnMargin = 0;
        private int mTitleLen = 0;
        private Button mLeftBtn = null;
        private Button mRightBtn = null;
        private TextView mBBKTitleView = null;
        private TextView mBBKSecondTitleView = null;

        /**
         * The title's first mMaxLettersInWord + 1 characters (3 here) plus "..." form the minimum
         * title width reserved between the buttons.
         */
        private int mMaxLettersInWord = 2;

        BBKTitleViewRegulator(Context context) {
            mContext = context;
        }

        boolean adjust(HeaderView view, int[] bounds) {
            mContentView = view;
            // bounds holds width then height. A zero or negative size, as before the first
            // measure, returns false without touching any view.
            mAvailableViewWidth = bounds[0];
            mAvailableViewHeight = bounds[1];

            if (mAvailableViewWidth <= 0 || mAvailableViewHeight <= 0) {
                return false;
            }
            if (mContentView != null) {
                // Must run before layout, because layout and dynamicLayout read the button, margin
                // and title widths it stores.
                initParams();
                return layout();
            }
            return false;
        }

        //右buttin和左button中较大的区域宽度占比较高，去调整
        private boolean layout() {
            // Runs only when the buttons at full width plus the reserved title part don't fit. In
            // that case dynamicLayout has set mButtonMaxWidth to the bar width minus that part.
            if (true == dynamicLayout()) {
                return true;
            }

            class AdjustViewInfo {
                private TextView mTextview;
                private int mAdjustInfoWidth;
                private int mAdjustInfoMargin;
                private int mAdjustInfoMaxWidth;

                AdjustViewInfo(TextView textview, int width, int margin) {
                    mTextview = textview;
                    mAdjustInfoWidth = width;
                    mAdjustInfoMargin = margin;
                    mAdjustInfoMaxWidth = width;
                }
            }

            AdjustViewInfo[] adjustViews = {
                    new AdjustViewInfo(mLeftBtn, mLeftBtnLen, mLeftBtnMargin),
                    new AdjustViewInfo(mRightBtn, mRightBtnLen, mRightBtnMargin) };

            //默认左边较长
            if (adjustViews[0].mAdjustInfoWidth < adjustViews[1].mAdjustInfoWidth) {
                AdjustViewInfo temp = adjustViews[0];
                adjustViews[0] = adjustViews[1];
                adjustViews[1] = temp;
            }

            for(AdjustViewInfo adjustView : adjustViews) {
                // getProperWidth estimates each button's text width when split over two lines,
                // capped at the whole button budget.
                adjustView.mAdjustInfoMaxWidth = getProperWidth(adjustView.mTextview, mButtonMaxWidth);
            }

            //左右加起来一定要小于按钮最大区域的
            if (adjustViews[0].mAdjustInfoMaxWidth
                    + adjustViews[1].mAdjustInfoMaxWidth > mButtonMaxWidth) {
                adjustViews[1].mAdjustInfoMaxWidth = getProperWidth(adjustViews[1].mTextview, mButtonMaxWidth/2);
                adjustViews[0].mAdjustInfoMaxWidth = getProperWidth(adjustViews[0].mTextview, (mButtonMaxWidth - adjustViews[1].mAdjustInfoMaxWidth));
            } else {
                //较短的按钮在剩余空间内能完整显示时，使用其实际宽度
                if (adjustViews[1].mAdjustInfoWidth < mButtonMaxWidth - adjustViews[0].mAdjustInfoMaxWidth) {
                    adjustViews[1].mAdjustInfoMaxWidth = adjustViews[1].mAdjustInfoWidth;
                }
            }

            for(AdjustViewInfo adjustView : adjustViews) {
                if (adjustView.mTextview != null) {
                    // The stored widths include margins, so the margins are subtracted before
                    // setMaxWidth.
                    adjustView.mTextview.setMaxWidth(adjustView.mAdjustInfoMaxWidth - adjustView.mAdjustInfoMargin);
                }
            }

            // Undoes the sort so that adjustTitle receives the left button's width first.
            if (adjustViews[0].mTextview == mLeftBtn) {
                adjustTitle(adjustViews[0].mAdjustInfoMaxWidth, adjustViews[1].mAdjustInfoMaxWidth);
            } else {
                adjustTitle(adjustViews[1].mAdjustInfoMaxWidth, adjustViews[0].mAdjustInfoMaxWidth);
            }

            return true;
        }

        /**
         * title的大小已经很接近左右btn的大小，这时候动态layout
         */
        private boolean dynamicLayout() {
            // If both buttons at full width plus the reserved title part fit, each button is
            // capped at its own width less margins, the title is padded and true is returned. E.g.
            // bar 1000, buttons 400 and 450, reserved part 120: 970 fits. With a reserved part of
            // 200, the total is 1050 > 1000, so mButtonMaxWidth becomes 800 and false is returned.
            float lessLetPartWidth = 0.0f;
            // An empty, space-only or hidden title reserves no width.
            if (hasText(mBBKTitleView)) {
                String titleText = mBBKTitleView.getText().toString();
                if (titleText.length() > mMaxLettersInWord) {
                    titleText = mBBKTitleView.getText().toString().substring(0, mMaxLettersInWord + 1);
                } else {
                    titleText = mBBKTitleView.getText().toString();
                }
                //计算预留的title前 mMaxLettersInWord + 1 个字符 + "..."的宽度
                lessLetPartWidth = mBBKTitleView.getPaint().measureText(titleText + "...");
            }

            if (((mLeftBtnLen + lessLetPartWidth) + mRightBtnLen) > mAvailableViewWidth) {
                mButtonMaxWidth = mAvailableViewWidth
                        - (int) Math.floor(lessLetPartWidth);
                return false;
            } else {
                if (mLeftBtn != null) {
                    mLeftBtn.setMaxWidth(mLeftBtnLen - mLeftBtnMargin);
                }
                if (mRightBtn != null) {
                    mRightBtn.setMaxWidth(mRightBtnLen - mRightBtnMargin);
                }
            }

            adjustTitle(mLeftBtnLen, mRightBtnLen);
            return true;
        }

        private boolean initParams() {
            // All four views and their widths are re-read on every pass, so changes since the last
            // pass are picked up.
            mLeftBtn = mContentView.getLeftButton();
            mRightBtn = mContentView.getRightButton();
            mBBKTitleView = mContentView.getTitle();
            mBBKSecondTitleView = mContentView.getSecondTitle();

            // These widths include padding and margins through getViewWidth. mLeftBtnMargin and
            // mRightBtnMargin hold the margins alone, for later subtraction.
            mLeftBtnLen = getViewWidth(mLeftBtn);
            mRightBtnLen = getViewWidth(mRightBtn);
            if (mLeftBtn != null) {
                LayoutParams leftParams = (LayoutParams) mLeftBtn.getLayoutParams();
                mLeftBtnMargin = leftParams.leftMargin + leftParams.rightMargin;
            }
            if (mRightBtn != null) {
                LayoutParams RightParams = (LayoutParams) mRightBtn.getLayoutParams();
                mRightBtnMargin = RightParams.leftMargin + RightParams.rightMargin;
            }

            if (mBBKTitleView != null && mBBKTitleView.getVisibility() == View.VISIBLE
                    && mBBKTitleView.getText() != null) {
                // mTitleLen becomes the wider of the main and small title texts, without padding,
                // because adjustTitle gives both the same padding.
                mTitleLen = (int) mBBKTitleView.getPaint().measureText(
                        mBBKTitleView.getText().toString());

                int secondTitleLen = 0;
                if(mBBKSecondTitleView != null && mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
                    if(mBBKSecondTitleView.getText() != null) {
                        secondTitleLen = (int) mBBKSecondTitleView.getPaint().measureText(
                                mBBKSecondTitleView.getText().toString());
                    }
                }

                mTitleLen = mTitleLen > secondTitleLen ? mTitleLen : secondTitleLen;
            }
            return true;
        }

        private int getViewWidth(TextView view) {
            // Takes the larger of the text width and the background's intrinsic width, or only the
            // background when there is no text. A hidden view counts 0 before padding and margins
            // are added. E.g. text 180, background 120, padding 10 + 10, margins 8 + 8: 180 + 20 +
            // 16 = 216.
            int width = 0;
            if (view != null && view.getVisibility() == View.VISIBLE) {
                if (hasText(view)) {
                    width = (int) view.getPaint().measureText(
                            view.getText().toString());
                    Drawable backgroud = view.getBackground();
                    if (null != backgroud) {
                        int backgroudWidth = backgroud
                                .getIntrinsicWidth();
                        width = (width > backgroudWidth) ? width
                                : backgroudWidth;
                    }
                } else {
                    Drawable backgroud = view.getBackground();
                    if (null != backgroud) {
                        width = backgroud.getIntrinsicWidth();
                    }
                }
            }

            if (view != null) {
                // The cast needs the view's params to be RelativeLayout.LayoutParams, which holds
                // when the view is a child of this bar.
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                width += view.getPaddingLeft() + params.leftMargin
                        + view.getPaddingRight() + params.rightMargin;
            }

            return width;
        }

        private boolean hasText(TextView view) {
            // Spaces alone don't count as text, and a view that isn't VISIBLE counts as having
            // none.
            if (view != null
                    && view.getVisibility() == View.VISIBLE
                    && null != view.getText()
                    && view.getText().toString().replaceAll(" ", "")
                    .length() > 0) {
                return true;
            }
            return false;
        }

        /**
         * 调整标题，按照顺序来左 --> 中，右 --> 中. 右 <--> 中 <--> 左
         */
        private void adjustTitle(int leftLen, int rightLen) {
            // The cases are checked in order. If the title doesn't fit between the buttons, each
            // side is padded by its button's width. If centring leaves at least the wider button's
            // width on each side, the title is centred. Otherwise it is pushed against the wider
            // button, and a tie goes to the right branch. E.g. bar 1000, title 300, buttons 200
            // and 100: (1000 − 300) / 2 = 350 ≥ 200, so each side gets 350. With buttons 400 and
            // 100, 350 < 400, so the start is 400 and the end is 1000 − 400 − 300 = 300.
            int padding = leftLen < rightLen ? rightLen : leftLen;
            if (mBBKTitleView == null) {
                return;
            }
            if (mAvailableViewWidth <= leftLen + rightLen + mTitleLen) {
                // 左右挨着
                mBBKTitleView.setPaddingRelative(leftLen, mBBKTitleView.getPaddingTop(), rightLen, mBBKTitleView.getPaddingBottom());
                // The small title gets the same padding, but only while it is visible.
                if(mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
                    mBBKSecondTitleView.setPaddingRelative(leftLen, mBBKSecondTitleView.getPaddingTop(), rightLen, mBBKSecondTitleView.getPaddingBottom());
                }
            } else if ((mAvailableViewWidth - mTitleLen) / 2 >= padding) {
                // 居中
                mBBKTitleView.setPaddingRelative((mAvailableViewWidth - mTitleLen) / 2,
                        mBBKTitleView.getPaddingTop(),
                        (mAvailableViewWidth - mTitleLen) / 2,
                        mBBKTitleView.getPaddingBottom());
                if(mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
                    mBBKSecondTitleView.setPaddingRelative((mAvailableViewWidth - mTitleLen) / 2,
                            mBBKSecondTitleView.getPaddingTop(),
                            (mAvailableViewWidth - mTitleLen) / 2,
                            mBBKSecondTitleView.getPaddingBottom());
                }
            } else if (leftLen > rightLen) {
                // 优先左边
                mBBKTitleView.setPaddingRelative(leftLen,
                        mBBKTitleView.getPaddingTop(),
                        mAvailableViewWidth - leftLen - mTitleLen,
                        mBBKTitleView.getPaddingBottom());
                if(mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
                    mBBKSecondTitleView.setPaddingRelative(leftLen,
                            mBBKSecondTitleView.getPaddingTop(),
                            mAvailableViewWidth - leftLen - mTitleLen,
                            mBBKSecondTitleView.getPaddingBottom());
                }
            } else {
                // 优先右边
                mBBKTitleView.setPaddingRelative(mAvailableViewWidth - rightLen
                                - mTitleLen, mBBKTitleView.getPaddingTop(),
                        rightLen, mBBKTitleView.getPaddingBottom());
                if(mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
                    mBBKSecondTitleView.setPaddingRelative(mAvailableViewWidth - rightLen
                                    - mTitleLen, mBBKSecondTitleView.getPaddingTop(),
                            rightLen, mBBKSecondTitleView.getPaddingBottom());
                }
            }
        }

        /**
         * 获得适当宽度.
         */
        int getProperWidth(TextView textView, int limitLen) {
            // Finds the shortest prefix at least as wide as the rest of the text, takes the wider
            // of the two parts, adds padding and margins, and caps the sum at limitLen. Text at
            // least twice limitLen returns limitLen directly. E.g. parts 140 and 120, padding 20,
            // margins 10, limit 200: 140 + 30 = 170.
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            int properLen = 0;
            int width = 0;

            if (hasText(textView)) {
                if ((int) paint.measureText(text) < limitLen * 2) {

                    for (int i = 0; i < text.length(); i++) {
                        if ((int) paint.measureText(text.substring(0, i + 1)) >= (int) paint.measureText(text.substring(i + 1, text.length()))) {
                            properLen = i + 1;
                            break;
                        }
                    }

                    // Keeps the second part non-empty. One-character text ends with an empty
                    // prefix, so the whole character is measured as the second part.
                    if (properLen >= text.length() - 1) {
                        properLen = text.length() - 1;
                    }

                    String prev = text.substring(0, properLen);
                    String next = text.substring(properLen, text.length());
                    int prevLen = (int) paint.measureText(prev);
                    int nextLen = (int) paint.measureText(next);

                    if(prevLen > nextLen) {
                        width = prevLen;
                    } else {
                        width = nextLen;
                    }
                } else {
                    return limitLen;
                }
            }
            // Text with no visible characters still adds its padding and margins, up to limitLen.
            width += textView.getPaddingLeft() + textView.getPaddingRight();

            ViewGroup.LayoutParams params = textView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) params;
                width += margin.leftMargin + margin.rightMargin;
            }

            //宽度不超过允许的最大宽度
            if(width > limitLen) {
                width = limitLen;
            }

            return width;
        }

    }
}
