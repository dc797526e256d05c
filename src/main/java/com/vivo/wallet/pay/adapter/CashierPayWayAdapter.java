/*
 * Feeds a list view with one row per payment option taken from a PrePayData's catalog list, and
 * tracks which single row is checked. The constructor keeps the catalog list and the PrePayData
 * only when that list is non-empty; otherwise the adapter shows no rows. getView inflates or
 * reuses a row, sets its logo, name and extra views from the option's payment way code, adds
 * coupon text from the shared PrePayData on the wallet row, and checks the box of the row at
 * selectedPosition. Callers change the selection with setSelectedPosition and read it back through
 * getSelectedPayType; setSelectedPosition does not redraw the list by itself.
 */
package com.vivo.wallet.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.pay.R;
import com.vivo.wallet.pay.bean.CashierPayType;
import com.vivo.wallet.pay.bean.PrePayData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class CashierPayWayAdapter extends BaseAdapter {

    private List<CashierPayType> payTypes;
    private LayoutInflater inflater;
    /**
     * Index into payTypes of the checked row. It starts at 0, so the first option is checked by
     * default, and it is never range-checked against the list.
     */
    private int selectedPosition = 0;

    /**
     * Stays null unless the constructor got a non-empty catalog list; getView reads coupon fields
     * from it for the wallet row.
     */
    private PrePayData prePayData;

    public CashierPayWayAdapter(Context context, PrePayData prePayData) {
        // A null PrePayData and a null or empty catalog list both lead to an empty list, so
        // getCount returns 0 and no rows are drawn.
        if (prePayData != null && prePayData.getPayCatelogs() != null && prePayData
                .getPayCatelogs().size() > 0) {
            this.prePayData = prePayData;
            // The adapter holds the same list object as the PrePayData, so changes made through
            // that object show up here.
            payTypes = prePayData.getPayCatelogs();
        } else {
            payTypes = new ArrayList<>();
        }
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the data has no stable id of its own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The child views are looked up once per inflated row and cached in its tag, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pay_item_cashier, null);
            viewHolder = new ViewHolder();
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.pay_cashier_way_logo);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.pay_cashier_way_name);
            viewHolder.tipView = (TextView) convertView.findViewById(R.id.pay_cashier_way_tip);
            viewHolder.unionPayLogoView = (ImageView) convertView
                    .findViewById(R.id.pay_unionpay_logo);
            viewHolder.selectedCheckBox = (CheckBox) convertView
                    .findViewById(R.id.pay_cashier_way_selected);
            viewHolder.discountLayout = (ViewGroup) convertView
                    .findViewById(R.id.discountlayout);
            viewHolder.discountInfoView = (TextView) convertView
                    .findViewById(R.id.discountinfotv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CashierPayType payType = payTypes.get(position);
        // Hidden first because rows are recycled: a row that showed a coupon before would
        // otherwise keep it when it is reused for another option.
        viewHolder.discountLayout.setVisibility(View.GONE);
        if ("WALLET_PAY".equals(payType.getPaymentWayCode())) {
            viewHolder.logoView.setImageResource(R.drawable.pay_vivopay_logo);
            viewHolder.nameView.setText(R.string.pay_vivo_pay);
            // Only the wallet branch shows the tip and the second logo; the other two branches
            // hide them so recycled rows do not keep them.
            viewHolder.tipView.setVisibility(View.VISIBLE);
            viewHolder.unionPayLogoView.setVisibility(View.VISIBLE);
            //优惠券处理
            if ("1".equals(prePayData.getCouponStatus())) {
                viewHolder.discountLayout.setVisibility(View.VISIBLE);
                //优惠类型 3 只显示优惠描述
                if (3 == prePayData.getCouponType()) {
                    viewHolder.discountInfoView.setText(prePayData.getCouponDesc());
                } else {
                    viewHolder.discountInfoView.setText(MessageFormat.format(inflater
                                    .getContext().getString(R.string.pay_discounthintstr),
                            Utils.fenToYuan(prePayData.getCouponAmount()),
                            prePayData.getCouponDesc()));
                }
            } else {
                viewHolder.discountLayout.setVisibility(View.GONE);
            }
        } else if ("ALIPAY_APP".equals(payType.getPaymentWayCode())) {
            viewHolder.logoView.setImageResource(R.drawable.pay_alipay_logo);
            viewHolder.nameView.setText(R.string.pay_alipay);
            viewHolder.tipView.setVisibility(View.GONE);
            viewHolder.unionPayLogoView.setVisibility(View.GONE);
        } else if ("WECHAT_APP".equals(payType.getPaymentWayCode())) {
            viewHolder.logoView.setImageResource(R.drawable.pay_wechatpay_logo);
            viewHolder.nameView.setText(R.string.pay_wehchat_pay);
            viewHolder.tipView.setVisibility(View.GONE);
            viewHolder.unionPayLogoView.setVisibility(View.GONE);
        }

        // Cleared first so a recycled row that was checked does not stay checked; then only the
        // row at selectedPosition is set.
        viewHolder.selectedCheckBox.setChecked(false);
        if (selectedPosition == position) {
            viewHolder.selectedCheckBox.setChecked(true);
        }

        return convertView;
    }

    /**
     * Holds a row's child views in the row's tag after the first inflate.
     */
    class ViewHolder {

        public ImageView logoView;                 //logo
        public TextView nameView;                 //名称
        public TextView tipView;                   //tip
        public ImageView unionPayLogoView;        //银联logo
        public CheckBox selectedCheckBox;        //单选按钮
        public ViewGroup discountLayout; //代金券展示
        public TextView discountInfoView; //代金券信息

    }

    /**
     * Stores the index only; the list does not redraw until the adapter is notified of a data
     * change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Reads payTypes at selectedPosition, so it throws IndexOutOfBoundsException when the list is
     * empty or the index was set past its end.
     */
    public CashierPayType getSelectedPayType() {
        return (CashierPayType) getItem(selectedPosition);
    }

    /**
     * Returns null when the constructor got no catalog entries.
     */
    public PrePayData getPrePayData() {
        return prePayData;
    }
}
