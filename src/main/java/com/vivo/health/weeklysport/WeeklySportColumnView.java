/*
 * Custom view that draws one day's bar in a weekly chart: a background track with a rounded top, a
 * bar rising from the bottom and, when selected, a nine-patch bubble holding a text label above
 * the bar. The bar height lives in mColumnHeight, which only startAnim's animator changes: it
 * grows from zero toward mRatio times maxHei, and then the label fades in. Callers set the ratio,
 * text and selection before calling startAnim. maxHei is assigned in onSizeChanged, so it stays
 * zero until the view has been laid out.
 */
package com.vivo.health.weeklysport;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.sport.R;

public class WeeklySportColumnView extends View {

    private final static String TAG = "WeeklySportColumnView";
    private Paint mColumnPaint;
    /**
     * This is the current bar height in pixels, and onDraw measures it up from the view's bottom
     * edge.
     */
    private int mColumnHeight = 0;
    private int mHei, mWid;
    private String mShowText = "";
    /**
     * This is the target fraction of maxHei; startAnim animates the bar from 0 to it.
     */
    private float mRatio = 0f;
    private Paint mTextPaint; // 不管是是否选中，都统一一个文字画笔

    private boolean mIsSelected = false;//是否被选中

    private Paint mColumnBackgroundPaint; // 柱子背景画笔

    private int maxHei; // 柱子最大高度

    private Path mPath;

    /**
     * Both gradient stops use the same color, so the shader renders the bar as a solid fill.
     */
    private static final int START_COLOR = 0xff56CCC3, END_COLOR = 0xff56CCC3;

    private static final int DEFAULT_COLOR = 0xff56CCC3;

    private static final int BACKGROUND_COLOR = 0xfff9f9fb;

    public WeeklySportColumnView(Context context) {
        super(context);
        init(context, null);
    }

    public WeeklySportColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPath = new Path();
        mColumnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumnPaint.setStyle(Paint.Style.FILL);

        mColumnBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColumnBackgroundPaint.setStyle(Paint.Style.FILL);
        mColumnBackgroundPaint.setColor(BACKGROUND_COLOR);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(dp2px(10));
        mTextPaint.setAntiAlias(true);
        int columnColor = DEFAULT_COLOR;
        if (attrs != null) {
            // A column_color attribute in the layout overrides the default color for both the bar
            // and the text paint.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColumnView);
            columnColor = ta.getColor(R.styleable.ColumnView_column_color, DEFAULT_COLOR);
            ta.recycle();
        }
        setColumnColor(columnColor);
    }

    /**
     * This does not invalidate the view, so the bubble appears or disappears on the next redraw,
     * for example during startAnim.
     */
    public void setIsSelected(Boolean isSelected) {
        this.mIsSelected = isSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widMode = MeasureSpec.getMode(widthMeasureSpec);
        MeasureSpec.getMode(heightMeasureSpec);
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A wrap-content width becomes 50dp. The height always comes straight from the spec size.
        if (widMode == MeasureSpec.AT_MOST)
            mWidth = dp2px(50);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // maxHei is fixed at 93dp whatever the view's height, so a view shorter than 93dp plus the
        // bubble area will clip a full bar.
        maxHei = dp2px(93);
        mWid = w;
        mHei = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track spans x 15dp to 27dp; its outline starts 28dp down and ends at the view's bottom.
        int left = dp2px(15), right = dp2px(27), topOffset = dp2px(28);

        LogUtils.d(TAG, "mHei: " + mHei);

        // The gradient starts 6dp above the bar top and ends at the bottom.
        mColumnPaint.setShader(new LinearGradient(left, mHei - mColumnHeight - dp2px(6), right, mHei, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));

        // The side lines begin at topOffset plus 6dp, the vertical center of the 12dp arc oval, so
        // they join the arc's ends.
        canvas.drawLine(left, topOffset + dp2px(6), left, mHei, mColumnBackgroundPaint);
        canvas.drawLine(right, topOffset + dp2px(6), right, mHei, mColumnBackgroundPaint);
        canvas.drawLine(left, mHei, right, mHei, mColumnBackgroundPaint);
        // Sweeping 180 degrees from 180 traces the upper half of the oval, which forms the track's
        // rounded cap.
        mPath.arcTo(left, topOffset, right, topOffset + dp2px(12), 180, 180, false);
        canvas.drawPath(mPath, mColumnBackgroundPaint);
        // The path is reset so the arc does not build up across repeated onDraw calls.
        mPath.reset();

        // The bar top sits at mHei minus mColumnHeight. At density 1 with mHei 200 and
        // mColumnHeight 93, it spans y 107 to 200.
        canvas.drawRect(left, mHei - mColumnHeight, right, mHei, mColumnPaint);

        if (mIsSelected) {
            Rect textBound = new Rect();
            mTextPaint.getTextBounds(mShowText, 0, mShowText.length(), textBound);
            float showTextHei;
            // Both widths are ints, so the centering offset truncates: a 50px view with 21px of
            // text gives 14.
            float showTextWid = (mWid - textBound.width()) / 2;
            float showTextHeiPadding = dp2px(8);

            float kuang_top, kuang_bottom;
            Bitmap kuang;
            NinePatch kuangFrame;
            RectF kuangRect;
            // The text baseline sits 10dp above the bar top. The bubble spans the full width, from
            // the text top minus 5dp to the baseline plus 8dp; at density 1 with the bar top at
            // 107 and 10px-tall text, it covers y 82 to 105.
            showTextHei = mHei - mColumnHeight - dp2px(10);
            kuang_top = showTextHei - textBound.height() - dp2px(5);
            kuang_bottom = showTextHei + showTextHeiPadding;
            kuang = BitmapFactory.decodeResource(getResources(),R.drawable.sport_valid_bg);
            kuangRect = new RectF(0, kuang_top, mWid, kuang_bottom);
            kuangFrame = new NinePatch(kuang, kuang.getNinePatchChunk(), null);
            kuangFrame.draw(canvas, kuangRect);
                // Color.argb takes the paint's current animated alpha, so the label is drawn black
                // whatever color setTextColor chose, while the fade still applies.
                mTextPaint.setColor(Color.argb(mTextPaint.getAlpha(), 0, 0, 0));

            canvas.drawText(mShowText, showTextWid, showTextHei, mTextPaint);
        }
    }

    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    public void setShowText(String showText) {
        this.mShowText = showText;
    }

    public void startAnim() {
        // The text starts fully transparent so it appears only when the second animator runs.
        mTextPaint.setAlpha(0);
        ValueAnimator rectAnim = ValueAnimator.ofFloat(0, mRatio);
        rectAnim.addUpdateListener(animation -> {
            // With maxHei 93 and a ratio of 0.5, the bar grows to 46px.
            mColumnHeight = (int) ((float) animation.getAnimatedValue() * maxHei);
            if (mRatio != 0f) {
                // A nonzero ratio gets a minimum height on every frame, so the bar shows from the
                // first frame. maxHei is already in pixels and is divided as an int: at density 1,
                // 93/30 is 3, which falls under 5dp, so 5px is used; at density 3, 279/30 is 9,
                // giving 27px, above the 15px of 5dp. A ratio of 0 stays at 0.
                if (mColumnHeight < dp2px(maxHei / 30)) {
                    mColumnHeight = dp2px(maxHei / 30);
                    if (mColumnHeight < dp2px(5)) {
                        mColumnHeight = dp2px(5);
                    }
                }
            }
            invalidate();
        });
        rectAnim.setDuration(300);

        ValueAnimator textAnim = ValueAnimator.ofInt(0, 255);
        textAnim.addUpdateListener(animation -> {
            int alpha = (int) animation.getAnimatedValue();
            mTextPaint.setAlpha(alpha);
            invalidate();
        });
        textAnim.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        // The bar grows for 300ms first, then the text fades in for 300ms.
        set.play(rectAnim).before(textAnim);
        set.start();
    }

    protected int dp2px(int px) {
        return DisplayUtils.dip2px(getContext(), px);
    }

    /**
     * Setting a color also zeroes the alpha, so the label stays invisible until startAnim fades it
     * in.
     */
    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        mTextPaint.setAlpha(0);
    }

    /**
     * Both the bar and the text paint take this color; onDraw later forces the text to black.
     */
    public void setColumnColor(int color) {
        mColumnPaint.setColor(color);
        setTextColor(color);
    }
    /**
     * Both branches set full opacity, and mIsSelected is not touched here, so the bubble is
     * governed only by setIsSelected. The call just forces a redraw.
     */
    public void setSelect(boolean isSelect) {
        if (isSelect) {
            mColumnPaint.setAlpha(255);
        } else {
            mColumnPaint.setAlpha(255);
        }

        invalidate();
    }

}
