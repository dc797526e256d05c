/*
 * Shows payment methods as a single-choice list in a RecyclerView. setData supplies the catalog
 * list and promotion fields, setShowHidden toggles whether entries flagged hidden are shown, and
 * the three-argument onBindViewHolder fills each row from its PayCatalogs entry. Tapping a row
 * moves the selection: it checks the tapped row, rebinds the old row with a payload so only its
 * checkbox is cleared, then passes the new position to the OnItemClickListener. The context is
 * dropped when the adapter leaves its RecyclerView.
 */
package com.vivo.pay.buscard.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.pay.base.buscard.http.entities.PayCatalogs;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index of the checked row. Starting at 0 means the first entry is checked before any tap.
     */
    private int selectedPosition = 0;
    private List<PayCatalogs> catalogs;
    private Context context;
    private String promotionText;
    private String promotionType;
    private String promotionUrl;
    private LayoutInflater inflater;
    private OnItemClickListener selectListener;

    /**
     * When true, entries with isHide == 1 are displayed too; see setShowHidden.
     */
    private boolean showHidden = false;

    public interface OnItemClickListener {
        void onItemSelected(int pos);
    }

    public void setSelectListener(OnItemClickListener listener) {
        this.selectListener = listener;
    }

    public PayTypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        catalogs = new ArrayList<PayCatalogs>();
    }

    public void setShowHidden(boolean show) {
        showHidden = show;
        notifyDataSetChanged();
    }

    /**
     * Replaces the data without notifying the RecyclerView, so the caller must refresh the list
     * afterwards for the new catalogs to appear. A null list gives zero rows.
     */
    public void setData(String promotionType, String promotionText,String promotionUrl, List<PayCatalogs> catalogs) {
        this.promotionType = promotionType;
        this.promotionText = promotionText;
        this.promotionUrl  = promotionUrl;
        this.catalogs = catalogs;
    }

    /**
     * Left empty because the payload-aware overload below does all binding. RecyclerView calls
     * that overload, and its default would otherwise delegate here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 final int position, List<Object> payloads) {
        final ContactHolder contact = (ContactHolder) holder;
        // An empty payload list means a full bind. A non-empty one comes from
        // notifyItemChanged(selectedPosition, 0) in the click handler and only refreshes the
        // checkbox.
        if (payloads.isEmpty()) {
            // 全部刷新
            final PayCatalogs item = catalogs.get(position);
            contact.nameView.setText(item.payName);
            contact.checkBox.setChecked(selectedPosition == position);

            // A row is shown when isHide is 0, or when it is 1 and showHidden is on; any other
            // isHide value hides it.
            if ((showHidden && item.isHide == 1) || item.isHide == 0) {
                contact.setItemShown(true);
            } else {
                contact.setItemShown(false);
            }
            // Only the wallet type gets the union-pay and recommend icons; the other two known
            // types hide them.
            if (item.payType.equals("WALLET_PAY")) {
                setLeftDrawable(contact.nameView, R.drawable.ic_vivo_wallet);
                contact.unionPayIcon.setVisibility(View.VISIBLE);
                contact.recommendIcon.setVisibility(View.VISIBLE);
            } else if (item.payType.equals("WECHAT_APP")) {
                setLeftDrawable(contact.nameView, R.drawable.ic_wechat_pay);
                contact.unionPayIcon.setVisibility(View.GONE);
                contact.recommendIcon.setVisibility(View.GONE);
            }else if(item.payType.equals("ALIPAY_APP")){
                setLeftDrawable(contact.nameView, R.drawable.ic_nfc_alipay);
                contact.unionPayIcon.setVisibility(View.GONE);
                contact.recommendIcon.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(promotionType) && promotionType.equals("2")){ //活动优惠
                // Promotion text appears only on the wallet row. Its click opens promotionUrl in a
                // web page when the URL is non-empty.
                if (item.payType.equals("WALLET_PAY")){
                    contact.promotionView.setVisibility(View.VISIBLE);
                    contact.promotionView.setText(promotionText);
                    if (!TextUtils.isEmpty(promotionUrl)){
                        contact.promotionView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.openWebActivity(context,"",promotionUrl);
                            }
                        });
                    }
                }else{
                    contact.promotionView.setVisibility(View.GONE);
                }
            }
        } else {
            contact.checkBox.setChecked(selectedPosition == position);
        }



        // The listener is reattached on each bind so it captures that bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the already selected row does nothing. Otherwise the tapped box is
                // checked directly, and the previously selected row is rebound with payload 0 so
                // only its checkbox is recomputed and cleared; a selection of -1 skips that
                // rebind. Example: selection at 0, tap row 2: row 2 is checked, row 0 is refreshed
                // unchecked, and the listener gets 2.
                if (selectedPosition != position) {
                    contact.checkBox.setChecked(true);
                    if (selectedPosition != -1) {
                        notifyItemChanged(selectedPosition, 0);
                    }
                    selectedPosition = position;
                    dispatchSelect(selectedPosition);
                }
            }
        });
    }

    /**
     * Puts the icon to the left of the name text. It does nothing once context has been cleared on
     * detach.
     */
    private void setLeftDrawable(TextView textView,int resource ){
        if (context == null || textView == null  ){
            return;
        }
        Drawable drawable = context.getResources().getDrawable(resource);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
        return new ContactHolder(inflater.inflate(R.layout.item_pay_type,
                parent, false));
    }

    @Override
    public int getItemCount() {
        return catalogs == null ? 0 : catalogs.size();
    }

    private void dispatchSelect(int pos) {
        if (selectListener != null) {
            selectListener.onItemSelected(pos);
        }
    }

    public static class ContactHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public CheckBox checkBox;
        public TextView promotionView;
        public ImageView unionPayIcon;
        public ImageView recommendIcon;

        public ContactHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cb_pay_type);
            nameView = (TextView) view.findViewById(R.id.tv_pay_type_name);
            promotionView = (TextView) view.findViewById(R.id.tv_promotion_info);
            unionPayIcon = (ImageView)view.findViewById(R.id.iv_union_pay);
            recommendIcon = (ImageView)view.findViewById(R.id.iv_recommend_vivo_pay);
        }

        /**
         * Hiding sets GONE and also shrinks the layout params to 0x0 so the row takes no space in
         * the list; showing restores wrap-content height and full width. The params must be set
         * back on itemView for the change to take effect.
         */
        public void setItemShown(boolean shown) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (shown) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After this, setLeftDrawable returns early because context is null.
        context = null;
    }
}
