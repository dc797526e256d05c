/*
 * Lists recharge amounts in a RecyclerView and reports the tapped amount and its position to an
 * OnItemClickListener. Amounts are long values divided by 100 for display. Any entry equal to
 * selectedAmount is drawn in blue, and the rest in black.
 */
package com.vivo.pay.buscard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.Utils;

public class RechargeAmountDialogAdapter  extends RecyclerView.Adapter{

    private Context context;
    /**
     * Amount to highlight; every entry equal to it is drawn blue.
     */
    long  selectedAmount;
    long amounts[];

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onAmountSelected(long amount,int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        bindAmount(myViewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder = inflateViewHolder(parent, viewType);
        return myViewHolder;
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }


    public RechargeAmountDialogAdapter(Context context, long amounts[],long selectedAmount){
        this.context = context;
        this.amounts = amounts;
        this.selectedAmount=selectedAmount;
    }

    public RechargeAmountDialogAdapter.MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_amount, parent, false);
        RechargeAmountDialogAdapter.MyViewHolder  holder = new RechargeAmountDialogAdapter.MyViewHolder(view);
        return holder;
    }

    public void bindAmount(final RechargeAmountDialogAdapter.MyViewHolder holder, final int position) {
        // With null amounts getItemCount is 0, and binding stops here.
        if(amounts == null) { return;}
        // The tag holds the layout position at bind time. The click handler reads it back to pick
        // the amount and to report the position.
        holder.amountView.setTag(holder.getLayoutPosition());
        // Example: 2050 becomes 20.5f, which Utils.formatDouble formats before the rmb string is
        // appended.
        holder.amountView.setText(Utils.formatDouble(amounts[position] / 100f) + context.getResources().getString(R.string.rmb));
        if(selectedAmount == amounts[position]){
            holder.amountView.setTextColor(context.getResources().getColor(R.color.normal_blue_0988F0));
        }else{
            holder.amountView.setTextColor(context.getResources().getColor(R.color.normal_black_252525));
        }

        holder.amountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored.
                if(listener!=null) {
                    listener.onAmountSelected(amounts[(Integer)holder.amountView.getTag()],(Integer)holder.amountView.getTag());
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return amounts == null ? 0 : amounts.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView amountView;

        public MyViewHolder(View view) {
            super(view);
            amountView = (TextView) view.findViewById(R.id.tv_recharge_amount);
        }
    }
}
