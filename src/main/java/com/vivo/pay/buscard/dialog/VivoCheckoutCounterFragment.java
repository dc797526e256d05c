/*
 * Shows a bottom payment sheet where the user picks one of the payment catalogs passed in the
 * fragment arguments and confirms the payment. onCreate copies the argument bundle into fields.
 * onCreateDialog builds the window and calls initDialogViews, which fills the labels, lets
 * updatePayInfo preselect the first catalog, and then wires the adapter through setupPayTypeList.
 * The adapter's selection callback replaces selectedCatalog and refreshes the button text. The
 * confirm button passes the selected catalog's type, name and fee to the host activity, which
 * onAttach requires to implement OnFragmentInteractionListener. Amounts are in hundredths and are
 * divided by 100 only for display.
 */
package com.vivo.pay.buscard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.pay.base.bean.DeviceScreenParams;
import com.vivo.pay.base.buscard.http.entities.PayCatalogs;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.adapter.PayTypeAdapter;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VivoCheckoutCounterFragment extends DialogFragment {
    private String buscardName;
    private String actType;
    /**
     * Held in hundredths of the currency unit; for example, 1500 is shown after division as 15.0
     * and then formatted.
     */
    private float paymentAmount;
    private String promotion;
    private String promotionUrl;

    private List<PayCatalogs> payCatalogs;
    /**
     * Set to the first catalog by updatePayInfo and replaced on each adapter selection; while it
     * is null the confirm button does nothing.
     */
    private PayCatalogs selectedCatalog;
    private Button confirmButton;
    private PayTypeAdapter payTypeAdapter;
    private RecyclerView payTypeList;
    private ImageView closeIcon;
    private OnFragmentInteractionListener listener;
    private TextView buscardNameView;
    private TextView paymentAmountView;
    private TextView promotionView;
    private TextView morePayTypeView;
    private String cardNo;
    private String lbFrom;
    private LinearLayout payDetailLayout;
    private String orderNo;
    private String cardCode;

    /**
     * When true, every trace map overwrites card_id with cardCode, because HashMap.put replaces
     * any cardNo value put earlier.
     */
    private boolean skipTransportationCard;

    /**
     * Shared by the close icon, the confirm button and the more-pay-types link; Utils.isFastClick
     * drops rapid repeated taps before any branch runs.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(Utils.isFastClick()){
                return;
            }
            if(v.getId() == R.id.iv_close){
                if(getDialog()!=null){
                    getDialog().dismiss();
                }
            }else if(v.getId() == R.id.btn_confirm_pay){
                // With null or empty catalogs nothing is selected, so the tap is ignored and the
                // sheet stays open.
                if(selectedCatalog != null){
                    // The host receives the selected catalog's own fee, not the amount from the
                    // arguments, and is notified before the dialog closes.
                    confirmPay(selectedCatalog.payType, selectedCatalog.payName, selectedCatalog.paymentFee);
                    if(getDialog()!=null) {
                        getDialog().dismiss();
                    }
                }
            }else if(v.getId() == R.id.tv_more_pay_type_info){
                // The link hides itself and tells the adapter to show entries marked isHide == 1,
                // so it can be used only once per sheet.
                morePayTypeView.setVisibility(View.GONE);
                if (payTypeAdapter != null){
                    payTypeAdapter.setShowHidden(true);
                }
                Map<String,String> params = new HashMap<>();
                if(!TextUtils.isEmpty(cardNo)){
                    params.put("card_id", cardNo);
                }
                params.put("card_name", buscardName);
                params.put("lb_from", lbFrom);
                if(VivoCheckoutCounterFragment.this.skipTransportationCard){
                    params.put("card_id", cardCode);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the strings stay null, the amount stays 0 and the catalogs stay null,
        // so the sheet shows a zero amount and has no selection.
        if(getArguments() != null){
            buscardName = getArguments().getString("mBuscardName");
            actType = getArguments().getString("mActType");
            paymentAmount = getArguments().getFloat("mPaymentAmount");
            // The catalogs must have been stored as a Parcelable ArrayList under this exact key.
            payCatalogs = getArguments().getParcelableArrayList("pay_Catalogs");
            promotion = getArguments().getString("mPromotion");
            promotionUrl = getArguments().getString("mPromotionUrl");
            cardNo = getArguments().getString("cardNo");
            lbFrom = getArguments().getString("lb_from");
            orderNo = getArguments().getString("vivoOrderNo");
            cardCode = getArguments().getString("cardCode");
            skipTransportationCard = getArguments().getBoolean("key_transportation_card_skip");
        }
        Logger.d("VivoCheckoutCounterFragment", "onCreate mBuscardName: "+buscardName+" , mPaymentAmount: "+paymentAmount);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent window background lets the layout's own background define the sheet's
        // visible shape.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.fragment_vivo_checkout_counter);

        // Only outside touches are blocked; the close icon and onPause still dismiss the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // The window is anchored to the bottom, full width, with wrapped height; initDialogViews
        // then fixes the inner detail panel to two thirds of the screen height.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        // Runs after setContentView because every lookup in initDialogViews searches the dialog's
        // content.
        initDialogViews(dialog);

        Logger.d("VivoCheckoutCounterFragment", "onCreateDialog: ");
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement the listener fail at attach time, so confirmPay always has a
        // target while the fragment is attached.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        Logger.d("VivoCheckoutCounterFragment", "onAttach: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        Logger.d("VivoCheckoutCounterFragment", "onDetach: ");
        // Reports the final choice as pay_method: no selection or WALLET_PAY gives "1", WECHAT_APP
        // gives "2" and ALIPAY_APP gives "3"; any other or empty payType leaves the key absent.
        Map<String,String> params = new HashMap<>();
        if(!TextUtils.isEmpty(cardNo)){
            params.put("card_id", cardNo);
        }
        params.put("card_name", buscardName);
        params.put("lb_from", lbFrom);
        if(selectedCatalog == null){
            params.put("pay_method","1");
        }else{
            if(!TextUtils.isEmpty(selectedCatalog.payType)) {
                if("WALLET_PAY".equals(selectedCatalog.payType)){
                    params.put("pay_method","1");
                }else if("WECHAT_APP".equals(selectedCatalog.payType)){
                    params.put("pay_method","2");
                }else if("ALIPAY_APP".equals(selectedCatalog.payType)){
                    params.put("pay_method","3");
                }
            }
        }
        if(VivoCheckoutCounterFragment.this.skipTransportationCard){
            params.put("card_id", cardCode);
        }
        // Only a null order number is skipped here; an empty string is still reported, unlike the
        // isEmpty check in the selection callback.
        if(orderNo != null) {
            params.put("order_id", orderNo);
        }
        VivoDataReportUtil.traceReport("A89|4|2|10", params, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d("VivoCheckoutCounterFragment", "onDestroyView: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("VivoCheckoutCounterFragment", "onPause: ");
        // Dismissing on pause means the sheet does not survive leaving the screen, so the host has
        // to show it again.
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d("VivoCheckoutCounterFragment", "onStop: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list that initDialogViews found during onCreateDialog.
        payTypeList.setAdapter(null);
        Logger.d("VivoCheckoutCounterFragment", "onDestroy: ");
    }

    private void initDialogViews(Dialog dialog) {
        buscardNameView = (TextView)dialog.findViewById(R.id.tv_buscard_name);
        paymentAmountView = (TextView)dialog.findViewById(R.id.tv_payment_amount);
        promotionView = (TextView)dialog.findViewById(R.id.tv_promotion_info);
        confirmButton = (Button)dialog.findViewById(R.id.btn_confirm_pay);
        closeIcon = (ImageView)dialog.findViewById(R.id.iv_close);
        payTypeList = (RecyclerView)dialog.findViewById(R.id.rv_pay_type);
        morePayTypeView = (TextView)dialog.findViewById(R.id.tv_more_pay_type_info);


        closeIcon.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        morePayTypeView.setOnClickListener(clickListener);

        buscardNameView.setText(buscardName);
        // The amount from the arguments is shown in units, for example 990 becomes 9.9 before
        // formatting.
        paymentAmountView.setText(Utils.formatDouble(paymentAmount/100.0F));

        // Runs after the views above are found, because it writes to confirmButton, promotionView
        // and morePayTypeView and sets the initial selectedCatalog.
        updatePayInfo();

        payTypeList.setLayoutManager(new LinearLayoutManager(getActivity()));

        payDetailLayout = (LinearLayout)dialog.findViewById(R.id.re_pay_detail);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) payDetailLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer arithmetic on the stored screen height, for example 2340 * 2 / 3 = 1560 pixels
        // for the panel.
        layoutParams.height = DeviceScreenParams.getInstance().height * 2 / 3;
        payDetailLayout.setLayoutParams(layoutParams);
        setupPayTypeList();
    }

    /**
     * 更新 dialog
     */
    private void updatePayInfo(){
        // Covers three cases: null catalogs show the argument amount and return before the trace,
        // a non-empty list preselects index 0 and shows its fee, and an empty list shows the
        // argument amount.
        StringBuilder choosePayBuilder = new StringBuilder();
        StringBuilder morePayBuilder = new StringBuilder();
        // This early return also skips the trace report at the end of the method.
        if(payCatalogs == null){
            confirmButton.setText(Utils.getString(getActivity(),R.string.confirm_payment)+"（"+ Utils.getString(getActivity(),R.string.rmb_symbol)+ Utils.formatDouble(paymentAmount/100.0F)+"）");
            return;
        }
        if (payCatalogs.size() > 0) {
            selectedCatalog = payCatalogs.get(0);

            // The promotion label is made visible only when actType is exactly "1"; otherwise it
            // keeps its layout visibility.
            if (actType != null && actType.equals("1")) {
                promotionView.setVisibility(View.VISIBLE);
                promotionView.setText(promotion);
            }
            // The button shows the catalog's fee, for example 1480 becomes 14.8, so it can differ
            // from the header amount.
            long fee = selectedCatalog.paymentFee;
            confirmButton.setText(Utils.getString(getActivity(),R.string.confirm_payment)+"（"+ Utils.getString(getActivity(),R.string.rmb_symbol)+ Utils.formatDouble(fee / 100.0F) + "）");
            boolean hasHidden = false;
            // Sorts names into hidden and visible groups; only hasHidden affects the screen,
            // showing the more link when at least one catalog has isHide == 1.
            for (PayCatalogs payType : payCatalogs) {
                if (payType.isHide == 1) {
                    morePayBuilder.append(payType.payName);
                    morePayBuilder.append("_");
                    hasHidden = true;
                }else {
                    choosePayBuilder.append(payType.payName);
                    choosePayBuilder.append("_");
                }
            }
            if (hasHidden){
                morePayTypeView.setVisibility(View.VISIBLE);
            }else{
                morePayTypeView.setVisibility(View.GONE);
            }
        }else{
            if (actType != null && actType.equals("1")) {
                promotionView.setVisibility(View.VISIBLE);
                promotionView.setText(promotion);
            }
            confirmButton.setText(Utils.getString(getActivity(),R.string.confirm_payment)+"（"+ Utils.getString(getActivity(),R.string.rmb_symbol)+ Utils.formatDouble(paymentAmount/100.0F) + "）");
        }

        Map<String,String> params = new HashMap<>();
        if(!TextUtils.isEmpty(cardNo)){
            params.put("card_id", cardNo);
        }
        params.put("card_name", buscardName);
        params.put("lb_from", lbFrom);
        // Applies the same card_id override by cardCode as the other trace maps.
        if(VivoCheckoutCounterFragment.this.skipTransportationCard){
            params.put("card_id", cardCode);
        }
        VivoDataReportUtil.traceReport("A89|4|1|7", params, 1);
    }

    /**
     * The adapter receives the full catalog list, and the selection index is used directly as an
     * index into payCatalogs, so adapter positions must match list order.
     */
    private void setupPayTypeList(){
        payTypeAdapter = new PayTypeAdapter(getActivity());
        payTypeList.setAdapter(payTypeAdapter);
        payTypeAdapter.setData(actType,promotion,promotionUrl,payCatalogs);
        payTypeAdapter.notifyDataSetChanged();
        payTypeAdapter.setSelectListener(new PayTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemSelected(int selectPosition) {
                Logger.d("VivoCheckoutCounterFragment", "selectPosition: "+selectPosition);
                // An out-of-range position keeps the previous selection and only builds the trace
                // map.
                if(payCatalogs != null && payCatalogs.size() > selectPosition){
                    selectedCatalog = payCatalogs.get(selectPosition);
                    // A null list entry still replaces selectedCatalog, which disables confirm
                    // until another item is picked.
                    if(selectedCatalog == null){
                        return;
                    }
                    // A null actType leaves the promotion label unchanged; "1" shows it and any
                    // other value hides it.
                    if(actType != null){
                        if (actType.equals("1")) {
                            promotionView.setVisibility(View.VISIBLE);
                            promotionView.setText(promotion);
                        }else if(!actType.equals("1")){
                            promotionView.setVisibility(View.GONE);
                        }
                    }
                    confirmButton.setText(Utils.getString(getActivity(),R.string.confirm_payment)+"（"+ Utils.getString(getActivity(),R.string.rmb_symbol)+Utils.formatDouble(selectedCatalog.paymentFee / 100.0F)+ "）");
                }
                Map<String,String> params = new HashMap<>();
                if(!TextUtils.isEmpty(cardNo)){
                    params.put("card_id", cardNo);
                }
                params.put("card_name", buscardName);
                params.put("lb_from", lbFrom);
                // Uses the same pay_method mapping as onDetach, where no selection counts as "1".
                if(selectedCatalog == null){
                    params.put("pay_method","1");
                }else{
                    if(!TextUtils.isEmpty(selectedCatalog.payType)) {
                        if("WALLET_PAY".equals(selectedCatalog.payType)){
                            params.put("pay_method","1");
                        }else if("WECHAT_APP".equals(selectedCatalog.payType)){
                            params.put("pay_method","2");
                        }else if("ALIPAY_APP".equals(selectedCatalog.payType)){
                            params.put("pay_method","3");
                        }
                    }
                }
                if(VivoCheckoutCounterFragment.this.skipTransportationCard){
                    params.put("card_id", cardCode);
                }
                // Unlike onDetach, an empty order number is left out here.
                if(!TextUtils.isEmpty(orderNo)) {
                    params.put("order_id", orderNo);
                }
            }
        });
    }

    /**
     * Closes the underlying Dialog directly instead of calling DialogFragment.dismiss(), and does
     * nothing before the dialog exists.
     */
    @Override
    public void dismiss() {
        if(getDialog()!=null) {
            getDialog().dismiss();
        }
    }

    /**
     * Does nothing after onDetach has cleared the listener; the fee is passed in hundredths as
     * held by the catalog.
     */
    public void confirmPay(String payType, String payName, long paymentFee){
        if (listener != null) {
            listener.onConfirmPay(payType, payName, paymentFee);
        }
    }

    /**
     * Implemented by the host activity, which onAttach enforces, and receives the chosen payment
     * type, name and fee in hundredths.
     */
    public interface OnFragmentInteractionListener {
        /**确定支付*/
        void onConfirmPay(String payType, String payName, long paymentFee);
    }
}
