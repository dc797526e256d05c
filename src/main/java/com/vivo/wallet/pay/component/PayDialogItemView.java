/*
 * Labelled row for the payment dialog. It inflates pay_item_order into itself, finds the label,
 * name, link container, arrow and progress bar, and then applies the label, name and linkable flag
 * from XML attributes. The linkable flag decides whether the link container is shown at all.
 * Callers change the row later through the getters or setName, which writes the name text.
 * OnItemClickListener is a no-argument callback type declared for users of this row.
 */
package com.vivo.wallet.pay.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.wallet.pay.R;

public class PayDialogItemView extends RelativeLayout {
    private Context mContext;

    private View mView;
    private TextView mItemLabelTv;
    private TextView mItemNameTv;
    private LinearLayout mLink;
    private ImageView mArrow;
    private ProgressBar mProgressBar;

    public TextView getItemLabelTv() {
        return mItemLabelTv;
    }

    public TextView getItemNameTv() {
        return mItemNameTv;
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public ImageView getArrow() { return mArrow; }

    public PayDialogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Runs first so that init finds the child views already bound.
        loadLayOut(this);
        init(attrs);
    }

    private View loadLayOut(ViewGroup parent) {
         mView = LayoutInflater.from(mContext)
                .inflate(R.layout.pay_item_order, parent);

        mItemLabelTv = mView.findViewById(R.id.item_label);
        mItemNameTv = mView.findViewById(R.id.item_name);
        mLink = mView.findViewById(R.id.ll_link);
        mArrow = mView.findViewById(R.id.arrow);
        mProgressBar = mView.findViewById(R.id.progressbar);
        return mView;
    }

    private void init(AttributeSet attrs) {
        // Without attributes the link container keeps the visibility from the layout file.
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.PayDialogItemView);
        boolean hasLink = ta.getBoolean(R.styleable.PayDialogItemView_linkable, false);
        String label = ta.getString(R.styleable.PayDialogItemView_item_lable);
        String name = ta.getString(R.styleable.PayDialogItemView_item_name);
        // An absent linkable attribute reads as false, so the link part is hidden unless XML
        // enables it; GONE also frees its space.
        if (hasLink) {
            mLink.setVisibility(VISIBLE);
        } else {
            mLink.setVisibility(GONE);
        }

        mItemLabelTv.setText(label);
        setName(name);
        ta.recycle();
    }

    public void setName(String name) {
        // Guards against a layout without the item_name view, in which case the name is dropped
        // without error.
        if (mItemNameTv != null) {
            mItemNameTv.setText(name);
        }
    }

    public interface OnItemClickListener {
        void onClick();
    }
}
