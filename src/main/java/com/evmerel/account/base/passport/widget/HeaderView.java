/*
 * A title bar for account screens: a RelativeLayout whose left and right buttons, left label,
 * title, subtitle and bottom line are looked up by id once inflation finishes, and whose setters
 * change the visibility, text, background and listeners of those children. Width fitting runs
 * through one shared TextWatcherRegulator. onMeasure stores the measured size, and each measure
 * pass and each text change in a button or title calls adjust, which hands that size to
 * BBKTitleViewRegulator. The regulator measures the children, caps the button widths and pads the
 * title so it stays as centered as the buttons allow. The setters use the children that init
 * stores, so they work only after inflation.
 */
package com.evmerel.account.base.passport.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.bbkaccountlib.R;
import com.vivo.utils.VALog;

public class HeaderView extends RelativeLayout{
	private static final String TAG = "HeaderView";

	private Resources mRes;
	private Button mLeftButton;
	private ViewGroup mLeftBtnLayout;
	private TextView mLeftTextView;
	private Button mRightButton;
	private ViewGroup mRightBtnLayout;
	private TextView mTitleView;
	private TextView mSecondTitleView;
	/**
	 * One watcher shared by both buttons and both titles, so an edit to any of them refits the
	 * whole bar.
	 */
	private TextWatcherRegulator mRegulateWatcher = null;
	private View mLine;
	private View mHeadView;
	/**
	 * Size from the latest measure spec; it stays 0 until the first onMeasure, and adjust does
	 * nothing while either value is zero or below.
	 */
	int mWidth, mHeight;
	/**
	 * List scrolled to its first row when the header is clicked; set by
	 * setTitleClickToListViewSelection0.
	 */
	private ListView mListView;
	/**
	 * Original title layout params, saved while the subtitle is gone; null when nothing is saved.
	 */
	private ViewGroup.LayoutParams mTitleParams;

	public HeaderView(Context context) {
		this(context, null);
	}

	public HeaderView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Cached for the int overloads of setLeftButtonText and setRightButtonText.
		mRes = this.getResources();

		// 注册宽高适配器
		mRegulateWatcher = new TextWatcherRegulator(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The children exist only once the layout's XML children are inflated, so the lookup has
		// to wait until here.
		init();

	}

	/**
	 * Every id must be present in the inflated layout, because the buttons and titles are used
	 * right away to attach the watcher.
	 */
	public void init() {
		mLeftButton = (Button) findViewById(R.id.left_button);
		mLeftBtnLayout = (ViewGroup) findViewById(R.id.left_button_layout);
		mLeftTextView = (TextView) findViewById(R.id.left_text);
		mRightButton = (Button) findViewById(R.id.right_button);
		mRightBtnLayout = (ViewGroup) findViewById(R.id.right_button_layout);
		mTitleView = (TextView) findViewById(R.id.middle_title);
		mSecondTitleView = (TextView) findViewById(R.id.small_title);
		mLine = findViewById(R.id.title_bottom_line);

		// 宽高自适应
		mLeftButton.addTextChangedListener(mRegulateWatcher);
		mRightButton.addTextChangedListener(mRegulateWatcher);
		mTitleView.addTextChangedListener(mRegulateWatcher);
		mSecondTitleView.addTextChangedListener(mRegulateWatcher);

		// The header is this view itself; setTitleClickToListViewSelection0 puts its click
		// listener on the whole bar.
		this.mHeadView = this;
	}

	public void setLineColor(int color) {
		mLine.setBackgroundColor(color);
	}

	/**
	 * INVISIBLE rather than GONE, so the line keeps its space in the layout.
	 */
	public void hideLine() {
		mLine.setVisibility(View.INVISIBLE);
	}

	public void showLine() {
		mLine.setVisibility(View.VISIBLE);
	}

	/**
	 * Alpha runs 0 to 255 and applies to the line's background drawable, so the line must have a
	 * background.
	 */
	public void setLineBackgroundAlpha(int alpha) {
		if (mLine != null) {
			mLine.getBackground().setAlpha(alpha);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is stored before super.onMeasure so that adjust can set max widths and paddings
		// on the children, which this same pass then measures.
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		mRegulateWatcher.adjust();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 文字变化时调整Title宽高、布局等
	 *
	 */
	class TextWatcherRegulator implements TextWatcher {
		private BBKTitleViewRegulator mRegulator = null;

		TextWatcherRegulator(Context ctx) {
			this.mRegulator = new BBKTitleViewRegulator(ctx);
		}

		/**
		 * Passes the last measured width and height. Returns false without changing anything when
		 * either is zero or below, for example before the first measure.
		 */
		boolean adjust() {
			return this.mRegulator.adjust(HeaderView.this, new int[]{
					HeaderView.this.mWidth, HeaderView.this.mHeight});
		}

		/**
		 * Refits after each edit; the other two callbacks do nothing.
		 */
		public void afterTextChanged(Editable s) {
			this.adjust();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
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

	public void setTitle(CharSequence
						 str) {
		this.setTitleVisibility(View.VISIBLE);
		if (mTitleView != null) {
			mTitleView.setText(str);
		}
	}

	/**
	 * A resId of 0 hides the title instead of loading a string.
	 */
	public void setTitle(int resId) {
		if (resId == 0) {
			this.setTitleVisibility(View.GONE);
		} else {
			this.setTitleVisibility(View.VISIBLE);
			if (mTitleView != null) {
				mTitleView.setText(resId);
			}
		}
	}

	public void setTitleAlpha(int alpha) {
		if (mTitleView != null) {
			// Maps the 0 to 255 range onto the view's 0 to 1 alpha; for example, 128 gives about
			// 0.5.
			mTitleView.setAlpha(alpha / 255f);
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

	/**
	 * Showing the subtitle also restores the title's saved layout params; see
	 * setSecondTitleVisibility.
	 */
	public void setSecondTitle(CharSequence str) {
		this.setSecondTitleVisibility(View.VISIBLE);
		if (mSecondTitleView != null) {
			mSecondTitleView.setText(str);
		}
	}

	public void setSecondTitle(int resId) {
		this.setSecondTitleVisibility(View.VISIBLE);
		if (mSecondTitleView != null) {
			mSecondTitleView.setText(resId);
		}
	}

	public void setSecondTitleColor(int color) {
		if (mSecondTitleView != null) {
			mSecondTitleView.setTextColor(color);
		}
	}

	/**
	 * The text is cleared so that the button shows only the background image.
	 */
	public void setLeftButtonBackground(int resId) {
		this.setLeftButtonVisibility(View.VISIBLE);
		if (mLeftButton != null) {
			mLeftButton.setText(null);
			mLeftButton.setBackgroundResource(resId);
		}
	}

	@SuppressLint("NewApi")
	public void setLeftButtonBackground(Drawable background) {
		this.setLeftButtonVisibility(View.VISIBLE);
		if (mLeftButton != null) {
			mLeftButton.setText(null);
			mLeftButton.setBackground(background);
		}
	}

	/**
	 * Sets a fixed size; unlike setLeftButtonWidthHeight, it does not make the button visible.
	 */
	public void setRightButtonWidthHeight(int width, int height) {
		if (mRightButton != null) {
			ViewGroup.LayoutParams lp = mRightButton.getLayoutParams();
			lp.width = width;
			lp.height = height;
			mRightButton.setLayoutParams(lp);
		}
	}

	public void setLeftButtonWidthHeight(int width, int height) {
		this.setLeftButtonVisibility(View.VISIBLE);
		if (mLeftButton != null) {
			ViewGroup.LayoutParams lp = mLeftButton.getLayoutParams();
			lp.width = width;
			lp.height = height;
			mLeftButton.setLayoutParams(lp);
		}
	}

	public void setLeftButtonText(int resId) {
		this.setLeftButtonText(mRes.getString(resId));
	}

	public void setLeftButtonText(String text) {
		this.setLeftButtonVisibility(View.VISIBLE);
		if (mLeftButton != null) {
			// This call clears both the background and the text, so the new text must be set after
			// it.
			this.setLeftButtonBackground(null);
			mLeftButton.setText(text);
			ViewGroup.LayoutParams lp = mLeftButton.getLayoutParams();
			// Returns to wrap-content size, undoing any fixed size from setLeftButtonWidthHeight.
			lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			mLeftButton.setLayoutParams(lp);
		}
	}

	public void setLeftButtonTextColor(int color) {
		if (mLeftButton != null) {
			mLeftButton.setTextColor(color);
		}
	}

	public void setRightButtonBackground(int resId) {
		this.setRightButtonVisibility(View.VISIBLE);
		if (mRightButton != null) {
			mRightButton.setText(null);
			mRightButton.setBackgroundResource(resId);
			// A right button that shows only a background is enabled as well.
			this.setRightButtonEnable(true);
		}
	}

	@SuppressLint("NewApi")
	public void setRightButtonBackground(Drawable background) {
		this.setRightButtonVisibility(View.VISIBLE);
		if (mRightButton != null) {
			mRightButton.setText(null);
			mRightButton.setBackground(background);
			this.setRightButtonEnable(true);
		}
	}

	/**
	 * Empty text hides the label instead of showing an empty view; the String overload below does
	 * the same.
	 */
	public void setLeftText(int resId) {
		String text = getResources().getString(resId);
		if (!TextUtils.isEmpty(text)) {
			mLeftTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setText(text);
			VALog.d(TAG, "setLeftText11: " + text);
		} else {
			mLeftTextView.setVisibility(View.GONE);
			VALog.d(TAG, "setLeftText22: " + text);
		}
	}

	public void setLeftText(String text) {
		if (!TextUtils.isEmpty(text)) {
			mLeftTextView.setVisibility(View.VISIBLE);
			mLeftTextView.setText(text);
		} else {
			mLeftTextView.setVisibility(View.GONE);
		}
	}

	public void setLeftTextColor(int resId) {
		// If the colour lookup throws, the error is logged and color 0, which Android treats as
		// fully transparent, is applied.
		int color = 0;
		try {
			color = getResources().getColor(resId);
		} catch (Exception e) {
			VALog.e(TAG, "", e);
		}
		mLeftTextView.setTextColor(color);
	}

	public void setRightButtonText(int resId) {
		// A resId of 0 hides and disables the right button; any other id enables it and shows the
		// string.
		if (resId == 0) {
			this.setRightButtonVisibility(View.GONE);
			this.setRightButtonEnable(false);
		} else {
			this.setRightButtonEnable(true);
			this.setRightButtonText(mRes.getString(resId));
		}
	}

	public void setRightButtonText(String text) {
		this.setRightButtonVisibility(View.VISIBLE);
		if (mRightButton != null) {
			// Clears the text and background and re-enables the button before the new text is set.
			// Unlike the left variant, the layout size is left as it is.
			this.setRightButtonBackground(null);
			mRightButton.setText(text);
		}
	}

	public void setRightButtonTextColor(int color) {
		if (mRightButton != null) {
			mRightButton.setTextColor(color);
		}
	}

	/**
	 * The listener goes on both the button and the layout around it, so a tap on either fires it.
	 * A null listener leaves any earlier ones in place.
	 */
	public void setLeftButtonClickListener(OnClickListener listener) {
		this.setLeftButtonVisibility(View.VISIBLE);
		if (listener != null) {
			mLeftButton.setOnClickListener(listener);
			mLeftBtnLayout.setOnClickListener(listener);
		}
	}

	/**
	 * Unlike the left variant, this does not change the right button's visibility.
	 */
	public void setRightButtonClickListener(OnClickListener listener) {
		if (listener != null) {
			mRightButton.setOnClickListener(listener);
			mRightBtnLayout.setOnClickListener(listener);
		}
	}

	public void setOnTitleClickListener(OnClickListener listener) {
		this.setTitleVisibility(View.VISIBLE);
		if (listener != null) {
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

	public void setLeftButtonVisibility(int visibility) {
		mLeftButton.setVisibility(visibility);
	}

	public void setRightButtonVisibility(int visibility) {
		mRightButton.setVisibility(visibility);
	}

	public void setTitleVisibility(int visibility) {
		mTitleView.setVisibility(visibility);
	}

	public void setSecondTitleVisibility(int visibility) {
		// Hiding the subtitle gives the title new params with no RelativeLayout rules. Showing it
		// again restores them.
		if (visibility == View.GONE) {
			// Saved only once, so repeated GONE calls do not overwrite the original params with
			// the replacement ones.
			if (mTitleParams == null) {
				mTitleParams = mTitleView.getLayoutParams();
			}
			LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mTitleView.setLayoutParams(lp);
		} else if (mTitleParams != null) {
			mTitleView.setLayoutParams(mTitleParams);
			mTitleParams = null;
		}
		mSecondTitleView.setVisibility(visibility);
	}

	/**
	 * Clicks anywhere on the bar then jump the list to its first row. The listener reads the
	 * field, so a later call replaces the list; null is ignored.
	 */
	public void setTitleClickToListViewSelection0(ListView listViewToSelection0) {
		if (listViewToSelection0 != null) {
			this.mListView = listViewToSelection0;
			mHeadView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListView.setSelection(0);
				}
			});
		}
	}

	/**
	 * Title宽高自适配
	 */
	static class BBKTitleViewRegulator {
		/**
		 * Size given by the last adjust call; all fitting below is measured against it. The
		 * regulator is reused, so fields that a call does not refresh keep their earlier values.
		 */
		private int mAvailableViewWidth = 0;
		private int mAvailableViewHeight = 0;
		public Context mContext = null;
		private HeaderView mContentView = null;
		/**
		 * Width budget the two buttons share when they and the shortened title overflow; set by
		 * dynamicLayout before layout splits it.
		 */
		private int mButtonMaxWidth = 0;
		/**
		 * Widths from getViewWidth, so they include padding and margins.
		 */
		private int mLeftBtnLen = 0;
		private int mRightBtnLen = 0;
		/**
		 * Sum of the left and right margins, taken off again before setMaxWidth, which limits only
		 * the view's own box.
		 */
		private int mLeftBtnMargin = 0;
		private int mRightBtnMargin = 0;
		/**
		 * Wider of the title and the visible subtitle text widths; kept from the previous call
		 * when the title is hidden or its text is null.
		 */
		private int mTitleLen = 0;
		private Button mLeftBtn = null;
		private Button mRightBtn = null;
		private TextView mBBKTitleView = null;
		private TextView mBBKSecondTitleView = null;
		/**
		 * dynamicLayout keeps this many letters plus one of the title and adds an ellipsis, giving
		 * the least room it reserves for the title.
		 */
		private int mMaxLettersInWord = 2;

		BBKTitleViewRegulator(Context ctx) {
			this.mContext = ctx;
		}

		/**
		 * When either dimension is zero or below, or the header is null, this returns false
		 * without touching any view. Otherwise it refreshes the measurements and lays out, which
		 * returns true.
		 */
		boolean adjust(HeaderView contentView, int[] dimens) {
			this.mContentView = contentView;
			this.mAvailableViewWidth = dimens[0];
			this.mAvailableViewHeight = dimens[1];
			if (mAvailableViewWidth > 0 && mAvailableViewHeight > 0) {
				if (this.mContentView != null) {
					this.initParams();
					return this.layout();
				}
				return false;
			}
			return false;
		}

		/**
		 * The roomy case is tried first. Only when the buttons and the shortened title overflow is
		 * mButtonMaxWidth split between the buttons.
		 */
		private boolean layout() {
			// 动态自适应布局
			if (this.dynamicLayout()) {
				return true;
			}

			// Per button: the view, its natural width, its margins, and the max width being worked
			// out, which starts at the natural width.
			class AdjustViewInfo {
				private TextView mTextview;
				private int mAdjustInfoWidth;
				private int mAdjustInfoMaxWidth;
				private int mAdjustInfoMargin;

				AdjustViewInfo(TextView view, int width, int margin) {
					this.mTextview = view;
					this.mAdjustInfoWidth = width;
					this.mAdjustInfoMargin = margin;
					this.mAdjustInfoMaxWidth = width;// 默认
				}
			}

			// After the swap below, index 0 is the wider button; on a tie the left one stays
			// first.
			AdjustViewInfo[] adjustInfo = new AdjustViewInfo[]{
					new AdjustViewInfo(this.mLeftBtn,
							this.mLeftBtnLen,
							this.mLeftBtnMargin),
					new AdjustViewInfo(this.mRightBtn,
							this.mRightBtnLen,
							this.mRightBtnMargin)};

			// 排序
			if (adjustInfo[0].mAdjustInfoWidth < adjustInfo[1].mAdjustInfoWidth) {
				AdjustViewInfo tmp = adjustInfo[0];
				adjustInfo[0] = adjustInfo[1];
				adjustInfo[1] = tmp;
			}

			// 动态调整Button宽度
			for (AdjustViewInfo info : adjustInfo) {
				// First pass: each button may take up to the whole budget.
				int proper = this.getProperWidth(info.mTextview, this.mButtonMaxWidth);
				info.mAdjustInfoMaxWidth = proper;
			}

			// 动态调整Button宽度（宽度分配）
			if (adjustInfo[0].mAdjustInfoMaxWidth + adjustInfo[1].mAdjustInfoMaxWidth > this.mButtonMaxWidth) {
				// When both together are too wide, the narrower button is capped at half the
				// budget and the wider one gets what remains. For example, a budget of 600 with
				// proper widths 400 and 300 gives 300, then min(400, 300) = 300. Otherwise the
				// narrower button goes back to its natural width when that fits beside the wider
				// one's cap.
				adjustInfo[1].mAdjustInfoMaxWidth = this.getProperWidth(adjustInfo[1].mTextview, this.mButtonMaxWidth / 2);
				adjustInfo[0].mAdjustInfoMaxWidth = this.getProperWidth(adjustInfo[0].mTextview, this.mButtonMaxWidth - adjustInfo[1].mAdjustInfoMaxWidth);
			} else if (adjustInfo[1].mAdjustInfoWidth < this.mButtonMaxWidth - adjustInfo[0].mAdjustInfoMaxWidth) {
				// 较窄的Button保持原宽
				adjustInfo[1].mAdjustInfoMaxWidth = adjustInfo[1].mAdjustInfoWidth;
			}

			for (AdjustViewInfo info : adjustInfo) {
				if (null == info.mTextview) {
					continue;
				}
				// Margins are subtracted because the widths include them, while setMaxWidth
				// applies only to the view's own box. Null views are skipped here.
				info.mTextview.setMaxWidth(info.mAdjustInfoMaxWidth - info.mAdjustInfoMargin);
			}

			// 调整Title边距，保持Title居中
			if (adjustInfo[0].mTextview == this.mLeftBtn) {
				// Swapped back so that adjustTitle gets the left width first.
				this.adjustTitle(adjustInfo[0].mAdjustInfoMaxWidth,
						adjustInfo[1].mAdjustInfoMaxWidth);
			} else {
				this.adjustTitle(adjustInfo[1].mAdjustInfoMaxWidth,
						adjustInfo[0].mAdjustInfoMaxWidth);
			}

			return true;
		}

		/**
		 * 布局适配：宽度足够时按钮保持原宽，否则计算按钮可用的最大宽度
		 * @return 宽度足够并已完成布局时返回 true
		 */
		private boolean dynamicLayout() {
			float titleWidth = 0;// 字符串所占像素（分字符和汉字）
			// 计算Title长度（截断后加省略号）
			if (this.hasText(this.mBBKTitleView)) { // titleView 中有文字
				String textString = this.mBBKTitleView.getText().toString();
				Paint paint = this.mBBKTitleView.getPaint();
				// For example, "Settings" is cut to "Set" and measured as "Set..."; a title of two
				// letters or fewer is measured whole, with the ellipsis.
				if (this.mBBKTitleView.getText().toString().length() > this.mMaxLettersInWord) {
					textString = this.mBBKTitleView.getText().toString().substring(0, this.mMaxLettersInWord + 1);
				}
				titleWidth = paint.measureText(textString + "...");
			}

			// 左右按钮与Title的总宽度超出可用宽度，需要重新分配按钮宽度
			if (mLeftBtnLen + titleWidth + mRightBtnLen > this.mAvailableViewWidth) {
				// 计算最大的可用的左右按钮的宽度
				this.mButtonMaxWidth = this.mAvailableViewWidth - (int) Math
						.floor(titleWidth);

				// mButtonMaxWidth is what remains after the shortened title, for example 1080 −
				// 120 = 960; returning false makes layout split it.
				return false;
			}

			// 宽度足够，按钮保持原宽
			if (this.mLeftBtn != null) {
				mLeftBtn.setMaxWidth(this.mLeftBtnLen - this.mLeftBtnMargin);
			}
			if (this.mRightBtn != null) {
				mRightBtn.setMaxWidth(this.mRightBtnLen - this.mRightBtnMargin);
			}
			// The title is padded against the buttons' natural widths.
			this.adjustTitle(this.mLeftBtnLen, this.mRightBtnLen);
			return true;
		}

		/**
		 * Reads the children through the header's getters and recomputes the widths. A button's
		 * margin is refreshed only when the button is non-null, and mTitleLen only when the title
		 * is visible with non-null text.
		 */
		private boolean initParams() {
			// 获取左、右按钮宽度
			this.mLeftBtn = this.mContentView.getLeftButton();
			this.mRightBtn = this.mContentView.getRightButton();
			this.mBBKTitleView = this.mContentView.getTitle();
			this.mBBKSecondTitleView = this.mContentView.getSecondTitle();

			this.mLeftBtnLen = this.getViewWidth(this.mLeftBtn);
			this.mRightBtnLen = this.getViewWidth(this.mRightBtn);

			if (mLeftBtn != null) {
				// This cast relies on the RelativeLayout parent, whose layout params are
				// MarginLayoutParams.
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLeftBtn
						.getLayoutParams();
				this.mLeftBtnMargin = lp.leftMargin + lp.rightMargin;
			}

			if (mRightBtn != null) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRightBtn
						.getLayoutParams();
				this.mRightBtnMargin = lp.leftMargin + lp.rightMargin;
			}
			if (this.mBBKTitleView != null
					&& this.mBBKTitleView.getVisibility() == View.VISIBLE) {
				if (this.mBBKTitleView.getText() != null) {
					int firstTitleWidth = 0;
					int secondTitleWidth = 0;
					firstTitleWidth = (int) this.mBBKTitleView.getPaint().measureText(this.mBBKTitleView.getText().toString());
					if (this.mBBKSecondTitleView != null && this.mBBKSecondTitleView.getVisibility() == View.VISIBLE && this.mBBKSecondTitleView.getText() != null) {
						secondTitleWidth = (int) mBBKSecondTitleView.getPaint().measureText(this.mBBKSecondTitleView.getText().toString());
					}
					// For example, a title of 300 px and a subtitle of 240 px give 300.
					this.mTitleLen = firstTitleWidth > secondTitleWidth ? firstTitleWidth : secondTitleWidth;
				}
			}
			return true;
		}

		/**
		 * Content width is the text width, raised to the background's intrinsic width when that is
		 * larger. With no text it is the background width alone, and 0 for a hidden view. Padding
		 * and margins are then added for any non-null view, hidden or not.
		 */
		private int getViewWidth(TextView view) {
			int width = 0;
			// 文本宽度
			if (view != null && view.getVisibility() == View.VISIBLE) {
				if (this.hasText(view)) {
					width = (int) view.getPaint().measureText(view.getText().toString());
					Drawable bg = view.getBackground();
					if (bg != null) {
						if (width < bg.getIntrinsicWidth()) {
							// 文本小于背景，则以背景为准
							width = bg.getIntrinsicWidth();
						}
					}
				} else {
					Drawable bg = view.getBackground();
					if (bg != null) {
						width = bg.getIntrinsicWidth();
					} else {
						width = 0;
					}
				}
			}

			// padding及margin
			if (view != null) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view
						.getLayoutParams();
				width += view.getPaddingLeft() + lp.leftMargin
						+ view.getPaddingRight() + lp.rightMargin;
			}
			return width;
		}

		/**
		 * Only the space character is stripped, so text made of tabs or newlines still counts. A
		 * view that is not VISIBLE never has text here.
		 */
		private boolean hasText(TextView view) {
			return view == null
					? false
					: view.getVisibility() == View.VISIBLE
							&& view.getText() != null
							&& view.getText().toString().replaceAll(" ", "")
									.length() > 0;
		}

		/**
		 * Title边距做调整，保持其在中间位置
		 *
		 */
		@SuppressLint("NewApi")
		private void adjustTitle(int left, int right) {
			// Four cases, first match wins. With no room, the padding equals the button widths.
			// With room to center, both sides get (width − titleLen) / 2. Otherwise the title sits
			// against the wider button. For example, width 1080, title 300 and buttons 200 and 100
			// give 390 on both sides; buttons 450 and 100 give start 450 and end 330.
			int maxWidth = left < right ? right : left;
			if (this.mBBKTitleView == null) {
				return;
			}
			// 空间不足，以左右按钮宽度为边距
			if (this.mAvailableViewWidth <= left + right + this.mTitleLen) {
				// Padding is relative, so start follows the layout direction. The subtitle, when
				// visible, gets the same padding so that it stays aligned.
				this.mBBKTitleView.setPaddingRelative(left, this.mBBKTitleView.getPaddingTop(), right, this.mBBKTitleView.getPaddingBottom());
				if (this.mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
					this.mBBKSecondTitleView.setPaddingRelative(left, this.mBBKSecondTitleView.getPaddingTop(), right, this.mBBKSecondTitleView.getPaddingBottom());
				}
			} else if ((this.mAvailableViewWidth - this.mTitleLen) / 2 >= maxWidth) {// 中间即可完全显示Title（左右均分）
				this.mBBKTitleView.setPaddingRelative((this.mAvailableViewWidth - this.mTitleLen) / 2, this.mBBKTitleView.getPaddingTop(), (this.mAvailableViewWidth - this.mTitleLen) / 2, this.mBBKTitleView.getPaddingBottom());
				if (this.mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
					this.mBBKSecondTitleView.setPaddingRelative((this.mAvailableViewWidth - this.mTitleLen) / 2, this.mBBKSecondTitleView.getPaddingTop(), (this.mAvailableViewWidth - this.mTitleLen) / 2, this.mBBKSecondTitleView.getPaddingBottom());
				}
			} else if (left > right) {// 中间偏右显示
				this.mBBKTitleView.setPaddingRelative(left, this.mBBKTitleView.getPaddingTop(), this.mAvailableViewWidth - left - this.mTitleLen, this.mBBKTitleView.getPaddingBottom());
				if (this.mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
					this.mBBKSecondTitleView.setPaddingRelative(left, this.mBBKSecondTitleView.getPaddingTop(), this.mAvailableViewWidth - left - this.mTitleLen, this.mBBKSecondTitleView.getPaddingBottom());
				}
			} else {// 中间偏左显示
				this.mBBKTitleView.setPaddingRelative(this.mAvailableViewWidth - right - this.mTitleLen, this.mBBKTitleView.getPaddingTop(), right, this.mBBKTitleView.getPaddingBottom());
				if (this.mBBKSecondTitleView.getVisibility() == View.VISIBLE) {
					this.mBBKSecondTitleView.setPaddingRelative(this.mAvailableViewWidth - right - this.mTitleLen, this.mBBKSecondTitleView.getPaddingTop(), right, this.mBBKSecondTitleView.getPaddingBottom());
				}
			}
		}

		/**
		 * 按文本折成两行时较长一行的宽度（含padding及margin）计算Button的合适宽度
		 *
		 * @param textView
		 * @param maxWidth 可用最大宽度
		 * @return 合适宽度，不超过 maxWidth
		 */
		int getProperWidth(TextView textView, int maxWidth) {
			String text = textView.getText().toString();
			Paint paint = textView.getPaint();
			int value = 0;// 较长一行的文本长度（px）
			if (this.hasText(textView)) {
				if ((int) paint.measureText(text) >= maxWidth * 2) {// 两行也放不下
					return maxWidth; // 使用最大可用宽度
				}
				// 找到左半部分不短于右半部分的分割位置
				int i = 0;
				int j;
				// Looks for the first cut j where the prefix is at least as wide as the rest,
				// leaving i = j − 1. For example, with six 10 px letters, j = 3 gives 30 ≥ 30.
				while (true) {
					if (i >= text.length()) {
						j = 0;
						break;
					}
					j = i + 1;
					if ((int) paint.measureText(text.substring(0, j)) >= (int) paint
							.measureText(text.substring(j))) {
						break;
					}
					i = j;
				}
				// When the cut lands at the very end, j moves back to length − 1 so that the last
				// letter forms the second part. For a one-letter text, j becomes 0 and the first
				// part is empty.
				if (i >= text.length() - 1) {
					j = text.length() - 1;
				}

				int leftLen = (int) paint.measureText(text.substring(0, j)); // 左文本长度
				int rightLen = (int) paint.measureText(text.substring(j));// 右文本长度
				// value is the wider of the two parts; blank or hidden text leaves it at 0, so
				// only padding and margins count.
				value = leftLen > rightLen ? leftLen : rightLen;
			}
			int property = value + (textView.getPaddingLeft() + textView
					.getPaddingRight());
			android.view.ViewGroup.LayoutParams lp = textView
					.getLayoutParams();
			if (lp instanceof ViewGroup.MarginLayoutParams) {// 含有间隔距离
				ViewGroup.MarginLayoutParams lpm = (ViewGroup.MarginLayoutParams) lp;
				property += lpm.leftMargin + lpm.rightMargin;
			}

			if (property > maxWidth) {
				property = maxWidth;
			}
			return property;
		}
	}
}
