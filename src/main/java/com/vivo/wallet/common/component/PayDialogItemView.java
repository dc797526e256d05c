/*
 * A row for the pay dialog, built from the common_item_order layout, with a label, a name, a link
 * area with an arrow, and a progress bar. The XML attributes linkable, item_lable and item_name
 * set its first state. Setters and getters then let callers change the row or reach its child
 * views.
 */
package com.vivo.wallet.common.component;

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

import com.vivo.wallet.common.R;

/**
 *pay dialog item view
 *
 */
public class PayDialogItemView extends RelativeLayout {
    private Context mContext;
    private View mView;
    private TextView mItemLabelTv,mItemNameTv;
    private LinearLayout mLink;
    private ImageView mArrow;
    private ProgressBar mProgressBar;

    /**
     * Only the XML-style constructor exists, and the layout must be inflated before init because
     * init writes into the child views found there.
     */
    public PayDialogItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        loadLayOut(this);
        init(attrs);
    }


    private View loadLayOut(ViewGroup viewGroup){
        // Passing this view as root attaches the inflated layout to it, so the returned view is
        // this view and findViewById searches its new children.
        mView = LayoutInflater.from(mContext).inflate(R.layout.common_item_order,viewGroup);
        mItemLabelTv = (TextView)mView.findViewById(R.id.item_label);
        mItemNameTv = (TextView)mView.findViewById(R.id.item_name);
        mLink = (LinearLayout)mView.findViewById(R.id.ll_link);
        mArrow = (ImageView)mView.findViewById(R.id.arrow);
        mProgressBar = (ProgressBar)mView.findViewById(R.id.progressbar);

        return mView;
    }

    private void init(AttributeSet attrs) {

        // With no attributes the child views keep whatever the layout file gives them.
        if(attrs == null){
            return;
        }

        TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.PayDialogItemView);
        // linkable defaults to false, so the link area stays hidden unless the attribute asks for
        // it.
        boolean isLinkable = array.getBoolean(R.styleable.PayDialogItemView_linkable,false);
        String lable  = array.getString(R.styleable.PayDialogItemView_item_lable);
        String name = array.getString(R.styleable.PayDialogItemView_item_name);

        if(isLinkable){
            mLink.setVisibility(VISIBLE);
        }
        else{
            mLink.setVisibility(GONE);
        }

        mItemLabelTv.setText(lable);
        setName(name);
        array.recycle();
    }

    public void setName(String name) {
        if(mItemNameTv!=null){
            mItemNameTv.setText(name);
        }
    }

    public void setLabel(String lable){
        if(mItemLabelTv!=null){
            mItemLabelTv.setText(lable);
        }
    }

    public TextView getItemLabelTv(){
        return mItemLabelTv;
    }

    public TextView getItemNameTv(){
        return mItemNameTv;
    }

    public ProgressBar getProgressBar(){
        return mProgressBar;
    }

    public ImageView getArrow(){
        return mArrow;
    }

    public void setLinkable(boolean isLinkable){
        // Uses the same visibility rule as the linkable attribute; GONE also gives up the link
        // area's space in the layout.
        if(isLinkable){
            mLink.setVisibility(VISIBLE);
        }
        else{
            mLink.setVisibility(GONE);
        }
    }

    public interface OnItemClickListener{
        void onClick();
    }
}
