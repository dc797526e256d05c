/*
 * Bottom-anchored dialog for picking a payment method that hands almost all of its logic to
 * PayWayDealer. onCreate registers with EventBus and builds the dealer and its presenter, then
 * reads extras and loads data. onCreateDialog inflates the layout, passes it to the dealer, and
 * routes the close and back button clicks through onClick back to the dealer. Presenter callbacks
 * and bind-card events, which arrive on the main thread, are forwarded to the dealer, and
 * onDestroy unregisters and tears the dealer down.
 */
package com.vivo.wallet.common.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.vivo.wallet.common.R;
import com.vivo.wallet.common.SecurityDialogFragment;
import com.vivo.wallet.common.cashier.contract.PayWayContract;
import com.vivo.wallet.common.cashier.presenter.PayWayPresenter;
import com.vivo.wallet.common.event.BindCardEvent;
import com.vivo.wallet.common.model.PayType;
import com.vivo.wallet.common.model.QueryPayTypeResponse;
import com.vivo.wallet.common.utils.PayWayDealer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayWayDialogFragment extends SecurityDialogFragment implements View.OnClickListener, PayWayContract.View {

    public static final String TAG = "PayWayDialogFragment";
    private PayWayDealer mPayWayDealer;
    /**
     * The dealer receives this value when it is built in onCreate, so setSelectBankCardListener
     * must be called before onCreate. A later call only changes this field.
     */
    public OnSelectBankCardListener mSelectBankCardListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the fragment receives events only between
        // these two lifecycle calls.
        EventBus.getDefault().register(this);
        mPayWayDealer = new PayWayDealer(getActivity(), this, mSelectBankCardListener);
        // The presenter is attached right after the dealer is built and before getExtra and
        // initData run.
        mPayWayDealer.mPresenter = new PayWayPresenter(this);
        mPayWayDealer.getExtra();
        mPayWayDealer.initData();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.common_PayDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.common_payway, null);
        dialog.setContentView(contentView);
        // Touches outside the dialog do not cancel it; only the close button, the back button or
        // the key handler below can end it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.CommonAnimBottom);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The window spans the full width at the bottom, and its fixed height comes from a
            // dimension resource.
            lp.height = (int) getResources().getDimension(R.dimen.common_cashier_height);
            window.setAttributes(lp);
        }

        // The dealer's close and back buttons are read immediately after this call, so initView
        // has to run first.
        mPayWayDealer.initView(contentView);
        mPayWayDealer.mBtnClose.setVisibility(View.VISIBLE);
        mPayWayDealer.mBtnClose.setOnClickListener(this);
        mPayWayDealer.mBackBtn.setOnClickListener(this);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A back key-up is always consumed, so it never reaches the dialog's default
                // handling. The host activity is finished only when the dealer's flag is set;
                // otherwise back does nothing. Other keys and the back key-down return false and
                // fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (mPayWayDealer.mShouldFinishCurrentActivity) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        return dialog;
    }

    /**
     * Runs on the main thread, so the dealer can update views directly when a card is bound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindCardEvent(BindCardEvent event) {
        mPayWayDealer.onBindCardEvent(event);
    }

    public void setSelectBankCardListener(OnSelectBankCardListener selectBankCardListener) {
        mSelectBankCardListener = selectBankCardListener;
    }


    public interface OnSelectBankCardListener {
        void onSelectBankCard(PayType selectedPay);
    }

    @Override
    public void getPayWaySuccess(QueryPayTypeResponse response) {
        mPayWayDealer.getPayWaySuccess(response);
    }

    @Override
    public void getPayWayFailed() {
        mPayWayDealer.getPayWayFailed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before the dealer is torn down, so no later event reaches a destroyed
        // dealer.
        EventBus.getDefault().unregister(this);
        mPayWayDealer.onDestroy();
    }

    @Override
    public void onClick(View view) {
        mPayWayDealer.onClick(view);
    }
}
