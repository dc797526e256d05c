package com.torviria.widget.tipspopupwindow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A help bubble pointing at a view: C sets which side of the anchor it sits on (Gravity
 * flags), F its text, J shows it at the anchor.
 */
public class VTipsPopupWindow extends PopupWindow {
    private final TextView text;
    private int arrowGravity = Gravity.BOTTOM | Gravity.START;

    public VTipsPopupWindow(Context context) {
        super(context);
        text = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        text.setTextColor(0xFFFFFFFF);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xFF3A7BFF);
        bubble.setCornerRadius(8 * density);
        text.setBackground(bubble);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
    }

    /** Side of the anchor: TOP puts the bubble above it, RIGHT/END aligns it to the anchor's end. */
    public void C(int gravity) {
        arrowGravity = gravity;
    }

    public void F(CharSequence tips) {
        text.setText(tips);
    }

    /** Shows the bubble next to the anchor, on the side set with C. */
    public void J(View anchor) {
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = text.getMeasuredWidth();
        int height = text.getMeasuredHeight();
        int horizontal = arrowGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int x = horizontal == Gravity.RIGHT || horizontal == Gravity.END ? anchor.getWidth() - width : 0;
        int y = (arrowGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? -anchor.getHeight() - height : 0;
        showAsDropDown(anchor, x, y);
    }
}
