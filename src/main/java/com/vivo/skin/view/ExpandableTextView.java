/*
 * TextView that toggles between a three-line ellipsized display and the full text. The expandState
 * field is the single source of state, and applyState copies it into maxLines and ellipsize.
 */
package com.vivo.skin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可展开的文字：收起时最多显示 {@link #COLLAPSED_LINES} 行，点击在展开与收起之间切换
 */
public class ExpandableTextView extends AppCompatTextView {
    public static final int COLLAPSED_LINES = 3;
    public static final int STATE_RESET = -1;
    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_EXPANDED = 1;

    private int expandState = STATE_COLLAPSED;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass has read the XML attributes, so the collapsed three-line
        // display overrides any maxLines set in the layout.
        applyState();
        // Clicks on the view itself toggle the state; setting another click listener replaces this
        // toggle.
        setOnClickListener(v -> setExpandState(expandState == STATE_EXPANDED ? STATE_COLLAPSED : STATE_EXPANDED));
    }

    public int getExpandState() {
        return expandState;
    }

    /**
     * @param state {@link #STATE_EXPANDED} 展开；{@link #STATE_COLLAPSED} 或 {@link #STATE_RESET} 收起
     */
    public void setExpandState(int state) {
        // Any value other than STATE_EXPANDED, STATE_RESET included, is stored as STATE_COLLAPSED,
        // so getExpandState never returns STATE_RESET.
        expandState = state == STATE_EXPANDED ? STATE_EXPANDED : STATE_COLLAPSED;
        applyState();
    }

    private void applyState() {
        if (expandState == STATE_EXPANDED) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
