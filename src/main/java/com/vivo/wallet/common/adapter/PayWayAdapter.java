/*
 * Builds the pay-method list in three blocks: usable methods first, then one fixed add-bank-card
 * row, then unusable methods. getCount, getItem and getView all map a position onto these blocks
 * through the size of the usable list. getView reuses rows through a view holder, so every branch
 * resets the visibility, colour and height it may have changed in another branch. The stored
 * selection code and bind-card source only change what the next bind shows.
 */
package com.vivo.wallet.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.vivo.wallet.common.R;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.utils.ImageOptions;
import com.vivo.wallet.common.utils.Utils;

import java.util.List;

public class PayWayAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<PayType> mUsablePayWays;
    private List<PayType> mUnUsablePayWays;
    private String mSelectedPaymentWayCode;
    /**
     * Starts at 0 and is read only when an unusable method of pay type "2" is bound.
     */
    private int mBindCardSource;
    /**
     * Once-limit value that marks a method with no single-payment limit, so no limit line is
     * shown.
     */
    public final static String NOLIMIT = "-1";
    private Context mContext;

    public PayWayAdapter(Context context, List<PayType> usablepayWays, List<PayType> unUsablePayWays,
                         String selectedPayMethodId) {
        mContext = context;
        mUsablePayWays = usablepayWays;
        mUnUsablePayWays = unUsablePayWays;
        mSelectedPaymentWayCode = selectedPayMethodId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With 2 usable and 3 unusable methods the count is 6: positions 0–1 usable, 2 the
        // add-card row, 3–5 unusable.
        return mUsablePayWays.size() + mUnUsablePayWays.size() + 1;  //银行卡类型 + 绑卡业务 + 不可用支付
    }

    @Override
    public Object getItem(int position) {
        // Same block mapping as getView. The add-card row has no PayType behind it, so it yields
        // null.
        if (position < mUsablePayWays.size()) {
            //银行卡
            return mUsablePayWays.get(position);
        } else if (position == mUsablePayWays.size()) {
            //增加银行卡
            return null;
        } else {
            //不可用支付类型
            return mUnUsablePayWays.get(position - mUsablePayWays.size() - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated without a parent; the row height is set explicitly through the LayoutParams
            // applied in each branch below.
            convertView = mInflater.inflate(R.layout.common_pay_way_item, null);
            viewHolder = new ViewHolder();
            viewHolder.payWayItem = (RelativeLayout) convertView.findViewById(R.id.pay_way_item);
            viewHolder.payWayLogoCover = (ImageView) convertView.findViewById(R.id.pay_cashier_way_logo_cover);
            viewHolder.payWayLogo = (ImageView) convertView.findViewById(R.id.pay_cashier_way_logo);
            viewHolder.payWayName = (TextView) convertView.findViewById(R.id.pay_cashier_way_name);
            viewHolder.payWayDetail = (TextView) convertView.findViewById(R.id.pay_way_detail);
            viewHolder.payAddBankCard = (ImageView) convertView.findViewById(R.id.pay_way_arrow);
            viewHolder.payWaySelected = (ImageView) convertView.findViewById(R.id.pay_way_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position < mUsablePayWays.size()) {
            // The cover must be hidden here because a recycled view may come from an unusable row,
            // where it was made visible.
            viewHolder.payWayLogoCover.setVisibility(View.GONE);
            //银行卡
            PayType payWay = mUsablePayWays.get(position);
            if (payWay != null) {
                ImageLoader.getInstance().displayImage(payWay.getLogoUrl(), viewHolder.payWayLogo,
                        ImageOptions.OPTIONS_BANK_LOGO_ROUND);
                viewHolder.payWayName.setText(Utils.groupPayTypeName(payWay));
                // The colour is reset because the same view may last have shown an unusable row in
                // gray.
                viewHolder.payWayName.setTextColor(mContext.getResources().getColor(R.color.common_title_black));
                //判断单笔限额，以确定一行还是两行
                if (TextUtils.isEmpty(payWay.getOnceLimit())) {
                    viewHolder.payWayDetail.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                            .MATCH_PARENT, (int)(mContext.getResources().getDimension(R.dimen.common_pay_item_height)));
                    viewHolder.payWayItem.setLayoutParams(lp);
                } else if (NOLIMIT.equals(payWay.getOnceLimit())) {
                    //非限额支付方式，例如优惠券，现金帐户，都不显示下面的单笔限额了
                    viewHolder.payWayDetail.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                            .MATCH_PARENT, (int)(mContext.getResources().getDimension(R.dimen.common_pay_item_height)));
                    viewHolder.payWayItem.setLayoutParams(lp);
                } else {
                    //对于非现金帐户支付，支付方式的名称换行换为：支付宝支付；而限额的描述部分，我们仍然区分具体的支付方式，包括：xxxxxxx的单笔支付限额：xx元
                    viewHolder.payWayDetail.setVisibility(View.VISIBLE);
                    // The stored limit goes through Utils.fenToYuan before it is put into the
                    // format string.
                    viewHolder.payWayDetail.setText(String.format(mContext.getResources().getString(
                            R.string.common_pay_type_oncelimit), Utils.fenToYuan(payWay.getOnceLimit())));
                    viewHolder.payWayDetail.setTextColor(mContext.getResources().getColor(R.color.common_pay_gray));
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                            .MATCH_PARENT, (int)(mContext.getResources().getDimension(R.dimen
                            .common_pay_way_double_item_height)));
                    viewHolder.payWayItem.setLayoutParams(lp);
                }
                viewHolder.payAddBankCard.setVisibility(View.GONE);

                // The selection code is matched against either the method's payment-way code or
                // its card ID, so both kinds of selection mark the row.
                if (TextUtils.isEmpty(mSelectedPaymentWayCode)) {
                    //用户不选此可用选项，此时也不显示选中状态
                    viewHolder.payWaySelected.setVisibility(View.GONE);
                } else if ((mSelectedPaymentWayCode.equals(payWay.getPaymentWayCode())) ||
                    (mSelectedPaymentWayCode.equals(payWay.getCardId()))) {
                    //用户选择，此时显示选中状态
                    viewHolder.payWaySelected.setVisibility(View.VISIBLE);
                } else {
                    //用户选择了其他支付方式
                    viewHolder.payWaySelected.setVisibility(View.GONE);
                }
            }
        } else if (position == mUsablePayWays.size()) {
            //增加银行卡
            viewHolder.payWayLogoCover.setVisibility(View.GONE);
            // Stops any pending ImageLoader request still bound to this recycled ImageView, so a
            // late bank logo cannot replace the add-card icon.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.payWayLogo);
            viewHolder.payWayLogo.setImageResource(R.drawable.common_bankcard_add);
            viewHolder.payWayName.setText(R.string.common_pay_way_use_bankcard);
            viewHolder.payWayName.setTextColor(mContext.getResources().getColor(R.color.common_title_black));
            viewHolder.payWayDetail.setVisibility(View.GONE);
            viewHolder.payAddBankCard.setVisibility(View.VISIBLE);
            viewHolder.payWaySelected.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int)(mContext.getResources().getDimension(R.dimen
                            .common_pay_item_height)));
            viewHolder.payWayItem.setLayoutParams(lp);
        } else {
            //不可用支付类型
            viewHolder.payWayLogoCover.setVisibility(View.VISIBLE);
            // Offset past the usable block and the add-card row: with 2 usable methods, position 3
            // maps to index 0 of the unusable list.
            int newPosition = position - mUsablePayWays.size() - 1;
            PayType payWay = mUnUsablePayWays.get(newPosition);
            if (payWay != null) {
                ImageLoader.getInstance().displayImage(payWay.getLogoUrl(), viewHolder.payWayLogo, ImageOptions
                        .OPTIONS_BANK_LOGO_ROUND);
                viewHolder.payWayName.setText(Utils.groupPayTypeName(payWay));
                viewHolder.payWayName.setTextColor(mContext.getResources().getColor(R.color
                        .common_pay_way_unuse_gray));
                //目前不可用的有可能就是没有权限，但是有可能是没有钱
                if ("2".equals(payWay.getPayType())) {
                    if (mBindCardSource == 31) {
                        viewHolder.payWayDetail.setText(R.string.common_balance_exceed_limit);
                    } else {
                        viewHolder.payWayDetail.setText(R.string.common_balance_not_enough);
                    }
                } else {
                    viewHolder.payWayDetail.setText(R.string.common_pay_not_support_pay_way);
                }
                viewHolder.payWayDetail.setTextColor(mContext.getResources().getColor(R.color.common_pay_way_unuse_gray));
                viewHolder.payWayDetail.setVisibility(View.VISIBLE);
                viewHolder.payAddBankCard.setVisibility(View.GONE);
                // Unusable rows can never appear selected, even if their code matches the stored
                // selection.
                viewHolder.payWaySelected.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                        .MATCH_PARENT, (int)(mContext.getResources().getDimension(R.dimen
                        .common_pay_way_double_item_height)));
                viewHolder.payWayItem.setLayoutParams(lp);
            }
        }
        return convertView;
    }

    /**
     * Created once for each inflated row and kept as the view's tag, so later binds skip
     * findViewById.
     */
    class ViewHolder {
        public ImageView payWayLogoCover;//支付方式logo蒙层
        public ImageView payWayLogo;//支付方式的logo
        public TextView payWayName;//支付方式名称，例如“支付宝支付”
        public TextView payWayDetail;//支付方式详情，例如“详情”
        public ImageView payAddBankCard;//增加银行卡的箭头
        public ImageView payWaySelected;//支付方式的选中状态
        public RelativeLayout payWayItem;
    }

    /**
     * 如果是支持的支付方式，并且用户已经选择，保存用户选择的支付类型ID
     * @param paymentWayCode
     */
    public void setSelectedPaymentWayCode(String paymentWayCode) {
        // Does not notify the list; the caller must refresh it for the check marks to move.
        mSelectedPaymentWayCode = paymentWayCode;
    }

    /**
     * 保存绑卡来源
     * @param bindCardSource
     */
    public void setBindCardSource(int bindCardSource) {
        // Only changes the unusable-row text on the next bind, as no refresh is triggered here.
        mBindCardSource = bindCardSource;
    }

    /**
     * 获取绑卡来源
     */
    public int getBindCardSource() {
        return mBindCardSource;
    }

}
