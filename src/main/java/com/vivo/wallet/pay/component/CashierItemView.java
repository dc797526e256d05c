/*
 * Selectable payment-way row. The constructor inflates pay_item_cashier directly into this
 * RelativeLayout, binds the logo image, name text and check box, and then applies the logo, name
 * and selected flag given as XML attributes. Every touch is intercepted, so the check box never
 * handles taps itself; its state changes only through setChecked, for example via getmCheckBox.
 * The getters hand out the bound child views so callers can update the row.
 */
package com.vivo.wallet.pay.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.wallet.pay.R;

public class CashierItemView extends RelativeLayout {
    private Context mContext;

    private View mView;
    private ImageView mPayCashierWayLogo;
    private TextView mItemNameTv;
    private CheckBox mCheckBox;

    public CashierItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Must run before init, which writes to the three child views bound here.
        loadLayOut(this);
        init(attrs);
    }

    private View loadLayOut(ViewGroup parent) {
         // With a non-null parent, inflate attaches the layout and returns the parent itself, so
         // mView ends up being this view, not the layout's root.
         mView = LayoutInflater.from(mContext)
                .inflate(R.layout.pay_item_cashier, parent);

        mPayCashierWayLogo = mView.findViewById(R.id.pay_cashier_way_logo);
        mItemNameTv = mView.findViewById(R.id.pay_cashier_way_name);
        mCheckBox = mView.findViewById(R.id.pay_cashier_way_selected);
        return mView;
    }

    private void init(AttributeSet attrs) {
        // Built from code without attributes, the row keeps whatever the layout file sets.
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CashierItemView);
        Drawable logo = ta.getDrawable(R.styleable.CashierItemView_item_cashier_way_logo);
        String name = ta.getString(R.styleable.CashierItemView_item_cashier_way_name);
        boolean selected = ta.getBoolean(R.styleable.CashierItemView_item_selected, false);
        // Set as background, so the drawable is stretched to the view's bounds; an absent logo
        // attribute yields null and clears the background.
        mPayCashierWayLogo.setBackground(logo);
        mItemNameTv.setText(name);
        mCheckBox.setChecked(selected);
        ta.recycle();
    }

    public View getmView() {
        return mView;
    }

    /**
     * Only replaces the stored reference; the view inside the layout and the hierarchy stay
     * unchanged, and the same holds for the other setters.
     */
    public void setmView(View mView) {
        this.mView = mView;
    }

    public ImageView getmPayCashierWayLogo() {
        return mPayCashierWayLogo;
    }

    public void setmPayCashierWayLogo(ImageView mPayCashierWayLogo) {
        this.mPayCashierWayLogo = mPayCashierWayLogo;
    }

    public TextView getmItemNameTv() {
        return mItemNameTv;
    }

    public void setmItemNameTv(TextView mItemNameTv) {
        this.mItemNameTv = mItemNameTv;
    }

    public CheckBox getmCheckBox() {
        return mCheckBox;
    }

    public void setmCheckBox(CheckBox mCheckBox) {
        this.mCheckBox = mCheckBox;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event sends all touches to this row's own handling, so a tap on
        // the check box or logo acts as a tap on the whole item.
        return true;
    }
}
