/*
 * Styles a single-line text view in code as the search entry: a rounded tinted background,
 * vertically centred text and side padding. All three constructors lead to the three-argument one,
 * so the styling applies whether the view is built in code or inflated from XML.
 */
package com.vivo.skin.view.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 首页的搜索入口：圆角灰底的提示文字，点击进入搜索页
 */
public class SearchView extends AppCompatTextView {
    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#0D000000"));
        // Sizes are dp scaled by display density; at density 3 the radius is 300 px and the
        // padding below is 48 px.
        background.setCornerRadius(100 * density);
        setBackground(background);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(16 * density);
        setPadding(padding, 0, padding, 0);
        setTextColor(Color.parseColor("#80000000"));
        setSingleLine(true);
    }
}
