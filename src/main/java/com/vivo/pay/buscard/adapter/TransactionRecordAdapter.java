/*
 * Lists card transactions in a RecyclerView, one row each showing type, signed amount and time.
 * setTransactions stores the list reference without sending any change notification.
 * onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder, and
 * getItemCount reports zero for a null list.
 */
package com.vivo.pay.buscard.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.pay.base.secard.bean.CardTransactionBean;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordAdapter extends RecyclerView.Adapter {
    private List<CardTransactionBean> transactions = new ArrayList<>();
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createHolder only ever builds MyViewHolder.
        bindHolder((MyViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createHolder(parent, i);
    }

    public TransactionRecordAdapter(Context context) {
        this.context = context;
    }

    public void setTransactions(List<CardTransactionBean> transactions) {
        this.transactions = transactions;
    }

    public MyViewHolder createHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_transaction_record, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void bindHolder(MyViewHolder holder, int i) {
        if (null == transactions) {
            return;
        }
        final CardTransactionBean transactionBean = transactions.get(i);
        if (null == transactionBean) {
            return;
        }
        // Status "1" is shown as a top-up with a plus sign. Any other status, including an empty
        // one, is shown as a transit charge with a minus sign.
        String type = transactionBean.getStatus();
        String amount = transactionBean.getAmount();
        String transactionTime = transactionBean.getDate();
        String typeText;
        String amountText;
        if (!TextUtils.isEmpty(type)&&type.equals("1")){
            typeText = Utils.getString(context, R.string.topup);

            // amount is a string in hundredths, so "1250" becomes 12.5 before formatting.
            // Float.parseFloat throws on a null or non-numeric amount.
            float receiveFeeForShow = Float.parseFloat(amount)/100;
            amountText = "+"  + Utils.formatDouble(receiveFeeForShow);


        } else {
            typeText = Utils.getString(context, R.string.nfc_bus_consume);

            float payFeeForShow = Float.parseFloat(amount) / 100;
            amountText = "-"+ Utils.formatDouble(payFeeForShow);
        }

        holder.typeView.setText(typeText);
        holder.amountView.setText(amountText);
        // An empty time is shown unchanged. A time of exactly 10 characters is formatted without
        // the year, and any other length is formatted with it.
        String formatTime = transactionTime;
        if (!TextUtils.isEmpty(transactionTime)) {
            if (transactionTime.length() == 10) {
                formatTime = TransactionUtil.formatDatetimeForTransaction(transactionBean.getDate(), "MM-dd HH:mm:ss");
            } else {
                formatTime = TransactionUtil.formatDatetimeForTransaction(transactionBean.getDate(), "yyyy-MM-dd HH:mm:ss");
            }
        }
        holder.timeView.setText(formatTime);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, matching the early return in bindHolder.
        return null ==  transactions ? 0 : transactions.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView;
        public TextView amountView;
        public TextView timeView;


        public MyViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tv_transaction_type);
            amountView = (TextView) itemView.findViewById(R.id.tv_transaction_amount);
            timeView = (TextView) itemView.findViewById(R.id.tv_transaction_time);

        }
    }
}
