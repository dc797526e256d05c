/*
 * Lists top-up fees in a RecyclerView, showing each original amount and the price actually
 * charged, and reports the original amount of a tapped row to an OnItemClickListener. The row
 * count follows originalAmounts, while discountAmounts only feeds the price line. The disabled
 * flag, set once in the constructor, greys out every row.
 */
package com.vivo.pay.buscard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.Utils;

public class SeleteTopupFeeAdapter extends RecyclerView.Adapter {
    private Context context;

    private long originalAmounts[];
    private long discountAmounts[];
    private boolean disabled;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onFeeSelected(long fee);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        bindFee(myViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder = inflateViewHolder(parent, viewType);
        return myViewHolder;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public SeleteTopupFeeAdapter(Context context, long originalAmounts[], long discountAmounts[],boolean disabled) {
        this.context = context;
        this.originalAmounts = originalAmounts;
        this.discountAmounts = discountAmounts;
        this.disabled = disabled;
    }

    public SeleteTopupFeeAdapter.MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_topup_fee, parent, false);
        SeleteTopupFeeAdapter.MyViewHolder holder = new SeleteTopupFeeAdapter.MyViewHolder(view);
        return holder;
    }

    public void bindFee(final SeleteTopupFeeAdapter.MyViewHolder holder, final int position) {
        holder.feeView.setTag(holder.getLayoutPosition());
        if(originalAmounts!=null) {
            // Uses raw float concatenation, so 1000 shows as 10.0 followed by the rmb string,
            // unlike the price line, which goes through Utils.formatDouble.
            holder.feeView.setText(originalAmounts[position] / 100f + context.getResources().getString(R.string.rmb));
        }

        // Disabled rows get a disabled root layout, the disabled background and lighter text
        // colours for both fee and price.
        if(disabled){
            holder.rootView.setEnabled(false);
            holder.rootView.setBackground(context.getResources().getDrawable(R.drawable.topup_fee_item_disable));
            holder.feeView.setTextColor(context.getResources().getColor(R.color.normal_blue_C6CFFF));
            holder.priceView.setTextColor(context.getResources().getColor(R.color.normal_blue_C6CFFF));

        }
        // Price rules: if either array is null the price is 0; an empty discount array uses the
        // original; arrays of equal length use the discount at the same index; any other length
        // mismatch falls back to the original. Example: originals {1000, 2000} and discounts {950,
        // 1900} at position 1 give 1900, shown as 19.0 via formatDouble; with discounts {950} the
        // result is 2000.
        long realPrice = 0;
        if (discountAmounts == null || originalAmounts == null) {
            realPrice = 0;
        } else {
            if (discountAmounts.length <= 0) {
                realPrice = originalAmounts[position] - 0;
            } else if (originalAmounts.length == discountAmounts.length) {
                realPrice = discountAmounts[position];
            } else {
                realPrice = originalAmounts[position];
            }
        }
        holder.priceView.setText(Utils.getString(context, R.string.price) + Utils.formatDouble(realPrice / 100f)
                + Utils.getString(context, R.string.rmb));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the original amount even when a discounted price is shown.
                    listener.onFeeSelected(originalAmounts[position]);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return originalAmounts == null ? 0 : originalAmounts.length;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public TextView feeView;
        public TextView priceView;

        public MyViewHolder(View view) {
            super(view);
            rootView = (LinearLayout) view.findViewById(R.id.layout_rootview);
            feeView = (TextView) view.findViewById(R.id.tv_normal_topup_fee);
            priceView = (TextView) view.findViewById(R.id.tv_price);
        }
    }

}
