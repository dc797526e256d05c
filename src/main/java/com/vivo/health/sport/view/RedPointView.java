/*
 * A small text badge that setTargetView lays over the top-end corner of another view. init sets
 * the defaults: top-end gravity, white 10sp text, small padding and size limits. It also gives the
 * badge FrameLayout params when it has none. setTargetView applies the text style and waits for
 * the target's next global layout. Then it either adds the badge to the target's FrameLayout
 * parent, or wraps the target in a new FrameLayout at the target's old index and adds the badge
 * there. wrapTarget sizes that wrapper from the target's measured size and the four offsets.
 */
package com.vivo.health.sport.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.health.sport.utils.DensityUtil;

public class RedPointView extends AppCompatTextView {
    private Context context;
    private int gravity;
    private int backgroundColor;
    private int textColor;
    private int textSize;
    private String text;
    /**
     * Extra space around the target used by wrapTarget: left and right widen the wrapper and
     * become the target's side margins, top and bottom do the same vertically.
     */
    private float leftOffset = 0;
    private float topOffset = 0;
    private float rightOffset = 0;
    private float bottomOffset = 0;
    private int badgeCount;

    public RedPointView(Context context) {
        this(context, null);
    }


    public RedPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public RedPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // This gravity goes into the default FrameLayout params below, which pins the badge to the
        // top-end corner of whatever FrameLayout holds it.
        gravity = Gravity.TOP | Gravity.END;
        this.context = context;
        backgroundColor = Color.parseColor("#FC3D41");
        textColor = Color.WHITE;
        textSize = 10;
        badgeCount = 3;
        // Params are replaced only when they are not already FrameLayout params; a null value also
        // takes this branch.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
            setLayoutParams(lp);
        }

        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 2);
        setPadding(padding, DensityUtil.dip2px(context, 1), padding, DensityUtil.dip2px(context, 1));
        // The 15dp minimum width against a 15dp maximum height keeps a one-character badge from
        // being narrower than it is tall.
        setMinWidth(DensityUtil.dip2px(context, 15));
        setMaxHeight(DensityUtil.dip2px(context, 15));
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    public void setTargetView(final View target) {
        if (target == null) {
            return;
        }
        // A gone or invisible target ends the call, so no style is applied and no listener is
        // registered.
        if (target.getVisibility() == View.GONE | target.getVisibility() == View.INVISIBLE) {
            return;
        }
        // With empty text the count is cleared and the view keeps whatever text it already shows;
        // otherwise the stored text is applied.
        if (TextUtils.isEmpty(text)) {
            this.badgeCount = 0;
        } else {
            setText(this.text);
        }

        // The int value goes through setTextSize(float), which uses sp, so 10 gives a 10sp label.
        setTextSize(this.textSize);
        setTextColor(this.textColor);


        // Reparenting waits for the target's global layout because wrapTarget reads the target's
        // width and height, which are zero before layout.
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A view may have only one parent, so the badge is detached from any earlier
                // container before addView; this also lets setTargetView move it to another
                // target.
                if (getParent() != null) {
                    ViewGroup parentContainer = (ViewGroup) getParent();
                    parentContainer.removeView(RedPointView.this);
                }
                if (target.getParent() instanceof FrameLayout) {
                    FrameLayout parentContainer = (FrameLayout) target.getParent();
                    parentContainer.addView(RedPointView.this);
                } else if (target.getParent() instanceof ViewGroup) {
                    // 用 FrameLayout 包住目标 view，再把红点叠加上去
                    ViewGroup parentContainer = (ViewGroup) target.getParent();
                    // The index is read before removal so the wrapper takes the target's old slot,
                    // and the target must leave its parent before the wrapper can adopt it.
                    int index = parentContainer.indexOfChild(target);
                    parentContainer.removeView(target);
                    FrameLayout frameLayout = new FrameLayout(getContext());
                    // wrapTarget runs before the wrapper joins the parent so it carries the
                    // target's old params; the badge is added after the target so it draws on top.
                    wrapTarget(target, frameLayout);
                    parentContainer.addView(frameLayout, index);
                    frameLayout.addView(target);
                    frameLayout.addView(RedPointView.this);
                } else if (target.getParent() == null) {
                    Log.e(getClass().getSimpleName(), "ParentView is needed");
                }

                // Removing the listener makes the reparenting run once; left registered, it would
                // wrap the target again on every layout pass.
                target.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    /**
     * Hands the target's own LayoutParams object, resized by the offsets, to the wrapper and gives
     * the target new FrameLayout params of its current size with the offsets as margins. With
     * every offset at its initial 0, a 48x48 target yields a 48x48 wrapper.
     */
    private void wrapTarget(View target, FrameLayout container) {
        ViewGroup.LayoutParams lp = target.getLayoutParams();

        int targetWidth = target.getWidth();
        int targetHeight = target.getHeight();

        lp.width = (int) ((float) targetWidth + leftOffset + rightOffset);
        lp.height = (int) ((float) targetHeight + topOffset + bottomOffset);

        container.setLayoutParams(lp);
        container.setId(target.getId());
        FrameLayout.LayoutParams targetFParam = new FrameLayout.LayoutParams(targetWidth, targetHeight);
        targetFParam.leftMargin = (int) leftOffset;
        targetFParam.rightMargin = (int) rightOffset;
        targetFParam.topMargin = (int) topOffset;
        targetFParam.bottomMargin = (int) bottomOffset;
        target.setLayoutParams(targetFParam);
    }
}
