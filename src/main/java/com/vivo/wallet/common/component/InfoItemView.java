/*
 * Fills a labelled row by inflating a label, a name and a link icon into this RelativeLayout and
 * setting them from XML attributes. init must run after loadLayOut, since it writes into the views
 * found there; setName can change the name later.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.wallet.common.R;

public class InfoItemView extends RelativeLayout {


    private View mView;
    private Context mContext;
    private ImageView mLink;
    private TextView mItemLabelTv;
    private TextView mItemNameTv;

    public InfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        loadLayOut(this);
        init(attrs);
    }

    private View loadLayOut(ViewGroup group) {
        // A non-null root makes inflate attach the layout to this view and return this view, so
        // the lookups search the whole row.
        mView = LayoutInflater.from(mContext).inflate(R.layout.common_info_item, group);
        mItemLabelTv = mView.findViewById(R.id.item_label);
        mItemNameTv = mView.findViewById(R.id.item_name);
        mLink = mView.findViewById(R.id.link);
        return mView;
    }

    private void init(AttributeSet attrs) {
        // With no attributes the views keep whatever the layout file gives them.
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonInfoItemView);
        // linkable defaults to false, hiding the icon with GONE; a missing label or name arrives
        // as null.
        boolean linkable = a.getBoolean(R.styleable.CommonInfoItemView_common_linkable, false);
        String lableString = a.getString(R.styleable.CommonInfoItemView_common_item_lable);
        String itemName = a.getString(R.styleable.CommonInfoItemView_common_item_name);

        if (linkable) {
            mLink.setVisibility(View.VISIBLE);
        } else {
            mLink.setVisibility(View.GONE);
        }
        mItemLabelTv.setText(lableString);
        setName(itemName);
        a.recycle();
    }


    public void setName(String name) {
        // Guards against a layout without an item_name view, where the lookup returned null.
        if (mItemNameTv != null) {
            mItemNameTv.setText(name);
        }
    }

    public TextView getmItemLabelTv() {
        return mItemLabelTv;
    }

    public TextView getmItemNameTv() {
        return mItemNameTv;
    }


    public interface OnItemClickListener {
        void onClick();
    }
}
