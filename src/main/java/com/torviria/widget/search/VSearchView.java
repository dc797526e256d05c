package com.torviria.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/** Search box that sits right under a bar and takes the colour of the window behind its results. */
public class VSearchView extends LinearLayout {
    private final EditText editText;

    public VSearchView(Context context) {
        this(context, null);
    }

    public VSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Places this view under barView (its bottom edge plus its translation) and, when
     * windowBgColorResId is set, gives it that colour.
     */
    public void k(View barView, View coordinator, View targetNestScroll, View targetTopBarView, int windowBgColorResId) {
        if (barView != null) {
            setY(barView.getBottom() + barView.getTranslationY());
        }
        if (windowBgColorResId != 0) {
            setBackgroundColor(getContext().getColor(windowBgColorResId));
        }
    }
}
