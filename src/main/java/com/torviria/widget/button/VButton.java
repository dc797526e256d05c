/*
 * Button drawn as a FrameLayout that paints its own rounded shape behind a centred column: a row
 * of icon and text, then a smaller second line. onDraw picks the shape from drawType, using
 * fillPaint, strokePaint, fillet and progress, and each setter for these calls invalidate() to
 * redraw. setEnabled and setPressed express state through the view's alpha. setFollowColor ties
 * the text colour to the stroke colour.
 */
package com.torviria.widget.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Button with an optional icon, a text and an optional second line, on a rounded shape drawn by
 * draw type: {@link #DRAW_TYPE_STROKE} an outline, {@link #DRAW_TYPE_FILL} a filled shape, and
 * {@link #DRAW_TYPE_PROGRESS} an outline filled from the start edge to the progress (0..1).
 */
public class VButton extends FrameLayout {
    /**
     * DRAW_TYPE_NONE and any unknown value reach the default branch, which draws no shape.
     */
    public static final int DRAW_TYPE_NONE = 1;
    public static final int DRAW_TYPE_STROKE = 2;
    public static final int DRAW_TYPE_FILL = 3;
    public static final int DRAW_TYPE_PROGRESS = 4;

    private final ImageView iconView;
    private final TextView textView;
    private final TextView subTextView;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One rect reused on every draw, so onDraw allocates nothing.
     */
    private final RectF shape = new RectF();
    private int drawType = DRAW_TYPE_FILL;
    private float progress;
    private float fillet;
    private boolean enableAnim = true;
    /**
     * While true, setStrokeColor also sets the text colour.
     */
    private boolean followColor;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default; this makes onDraw run.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // Default corner radius is 12 dp and stroke width 1 dp, both in px.
        fillet = 12 * density;
        fillPaint.setColor(0xFF3A7BFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFF3A7BFF);
        strokePaint.setStrokeWidth(density);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // The text stays on one line and is cut with an ellipsis at the end.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        subTextView = new TextView(context);
        subTextView.setGravity(Gravity.CENTER);
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        subTextView.setVisibility(GONE);
        row.addView(iconView);
        row.addView(textView);
        column.addView(row);
        column.addView(subTextView);
        int padding = Math.round(8 * density);
        setPadding(padding, padding, padding, padding);
        // The column wraps its content and sits centred inside the 8 dp padding.
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (attrs != null) {
            // Only android:text is read from the XML attributes; the array is recycled after use.
            android.content.res.TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            setText(a.getText(0));
            a.recycle();
        }
    }

    public TextView getButtonTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    /** Second line under the text; null or empty hides it. */
    public void setSubText(CharSequence text) {
        subTextView.setText(text);
        subTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setIcon(int resId) {
        // Resource id 0 counts as no icon and hides the icon view.
        setIcon(resId == 0 ? null : getContext().getDrawable(resId));
    }

    /** Icon before the text; null hides it. */
    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** Text size in sp. */
    public void setTextSize(float size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setSubTextColor(int color) {
        subTextView.setTextColor(color);
    }

    /** Font weight 100..900 of the text. */
    public void setFontWeight(int weight) {
        // The weight is clamped to 1..1000, the range Typeface.create accepts; 1200 becomes 1000.
        // This overload needs API 28.
        textView.setTypeface(Typeface.create(Typeface.DEFAULT, Math.max(1, Math.min(1000, weight)), false));
    }

    public void setTypeface(Typeface typeface, int style) {
        textView.setTypeface(typeface, style);
    }

    public Typeface getTypeface() {
        return textView.getTypeface();
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
        invalidate();
    }

    /** Filled share of a progress button, clamped to 0..1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        // setFollowColor(true) copies the current stroke colour once, and each later stroke change
        // is copied here. Turning it off leaves the last colour on the text.
        if (followColor) {
            textView.setTextColor(color);
        }
        invalidate();
    }

    public void setStrokeWidth(int width) {
        strokePaint.setStrokeWidth(width);
        invalidate();
    }

    /** Corner radius in px. */
    public void setFillet(int radius) {
        fillet = radius;
        invalidate();
    }

    /** Whether presses dim the button. */
    public void setEnableAnim(boolean enable) {
        enableAnim = enable;
    }

    /** Text takes the stroke colour, as in outline buttons. */
    public void setFollowColor(boolean follow) {
        followColor = follow;
        if (follow) {
            textView.setTextColor(strokePaint.getColor());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled button shows at 30 % opacity.
        setAlpha(enabled ? 1f : 0.3f);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Press dimming is skipped while disabled, so it never overwrites the disabled 0.3 alpha.
        // Release restores full opacity.
        if (enableAnim && isEnabled()) {
            setAlpha(pressed ? 0.7f : 1f);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shape is inset by half the stroke so a stroke centred on its edge stays inside the
        // view; a 3 px stroke gives a 1.5 px inset.
        float half = strokePaint.getStrokeWidth() / 2f;
        shape.set(half, half, getWidth() - half, getHeight() - half);
        // The radius is capped at half the shape's height, so short buttons get fully round ends.
        // For example, a 40 px tall view with a 1 px stroke has a 39 px shape, so a 36 px fillet
        // becomes 19.5.
        float radius = Math.min(fillet, shape.height() / 2f);
        switch (drawType) {
            case DRAW_TYPE_FILL:
                canvas.drawRoundRect(shape, radius, radius, fillPaint);
                break;
            case DRAW_TYPE_STROKE:
                canvas.drawRoundRect(shape, radius, radius, strokePaint);
                break;
            case DRAW_TYPE_PROGRESS:
                // The save and restore limit the clip to the fill, so the outline drawn afterwards
                // is whole.
                int save = canvas.save();
                // Filled width of the shape: 200 px at progress 0.25 gives 50 px.
                float filled = shape.width() * progress;
                // In RTL the fill grows from the right edge, clipping from shape.right - filled to
                // the view's right. In LTR it clips from 0 to shape.left + filled.
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    canvas.clipRect(shape.right - filled, 0, getWidth(), getHeight());
                } else {
                    canvas.clipRect(0, 0, shape.left + filled, getHeight());
                }
                canvas.drawRoundRect(shape, radius, radius, fillPaint);
                canvas.restoreToCount(save);
                // The outline is drawn over the whole shape on top of the partial fill.
                canvas.drawRoundRect(shape, radius, radius, strokePaint);
                break;
            default:
                break;
        }
    }
}
