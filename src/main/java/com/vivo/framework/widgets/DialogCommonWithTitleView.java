/*
 * A dialog body with a title, an optional message and two buttons, inflated into this
 * LinearLayout. Every constructor leads to the three-argument one, which calls bindViews.
 * bindViews inflates the layout, finds the four TextViews by id and hides the message and left
 * button, so a new view shows only the title and the right button until setMessage or
 * setLeftBtnText reveals the others. Subclasses may override inflateLayout, but the layout must
 * keep those ids as TextViews. Because bindViews runs during the super constructor, an override
 * runs before the subclass's own field initializers.
 */
package com.vivo.framework.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.health.framework.R;

public class DialogCommonWithTitleView extends LinearLayout {
    protected TextView titleView;
    protected TextView messageView;
    protected TextView leftBtnView;
    protected TextView rightBtnView;

    public DialogCommonWithTitleView(Context context) {
        this(context, null);
    }

    public DialogCommonWithTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogCommonWithTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    protected void inflateLayout() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_alert_with_title, this, true);
    }

    protected void bindViews() {
        inflateLayout();
        titleView = (TextView) findViewById(R.id.dialog_title);
        messageView = (TextView) findViewById(R.id.dialog_message);
        leftBtnView = (TextView) findViewById(R.id.dialog_btn_left);
        rightBtnView = (TextView) findViewById(R.id.dialog_btn_right);

        // Hidden by default. Only setMessage and setLeftBtnText make these views visible, and no
        // method hides them again.
        messageView.setVisibility(GONE);
        leftBtnView.setVisibility(GONE);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setTitle(int resId) {
        // Each resource-id overload resolves the string and delegates to the String version.
        setTitle(getResources().getString(resId));
    }

    public void setMessage(String text) {
        messageView.setText(text);
        messageView.setVisibility(VISIBLE);
    }

    public void setMessage(int resId) {
        setMessage(getResources().getString(resId));
    }

    public void setLeftBtnText(String text) {
        leftBtnView.setText(text);
        leftBtnView.setVisibility(VISIBLE);
    }

    public void setLeftBtnText(int resId) {
        setLeftBtnText(getResources().getString(resId));
    }

    public void setRightBtnText(String text) {
        // The right button is never hidden; only its text changes.
        rightBtnView.setText(text);
    }

    public void setRightBtnText(int resId) {
        setRightBtnText(getResources().getString(resId));
    }

    public void setLeftBtnOnClickListener(View.OnClickListener listener) {
        leftBtnView.setOnClickListener(listener);
    }

    public void setRightBtnOnClickListener(View.OnClickListener listener) {
        rightBtnView.setOnClickListener(listener);
    }
}
