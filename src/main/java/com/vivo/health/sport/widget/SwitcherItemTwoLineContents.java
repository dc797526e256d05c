/*
 * Inflates a row with a top title, an optional bottom title and a BbkMoveBoolButton switch, fills
 * them from twoLineSwitcher XML attributes, and exposes the switch's checked state and change
 * listener. All constructors run initView, which finds the views the public methods later use.
 */
package com.vivo.health.sport.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.health.sport.R;
import com.vivo.healthview.widget.BbkMoveBoolButton;

public class SwitcherItemTwoLineContents extends LinearLayout {
    private View                 contentView;
    private BbkMoveBoolButton    switcherButton;
    private TextView             topTitleView;
    private TextView             bottomTitleView;

    public SwitcherItemTwoLineContents(Context context) {
        super(context);
        initView(context, null);
    }

    public SwitcherItemTwoLineContents(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SwitcherItemTwoLineContents(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        contentView = LayoutInflater.from(context).inflate(R.layout.item_two_line_contents, this, true);
        switcherButton = (BbkMoveBoolButton) contentView.findViewById(R.id.switcher_btn);
        topTitleView = (TextView) contentView.findViewById(R.id.tv_top_title);
        bottomTitleView = (TextView) contentView.findViewById(R.id.tv_bottom_title);

        // Created from code with no attributes, the row keeps the layout's own texts and
        // visibility and the switch's own state.
        if (null == attrs) {
            return;
        }

        TypedArray contentsArray = context.obtainStyledAttributes(attrs, R.styleable.twoLineSwitcher);
        String topTitle = contentsArray.getString(R.styleable.twoLineSwitcher_topTitle);
        // An empty or missing top title leaves the layout's text in place.
        if (!TextUtils.isEmpty(topTitle)) {
            topTitleView.setText(topTitle);
        }

        String bottomTitle = contentsArray.getString(R.styleable.twoLineSwitcher_bottomTitle);
        // The second line is hidden as GONE, taking no space, when no bottom title is given.
        if (TextUtils.isEmpty(bottomTitle)) {
            bottomTitleView.setVisibility(View.GONE);
        } else {
            bottomTitleView.setVisibility(View.VISIBLE);
            bottomTitleView.setText(bottomTitle);
        }

        // Without the attribute the switch starts checked.
        boolean checked = contentsArray.getBoolean(R.styleable.twoLineSwitcher_switcherChecked, true);
        switcherButton.setChecked(checked);

        contentsArray.recycle();
    }

    public void setChecked(boolean checked) {
        if (switcherButton != null) {
            switcherButton.setChecked(checked);
        }
    }

    public boolean isChecked() {
        // Assumes the switch was found in the layout, since there is no null check here.
        return switcherButton.isChecked();
    }

    public void setSwitcherStateUpdatedListener(BbkMoveBoolButton.OnCheckedChangeListener listener) {
        // A null listener is ignored, so a listener already set cannot be cleared through this
        // method.
        if (null == listener) {
            return;
        }

        switcherButton.setOnBBKCheckedChangeListener(listener);
    }

    public BbkMoveBoolButton getSwitcherBtn() {
        return switcherButton;
    }
}
