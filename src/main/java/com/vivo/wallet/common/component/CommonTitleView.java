/*
 * Title bar with left, middle and right slots whose child views are looked up by id once inflation
 * finishes, so the inflated layout must contain those ids. The show and set methods work only
 * after onFinishInflate has run. The left and right slots each show an image, a text or neither,
 * and a slot becomes visible when one of its show methods is called. The middle slot shows bold
 * text and can also show a progress bar. Click listeners attach only to slots that are already
 * visible, so a slot must be shown before its listener is set.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.wallet.common.R;

/**
 * 使用范例：
 *  CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view_view);
 *      titleView.showLeftViewImage(R.drawable.back);
 *      titleView.showRightViewText(getString(cion_detail_right_str));
 */
public class CommonTitleView extends RelativeLayout {
    private  RelativeLayout mLeftLayout;
    private  RelativeLayout mRightLayout;
    private  TextView mLeftTextView;
    private RelativeLayout mMiddleLayout;

    private TextView mMiddleTextView;

    private TextView mRightTextView;

    private ImageView mLeftImageView;
    private ImageView mRightImageView;
    private ProgressBar mProgressBar;

    private Resources mRes;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CommonTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Resources are cached here for the drawable, string and color lookups in the setters.
        mRes = getResources();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups must wait until the children are inflated; before this point every child
        // field is null.
        init();
    }

    /**
     * Public, so it can be called again to repeat the lookups.
     */
    public void init() {
        mLeftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        mLeftTextView = (TextView) findViewById(R.id.left_text);
        mLeftImageView = (ImageView) findViewById(R.id.left_img);

        mMiddleLayout = (RelativeLayout) findViewById(R.id.middle_layout);
        mMiddleTextView = (TextView) findViewById(R.id.middle_text);
        mProgressBar = (ProgressBar) findViewById(R.id.middle_progress_bar);

        mRightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        mRightImageView = (ImageView) findViewById(R.id.right_img);
        mRightTextView = (TextView) findViewById(R.id.right_text);
    }

    public void showLeftViewImage(int resid) {
        showLeftView(mRes.getDrawable(resid), null);
    }

    public void showLeftViewImage(Drawable drawable) {
        showLeftView(drawable, null);
    }

    public void showLeftViewText(int resid) {
        showLeftView(null, mRes.getString(resid));
    }

    public void showLeftViewText(String text) {
        showLeftView(null, text);
    }

    /**
     * The image and text are handled independently: a null drawable hides the image and empty text
     * hides the text. The image overloads pass null text, so showing an image hides any earlier
     * text, and the slot becomes visible even when both are hidden.
     */
    private void showLeftView(Drawable drawable, String text) {
        if (drawable != null) {
            mLeftImageView.setImageDrawable(drawable);
            mLeftImageView.setVisibility(View.VISIBLE);
        } else {
            mLeftImageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(text)) {
            mLeftTextView.setText(text);
            mLeftTextView.setVisibility(View.VISIBLE);
        } else {
            mLeftTextView.setVisibility(View.GONE);
        }

        mLeftLayout.setVisibility(View.VISIBLE);

        invalidate();
    }

    public void showMiddleView(int resid) {
        // The int overload resolves a string resource.
        mMiddleTextView.setText(resid);
        mMiddleTextView.setVisibility(View.VISIBLE);
        // Bold is reapplied on every call, so a typeface set earlier through setMiddleTextTypeFace
        // is replaced; set it after showMiddleView.
        mMiddleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mMiddleLayout.setVisibility(View.VISIBLE);
    }

    public void showMiddleView(String text) {
        mMiddleTextView.setText(text);
        mMiddleTextView.setVisibility(View.VISIBLE);
        mMiddleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mMiddleLayout.setVisibility(View.VISIBLE);
    }

    public void setMiddleTextTypeFace(Typeface typeface) {
        mMiddleTextView.setTypeface(typeface);
    }

    public void showMiddleProgressBar() {
        // Independent of the middle text's visibility.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideMiddleProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    public void showRightViewImage(int resid) {
        showRightView(mRes.getDrawable(resid), null);
    }

    public void showRightViewImage(Drawable drawable) {
        showRightView(drawable, null);
    }

    public void showRightViewText(int resid) {
        showRightView(null, mRes.getString(resid));
    }

    public void showRightViewText(String text) {
        showRightView(null, text);
    }

    /**
     * Follows the same rules as showLeftView.
     */
    private void showRightView(Drawable drawable, String text) {
        if (drawable != null) {
            mRightImageView.setImageDrawable(drawable);
            mRightImageView.setVisibility(View.VISIBLE);
        } else {
            mRightImageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(text)) {
            mRightTextView.setText(text);
            mRightTextView.setVisibility(View.VISIBLE);
        } else {
            mRightTextView.setVisibility(View.GONE);
        }
        mRightLayout.setVisibility(View.VISIBLE);
    }

    public void setLeftClickListener(View.OnClickListener onClickListener) {
        // The listener is silently dropped if the slot is hidden or init has not run.
        if (mLeftLayout != null && mLeftLayout.getVisibility() == View.VISIBLE) {
            mLeftLayout.setOnClickListener(onClickListener);
        }
    }

    public void setMiddleClickListener(View.OnClickListener onClickListener) {
        if (mMiddleLayout != null && mMiddleLayout.getVisibility() == View.VISIBLE) {
            mMiddleLayout.setOnClickListener(onClickListener);
        }
    }

    public void setRightClickListener(View.OnClickListener onClickListener) {
        if (mRightLayout != null && mRightLayout.getVisibility() == View.VISIBLE) {
            mRightLayout.setOnClickListener(onClickListener);
        }
    }

    public void setMiddleTextColor(int colorResId) {
        // Takes a color resource id and resolves it here, not a color value.
        mMiddleTextView.setTextColor(mRes.getColor(colorResId));
    }

    public void setLeftTextColor(int colorResId) {
        mLeftTextView.setTextColor(mRes.getColor(colorResId));
    }

    public void setLeftTextColor(ColorStateList colors) {
        mLeftTextView.setTextColor(colors);
    }

    public void setLeftTextEnable(boolean enable) {
        // Affects only the text view's enabled state, not the slot's clicks.
        mLeftTextView.setEnabled(enable);
    }

    public void setRightTextColor(int colorResId) {
        mRightTextView.setTextColor(mRes.getColor(colorResId));
    }

    public void setRightTextColor(ColorStateList colors) {
        mRightTextView.setTextColor(colors);
    }

    public void setRightTextEnable(boolean enable) {
        mRightTextView.setEnabled(enable);
    }

    public void setLeftImageViewEnabled(boolean enable) {
        // Toggles the whole left slot, covering its image and text; a disabled layout does not
        // deliver clicks.
        mLeftLayout.setEnabled(enable);
    }

    public void setRightImageViewEnabled(boolean enable) {
        mRightLayout.setEnabled(enable);
    }
}
